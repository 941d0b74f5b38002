/*
 * Shows the account deletion web page inside a dialog. onCreate inflates the layout, makes the
 * close image dismiss the dialog, and then calls setWebView. setWebView configures the WebView and
 * loads the URL stored in XGInfo under "cancelAccountUrl". setWebView depends on the content view
 * already being set, because it looks up the WebView by id.
 */
package com.syverio.client.huawei.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.syverio.client.api.utils.XGInfo;
import com.syverio.client.api.utils.XGLog;
import com.syverio.client.core.dialog.BaseDialog;
import com.syverio.client.core.utils.RUtil;

public class DeleteAccountDialog extends BaseDialog {

    private ImageView img_close;

    public DeleteAccountDialog(Context context, Bundle extras) {
        super(context, extras);
    }

    private void setWebView() {
        WebView wv_delete_account = findViewById(RUtil.getId(context, "wv_delete_account"));
        wv_delete_account.setSaveEnabled(false);
        WebSettings webSettings = wv_delete_account.getSettings();
        // The WebView may load local files, but pages opened from file URLs can neither read other
        // files nor reach other origins.
        webSettings.setAllowFileAccess(true);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setSupportZoom(false);
        // JavaScript is on so the page can run its scripts, and it may open windows without a user
        // gesture.
        webSettings.setJavaScriptEnabled(true);
        wv_delete_account.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The call defers to the default WebViewClient, so followed links keep loading
                // inside this WebView.
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                XGLog.i("onPageFinished");
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {

                // Load errors are only logged, so the dialog stays open, showing whatever the
                // WebView rendered.
                XGLog.i("onReceivedError");
            }
        });
        wv_delete_account.loadUrl(XGInfo.getValue("cancelAccountUrl"));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(RUtil.getLayout(context, "syverio_huawei_dialog_delete_account"));
        img_close = findViewById(RUtil.getId(context, "img_close"));
        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DeleteAccountDialog.this.dismiss();
            }
        });

        // This must come after setContentView, or the WebView lookup would find nothing.
        setWebView();
    }


}
