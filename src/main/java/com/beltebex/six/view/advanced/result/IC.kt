/*
 * Sets the contract for the search result screen. The view calls IP.getSearch, whose parameters
 * mirror IM.getSearch, and a BookListEntity comes back through resultAdvancedSearch on IV or
 * IMResult.
 */
package com.beltebex.six.view.advanced.result

import com.beltebex.six.base.mvp.IBaseMResult
import com.beltebex.six.base.mvp.IBaseP
import com.beltebex.six.base.mvp.IBaseV
import com.beltebex.six.entity.common.BookListEntity

interface IC {

	//Model层
	interface IM{
		/**
		 * The activity passes page starting at 1 and always uses a page_size of 20.
		 */
		fun getSearch(name: String, author: String, category_id: String, out_category_id: String, released: String, rate_star: String, completed: String, page: Int, page_size: Int)
	}

	//Presenter层
	interface IP: IBaseP {
		fun getSearch(name: String, author: String, category_id: String, out_category_id: String, released: String, rate_star: String, completed: String, page: Int, page_size: Int)
	}

	//View层
	interface IV: IBaseV<IP> {
		fun resultAdvancedSearch(bookListEntity: BookListEntity)
	}

	interface IMResult: IBaseMResult {
		fun resultAdvancedSearch(bookListEntity: BookListEntity)
	}
}
