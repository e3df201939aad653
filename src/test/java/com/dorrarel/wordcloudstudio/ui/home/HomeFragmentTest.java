/*
 * Checks how the home fragment works with the word-cloud WebView. It covers the asset page the
 * fragment loads, the state and scripts it sends when SharedViewModel changes, and the zoom and
 * pan of the PreImageView around the WebView. It also covers the transform and help buttons.
 * Results are read from TestSupport.pageState or from the last script the shadow WebView
 * evaluated. View-model changes are followed by idling the main looper so observers run first.
 * touch() builds multi-finger motion events, which lets a test play a pinch followed by a
 * one-finger pan.
 */
package com.dorrarel.wordcloudstudio.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import androidx.lifecycle.ViewModelProvider;

import com.dorrarel.wordcloudstudio.MainActivity;
import com.dorrarel.wordcloudstudio.R;
import com.dorrarel.wordcloudstudio.TestSupport;
import com.dorrarel.wordcloudstudio.data.SharedViewModel;
import com.dorrarel.wordcloudstudio.data.model.WordFrequencyItem;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {
    private MainActivity activity;
    private SharedViewModel vm;
    private WebView web;

    @Before
    public void setUp() {
        activity = TestSupport.startHome();
        vm = new ViewModelProvider(activity).get(SharedViewModel.class);
        web = activity.findViewById(R.id.word_cloud_web);
    }

    @After
    public void tearDown() throws Exception {
        TestSupport.resetSingletons();
    }

    private JsonObject pageState() {
        return TestSupport.pageState(web);
    }

    @Test
    public void storedWordsAndSettingsReachThePage() {
        // The page is the wordcloud.html asset bundled with the app.
        assertEquals("file:///android_asset/wordcloud.html", shadowOf(web).getLastLoadedUrl());
        JsonObject state = pageState();
        // The list sent to the page has as many rows as the view model holds at start.
        assertEquals(vm.getWordFrequencyList().getValue().size(), state.getAsJsonArray("list").size());
        assertEquals("Arial", state.get("font").getAsString());
        assertEquals("circle", state.get("shape").getAsString());
        // A script using Math.random has been evaluated, like the palette's random-colour function
        // checked in the controls test.
        assertTrue(shadowOf(web).getLastEvaluatedJavascript().contains("Math.random"));
    }

    @Test
    public void aChangeInTheViewModelReachesThePageAgain() {
        vm.updateWordFrequencyList(new ArrayList<>(Arrays.asList(
                new WordFrequencyItem("river", 4), new WordFrequencyItem("stone", 2))));
        vm.setSelectedFont("Lobster");
        // Observers post their updates, so the looper is idled before the state is read.
        shadowOf(Looper.getMainLooper()).idle();
        JsonObject state = pageState();
        assertEquals("[[\"river\",4],[\"stone\",2]]", state.getAsJsonArray("list").toString());
        assertEquals("Lobster", state.get("font").getAsString());
        // The font button's label follows the view model as well.
        assertEquals("Lobster", ((TextView) activity.findViewById(R.id.btn_font)).getText().toString());
    }

    @Test
    public void zoomButtonsScaleThePreviewAndResetReturnsToOne() {
        // The WebView sits inside a PreImageView, which holds the zoom state.
        PreImageView preview = (PreImageView) web.getParent();
        activity.findViewById(R.id.btn_zoom_in).performClick();
        assertNotEquals(1f, preview.getCurrentScale(), 0.001f);
        // The zoom is applied to the WebView as its scale.
        assertEquals(preview.getCurrentScale(), web.getScaleX(), 0.001f);
        activity.findViewById(R.id.btn_zoom_reset).performClick();
        assertEquals(1f, preview.getCurrentScale(), 0.001f);
    }

    @Test
    public void aFingerLeftAfterAPinchPansFromWhereItIs() {
        PreImageView preview = (PreImageView) web.getParent();
        for (int i = 0; i < 4; i++) activity.findViewById(R.id.btn_zoom_in).performClick();
        touch(preview, MotionEvent.ACTION_DOWN, 100, 100);
        // ACTION_POINTER_DOWN with index 1 shifted into the pointer-index bits says that finger 1
        // went down while finger 0 stays down.
        touch(preview, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 100, 300, 300);
        // Each finger moves 20 px outward on both axes, which makes a pinch.
        touch(preview, MotionEvent.ACTION_MOVE, 80, 80, 320, 320);
        // Finger 1 lifts, and finger 0 stays at (80,80).
        touch(preview, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 80, 80, 320, 320);
        float x = web.getTranslationX(), y = web.getTranslationY();
        // The remaining finger moves 10 px in x from (80,80). The WebView must move by exactly
        // that much, not jump by the distance from where the pinch began.
        touch(preview, MotionEvent.ACTION_MOVE, 90, 80);
        assertEquals(x + 10, web.getTranslationX(), 0.001f);
        assertEquals(y, web.getTranslationY(), 0.001f);
    }

    /** A touch event with fingers 0, 1, ... at the given x, y pairs. */
    private static void touch(View view, int action, float... xy) {
        // xy holds x,y pairs, so half its length is the finger count, and finger i gets pointer id
        // i. An odd trailing value is ignored.
        int fingers = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[fingers];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[fingers];
        for (int i = 0; i < fingers; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        // The values after coords are meta state, button state, x and y precision, device id, edge
        // flags, source and flags.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, fingers, properties, coords,
                0, 0, 1, 1, 0, 0, InputDevice.SOURCE_TOUCHSCREEN, 0));
    }

    @Test
    public void transformHasThePageDrawAgain() {
        // A marker script is evaluated first, so the later check cannot pass on a render call made
        // before the click.
        web.evaluateJavascript("/* drawn */", null);
        activity.findViewById(R.id.btn_transform).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After transform is pressed, the last script sent to the page is a render call.
        assertTrue(shadowOf(web).getLastEvaluatedJavascript().startsWith("render("));
    }

    @Test
    public void helpShowsItsText() {
        activity.findViewById(R.id.btn_help).performClick();
        // The help dialog is shown once the main looper runs.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog's standard message view carries the help string.
        assertEquals(activity.getString(R.string.help_content),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }
}
