/*
 * Directory response body with genres, alphabetic keys and statuses, each list nullable. IP builds
 * one section for each non-null list.
 */
package com.beltebex.six.view.tab2.directory.entity

import com.beltebex.six.entity.base.BaseHttpResponseEntity
import java.io.Serializable

data class EntityResponseGenre(var list: ArrayList<EntityGenre>? = null,
                               var alphabetic: ArrayList<String>? = null,
                               var status_list: ArrayList<EntityStatus>? = null) : BaseHttpResponseEntity(), Serializable
