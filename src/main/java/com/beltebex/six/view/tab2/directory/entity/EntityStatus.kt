package com.beltebex.six.view.tab2.directory.entity

import java.io.Serializable

/**
 * A book status the directory lists: key is the status code ("new_book" opens its own screen),
 * desc the label shown.
 */
data class EntityStatus(var key: String? = null,
                        var desc: String? = null) : Serializable
