/*
 * Connects ChatInfoFragment's label, chat name input, name field and archive icon and label to
 * views under the given root, and routes five debounced buttons to the fragment's archive, ISO
 * list, profile, report and block handlers. Each clickable view is kept in a field so unbind can
 * clear its listener. unbind also nulls the fragment's view fields and throws if it is called a
 * second time.
 */
package com.calderen.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calderen.R;
import com.google.android.material.textfield.TextInputLayout;

public class ChatInfoFragment_ViewBinding implements Unbinder {
  private ChatInfoFragment target;

  private View archiveView;

  private View isoView;

  private View profileView;

  private View reportView;

  private View blockView;

  public ChatInfoFragment_ViewBinding(final ChatInfoFragment fragment, View source) {
    this.target = fragment;

    // mTxtLabel is declared as a plain View, so it is found without a type cast.
    fragment.mTxtLabel = Utils.findRequiredView(source, R.id.txt_label, "field 'mTxtLabel'");
    fragment.mTextInputLayout = Utils.findRequiredViewAsType(source, R.id.lyt_text_input, "field 'mTextInputLayout'", TextInputLayout.class);
    fragment.mEdtChatName = Utils.findRequiredViewAsType(source, R.id.edt_chat_name, "field 'mEdtChatName'", EditText.class);
    fragment.mImgArchive = Utils.findRequiredViewAsType(source, R.id.img_archive, "field 'mImgArchive'", ImageView.class);
    // The archive view is both the mTxtArchive field and the click target for onArchive, so it is
    // cast and also given a listener.
    View archiveView = Utils.findRequiredView(source, R.id.btn_archive_chat, "field 'mTxtArchive' and method 'onArchive'");
    fragment.mTxtArchive = Utils.castView(archiveView, R.id.btn_archive_chat, "field 'mTxtArchive'", TextView.class);
    this.archiveView = archiveView;
    archiveView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        fragment.onArchive();
      }
    });
    // The ISO, profile, report and block views are only click targets and are kept solely so
    // unbind can detach them.
    View isoView = Utils.findRequiredView(source, R.id.btn_view_iso, "method 'onViewIso'");
    this.isoView = isoView;
    isoView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        fragment.onViewIso();
      }
    });
    View profileView = Utils.findRequiredView(source, R.id.btn_view_profile, "method 'onViewProfile'");
    this.profileView = profileView;
    profileView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        fragment.onViewProfile();
      }
    });
    View reportView = Utils.findRequiredView(source, R.id.btn_report_user, "method 'onReportUser'");
    this.reportView = reportView;
    reportView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        fragment.onReportUser();
      }
    });
    View blockView = Utils.findRequiredView(source, R.id.btn_block_user, "method 'onBlockUserRequest'");
    this.blockView = blockView;
    blockView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        fragment.onBlockUserRequest();
      }
    });
  }

  @Override
  public void unbind() {
    ChatInfoFragment target = this.target;
    // A second unbind throws instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTxtLabel = null;
    target.mTextInputLayout = null;
    target.mEdtChatName = null;
    target.mImgArchive = null;
    target.mTxtArchive = null;

    // Clearing each listener stops the views from keeping the fragment reachable through the
    // anonymous listeners.
    this.archiveView.setOnClickListener(null);
    this.archiveView = null;
    this.isoView.setOnClickListener(null);
    this.isoView = null;
    this.profileView.setOnClickListener(null);
    this.profileView = null;
    this.reportView.setOnClickListener(null);
    this.reportView = null;
    this.blockView.setOnClickListener(null);
    this.blockView = null;
  }
}
