package com.beltebex.six.base;

/**
 * Base of the Java presenters' contracts.
 */
public interface BasePresenterInterface {
}
