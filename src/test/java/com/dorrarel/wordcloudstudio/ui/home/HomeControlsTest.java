/*
 * Drives each home control that opens a picker, sheet, choice dialog or drawing board, and checks
 * that the choice lands both in SharedViewModel and in the state of the word-cloud WebView page.
 * page() idles the main looper before it reads that state, so updates posted by observers have
 * reached the page first. withText walks the view tree depth-first to find a label, and the tests
 * use it to click list and grid rows by their text rather than by position. Native graphics mode
 * gives real bitmaps, which lets the tests read pixels and decode the pictures they feed in. Each
 * test starts home afresh, and teardown resets TestSupport's singletons.
 */
package com.dorrarel.wordcloudstudio.ui.home;

import static com.dorrarel.wordcloudstudio.TestSupport.click;
import static com.dorrarel.wordcloudstudio.TestSupport.idle;
import static com.dorrarel.wordcloudstudio.TestSupport.layOut;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.dorrarel.wordcloudstudio.MainActivity;
import com.dorrarel.wordcloudstudio.R;
import com.dorrarel.wordcloudstudio.TestSupport;
import com.dorrarel.wordcloudstudio.data.SharedViewModel;
import com.dorrarel.wordcloudstudio.data.model.BackgroundImageFitMode;
import com.dorrarel.wordcloudstudio.data.model.WordCloudColorPalette;
import com.dorrarel.wordcloudstudio.data.model.WordCloudShape;
import com.dorrarel.wordcloudstudio.ui.dialogs.ColorPickerDialog;
import com.dorrarel.wordcloudstudio.ui.dialogs.FontPickerDialog;
import com.dorrarel.wordcloudstudio.ui.dialogs.PaletteDialog;
import com.dorrarel.wordcloudstudio.ui.drawing.DrawingBoardFragment;
import com.dorrarel.wordcloudstudio.ui.drawing.DrawingCanvas;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeControlsTest {
    private MainActivity activity;
    private SharedViewModel vm;

    @Before
    public void setUp() {
        activity = TestSupport.startHome();
        vm = new ViewModelProvider(activity).get(SharedViewModel.class);
    }

    @After
    public void tearDown() throws Exception {
        TestSupport.resetSingletons();
    }

    private JsonObject page() {
        // Idling runs the work posted by observers first, so the state read reflects the latest
        // change.
        idle();
        return TestSupport.pageState((WebView) activity.findViewById(R.id.word_cloud_web));
    }

    /** The first view below root that shows the text. */
    private static View withText(View root, String text) {
        // The root itself is checked before any child. The text must match exactly, so a label
        // with extra characters is not found.
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                // The search is depth-first in child order, so the first match wins, and null is
                // returned when nothing matches.
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Clicks the home button with the given id and returns the root view of the dialog fragment of
     * the given class that the click opened.
     */
    private <T extends DialogFragment> View open(int button, Class<T> screen) {
        click(activity.findViewById(button));
        return TestSupport.opened(activity, screen).requireView();
    }

    @Test
    public void aPickedFontReachesThePage() {
        View sheet = open(R.id.btn_font, FontPickerDialog.class);
        ((EditText) sheet.findViewById(R.id.font_search)).setText("Lobster");
        RecyclerView list = sheet.findViewById(R.id.font_list);
        layOut(list);
        // The label sits inside its row, so the click goes to the parent row, which picks the
        // font.
        click((View) withText(list, "Lobster Two").getParent());
        assertEquals("Lobster Two", vm.getSelectedFont().getValue());
        assertEquals("Lobster Two", page().get("font").getAsString());
    }

    @Test
    public void aChosenShapeReachesThePageAndDropsTheMask() {
        // A mask is set first so the test can show that choosing a shape clears it.
        vm.setMaskBase64("data:image/png;base64,AAAA");
        click(activity.findViewById(R.id.btn_shape));
        AlertDialog choice = (AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog lists the shapes in enum order, so STAR's ordinal is its position in the
        // list.
        choice.getListView().performItemClick(null, WordCloudShape.STAR.ordinal(), 0);
        assertEquals(WordCloudShape.STAR, vm.getSelectedShape().getValue());
        JsonObject state = page();
        assertEquals("star", state.get("shape").getAsString());
        // After the shape choice, the page receives an emptied mask instead of the one set above.
        assertEquals("", state.get("mask").getAsString());
        // The shape button's label follows the selection.
        assertEquals(activity.getString(R.string.shape_star), ((TextView) activity.findViewById(R.id.btn_shape)).getText().toString());
    }

    @Test
    public void pickersThatTheSystemRecreatesStillReachThePage() {
        open(R.id.btn_font, FontPickerDialog.class);
        open(R.id.btn_color_palette, PaletteDialog.class);
        open(R.id.btn_bg_color, ColorPickerDialog.class);
        // All three pickers are open when the activity is recreated. vm is fetched again from the
        // new activity.
        activity = TestSupport.recreateHome();
        vm = new ViewModelProvider(activity).get(SharedViewModel.class);

        // The pickers used here are the restored instances, so the clicks below check that their
        // listeners still reach the view model and the page after recreation.
        View fonts = TestSupport.opened(activity, FontPickerDialog.class).requireView();
        ((EditText) fonts.findViewById(R.id.font_search)).setText("Lobster");
        RecyclerView list = fonts.findViewById(R.id.font_list);
        layOut(list);
        click((View) withText(list, "Lobster Two").getParent());
        click((View) withText(TestSupport.opened(activity, PaletteDialog.class).requireView(), "Neon").getParent());
        View colours = TestSupport.opened(activity, ColorPickerDialog.class).requireView();
        // Child 9 of the colour grid is the swatch that the assertions below show as 244, 67, 54.
        click(((GridLayout) colours.findViewById(R.id.color_grid)).getChildAt(9));

        JsonObject state = page();
        assertEquals("Lobster Two", state.get("font").getAsString());
        assertEquals(WordCloudColorPalette.NEON, vm.getSelectedColorPalette().getValue());
        // The opacity was not changed, so the alpha stays full and is written as 1.0.
        assertEquals("rgba(244, 67, 54, 1.0)", state.get("background").getAsString());
    }

    @Test
    public void aPickedPaletteColoursThePage() {
        View sheet = open(R.id.btn_color_palette, PaletteDialog.class);
        click((View) withText(sheet, "Neon").getParent());
        assertEquals(WordCloudColorPalette.NEON, vm.getSelectedColorPalette().getValue());
        page();
        String call = shadowOf((WebView) activity.findViewById(R.id.word_cloud_web)).getLastEvaluatedJavascript();
        // The palette reaches the page as a script rather than a state field. The script ends in a
        // function that returns one of the five Neon colours at random.
        assertTrue(call.endsWith("var c=['#FF006E','#FB5607','#FFBE0B','#8338EC','#3A86FF']; return c[Math.floor(Math.random()*c.length)]; })"));
    }

    @Test
    public void aPickedColourKeepsItsOpacityOnThePage() {
        View sheet = open(R.id.btn_bg_color, ColorPickerDialog.class);
        ((SeekBar) sheet.findViewById(R.id.opacity_slider)).setProgress(128);
        click(((GridLayout) sheet.findViewById(R.id.color_grid)).getChildAt(9));
        int color = vm.getBackgroundColor().getValue();
        // Alpha 128 out of 255 is kept, and the low 24 bits hold the swatch's RGB value 0xF44336.
        assertEquals(128, Color.alpha(color));
        assertEquals(0xF44336, color & 0xFFFFFF);
        // The page writes the RGB bytes 0xF4, 0x43, 0x36 as 244, 67, 54, and alpha 128 as the
        // fraction 0.5.
        assertEquals("rgba(244, 67, 54, 0.5)", page().get("background").getAsString());
    }

    @Test
    public void aBackgroundImageWithOpacityBlurAndFitReachesThePage() throws Exception {
        View dialog = open(R.id.btn_bg_image, BackgroundImageSettingsDialog.class);
        click(dialog.findViewById(R.id.btn_pick));
        // The picker is answered with a PNG from the cache directory, and the page receives it as
        // a data URI.
        TestSupport.answerPicker(activity, TestSupport.pngFile(activity.getCacheDir(), "bg.png"));
        ((SeekBar) dialog.findViewById(R.id.slider_opacity)).setProgress(30);
        SeekBar blur = dialog.findViewById(R.id.slider_blur);
        blur.setProgress(6);
        // Calling setProgress does not end a touch, so onStopTrackingTouch is called by hand, as a
        // finger release would do.
        shadowOf(blur).getOnSeekBarChangeListener().onStopTrackingTouch(blur);
        click(dialog.findViewById(R.id.fit_contain));
        JsonObject state = page();
        assertTrue(state.get("backgroundImage").getAsString().startsWith("data:image/png;base64,"));
        // Opacity slider progress 30 arrives on the page as 0.3, and blur progress 6 arrives as 6.
        assertEquals(0.3f, state.get("backgroundOpacity").getAsFloat(), 0.001f);
        assertEquals(6, state.get("backgroundBlur").getAsInt());
        // The fit mode is sent to the page by its enum name.
        assertEquals(BackgroundImageFitMode.CONTAIN.name(), state.get("backgroundFit").getAsString());
    }

    @Test
    public void presetAddedAndRemovedSizesSetTheImageSize() {
        // The size selector's first child is a row with the preset spinner at index 0 and the add
        // button at index 1.
        ViewGroup sizes = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.size_selector_container)).getChildAt(0);
        ((Spinner) sizes.getChildAt(0)).setSelection(7);
        idle();
        // Spinner position 7 is the preset whose size is 1920 by 1080, per these assertions.
        assertEquals(1920, page().get("width").getAsInt());
        assertEquals(1080, (int) vm.getImageHeight().getValue());

        click(sizes.getChildAt(1));
        View sheet = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        // The add row is found through its " × " separator. Its children are width at 0, separator
        // at 1, height at 2, label at 3 and the add button at 4.
        ViewGroup addRow = (ViewGroup) ((View) withText(sheet, " × ")).getParent();
        ((EditText) addRow.getChildAt(0)).setText("300");
        ((EditText) addRow.getChildAt(2)).setText("200");
        ((EditText) addRow.getChildAt(3)).setText("tiny");
        click(addRow.getChildAt(4));
        // The list of saved sizes is the first child of the add row's parent.
        RecyclerView list = (RecyclerView) ((ViewGroup) addRow.getParent()).getChildAt(0);
        layOut(list);
        // A saved size is listed as width × height, then two spaces, then its label.
        ViewGroup row = (ViewGroup) withText(list, "300 × 200  tiny").getParent();
        click(row);
        assertEquals(300, page().get("width").getAsInt());
        assertEquals(200, (int) vm.getImageHeight().getValue());

        // Pressing the row's second child sets the width back to 512.
        click(row.getChildAt(1));
        assertEquals(512, page().get("width").getAsInt());
    }

    @Test
    public void aPickedPresetSizeIsStillPickedAfterARestart() {
        ViewGroup sizes = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.size_selector_container)).getChildAt(0);
        ((Spinner) sizes.getChildAt(0)).setSelection(7);
        idle();
        // A second home is started in the same test without a teardown, and it still shows
        // position 7, so the choice is kept beyond the first activity.
        MainActivity restarted = TestSupport.startHome();
        sizes = (ViewGroup) ((ViewGroup) restarted.findViewById(R.id.size_selector_container)).getChildAt(0);
        assertEquals(7, ((Spinner) sizes.getChildAt(0)).getSelectedItemPosition());
    }

    @Test
    public void aPickedPictureBecomesTheMaskAndAFileThatIsNoPictureKeepsTheOldOne() throws Exception {
        click(activity.findViewById(R.id.btn_custom_mask));
        // A valid PNG is applied as the mask, confirmed by a toast, and passed to the page
        // unchanged.
        TestSupport.answerPicker(activity, TestSupport.pngFile(activity.getCacheDir(), "mask.png"));
        assertEquals(activity.getString(R.string.toast_mask_applied), ShadowToast.getTextOfLatestToast());
        String mask = vm.getMaskBase64().getValue();
        assertTrue(mask.startsWith("data:image/png;base64,"));
        assertEquals(mask, page().get("mask").getAsString());

        File text = new File(activity.getCacheDir(), "notes.txt");
        // These bytes are not an image, so the file is rejected with a toast and the previous mask
        // stays in place.
        Files.write(text.toPath(), "not a picture".getBytes());
        click(activity.findViewById(R.id.btn_custom_mask));
        TestSupport.answerPicker(activity, text);
        assertEquals(activity.getString(R.string.toast_invalid_image), ShadowToast.getTextOfLatestToast());
        assertEquals(mask, vm.getMaskBase64().getValue());
    }

    @Test
    public void aDrawingBecomesTheMask() {
        View board = open(R.id.btn_drawing, DrawingBoardFragment.class);
        View canvas = board.findViewById(R.id.draw_canvas);
        // Laying out the board gives the canvas a size, so the touches land on its bitmap.
        layOut(board);
        // One press-drag-release from (50,50) to (200,150) makes a stroke, so the drawing is not
        // empty when applied.
        canvas.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 50, 0));
        canvas.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 200, 150, 0));
        canvas.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 200, 150, 0));
        // Applying the board turns the drawing into a PNG data URI, which becomes the mask.
        click(board.findViewById(R.id.btn_apply));
        assertEquals(activity.getString(R.string.toast_drawing_applied), ShadowToast.getTextOfLatestToast());
        String mask = vm.getMaskBase64().getValue();
        assertTrue(mask.startsWith("data:image/png;base64,"));
        assertEquals(mask, page().get("mask").getAsString());
    }

    @Test
    public void anEraserStrokeKeepsTheWidthItWasDrawnWith() {
        View board = open(R.id.btn_drawing, DrawingBoardFragment.class);
        DrawingCanvas canvas = board.findViewById(R.id.draw_canvas);
        layOut(board);
        // The brush stroke runs along y=100 from x=50 to x=300.
        stroke(canvas, 50, 100, 300, 100);
        click(board.findViewById(R.id.btn_eraser));
        // After switching to the eraser, a vertical stroke along x=150 crosses the brush line.
        stroke(canvas, 150, 40, 150, 160);
        Bitmap drawn = canvas.getBitmap();
        // The brush is 12 px wide and the eraser 24 px: 9 px beside the eraser's path is erased.
        assertEquals(0xFFFFFFFF, drawn.getPixel(159, 100));
        // Pixel (170,100) is 20 px from the eraser path, beyond its 12 px half-width, and lies on
        // the brush line, so it stays black. The white pixel at 159 shows that erasing paints
        // white rather than transparent.
        assertEquals(0xFF000000, drawn.getPixel(170, 100));
    }

    /**
     * Sends one down, move and up sequence with fixed event times, so the canvas sees one
     * press-drag-release gesture.
     */
    private static void stroke(View canvas, float fromX, float fromY, float toX, float toY) {
        canvas.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        canvas.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, toX, toY, 0));
        canvas.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, toX, toY, 0));
    }
}
