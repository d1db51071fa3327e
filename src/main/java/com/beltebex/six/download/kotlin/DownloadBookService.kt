package com.beltebex.six.download.kotlin

private const val LOG_TAG = "DownloadBookService"


/**
 * Keys 1 to 4 must stay distinct so each tagged value reads back separately.
 */
private const val TASK_TAG_INDEX = 1
private const val TASK_TAG_BOOK_ID = 2
private const val TASK_TAG_CHAPTER = 3
private const val TASK_TAG_COUNT = 4
