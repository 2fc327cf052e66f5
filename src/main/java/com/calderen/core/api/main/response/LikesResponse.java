/*
 * Server response that carries a list of Like objects next to the base error fields.
 */
package com.calderen.core.api.main.response;

import com.calderen.core.api.main.model.Like;

import java.util.ArrayList;

public class LikesResponse extends BaseResponse {

	private ArrayList<Like> likes;

	public ArrayList<Like> getLikes() {
		return likes;
	}
}
