/*
 * Shows each standalone sheet and dialog directly on a MainActivity built by Robolectric and
 * checks how it behaves. One test shows seven of them under their simple class names as tags,
 * recreates the activity and looks each one up again in the new fragment manager. The other two
 * tests drive the background-image sheet through the file picker and the gallery sheet through a
 * delete backed by the database. TestSupport.resetSingletons runs after every test.
 */
package com.dorrarel.wordcloudstudio.ui.dialogs;

import static com.dorrarel.wordcloudstudio.TestSupport.idle;
import static com.dorrarel.wordcloudstudio.TestSupport.offMain;
import static com.dorrarel.wordcloudstudio.TestSupport.waitFor;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorrarel.wordcloudstudio.MainActivity;
import com.dorrarel.wordcloudstudio.R;
import com.dorrarel.wordcloudstudio.TestSupport;
import com.dorrarel.wordcloudstudio.data.local.AppDatabase;
import com.dorrarel.wordcloudstudio.data.model.GalleryItemEntity;
import com.dorrarel.wordcloudstudio.data.model.BackgroundImageFitMode;
import com.dorrarel.wordcloudstudio.data.model.WordCloudColorPalette;
import com.dorrarel.wordcloudstudio.ui.home.ColorPickerSheet;
import com.dorrarel.wordcloudstudio.ui.home.PaletteSheet;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.List;

/** The sheets and dialogs beside the ones that home opens, shown here by the test itself. */
@RunWith(RobolectricTestRunner.class)
public class DialogsTest {

    @After
    public void tearDown() throws Exception {
        TestSupport.resetSingletons();
    }

    @Test
    public void eachComesBackWhenTheSystemRecreatesTheActivity() {
        // setup() takes the activity through create, start and resume, so its fragment manager can
        // show dialogs at once.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        List<DialogFragment> dialogs = Arrays.asList(
                new ColorPickerSheet(0xFFFFFFFF, color -> {}),
                new PaletteSheet(WordCloudColorPalette.OCEAN, palette -> {}),
                new SizeSelectorDialog(512, 512, (w, h) -> {}),
                OdDialogFragment.colorPicker(0xFF0000, (key, value, extra) -> {}),
                new WebDialog("font.html", (action, arg1, arg2, arg3) -> {}),
                new BgImageDialog("", 0.5f, 0, BackgroundImageFitMode.COVER, (image, opacity, blur, fit) -> {}),
                new GalleryDialog(item -> {}));
        for (DialogFragment dialog : dialogs) {
            // The tag is the dialog's simple class name, and the loop after the recreate finds
            // each dialog again by that tag, so every class must appear only once in the list.
            dialog.show(controller.get().getSupportFragmentManager(), dialog.getClass().getSimpleName());
        }
        // Idling lets the queued show transactions run, so the fragments are in the state that the
        // recreate saves.
        idle();
        // recreate() replaces the activity with a new one built from the saved state, and the
        // fragments come back in that new activity's fragment manager.
        FragmentManager restored = controller.recreate().get().getSupportFragmentManager();
        idle();
        for (DialogFragment dialog : dialogs) {
            DialogFragment back = (DialogFragment) restored.findFragmentByTag(dialog.getClass().getSimpleName());
            // back != dialog shows that the fragment was rebuilt rather than kept, and isShowing
            // shows that its dialog was shown again. The class name is the failure message.
            assertTrue(dialog.getClass().getSimpleName(), back != dialog && back.getDialog().isShowing());
        }
    }

    @Test
    public void aPictureFromTheGalleryBecomesTheBackground() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A one-element array lets the listener lambda store the result, because a captured local
        // must be effectively final.
        String[] picked = {""};
        BgImageDialog sheet = new BgImageDialog("", 0.5f, 0, BackgroundImageFitMode.COVER,
                (image, opacity, blur, fit) -> picked[0] = image);
        sheet.show(activity.getSupportFragmentManager(), "background");
        idle();
        // Pressing pick sends a document request, and answerPicker then answers it with a PNG
        // written to the cache directory.
        TestSupport.click(sheet.requireView().findViewById(R.id.btn_pick));
        // A file's stream, like many a content stream, supports no mark and reset.
        TestSupport.answerPicker(activity, TestSupport.pngFile(activity.getCacheDir(), "picked.png"));
        // The listener receives the picture as a PNG data URI, and the value is the failure
        // message.
        assertTrue(picked[0], picked[0].startsWith("data:image/png;base64,"));
    }

    @Test
    public void aDeletedGalleryItemLeavesTheSheetEmpty() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // offMain runs the insert away from the main thread and returns before the sheet is shown,
        // so the sheet starts with exactly one stored item.
        offMain(() -> AppDatabase.getInstance(activity).galleryDao()
                .insert(new GalleryItemEntity("{}", "[]", "", 1L, 64, 64)));
        GalleryDialog sheet = new GalleryDialog(item -> {});
        sheet.show(activity.getSupportFragmentManager(), "gallery");
        idle();
        RecyclerView grid = sheet.requireView().findViewById(R.id.gallery_grid);
        // The grid fills from the database asynchronously, so the test polls until the adapter
        // holds the single row.
        waitFor("gallery", () -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 1);
        TestSupport.layOut(grid);
        // The card's third child is its buttons row, and the third button in that row is the one
        // pressed.
        ViewGroup buttons = (ViewGroup) ((ViewGroup) grid.getChildAt(0)).getChildAt(2);
        TestSupport.click(buttons.getChildAt(2));
        View empty = sheet.requireView().findViewById(R.id.empty_state);
        // Once the only item is gone, the sheet shows its empty-state view. The delete finishes
        // after the click returns, so the test polls.
        waitFor("delete", () -> empty.getVisibility() == View.VISIBLE);
    }
}
