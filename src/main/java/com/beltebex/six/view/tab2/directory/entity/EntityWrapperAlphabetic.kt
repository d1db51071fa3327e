package com.beltebex.six.view.tab2.directory.entity

/**
 * Directory section row: a title plus the items of its nested grid.
 */
data class EntityWrapperAlphabetic(var title: String = "",
                                   var list: ArrayList<String>? = null)
