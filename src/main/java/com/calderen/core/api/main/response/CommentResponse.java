/*
 * Server response that wraps a single Comment.
 */
package com.calderen.core.api.main.response;

import com.calderen.core.api.main.model.Comment;

public class CommentResponse extends BaseResponse {

	private Comment comment;

	public Comment getComment() {
		return comment;
	}
}
