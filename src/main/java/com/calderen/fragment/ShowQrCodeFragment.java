/*
 * Shows the user's QR code in a dialog. onCreateDialog takes the code string from saved state or,
 * on a fresh start, from preferences. Only when neither has one does it show the spinner and start
 * a network request. The request's callback stores the returned string in preferences and in
 * qrCodeUri, then renderQrCode encodes it with ZXing into a square bitmap on the UI thread.
 * onCreate sets the bitmap size before the dialog is built, onSaveInstanceState keeps the string
 * across recreation, and onDetach cancels a request still in flight.
 */
package com.calderen.fragment;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatDialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.calderen.R;
import com.calderen.core.api.BunzApi;
import com.calderen.core.api.main.response.BaseResponse;
import com.calderen.core.api.main.response.QrCodeUriResponse;
import com.calderen.core.util.graphics.GraphicUtils;
import com.calderen.model.BaseCallback;
import com.calderen.util.SessionManager;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import retrofit2.Call;
import retrofit2.Response;

public class ShowQrCodeFragment extends AppCompatDialogFragment {

    @BindView(R.id.progress_bar)
    View mProgressBar;
    @BindView(R.id.img_qr_code)
    ImageView mImgQrCode;
    private Unbinder unbinder;
    /**
     * Edge length of the rendered code in pixels, set in onCreate from 200 dp and the current
     * display metrics, and used for both width and height.
     */
    private int qrCodeSize;

    /**
     * Last known code string; null means no cached value exists yet and onCreateDialog must fetch
     * one.
     */
    private String qrCodeUri;
    private Call qrCodeCall;

    /**
     * The error and failure paths only hide the spinner, so the image stays invisible as set when
     * the request was started.
     */
    private final BaseCallback<QrCodeUriResponse> qrCodeCallback = new BaseCallback<QrCodeUriResponse>() {
        @Override
        protected void onError(BaseResponse errorResponse) {
            super.onError(errorResponse);
            if (mProgressBar != null) mProgressBar.setVisibility(View.GONE);
        }

        @Override
        public void onFailure(Call<QrCodeUriResponse> call, Throwable t) {
            super.onFailure(call, t);
            if (mProgressBar != null) mProgressBar.setVisibility(View.GONE);
        }

        @Override
        public void onResponse(Call<QrCodeUriResponse> call,
                Response<QrCodeUriResponse> response) {
            super.onResponse(call, response);
            // Stops here when shouldCancel is set, so nothing is saved or drawn.
            if (shouldCancel) return;
            QrCodeUriResponse qrCodeResponse = response.body();
            // A missing body or an unsuccessful result returns early, caching nothing and leaving
            // the spinner visible.
            if (qrCodeResponse == null || !qrCodeResponse.isSuccess()) return;
            qrCodeUri = qrCodeResponse.getQrCodeUri();
            // Saving to preferences means later openings of the dialog render straight away
            // without a request.
            SessionManager.saveQrCodeUriToPreferences(requireActivity(), qrCodeUri);
            renderQrCode(qrCodeUri);
        }
    };

    public static ShowQrCodeFragment newInstance() {
        return new ShowQrCodeFragment();
    }

    private void renderQrCode(final String qrCodeUri) {
        // The response can arrive after the fragment is detached, when requireActivity would
        // throw, so the method returns early then.
        if (getActivity() == null || !isAdded()) return;
        requireActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mImgQrCode.setVisibility(View.VISIBLE);
                final com.google.zxing.MultiFormatWriter writer = new com.google.zxing.MultiFormatWriter();
                try {
                    // Encodes a qrCodeSize by qrCodeSize code. A WriterException leaves the image
                    // empty, but the spinner is still hidden afterwards.
                    final BitMatrix matrix = writer.encode(qrCodeUri, BarcodeFormat.QR_CODE, qrCodeSize,
                            qrCodeSize);
                    final Bitmap bitmap = new com.journeyapps.barcodescanner.BarcodeEncoder().createBitmap(matrix);
                    mImgQrCode.setImageBitmap(bitmap);
                } catch (WriterException e) {
                    e.printStackTrace();
                }
                mProgressBar.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final View view = requireActivity().getLayoutInflater()
                .inflate(R.layout.fragment_show_qr_code, null);
        final Dialog dialog = new com.google.android.material.dialog.MaterialAlertDialogBuilder(requireActivity())
                .setView(view)
                .setNegativeButton(R.string.dialog_btn_txt_close, null)
                .create();
        dialog.setCanceledOnTouchOutside(true);
        // Binding happens here because the dialog supplies its own inflated view; the unbinder is
        // released in onDestroyView.
        unbinder = ButterKnife.bind(this, view);

        // A fresh start reads the cached string from preferences. Recreation uses the value saved
        // in onSaveInstanceState, which is null if no code had arrived.
        if (savedInstanceState == null) {
            qrCodeUri = SessionManager.getQrCodeUriFromPreferences(requireActivity());
        } else {
            qrCodeUri = savedInstanceState.getString("qr_code", null);
        }

        if (qrCodeUri == null) {
            mProgressBar.setVisibility(View.VISIBLE);
            mImgQrCode.setVisibility(View.INVISIBLE);
            // The call is kept in a field so onDetach can cancel it.
            qrCodeCall = BunzApi.getMyQrCodeUri(null);
            qrCodeCall.enqueue(qrCodeCallback);
        } else {
            renderQrCode(qrCodeUri);
        }
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        qrCodeSize = GraphicUtils.dpToPx(200, getResources().getDisplayMetrics());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cancelling on detach stops a late response from touching a fragment that is no longer
        // attached.
        if (qrCodeCall != null && !qrCodeCall.isCanceled()) qrCodeCall.cancel();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // May store null, which makes the recreated dialog request the code again.
        outState.putString("qr_code", qrCodeUri);
    }
}
