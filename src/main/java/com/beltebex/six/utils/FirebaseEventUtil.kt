package com.beltebex.six.utils

/**
 * Prefix for log text; private, so visible only inside this file.
 */
private const val LOG_PREFIX = "Manga_Dogs_SIX_log_"
