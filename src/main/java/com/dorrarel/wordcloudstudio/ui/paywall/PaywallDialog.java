/*
 * Shows a full-screen dialog whose WebView loads the server's /paywall page, hides the loading
 * animation once that page finishes, and hands any link in the app's own scheme to the app before
 * closing. onCreate must run before onCreateView, because the view setup logs through the
 * analytics helper created there. Restore asks for an email in an alert and checks its form. It
 * then watches the activity-scoped subscription LiveData, refreshes it from the server, and toasts
 * the first answer that follows the refresh. The binding exists only between onCreateView and
 * onDestroyView, so callbacks that can come later check it for null.
 */
package com.dorrarel.wordcloudstudio.ui.paywall;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.dorrarel.wordcloudstudio.R;
import com.dorrarel.wordcloudstudio.data.model.SubscriptionInfo;
import com.dorrarel.wordcloudstudio.data.remote.ApiClient;
import com.dorrarel.wordcloudstudio.databinding.DialogPaywallBinding;
import com.dorrarel.wordcloudstudio.utils.AnalyticsHelper;

/**
 * The paywall: the billing service's purchase page, a loading animation until it has loaded, and
 * restoring a purchase by email. The purchase page returns to PaymentCallbackActivity through the
 * app's deep link.
 */
public class PaywallDialog extends DialogFragment {

    /**
     * Links whose scheme equals this are sent back into the app; any other scheme keeps loading
     * inside the WebView.
     */
    private static final String DEEP_LINK_SCHEME = "wordcloudstudio";

    private DialogPaywallBinding binding;
    /**
     * Taken from the activity's ViewModelProvider, so the dialog shares the subscription state
     * that the activity's other screens hold.
     */
    private SubscriptionViewModel subscriptionVm;
    private AnalyticsHelper analytics;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Drops the dialog's title bar; 0 keeps the default theme.
        setStyle(STYLE_NO_TITLE, 0);
        subscriptionVm = new ViewModelProvider(requireActivity()).get(SubscriptionViewModel.class);
        analytics = new AnalyticsHelper(requireContext());
    }

    @Override
    public void onStart() {
        super.onStart();
        // The window exists only once the dialog is shown, so the size is set here rather than in
        // onCreate; MATCH_PARENT both ways makes the paywall cover the screen.
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        binding = DialogPaywallBinding.inflate(inflater, container, false);
        analytics.logSubscribePremiumDialogOpened();

        WebView web = binding.paywallWebview;
        // The purchase page needs script, and the bridge below is visible to it as window.Android.
        web.getSettings().setJavaScriptEnabled(true);
        web.addJavascriptInterface(new PurchaseBridge(), "Android");
        web.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // The page can finish loading after onDestroyView; binding is then null and there
                // is nothing left to hide.
                if (binding == null) return;
                binding.paywallAnimation.cancelAnimation();
                binding.paywallLoading.setVisibility(View.GONE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                Uri uri = request.getUrl();
                // Returning false lets the WebView load ordinary http(s) links itself.
                if (!DEEP_LINK_SCHEME.equals(uri.getScheme())) return false;
                // setPackage keeps the deep link inside this app instead of offering other apps
                // that claim the scheme; the dialog then closes, because the flow goes on in the
                // started activity.
                startActivity(new Intent(Intent.ACTION_VIEW, uri).setPackage(requireContext().getPackageName()));
                dismiss();
                return true;
            }
        });
        // The address follows ApiClient's base URL, so pointing the app at another server moves
        // the paywall with it.
        web.loadUrl(ApiClient.getBaseUrl() + "/paywall");

        binding.btnClose.setOnClickListener(v -> dismiss());
        binding.btnRestore.setOnClickListener(v -> askRestoreEmail());
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    private void askRestoreEmail() {
        EditText email = new EditText(requireContext());
        email.setHint(R.string.restore_hint_email);
        // The typed text is trimmed before it is checked, so spaces around an address don't fail
        // it; cancel only closes the alert.
        new AlertDialog.Builder(requireContext())
                .setTitle(R.string.restore_dialog_title)
                .setMessage(R.string.restore_dialog_message)
                .setView(email)
                .setPositiveButton(R.string.btn_ok, (d, w) -> restore(email.getText().toString().trim()))
                .setNegativeButton(R.string.btn_cancel, null)
                .show();
    }

    private void restore(String email) {
        // An empty string or a bare "name@" fails here, before any server call is made.
        if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            toast(R.string.restore_invalid_email);
            return;
        }
        LiveData<SubscriptionInfo> info = subscriptionVm.getSubscriptionInfo();
        // The state held now is handed to a new observer at once; the answer is the one after it.
        info.observe(this, new Observer<SubscriptionInfo>() {
            // If the LiveData is still empty, observe delivers nothing, so the first change seen
            // is already the server's answer and nothing is skipped.
            private boolean skipCurrent = info.getValue() != null;

            @Override
            public void onChanged(SubscriptionInfo answer) {
                if (skipCurrent) {
                    skipCurrent = false;
                    return;
                }
                // Removed after the first real answer so that later subscription updates don't
                // toast again; each restore adds its own observer.
                info.removeObserver(this);
                toast(answer.isValid() ? R.string.restore_success : R.string.restore_not_found);
            }
        });
        // Comes after observe: if the refresh landed before the observer was added, skipCurrent
        // would be true and the answer itself would be dropped.
        subscriptionVm.refreshFromServer(email);
    }

    private void toast(int text) {
        Toast.makeText(requireContext(), text, Toast.LENGTH_SHORT).show();
    }

    /** Called by the purchase page on its own thread. */
    private class PurchaseBridge {
        /**
         * The page calls this off the main thread, so it only logs and touches no views.
         */
        @JavascriptInterface
        public void onSubscribe() {
            analytics.logSubscribeClicked();
        }
    }
}
