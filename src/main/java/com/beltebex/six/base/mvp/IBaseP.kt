/*
 * Base presenter contract; IP implements destroy by dropping its view.
 */
package com.beltebex.six.base.mvp

interface IBaseP {

    fun destroy()
}
