package com.beltebex.six.base.mvp

/**
 * T is the presenter type that the view receives through setPresenter.
 */
interface IBaseV<T> {


    fun showWait(show: Boolean)

    /**
     *
     * @param errorMessage 错误信息
     */
    fun showError(errorMessage: String)

    /**
     *
     * @param presenter P层对象
     */
    fun setPresenter(presenter: T)
}
