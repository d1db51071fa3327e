package com.beltebex.six.base;

/**
 * Base of the Java views' contracts; T is the presenter the view receives.
 */
public interface BaseViewInterface<T> {

    void setPresenter(T presenter);
}
