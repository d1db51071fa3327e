/*
 * Extends BaseHttpResponseEntity with one list of EntityFilterType groups, each pairing a type tag
 * with its filter items.
 */
package com.beltebex.six.entity.category;

import com.beltebex.six.entity.base.BaseHttpResponseEntity;

import java.util.ArrayList;

public class EntityResponseFilter extends BaseHttpResponseEntity {

	private ArrayList<EntityFilterType> list;// 根据type标志不同筛选内容

	public ArrayList<EntityFilterType> getList() {
		return list;
	}

	public void setList(ArrayList<EntityFilterType> list) {
		this.list = list;
	}
}
