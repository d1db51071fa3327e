/*
 * Genre entry in the directory response, where every field is a nullable string.
 */
package com.beltebex.six.view.tab2.directory.entity

import java.io.Serializable

data class EntityGenre(var id: String? = null,
                       var name: String? = null,
                       var book_count: String? = null) : Serializable
