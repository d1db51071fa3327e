package com.beltebex.six.network

/**
 * Codes are strings because ApiResponse compares error codes as text.
 */
private const val DEFAULT_CODE: String = "1"
