/*
 * Extends BaseHttpResponseEntity with one list of EntityFilterBookInfo records, stored and
 * returned as the same object.
 */
package com.beltebex.six.entity.category;

import com.beltebex.six.entity.base.BaseHttpResponseEntity;

import java.util.ArrayList;

public class EntityResponseFilterBook extends BaseHttpResponseEntity {

	private ArrayList<EntityFilterBookInfo> list;// 返回相应小说文章

	public ArrayList<EntityFilterBookInfo> getList() {
		return list;
	}

	public void setList(ArrayList<EntityFilterBookInfo> list) {
		this.list = list;
	}
}
