/*
 * Status code string and message passed to failure callbacks and error views.
 */
package com.beltebex.six.network

data class ApiErrorModel(var status: String, var message: String)
