/*
 * Shows an HTML page from the app's assets in a dialog and turns calls from the page's script into
 * callbacks. The page at "dialogs/<name>" loads into a WebView with JavaScript on, and a Js
 * instance is exposed to it as "bridge". Each exposed Js method moves to the UI thread through
 * post and calls OnBridge.onAction with an action name, up to two ints and one string; close and
 * apply also dismiss the dialog afterwards. The window size is set in onStart, once the dialog
 * exists.
 */
package com.dorrarel.wordcloudstudio.ui.dialogs;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

public class WebDialog extends DialogFragment {
    public interface OnBridge {
        /**
         * action names the call; arg1 and arg2 carry integers and arg3 carries text, and the
         * unused ones are 0 or null.
         */
        void onAction(String action, int arg1, int arg2, String arg3);
    }

    private final String assetPath;
    private final OnBridge bridge;

    /**
     * The system recreates the dialog with this one (after a rotation, say): it has no page, and
     * its bridge reports nowhere.
     */
    public WebDialog() {
        this("", (action, arg1, arg2, arg3) -> {});
    }

    public WebDialog(String assetFileName, OnBridge bridge) {
        // The caller passes only the file name; this adds the "dialogs/" folder, and onCreateView
        // adds the asset URL prefix.
        this.assetPath = "dialogs/" + assetFileName;
        this.bridge = bridge;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        WebView webView = new WebView(requireContext());
        // A fixed 520dp height gives the page room even though the dialog window wraps its
        // content.
        webView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                dp(520)
        ));
        webView.setBackgroundColor(0xFFFAFAF7);
        webView.getSettings().setJavaScriptEnabled(true);
        // The page reaches the Js methods marked @JavascriptInterface through window.bridge;
        // methods without the annotation are hidden from it.
        webView.addJavascriptInterface(new Js(), "bridge");
        // A plain WebViewClient keeps navigations inside this WebView instead of handing them to a
        // browser app.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient());
        webView.loadUrl("file:///android_asset/" + assetPath);
        return webView;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null && getDialog().getWindow() != null) {
            // Set in onStart because the dialog window exists only once the dialog is shown: 340dp
            // wide, with the height following the content.
            getDialog().getWindow().setLayout(dp(340), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private int dp(int v) { return (int) (v * getResources().getDisplayMetrics().density); }

    /**
     * Bridge calls arrive on a WebView background thread, so the work is moved to the UI thread;
     * once the fragment is detached from its activity, the call is dropped.
     */
    private void post(Runnable r) {
        Activity activity = getActivity();
        if (activity != null) activity.runOnUiThread(r);
    }

    public class Js {
        public void select(int arg) {
            post(() -> bridge.onAction("select", arg, 0, null));
        }

        @JavascriptInterface
        public void select(int a, int b) {
            post(() -> bridge.onAction("select", a, b, null));
        }

        /**
         * The page finds a method by its name and number of arguments alone, so this is the one
         * select with one argument that it sees. A number it passes arrives as text ("42" or
         * "42.0") and goes on to select(int) as a whole number; any other text goes on as text.
         */
        @JavascriptInterface
        public void select(String s) {
            try {
                select((int) Double.parseDouble(s));
            } catch (NumberFormatException e) {
                post(() -> bridge.onAction("select", 0, 0, s));
            }
        }

        @JavascriptInterface
        public void close() {
            // Reports first and then dismisses, both on the UI thread.
            post(() -> { bridge.onAction("close", 0, 0, null); dismiss(); });
        }

        @JavascriptInterface
        public void apply() {
            post(() -> { bridge.onAction("apply", 0, 0, null); dismiss(); });
        }

        @JavascriptInterface
        public void apply(String style) {
            // Like apply() but passes the page's style text on in arg3.
            post(() -> { bridge.onAction("apply", 0, 0, style); dismiss(); });
        }

        @JavascriptInterface
        public void exportVideo() {
            post(() -> bridge.onAction("exportVideo", 0, 0, null));
        }

        @JavascriptInterface
        public void importCsv() {
            post(() -> bridge.onAction("importCsv", 0, 0, null));
        }

        @JavascriptInterface
        public void exportCsv() {
            post(() -> bridge.onAction("exportCsv", 0, 0, null));
        }

        @JavascriptInterface
        public void use(int index) {
            post(() -> bridge.onAction("use", index, 0, null));
        }

        @JavascriptInterface
        public void share(int index) {
            post(() -> bridge.onAction("share", index, 0, null));
        }

        @JavascriptInterface
        public void remove() {
            post(() -> bridge.onAction("remove", 0, 0, null));
        }

        @JavascriptInterface
        public void pickImage() {
            post(() -> bridge.onAction("pickImage", 0, 0, null));
        }

        @JavascriptInterface
        public void opacity(float val) {
            // The callback carries only ints and one string, so the float travels as text in arg3;
            // 0.5 becomes "0.5".
            post(() -> bridge.onAction("opacity", 0, 0, String.valueOf(val)));
        }

        @JavascriptInterface
        public void blur(int val) {
            // Unlike opacity, blur arrives as an int and goes in arg1.
            post(() -> bridge.onAction("blur", val, 0, null));
        }

        @JavascriptInterface
        public void fitMode(String mode) {
            // The mode text is passed on in arg3 as the page gave it.
            post(() -> bridge.onAction("fitMode", 0, 0, mode));
        }
    }
}
