/*
 * Checks that the render call home hands its WebView really draws in a browser. drawInChromium
 * copies the built page and renderer from target/assets into a temporary folder. It injects a
 * harness before the page's closing body tag that wraps WordCloud to record the first word and
 * count color calls, then makes the given render call. Headless Chromium dumps the DOM, and the
 * result is read from the title the harness sets. One test feeds the seeded list, the other a mask
 * drawn on the drawing board.
 */
package com.dorrarel.wordcloudstudio;

import static com.dorrarel.wordcloudstudio.TestSupport.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import com.dorrarel.wordcloudstudio.data.local.AppDatabase;
import com.dorrarel.wordcloudstudio.ui.drawing.DrawingBoardFragment;
import com.google.gson.JsonArray;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Robolectric runs no JavaScript: the page that draws the cloud runs in headless Chromium, fed the
 * render(...) call that home hands it, with the app's "Android" interface played by a harness.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WordCloudPageTest {
    /**
     * A fresh folder for each test holds the copied renderer, the harness page and Chromium's
     * profile.
     */
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    @After
    public void tearDown() throws Exception {
        TestSupport.resetSingletons();
    }

    /**
     * Draws with the page and the renderer that the build puts in target/assets. Returns what the
     * harness saw when onImage came back: "image", the first word handed to the renderer and the
     * count of words drawn; or the page's error, or the page itself when neither came.
     */
    private String drawInChromium(String renderCall) throws Exception {
        File assets = new File("target/assets");
        // Copied beside harness.html, which is built from wordcloud.html in the same folder.
        Files.copy(new File(assets, "wordcloud2.js").toPath(), dir.getRoot().toPath().resolve("wordcloud2.js"));
        // The wrapper keeps the real WordCloud, takes the first word from o.list and wraps o.color
        // so that each call adds one to drawn before delegating. window.Android mimics the app's
        // interface: onImage writes "image <first> <drawn>" into the title, and a script error
        // writes "error ..." instead.
        String harness = "<script>\n"
                + "var first = null, drawn = 0, real = WordCloud;\n"
                + "WordCloud = function (el, o) {\n"
                + "  first = o.list[0][0];\n"
                + "  var color = o.color;\n"
                + "  o.color = function () { drawn++; return color.apply(this, arguments); };\n"
                + "  real(el, o);\n"
                + "};\n"
                + "window.onerror = function (m) { document.title = 'error ' + m; };\n"
                + "window.Android = { onFrame: function () {},\n"
                + "  onImage: function () { document.title = 'image ' + first + ' ' + drawn; } };\n"
                + renderCall + ";\n</script>\n</body>";
        File page = new File(dir.getRoot(), "harness.html");
        // Replacing </body> puts the harness after everything already in the body, so WordCloud is
        // defined when it is wrapped.
        Files.writeString(page.toPath(), Files.readString(new File(assets, "wordcloud.html").toPath())
                .replace("</body>", harness));
        // A new user-data folder and the disabled background services keep Chromium off a shared
        // profile and the network; the virtual time budget lets the page's timers run through up
        // to 60 s of page time before the DOM is dumped.
        Process chromium = new ProcessBuilder("chromium", "--headless", "--no-sandbox", "--disable-gpu",
                "--disable-quic", "--no-first-run", "--disable-background-networking",
                "--disable-component-update", "--disable-sync", "--user-data-dir=" + dir.newFolder(),
                "--virtual-time-budget=60000", "--dump-dom", "file://" + page.getAbsolutePath())
                .redirectError(ProcessBuilder.Redirect.DISCARD).start();
        // Read to the end before waitFor, so a large DOM cannot block Chromium on a full pipe.
        String dom = new String(chromium.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        // Two minutes of real time at most; a hang fails the test.
        assertTrue("chromium ended", chromium.waitFor(2, TimeUnit.MINUTES));
        Matcher title = Pattern.compile("<title>(.*)</title>").matcher(dom);
        // With no title match, the whole DOM is returned so that the assertion message shows what
        // the page became.
        return title.find() ? title.group(1) : dom;
    }

    @Test
    public void theSeededListInStoredOrderDrawsTheLargestCountFirst() throws Exception {
        // Awaited first so that home reads the full seeded list.
        DataLayerTest.awaitSeeded(AppDatabase.getInstance(RuntimeEnvironment.getApplication()).dataRowDao());
        WebView web = TestSupport.startHome().findViewById(R.id.word_cloud_web);
        JsonArray list = TestSupport.pageState(web).getAsJsonArray("list");
        // WordCloudStudio is last in the list handed to the page, yet below it must be the first
        // word the renderer receives, so the page changes the order before drawing.
        assertEquals("WordCloudStudio", list.get(list.size() - 1).getAsJsonArray().get(0).getAsString());

        String result = drawInChromium(shadowOf(web).getLastEvaluatedJavascript());
        assertTrue(result, result.startsWith("image WordCloudStudio "));
    }

    @Test
    public void aMaskOfTwoThinStrokesEndsWithAPictureOfTheWordsThatFit() throws Exception {
        MainActivity activity = TestSupport.startHome();
        WebView web = activity.findViewById(R.id.word_cloud_web);
        click(activity.findViewById(R.id.btn_drawing));
        View board = TestSupport.opened(activity, DrawingBoardFragment.class).requireView();
        TestSupport.layOut(board);
        View canvas = board.findViewById(R.id.draw_canvas);
        // Two strokes: one from (100,50) down to (100,400), then one from there right to
        // (400,400), making an L of thin lines as the mask.
        canvas.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 50, 0));
        canvas.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 100, 400, 0));
        canvas.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 100, 400, 0));
        canvas.dispatchTouchEvent(MotionEvent.obtain(0, 30, MotionEvent.ACTION_DOWN, 100, 400, 0));
        canvas.dispatchTouchEvent(MotionEvent.obtain(0, 40, MotionEvent.ACTION_MOVE, 400, 400, 0));
        canvas.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 400, 400, 0));
        click(board.findViewById(R.id.btn_apply));
        // The count handed to the page, compared below with how many were drawn.
        int words = TestSupport.pageState(web).getAsJsonArray("list").size();

        String result = drawInChromium(shadowOf(web).getLastEvaluatedJavascript());
        assertTrue(result, result.startsWith("image "));
        int drawn = Integer.parseInt(result.substring(result.lastIndexOf(' ') + 1));
        // The mask must fit some words but not all: at least one drawn and fewer than were handed
        // over.
        assertTrue(result, drawn > 0 && drawn < words);
    }
}
