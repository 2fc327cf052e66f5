/*
 * Connects the QR dialog's progress bar and image view to the fragment's fields, and clears them
 * again. The required-view lookups throw when an id is missing from the layout. unbind works only
 * once; a second call throws IllegalStateException.
 */
package com.calderen.fragment;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calderen.R;

public class ShowQrCodeFragment_ViewBinding implements Unbinder {
  private ShowQrCodeFragment target;

  public ShowQrCodeFragment_ViewBinding(ShowQrCodeFragment target, View source) {
    this.target = target;

    target.mProgressBar = Utils.findRequiredView(source, R.id.progress_bar, "field 'mProgressBar'");
    target.mImgQrCode = Utils.findRequiredViewAsType(source, R.id.img_qr_code, "field 'mImgQrCode'", ImageView.class);
  }

  @Override
  public void unbind() {
    ShowQrCodeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first is what lets a repeated unbind be detected.
    this.target = null;

    target.mProgressBar = null;
    target.mImgQrCode = null;
  }
}
