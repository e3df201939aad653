package com.dorrarel.wordcloudstudio.ui.paywall;

import static com.dorrarel.wordcloudstudio.TestSupport.offMain;
import static com.dorrarel.wordcloudstudio.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.ViewModelProvider;

import com.dorrarel.wordcloudstudio.MainActivity;
import com.dorrarel.wordcloudstudio.R;
import com.dorrarel.wordcloudstudio.TestSupport;
import com.dorrarel.wordcloudstudio.data.SharedViewModel;
import com.dorrarel.wordcloudstudio.data.local.AppDatabase;
import com.dorrarel.wordcloudstudio.data.local.SubscriptionDao;
import com.dorrarel.wordcloudstudio.data.model.SubscriptionEntity;
import com.dorrarel.wordcloudstudio.data.model.SubscriptionInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


/** Needs the server stand-in (stubs/AppServerStub.java), which answers unpaid. */
@RunWith(RobolectricTestRunner.class)
public class PaywallTest {

    @After
    public void tearDown() throws Exception {
        // Resets shared singletons after each test so that one test's database and app state
        // cannot reach the next.
        TestSupport.resetSingletons();
    }

    /**
     * Looks the database up on every call, so it always follows the instance getInstance gives
     * after tearDown has reset singletons.
     */
    private static SubscriptionDao subscriptions() {
        return AppDatabase.getInstance(RuntimeEnvironment.getApplication()).subscriptionDao();
    }

    /**
     * Opening the dialog is posted work, so the looper must be idled before the dialog's view
     * exists; requireView fails at once if it was not created.
     */
    private View openPaywall(MainActivity activity) {
        activity.findViewById(R.id.btn_vip).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return TestSupport.opened(activity, PaywallDialog.class).requireView();
    }

    /**
     * Idles twice: once so the email prompt is showing before it is fetched as the latest dialog,
     * and once so the positive button's handler and its toast run before the caller asserts.
     */
    private void restoreWith(View paywall, String email) {
        paywall.findViewById(R.id.btn_restore).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        findEditText(ask).setText(email);
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The prompt's EditText is the first child of the AlertDialog's custom-view container; the
     * casts fail if the prompt's layout differs.
     */
    private static EditText findEditText(AlertDialog dialog) {
        return (EditText) ((android.view.ViewGroup) dialog.findViewById(R.id.custom)).getChildAt(0);
    }

    @Test
    public void thePaywallShowsThePurchasePageAndHidesTheLoadingViewOnceLoaded() {
        View paywall = openPaywall(TestSupport.startHome());
        WebView page = paywall.findViewById(R.id.paywall_webview);
        // The WebView's shadow records the last URL loaded, which shows the dialog points at the
        // local server's /paywall page.
        assertEquals("http://127.0.0.1:8787/paywall", shadowOf(page).getLastLoadedUrl());
        assertEquals(View.VISIBLE, paywall.findViewById(R.id.paywall_loading).getVisibility());
        // Until the page reports it has finished loading, the loading view must stay visible.
        TestSupport.finishPageLoad(page);
        assertEquals(View.GONE, paywall.findViewById(R.id.paywall_loading).getVisibility());
    }

    @Test
    public void restoreRefusesAMalformedEmailAndFindsNoPurchaseAtTheStandIn() {
        MainActivity activity = TestSupport.startHome();
        View paywall = openPaywall(activity);
        // A malformed email is refused before any server call, so its toast is already present
        // after the idle in restoreWith.
        restoreWith(paywall, "not-an-email");
        assertEquals(activity.getString(R.string.restore_invalid_email), ShadowToast.getTextOfLatestToast());

        restoreWith(paywall, "buyer@example.com");
        // A valid email goes to the server, whose unpaid answer comes back asynchronously, so the
        // test waits for the not-found toast rather than asserting at once.
        waitFor("answer", () -> activity.getString(R.string.restore_not_found).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(new ViewModelProvider(activity).get(SharedViewModel.class).isSubscribed());
    }

    @Test
    public void theDeepLinkEndsInAPendingRowAgainstTheStandIn() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("wordcloudstudio://payment?email=buyer@example.com&txn=42"));
        // Resolution goes through the manifest, so this fails if the payment scheme is no longer
        // routed to PaymentCallbackActivity.
        assertEquals(PaymentCallbackActivity.class.getName(),
                RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0).activityInfo.name);
        PaymentCallbackActivity callback = Robolectric.buildActivity(PaymentCallbackActivity.class, link).setup().get();
        // The callback finishes itself once its server exchange ends; the extra argument 30 gives
        // this wait its own limit.
        waitFor("retries", 30, callback::isFinishing);
        SubscriptionEntity row = offMain(() -> subscriptions().getSubscriptionSync());
        // The unpaid answer leaves the link's email saved as a pending, unsubscribed row.
        assertEquals("pending", row.getSubscriptionType());
        assertEquals("buyer@example.com", row.getEmail());
        assertFalse(row.isSubscribed());
    }

    @Test
    public void aRowMarkedPaidIsWithdrawnWhenHomeResumes() {
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        SharedViewModel vm = new ViewModelProvider(home.get()).get(SharedViewModel.class);
        offMain(() -> {
            // An expiry 3_600_000 ms, one hour, in the future means that expiry alone cannot
            // explain the row's withdrawal.
            subscriptions().insert(new SubscriptionEntity(true, "premium", System.currentTimeMillis() + 3_600_000L, "paid@example.com"));
            return null;
        });
        // The resume is the step under test; pausing first makes it a real return to the home
        // screen.
        home.pause().resume();
        // Each check reads the row through offMain again until it no longer counts as subscribed.
        waitFor("withdrawn", () -> !offMain(() -> subscriptions().getSubscriptionSync()).isSubscribed());
        // Idling lets main-thread updates posted after the row changed reach the view model before
        // it is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(vm.isSubscribed());
    }

    @Test
    public void premiumHoldsOnlyUntilItExpires() {
        SharedViewModel vm = new SharedViewModel(RuntimeEnvironment.getApplication());
        // With an expiry 60_000 ms (one minute) ahead, premium counts as subscribed, but an expiry
        // just 1 ms in the past already turns it off.
        vm.updateSubscription(new SubscriptionInfo(true, "premium", System.currentTimeMillis() + 60_000L, "a@example.com"));
        assertTrue(vm.isSubscribed());
        vm.updateSubscription(new SubscriptionInfo(true, "premium", System.currentTimeMillis() - 1L, "a@example.com"));
        assertFalse(vm.isSubscribed());
    }
}
