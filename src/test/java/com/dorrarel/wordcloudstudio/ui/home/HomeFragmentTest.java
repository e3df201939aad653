package com.dorrarel.wordcloudstudio.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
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
        assertEquals("file:///android_asset/wordcloud.html", shadowOf(web).getLastLoadedUrl());
        JsonObject state = pageState();
        assertEquals(vm.getWordFrequencyList().getValue().size(), state.getAsJsonArray("list").size());
        assertEquals("Arial", state.get("font").getAsString());
        assertEquals("circle", state.get("shape").getAsString());
        assertTrue(shadowOf(web).getLastEvaluatedJavascript().contains("Math.random"));
    }

    @Test
    public void aChangeInTheViewModelReachesThePageAgain() {
        vm.updateWordFrequencyList(new java.util.ArrayList<>(java.util.Arrays.asList(
                new WordFrequencyItem("river", 4), new WordFrequencyItem("stone", 2))));
        vm.setSelectedFont("Lobster");
        shadowOf(Looper.getMainLooper()).idle();
        JsonObject state = pageState();
        assertEquals("[[\"river\",4],[\"stone\",2]]", state.getAsJsonArray("list").toString());
        assertEquals("Lobster", state.get("font").getAsString());
        assertEquals("Lobster", ((TextView) activity.findViewById(R.id.btn_font)).getText().toString());
    }

    @Test
    public void zoomButtonsScaleThePreviewAndResetReturnsToOne() {
        PreImageView preview = (PreImageView) web.getParent();
        activity.findViewById(R.id.btn_zoom_in).performClick();
        assertNotEquals(1f, preview.getCurrentScale(), 0.001f);
        assertEquals(preview.getCurrentScale(), web.getScaleX(), 0.001f);
        activity.findViewById(R.id.btn_zoom_reset).performClick();
        assertEquals(1f, preview.getCurrentScale(), 0.001f);
    }

    @Test
    public void transformHasThePageDrawAgain() {
        web.evaluateJavascript("/* drawn */", null);
        activity.findViewById(R.id.btn_transform).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(web).getLastEvaluatedJavascript().startsWith("render("));
    }

    @Test
    public void helpShowsItsText() {
        activity.findViewById(R.id.btn_help).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.help_content),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }
}
