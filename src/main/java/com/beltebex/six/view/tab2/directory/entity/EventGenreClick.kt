/*
 * Serializable genre click payload holding key, value and type, all nullable with no defaults.
 */
package com.beltebex.six.view.tab2.directory.entity

import java.io.Serializable

data class EventGenreClick(var key: String?,
                           var value: String?,
                           var type: String?) : Serializable
