/*
 * Server response that carries a list of Category objects next to the base error fields.
 */
package com.calderen.core.api.main.response;

import com.calderen.core.api.main.model.Category;

import java.util.ArrayList;

public class CategoriesResponse extends BaseResponse {

	private ArrayList<Category> categories;

	public ArrayList<Category> getCategories() {
		return categories;
	}
}
