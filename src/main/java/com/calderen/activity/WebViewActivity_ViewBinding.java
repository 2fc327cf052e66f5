/*
 * ButterKnife binder that looks up the required WebView with id web_view in the given view,
 * assigns it to the activity's mWebView, and clears that field on unbind.
 */
package com.calderen.activity;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calderen.R;

public class WebViewActivity_ViewBinding implements Unbinder {
    private WebViewActivity activity;

    public WebViewActivity_ViewBinding(WebViewActivity webViewActivity, View view) {
        this.activity = webViewActivity;
        webViewActivity.mWebView = Utils.findRequiredViewAsType(view, R.id.web_view, "field 'mWebView'", WebView.class);
    }

    @Override // butterknife.Unbinder
    public void unbind() {
        WebViewActivity webViewActivity = this.activity;
        // The first unbind drops both references. A second call finds the activity already null
        // and throws.
        if (webViewActivity != null) {
            this.activity = null;
            webViewActivity.mWebView = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
