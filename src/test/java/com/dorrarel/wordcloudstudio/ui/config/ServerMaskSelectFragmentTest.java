/*
 * Exercises the server-backed mask picker that home opens as a child fragment, against the server
 * process from stubs/AppServerStub.java. setUp starts MainActivity and waits until the
 * subscription state is first known, so paid checks see a value. tearDown clears the base-URL
 * override and the singletons. open taps the mask button, finds the sheet by its tag and waits for
 * the loading panel to hide; the other helpers read views only through that sheet. The tests cover
 * the first page, search, an unreachable server, the unpaid and paid paths, and a page asked for
 * while another loads.
 */
package com.dorrarel.wordcloudstudio.ui.config;

import static com.dorrarel.wordcloudstudio.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.dorrarel.wordcloudstudio.MainActivity;
import com.dorrarel.wordcloudstudio.R;
import com.dorrarel.wordcloudstudio.TestSupport;
import com.dorrarel.wordcloudstudio.data.SharedViewModel;
import com.dorrarel.wordcloudstudio.data.model.SubscriptionInfo;
import com.dorrarel.wordcloudstudio.data.remote.ApiClient;
import com.dorrarel.wordcloudstudio.ui.paywall.SubscriptionViewModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Needs the server stand-in (stubs/AppServerStub.java) on its default port. */
@RunWith(RobolectricTestRunner.class)
public class ServerMaskSelectFragmentTest {
    private MainActivity activity;
    private SharedViewModel vm;
    private ServerMaskSelectFragment sheet;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        vm = new ViewModelProvider(activity).get(SharedViewModel.class);
        SubscriptionViewModel subscriptions = new ViewModelProvider(activity).get(SubscriptionViewModel.class);
        // Waiting here keeps the tests from racing the first subscription answer.
        waitFor("subscription state", () -> subscriptions.getSubscriptionInfo().getValue() != null);
    }

    @After
    public void tearDown() throws Exception {
        // Cleared even when a test fails before clearing it itself, so later tests reach the
        // default server.
        System.clearProperty(ApiClient.BASE_URL_PROPERTY);
        TestSupport.resetSingletons();
    }

    private void open() {
        activity.findViewById(R.id.btn_server_mask).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment home = activity.getSupportFragmentManager().findFragmentById(R.id.main_container);
        // The tag is the class's simple name, the same key TestSupport.opened uses.
        sheet = (ServerMaskSelectFragment) home.getChildFragmentManager()
                .findFragmentByTag("ServerMaskSelectFragment");
        // The loading panel going GONE marks the end of a request, whether it ended in the grid or
        // the error panel.
        waitFor("first page", () -> find(R.id.loading_state).getVisibility() == View.GONE);
    }

    private <T extends View> T find(int id) {
        return sheet.requireView().findViewById(id);
    }

    private RecyclerView grid() {
        return find(R.id.mask_grid);
    }

    private String page() {
        return ((TextView) find(R.id.label_page)).getText().toString();
    }

    private void search(String text) {
        ((EditText) find(R.id.mask_search)).setText(text);
        find(R.id.btn_search).performClick();
        waitFor("search", () -> find(R.id.loading_state).getVisibility() == View.GONE);
    }

    private void tapFirstMask() {
        // Lays the grid out so that its first row has a child view to click.
        TestSupport.layOut(grid());
        TestSupport.click(grid().getChildAt(0));
    }

    /** Test code alone makes the user paid; the app's own subscription updates are held off. */
    private void makePaid() {
        Fragment home = activity.getSupportFragmentManager().findFragmentById(R.id.main_container);
        // Only home's view-lifecycle observers are removed; the paid state is then set on
        // SharedViewModel directly, expiring an hour (3,600,000 ms) from now.
        new ViewModelProvider(activity).get(SubscriptionViewModel.class).getSubscriptionInfo()
                .removeObservers(home.getViewLifecycleOwner());
        vm.updateSubscription(new SubscriptionInfo(true, "premium", System.currentTimeMillis() + 3_600_000L, "paid@example.com"));
    }

    @Test
    public void opensOnTheFirstPageOfMasks() {
        open();
        assertEquals(View.VISIBLE, grid().getVisibility());
        // The first page holds six masks, and label_page formats page 1 of 2 as "1 of 2".
        assertEquals(6, grid().getAdapter().getItemCount());
        assertEquals(activity.getString(R.string.label_page, 1, 2), page());
        assertEquals("1 of 2", page());
    }

    @Test
    public void searchNarrowsTheMasksAndNoMatchLeavesTheGridEmpty() {
        open();
        search("star");
        // "star" matches one mask; a query that matches nothing empties and hides the grid without
        // showing the error panel, so an empty result looks different from a failure.
        assertEquals(1, grid().getAdapter().getItemCount());
        assertEquals("1 of 1", page());
        search("no-such-mask");
        assertEquals(0, grid().getAdapter().getItemCount());
        assertEquals(View.GONE, grid().getVisibility());
        assertEquals(View.GONE, find(R.id.error_state).getVisibility());
    }

    @Test
    public void aServerThatIsDownShowsTheErrorPanelWithRetry() {
        // The override points requests at port 9 on the local machine, where the test expects no
        // server; clearing it before retry sends the retry to the default server.
        System.setProperty(ApiClient.BASE_URL_PROPERTY, "http://127.0.0.1:9");
        open();
        assertEquals(View.VISIBLE, find(R.id.error_state).getVisibility());
        System.clearProperty(ApiClient.BASE_URL_PROPERTY);
        find(R.id.btn_retry).performClick();
        waitFor("retry", () -> grid().getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, find(R.id.error_state).getVisibility());
    }

    @Test
    public void anUnpaidUserIsAskedToSubscribeForNextAndForAMask() {
        open();
        // For an unpaid user, both next and a mask tap toast subscribe_to_unlock and close the
        // sheet.
        find(R.id.btn_next).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.subscribe_to_unlock), ShadowToast.getTextOfLatestToast());
        assertFalse(sheet.isAdded());

        // Reset so the second check sees the toast from the mask tap, not the one from next.
        ShadowToast.reset();
        open();
        tapFirstMask();
        assertEquals(activity.getString(R.string.subscribe_to_unlock), ShadowToast.getTextOfLatestToast());
        assertFalse(sheet.isAdded());
        // No mask was picked, so the mask value stays the empty string.
        assertEquals("", vm.getMaskBase64().getValue());
    }

    @Test
    public void aPaidUserPagesOnAndPicksAMaskThatReachesThePage() {
        makePaid();
        open();
        find(R.id.btn_next).performClick();
        // Page 2 holds the remaining two masks, after the six on page 1.
        waitFor("page 2", () -> page().equals("2 of 2") && find(R.id.loading_state).getVisibility() == View.GONE);
        assertEquals(2, grid().getAdapter().getItemCount());
        tapFirstMask();
        assertFalse(sheet.isAdded());
        String mask = vm.getMaskBase64().getValue();
        // The picked mask is stored as a PNG data URL and must become the mask in the state that
        // the next page load hands to render.
        assertTrue(mask.startsWith("data:image/png;base64,"));

        WebView web = activity.findViewById(R.id.word_cloud_web);
        TestSupport.finishPageLoad(web);
        assertEquals(mask, TestSupport.pageState(web).get("mask").getAsString());
    }

    @Test
    public void aPageAskedForWhileAnotherLoadsIsTheOneShown() throws Exception {
        makePaid();
        open();
        find(R.id.btn_search).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The search's answer has come by now, but the sheet has not read it when next is tapped.
        Thread.sleep(1000);
        // The later request must win: the grid must end on page 2, not on the search answer that
        // came first.
        find(R.id.btn_next).performClick();
        waitFor("page 2", () -> grid().getVisibility() == View.VISIBLE && find(R.id.loading_state).getVisibility() == View.GONE);
        assertEquals("2 of 2", page());
        assertEquals(2, grid().getAdapter().getItemCount());
    }
}
