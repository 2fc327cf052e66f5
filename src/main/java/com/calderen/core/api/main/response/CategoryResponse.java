/*
 * Pairs a Category, given through the constructor, with a nested ItemsResponse of its items.
 */
package com.calderen.core.api.main.response;

import com.calderen.core.api.main.model.Category;
import com.calderen.core.api.main.model.Item;

import java.util.ArrayList;

public class CategoryResponse extends BaseResponse {

	private final Category category;

	/**
	 * The nested page of items; it may be null, so the getters below check it first.
	 */
	private ItemsResponse results;

	public CategoryResponse(Category category) {
		this.category = category;
	}

	public Category getCategory() {
		return category;
	}

	/**
	 * Returns null when there are no results, and otherwise passes on the nested cursor; getItems
	 * follows the same null rule.
	 */
	public String getCursor() {
		if(results == null) return null;
		return results.getCursor();
	}

	public ArrayList<Item> getItems() {
		if(results == null) return null;
		return results.getItems();
	}

}
