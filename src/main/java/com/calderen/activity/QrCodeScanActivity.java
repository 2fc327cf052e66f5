/*
 * A barcode-scanning screen that hands camera setup, decoding, permission results and saved state
 * to a CaptureManager tied to the scanner view. Each lifecycle callback calls super and then
 * forwards to that manager. The flashlight button only asks the view to switch the torch. torchOn
 * and the button icon change only in the TorchListener callbacks, so they follow the torch's real
 * state. The button is hidden on devices without a camera flash.
 */
package com.calderen.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calderen.R;
import com.journeyapps.barcodescanner.CaptureManager;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

public class QrCodeScanActivity extends AppUpdateActivity implements DecoratedBarcodeView.TorchListener {
    @BindView(R.id.view_qr_code_scanner)
    DecoratedBarcodeView mBarcodeView;
    @BindView(R.id.btn_flashlight)
    ImageView mBtnFlashlight;

    private CaptureManager captureManager;
    /**
     * Written only by onTorchOn and onTorchOff.
     */
    private boolean torchOn;

    private boolean hasFlash() {
        return this.getApplicationContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
    }

    /**
     * Leaves torchOn unchanged. The view's torch callback updates it once the torch has actually
     * switched.
     */
    private void toggleTorch() {
        if (torchOn)
            mBarcodeView.setTorchOff();
        else
            mBarcodeView.setTorchOn();
    }

    @Override
    public void onTorchOn() {
        torchOn = true;
        // The icon shows the action the next tap will perform: flash-off while the torch is on.
        mBtnFlashlight.setImageResource(R.drawable.ic_flash_off);
    }

    @Override
    public void onTorchOff() {
        torchOn = false;
        mBtnFlashlight.setImageResource(R.drawable.ic_flash_on);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qr_code_scan);
        ButterKnife.bind(this);
        // Registered before the capture manager starts, so torch changes are reported from the
        // first frame.
        mBarcodeView.setTorchListener(this);
        captureManager = new CaptureManager(this, mBarcodeView);
        // Reads scan options from the launching intent and restores any saved state. decode then
        // starts scanning.
        captureManager.initializeFromIntent(getIntent(), savedInstanceState);
        captureManager.decode();
        if (!hasFlash()) {
            mBtnFlashlight.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        captureManager.onDestroy();
    }

    @OnClick(R.id.btn_flashlight)
    void onFlashlight() {
        toggleTorch();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The scanner view gets the key first. The default handling runs only if the view returns
        // false.
        return mBarcodeView.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        captureManager.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        captureManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onResume() {
        super.onResume();

        captureManager.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        captureManager.onSaveInstanceState(outState);
    }
}
