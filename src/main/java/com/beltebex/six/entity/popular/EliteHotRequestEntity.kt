/*
 * Request entity carrying page number and page size in addition to the base request fields.
 */
package com.beltebex.six.entity.popular

import com.beltebex.six.entity.base.BaseHttpRequestEntity

data class EliteHotRequestEntity(var page: Int,
                                 var page_size: Int) : BaseHttpRequestEntity()
