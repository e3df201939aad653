/*
 * Plays the word-cloud page's side of the JavaScript bridge to test sharing, saving to and
 * restoring from the gallery, deleting gallery items, and turning recorded frames into a video.
 * pageCalls invokes a method of the object registered on the WebView as "Android", passing a
 * solid-colour PNG data URI, as the page would. The other helpers open the share menu, save to the
 * gallery, open the gallery grid and record three frames. Two tests reach into screens by
 * reflection: one replaces the gallery's dao field with a blocking proxy, and both wait on a
 * screen's executor field, so those field names are part of what the tests need.
 */
package com.dorrarel.wordcloudstudio.ui.home;

import static com.dorrarel.wordcloudstudio.TestSupport.click;
import static com.dorrarel.wordcloudstudio.TestSupport.idle;
import static com.dorrarel.wordcloudstudio.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.dorrarel.wordcloudstudio.MainActivity;
import com.dorrarel.wordcloudstudio.R;
import com.dorrarel.wordcloudstudio.TestSupport;
import com.dorrarel.wordcloudstudio.data.SharedViewModel;
import com.dorrarel.wordcloudstudio.data.local.GalleryDao;
import com.dorrarel.wordcloudstudio.data.model.WordCloudShape;
import com.dorrarel.wordcloudstudio.data.model.WordFrequencyItem;
import com.dorrarel.wordcloudstudio.ui.gallery.GalleryViewFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareGalleryVideoTest {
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

    /** Plays the page: it calls the app's "Android" interface with a PNG of the given colour. */
    private void pageCalls(String method, int color) throws Exception {
        // The bitmap is 64 by 48, and the share test checks the 64 px width.
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        // The fragment's bridge object is looked up by name, and its method is found by name with
        // a single String parameter.
        Object bridge = shadowOf(web).getJavascriptInterface("Android");
        Method call = bridge.getClass().getMethod(method, String.class);
        // setAccessible lets the reflective call go through even when the bridge class itself is
        // not public.
        call.setAccessible(true);
        call.invoke(bridge, "data:image/png;base64," + Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP));
        // Idling runs any work that the bridge call posted to the main thread.
        idle();
    }

    private void chooseShareItem(int which) {
        click(activity.findViewById(R.id.btn_share));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, which, which);
        idle();
    }

    private void saveToGallery() {
        // The toast is reset first so the wait matches this save's toast and not an earlier one.
        ShadowToast.reset();
        chooseShareItem(1);
        // Saving finishes off the click, so the test polls for the saved toast.
        waitFor("saved", () -> activity.getString(R.string.toast_saved_gallery).equals(ShadowToast.getTextOfLatestToast()));
    }

    private RecyclerView openGallery() {
        click(activity.findViewById(R.id.btn_gallery));
        View gallery = TestSupport.opened(activity, GalleryViewFragment.class).requireView();
        RecyclerView grid = gallery.findViewById(R.id.gallery_grid);
        // The grid fills from the database asynchronously, so the test waits until it holds at
        // least one card.
        waitFor("gallery", () -> grid.getAdapter().getItemCount() > 0);
        TestSupport.layOut(grid);
        return grid;
    }

    /** The buttons row of a gallery card: Use, Share, Delete. */
    private ViewGroup buttons(RecyclerView grid, int card) {
        ViewGroup view = (ViewGroup) grid.getChildAt(card);
        // The last child of a card is its buttons row.
        return (ViewGroup) view.getChildAt(view.getChildCount() - 1);
    }

    @Test
    public void shareBeforeThePageHasAPictureAsksToWait() {
        // No picture has come from the page yet, so share asks the user to wait.
        click(activity.findViewById(R.id.btn_share));
        assertEquals(activity.getString(R.string.toast_wait_chart), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareSendsThePictureAsAPngFile() throws Exception {
        pageCalls("onImage", 0xFF3366CC);
        chooseShareItem(0);
        // Share starts a chooser whose EXTRA_INTENT holds the send intent.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/png", send.getType());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The content URI in EXTRA_STREAM is opened through the resolver. Decoding it back shows
        // the 64 px width and the colour the page sent.
        try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
            Bitmap shared = BitmapFactory.decodeStream(in);
            assertEquals(64, shared.getWidth());
            assertEquals(0xFF3366CC, shared.getPixel(10, 10));
        }
    }

    @Test
    public void aSavedItemBringsBackItsWordsAndSettings() throws Exception {
        // Words, font and shape are set before the page hands over its picture, so the saved item
        // records them.
        vm.updateWordFrequencyList(new ArrayList<>(Arrays.asList(new WordFrequencyItem("kept", 5))));
        vm.setSelectedFont("Lobster");
        vm.setSelectedShape(WordCloudShape.HEART);
        pageCalls("onImage", 0xFF00AA00);
        saveToGallery();

        // The settings are then changed so that restoring has something to undo.
        vm.updateWordFrequencyList(new ArrayList<>(Arrays.asList(new WordFrequencyItem("other", 1))));
        vm.setSelectedFont("Arial");
        vm.setSelectedShape(WordCloudShape.SQUARE);
        RecyclerView grid = openGallery();
        // Button 0 of the card restores the saved words, font and shape into the view model and
        // the page.
        click(buttons(grid, 0).getChildAt(0));
        assertEquals("kept", vm.getWordFrequencyList().getValue().get(0).getKey());
        assertEquals("Lobster", vm.getSelectedFont().getValue());
        assertEquals("heart", TestSupport.pageState(web).get("shape").getAsString());
    }

    @Test
    public void deleteAndClearAllEmptyTheGallery() throws Exception {
        pageCalls("onImage", 0xFF00AA00);
        saveToGallery();
        // Two saves of the same picture give two gallery items.
        saveToGallery();
        RecyclerView grid = openGallery();
        assertEquals(2, grid.getAdapter().getItemCount());
        click(buttons(grid, 0).getChildAt(2));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("delete", () -> grid.getAdapter().getItemCount() == 1);

        View gallery = TestSupport.opened(activity, GalleryViewFragment.class).requireView();
        // Clear all also asks for confirmation before it empties the gallery.
        click(gallery.findViewById(R.id.btn_clear_all));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("clear all", () -> grid.getAdapter().getItemCount() == 0);
        assertEquals(View.VISIBLE, gallery.findViewById(R.id.empty_state).getVisibility());
    }

    @Test
    public void closingTheGalleryWhileADeleteRunsIsSafe() throws Exception {
        pageCalls("onImage", 0xFF00AA00);
        saveToGallery();
        RecyclerView grid = openGallery();
        GalleryViewFragment gallery = TestSupport.opened(activity, GalleryViewFragment.class);
        // The delete is held on the gallery's worker until the gallery has closed.
        CountDownLatch deleting = new CountDownLatch(1);
        CountDownLatch closed = new CountDownLatch(1);
        // The fragment's private dao field is swapped for a proxy that forwards every call to the
        // real DAO, except that delete first waits on closed.
        Field daoField = GalleryViewFragment.class.getDeclaredField("dao");
        daoField.setAccessible(true);
        GalleryDao dao = (GalleryDao) daoField.get(gallery);
        daoField.set(gallery, Proxy.newProxyInstance(GalleryDao.class.getClassLoader(), new Class<?>[]{GalleryDao.class},
                (proxy, method, args) -> {
                    // deleting counts down as soon as delete starts, so the test knows the worker
                    // is inside it.
                    if (method.getName().equals("delete")) deleting.countDown();
                    // The loop waits again after an interrupt until closed is released.
                    while (method.getName().equals("delete") && closed.getCount() > 0) {
                        try { closed.await(); } catch (InterruptedException ignored) {}
                    }
                    return method.invoke(dao, args);
                }));
        AtomicReference<Throwable> uncaught = new AtomicReference<>();
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        // Any exception that escapes another thread is captured here, so the assertion below can
        // see it.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> uncaught.set(e));
        try {
            click(buttons(grid, 0).getChildAt(2));
            click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
            assertTrue(deleting.await(10, TimeUnit.SECONDS));
            // The gallery is closed while the delete is still held.
            gallery.requireView().findViewById(R.id.btn_close).performClick();
            gallery.getParentFragmentManager().executePendingTransactions();
            // Releasing the delete only after the fragment is removed makes the delete's
            // completion run after the screen has closed.
            closed.countDown();
            // awaitWorker makes sure the delete's task has ended before the check for uncaught
            // exceptions.
            awaitWorker(gallery);
            assertNull(uncaught.get());
        } finally {
            // The previous handler is restored even when an assertion fails.
            Thread.setDefaultUncaughtExceptionHandler(handler);
        }
    }

    /** Waits until the worker of a closed screen has finished what it was running. */
    private static void awaitWorker(Object screen) throws Exception {
        Field executor = screen.getClass().getDeclaredField("executor");
        executor.setAccessible(true);
        // awaitTermination returns true only once the executor has been shut down and its tasks
        // have ended, so the assertion also shows that closing the screen shut it down.
        assertTrue(((ExecutorService) executor.get(screen)).awaitTermination(10, TimeUnit.SECONDS));
    }

    private void recordThreeFrames() throws Exception {
        // Registers an AVC encoder with Robolectric's MediaCodec shadow that copies each input
        // buffer to its output, so encoding can run in the test.
        ShadowMediaCodec.addEncoder("video/avc", new ShadowMediaCodec.CodecConfig(1 << 20, 1 << 20,
                (in, out) -> out.put(in)));
        click(activity.findViewById(R.id.btn_video));
        // The first press makes the page record, as its state shows.
        assertTrue(TestSupport.pageState(web).get("record").getAsBoolean());
        // Three solid frames, red, green and blue, are sent through onFrame.
        for (int color : new int[]{0xFFFF0000, 0xFF00FF00, 0xFF0000FF}) pageCalls("onFrame", color);
        // The second press stops the recording, after which the video preview dialog is open.
        click(activity.findViewById(R.id.btn_video));
    }

    @Test
    public void aRecordingBecomesAVideoToShare() throws Exception {
        recordThreeFrames();
        View preview = TestSupport.opened(activity, VideoPreviewDialog.class).requireView();
        TextView export = preview.findViewById(R.id.btn_export);
        // The export button is enabled once encoding has finished.
        waitFor("encoding", export::isEnabled);
        assertTrue(((TextView) preview.findViewById(R.id.label_frames)).getText().toString().startsWith("3 frames"));
        // The button label gives the file size in whole kilobytes.
        assertTrue(export.getText().toString().matches("Share video \\(\\d+ KB\\)"));
        click(export);
        // Export starts a chooser that wraps a video/mp4 send.
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("video/mp4", send.getType());
    }

    @Test
    public void theVideoPreviewMayCloseWhileItEncodesAndComesBackWhenRecreated() throws Exception {
        recordThreeFrames();
        VideoPreviewDialog dialog = TestSupport.opened(activity, VideoPreviewDialog.class);
        // The preview is closed while encoding may still be running, and awaitWorker then checks
        // that its executor has ended.
        dialog.requireView().findViewById(R.id.btn_close).performClick();
        dialog.getParentFragmentManager().executePendingTransactions();
        awaitWorker(dialog);
        idle();

        recordThreeFrames();
        // A second recording is made and the activity is recreated right away.
        activity = TestSupport.recreateHome();
        View preview = TestSupport.opened(activity, VideoPreviewDialog.class).requireView();
        // The recreated preview shows 0 frames, so the frames are not carried through recreation.
        assertTrue(((TextView) preview.findViewById(R.id.label_frames)).getText().toString().startsWith("0 frames"));
    }

    @Test
    public void stoppingARecordingWithoutFramesSaysSo() {
        click(activity.findViewById(R.id.btn_video));
        // While recording, the label shows the stop text.
        assertEquals(activity.getString(R.string.video_stop), ((TextView) activity.findViewById(R.id.label_video)).getText().toString());
        click(activity.findViewById(R.id.btn_video));
        // Stopping with no frames shows a toast, and the label goes back to the record text.
        assertEquals(activity.getString(R.string.recording_no_frames), ShadowToast.getTextOfLatestToast());
        assertEquals(activity.getString(R.string.video_record), ((TextView) activity.findViewById(R.id.label_video)).getText().toString());
    }
}
