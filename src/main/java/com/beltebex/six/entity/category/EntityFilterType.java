/*
 * Pairs a type tag with its list of EntityFilterItem entries, and EntityResponseFilter carries a
 * list of these pairs.
 */
package com.beltebex.six.entity.category;

import java.util.ArrayList;

/**
 * 用相应type标志对应筛选条件
 */
public class EntityFilterType {

	private String type;// 相应type标志

	public ArrayList<EntityFilterItem> getData() {
		return data;
	}

	public String getType() {
		return type;
	}

	public void setData(ArrayList<EntityFilterItem> data) {
		this.data = data;
	}

	public void setType(String type) {
		this.type = type;
	}

	private ArrayList<EntityFilterItem> data;// 标签数据
}
