/*
 * Modal user agreement dialog with agree and disagree buttons. It shows a page from a URL if
 * setUrl was called, and otherwise the agreement text from the string resources as HTML. Either
 * button dismisses the dialog first and then reports the choice to the listener.
 */
package com.velbevo.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;

import com.sap.SAPHD.R;

public class AgreementDialog extends Dialog {

    private OnAgreementReadListener mListener;
    private String mUrl;

    public AgreementDialog(Context context) {
        super(context);
    }

    /**
     * Must be set before the user can tap a button; neither click handler checks it for null.
     */
    public void setOnAgreementReadListener(OnAgreementReadListener listener) {
        mListener = listener;
    }

    /**
     * Read in onCreate, which runs on the first show, so it only takes effect if set before then.
     */
    public void setUrl(String url) {
        mUrl = url;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.agreement_dialog);
        WebView webView = (WebView) findViewById(R.id.agreement_wv);
        if (mUrl != null) {
            webView.loadUrl(mUrl);
        } else {
            // The resource text is loaded as UTF-8 HTML with no base URL.
            webView.loadDataWithBaseURL(null, getContext().getString(R.string.YongHuXieYiNeiRong), "text/html", "utf-8", null);
        }
        findViewById(R.id.agree_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                mListener.onAgreement();
            }
        });
        findViewById(R.id.disagree_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                mListener.onDisAgreement();
            }
        });
    }

    public interface OnAgreementReadListener {
        void onAgreement();

        void onDisAgreement();
    }
}
