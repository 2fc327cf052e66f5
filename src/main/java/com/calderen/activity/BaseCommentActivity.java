/*
 * Adds comment handling on top of the message screen. The commented item is read from the intent
 * on first start and from saved state afterwards, under the same key, and its owner is added as a
 * person unless that owner is the current user. Two callbacks handle posting. A text comment
 * response is passed to onCommentReceived, and the draft is restored on error or failure. An image
 * comment response also starts FileUploadService with the returned file info and the temp image
 * file. Tapping a username inserts an @mention into the comment field.
 */
package com.calderen.activity;

import android.content.Intent;
import android.os.Bundle;

import butterknife.OnClick;

import com.calderen.R;
import com.calderen.adapter.CommentAdapter;
import com.calderen.core.api.main.model.Comment;
import com.calderen.core.api.main.model.Item;
import com.calderen.core.api.main.response.BaseResponse;
import com.calderen.core.api.main.response.CommentResponse;
import com.calderen.core.api.main.response.ImageCommentResponse;
import com.calderen.model.BaseCallback;
import com.calderen.service.FileUploadService;
import com.calderen.util.ErrorHandler;
import com.calderen.util.interfaces.CommentDeleteListener;

import retrofit2.Call;
import retrofit2.Response;

/**
 * A simple façade class for {@link BaseMessageActivity} to work with that contains {@link Comment}s
 */
public abstract class BaseCommentActivity extends BaseMessageActivity implements
    CommentDeleteListener, CommentAdapter.OnUsernameClickListener {

  final BaseCallback<CommentResponse> commentCallback = new CommentCallback();

  final BaseCallback<ImageCommentResponse> imageCommentCallback = new ImageCommentCallback();

  /**
   * Set to true when any comment delete is reported; nothing in this class resets it.
   */
  boolean commentDeleted;

  @OnClick(R.id.btn_add_image) void onAddImageClick() {
    requestStoragePermission();
  }

  @Override public void onCommentDelete() {
    commentDeleted = true;
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (savedInstanceState == null) {
      item = getIntent().getParcelableExtra("extra_comment_item");
    } else {
      item = savedInstanceState.getParcelable("extra_comment_item");
    }

    // Each part may be missing, so the owner is added only when the item, its owner and the
    // current user all exist and differ.
    if (item != null && item.getOwner() != null && currentUser != null
        && !item.getOwner().equals(currentUser)) {
      addPerson(item.getOwner());
    }
  }

  @Override public void onUsernameClicked(String username) {
    mEdtComment.requestFocus();
    showKeyboard();
    // The mention is appended, then the cursor moves to the end. For example, "Hi " becomes "Hi
    // @sam " with the cursor after the trailing space.
    mEdtComment.append("@" + username + " ");
    mEdtComment.setSelection(mEdtComment.getText().length());
  }

  @Override protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putParcelable("extra_comment_item", item);
  }

  private class CommentCallback extends BaseCallback<CommentResponse> {

    @Override protected void onError(BaseResponse response) {
      // On a server error the unsent text is put back so the user can retry without retyping.
      restoreDraft();
      ErrorHandler.handleWithLogging(BaseCommentActivity.this, findViewById(android.R.id.content),
          response, CommentCallback.class.getSimpleName());
    }

    @Override public void onFailure(Call<CommentResponse> call, Throwable t) {
      super.onFailure(call, t);
      // Skips UI work once the activity is closing; the draft is restored only for a live screen.
      if (isFinishing()) return;
      restoreDraft();
    }

    @Override public void onResponse(Call<CommentResponse> call,
        Response<CommentResponse> response) {
      super.onResponse(call, response);
      if (isFinishing()) return;
      if (shouldCancel) return;
      CommentResponse commentResponse = response.body();
      // A missing body or an unsuccessful flag leaves the screen unchanged.
      if (commentResponse == null || !commentResponse.isSuccess()) return;
      onCommentReceived(commentResponse.getComment());
    }
  }

  private class ImageCommentCallback extends BaseCallback<ImageCommentResponse> {

    @Override protected void onError(BaseResponse response) {
      ErrorHandler.handleWithLogging(BaseCommentActivity.this, findViewById(android.R.id.content),
          response, ImageCommentCallback.class.getSimpleName());
    }

    @Override public void onResponse(Call<ImageCommentResponse> call,
        Response<ImageCommentResponse> response) {
      super.onResponse(call, response);
      if (isFinishing()) return;
      if (shouldCancel) return;
      ImageCommentResponse imageCommentResponse = response.body();
      if (imageCommentResponse != null && imageCommentResponse.isSuccess()) {
        // The upload starts only after the server accepted the comment. It uses the file info from
        // this response together with the locally held tempImageFile, while the comment is shown
        // at once.
        Intent uploadService = new Intent(BaseCommentActivity.this, FileUploadService.class);
        uploadService.setAction("com.calderen.action.UPLOAD_IMAGE");
        uploadService.putExtra("com.calderen.extra.URL", response.body().getFilesInfo());
        uploadService.putExtra("com.calderen.extra.FILE", tempImageFile);
        startService(uploadService);

        Comment comment = imageCommentResponse.getComment();
        BaseCommentActivity.this.onCommentReceived(comment);
      }
    }
  }
}
