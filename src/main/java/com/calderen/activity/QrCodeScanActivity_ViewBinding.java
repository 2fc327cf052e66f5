/*
 * Fills the scanner view and the flashlight button on QrCodeScanActivity, and routes button clicks
 * to onFlashlight. Both views are required, and the button must cast to ImageView.
 */
package com.calderen.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calderen.R;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

public class QrCodeScanActivity_ViewBinding implements Unbinder {
  private QrCodeScanActivity target;

  /**
   * Kept so that unbind can detach the click listener after the target is cleared.
   */
  private View flashlightView;

  public QrCodeScanActivity_ViewBinding(QrCodeScanActivity target, View source) {
    this.target = target;

    target.mBarcodeView = Utils.findRequiredViewAsType(source, R.id.view_qr_code_scanner, "field 'mBarcodeView'", DecoratedBarcodeView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_flashlight, "field 'mBtnFlashlight' and method 'onFlashlight'");
    target.mBtnFlashlight = Utils.castView(view, R.id.btn_flashlight, "field 'mBtnFlashlight'", ImageView.class);
    flashlightView = view;
    // The debouncing listener filters rapid repeated clicks, so a quick double tap does not toggle
    // the torch twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFlashlight();
      }
    });
  }

  @Override
  public void unbind() {
    QrCodeScanActivity target = this.target;
    // A second unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBarcodeView = null;
    target.mBtnFlashlight = null;

    // Removing the listener means a later click cannot call onFlashlight on an unbound activity.
    flashlightView.setOnClickListener(null);
    flashlightView = null;
  }
}
