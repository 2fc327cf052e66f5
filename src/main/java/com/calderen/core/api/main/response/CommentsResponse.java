/*
 * Server response that carries a list of Comment objects next to the base error fields.
 */
package com.calderen.core.api.main.response;

import com.calderen.core.api.main.model.Comment;

import java.util.ArrayList;

public class CommentsResponse extends BaseResponse {

	private ArrayList<Comment> comments;

	public ArrayList<Comment> getComments() {
		return comments;
	}
}
