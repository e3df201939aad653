/*
 * Shows the word cloud page in a WebView wrapped by a zoomable PreImageView, and wires the
 * controls that edit the activity's SharedViewModel. Fifteen LiveData settings are observed. Each
 * change refreshes the button labels and schedules a single draw, which serialises a PageState to
 * JSON and calls the page's render function together with a colour function. Drawing waits until
 * the page has loaded. The page returns images through PageBridge on a WebView thread, and those
 * results are moved to the main thread, where they become the last picture or recorded frames that
 * share, save and video preview read.
 */
package com.dorrarel.wordcloudstudio.ui.home;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;

import com.dorrarel.wordcloudstudio.R;
import com.dorrarel.wordcloudstudio.data.GalleryManager;
import com.dorrarel.wordcloudstudio.data.SharedViewModel;
import com.dorrarel.wordcloudstudio.data.local.AppDatabase;
import com.dorrarel.wordcloudstudio.data.model.WordCloudColorPalette;
import com.dorrarel.wordcloudstudio.data.model.WordCloudShape;
import com.dorrarel.wordcloudstudio.data.model.WordFrequencyItem;
import com.dorrarel.wordcloudstudio.databinding.FragmentHomeBinding;
import com.dorrarel.wordcloudstudio.ui.config.ServerMaskSelectFragment;
import com.dorrarel.wordcloudstudio.ui.config.SizeSelectionView;
import com.dorrarel.wordcloudstudio.ui.dialogs.ColorPickerDialog;
import com.dorrarel.wordcloudstudio.ui.dialogs.FontPickerDialog;
import com.dorrarel.wordcloudstudio.ui.dialogs.PaletteDialog;
import com.dorrarel.wordcloudstudio.ui.drawing.DrawingBoardFragment;
import com.dorrarel.wordcloudstudio.ui.editor.DataEditorFragment;
import com.dorrarel.wordcloudstudio.ui.gallery.GalleryViewFragment;
import com.dorrarel.wordcloudstudio.ui.paywall.PaywallDialog;
import com.dorrarel.wordcloudstudio.ui.paywall.SubscriptionViewModel;
import com.dorrarel.wordcloudstudio.utils.AnalyticsHelper;
import com.dorrarel.wordcloudstudio.utils.ColorUtils;
import com.dorrarel.wordcloudstudio.utils.FontLoader;
import com.dorrarel.wordcloudstudio.utils.ImageUtils;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The home screen: the word cloud page in a zoomable preview, and the controls that change what
 * it draws. Every setting lives in the activity's SharedViewModel; any change has the page draw
 * anew. The page hands the finished picture (and, while recording, each step) back through the
 * "Android" JavaScript interface.
 */
public class HomeFragment extends Fragment
        implements FontPickerDialog.OnPicked, PaletteDialog.OnPicked, ColorPickerDialog.OnPicked {

    /**
     * Loaded from the app's assets. draw calls the page's global render function, so the page must
     * define one that takes the state object and a colour function.
     */
    private static final String PAGE_URL = "file:///android_asset/wordcloud.html";
    /**
     * Request code for the mask image pick; onActivityResult ignores results carrying any other
     * code.
     */
    private static final int PICK_MASK = 2001;
    /**
     * Longest side, in pixels, that an imported mask keeps; larger pictures are scaled down before
     * encoding.
     */
    private static final int MAX_MASK_SIDE = 1024;

    private FragmentHomeBinding binding;
    private SharedViewModel vm;
    private SubscriptionViewModel subscriptionVm;
    private AnalyticsHelper analytics;
    private PreImageView preview;
    private final Gson gson = new Gson();
    /**
     * One shared Runnable instance, so removeCallbacks can cancel a pending draw; a fresh lambda
     * on each call would never match the queued one.
     */
    private final Runnable drawTask = this::draw;
    /**
     * Becomes true in onPageFinished; draws asked for before that are dropped, and the finish
     * itself triggers the first draw.
     */
    private boolean pageReady;
    /** The last picture the page finished, or null before the first. */
    private Bitmap picture;
    /** The frames caught so far while recording; null when not recording. */
    private List<Bitmap> frames;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The binding lives only as long as the view; onDestroyView clears it, and requestDraw and
        // draw check it for null.
        binding = FragmentHomeBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Both view models are scoped to the activity, so the dialogs and child screens opened
        // here see the same state.
        vm = new ViewModelProvider(requireActivity()).get(SharedViewModel.class);
        subscriptionVm = new ViewModelProvider(requireActivity()).get(SubscriptionViewModel.class);
        // Forwards each subscription change into the shared view model, tied to the view's
        // lifecycle so forwarding stops with the view.
        subscriptionVm.getSubscriptionInfo().observe(getViewLifecycleOwner(), vm::updateSubscription);
        analytics = new AnalyticsHelper(requireContext());
        // The page and its client are set up before the observers, so values that arrive early are
        // held back by pageReady until loading finishes.
        setUpPage();
        setUpControls();
        observeState();
    }

    @Override
    public void onResume() {
        super.onResume();
        subscriptionVm.onScreenResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels a draw still queued on the root view before the binding goes, so it cannot run
        // against a destroyed view.
        binding.getRoot().removeCallbacks(drawTask);
        binding = null;
    }

    // ── The page ────────────────────────────────────────────────

    private void setUpPage() {
        WebView web = binding.wordCloudWeb;
        // Needed both for the render call and for the page to reach the bridge.
        web.getSettings().setJavaScriptEnabled(true);
        // The page sees the bridge as the global object Android and calls onImage and onFrame on
        // it.
        web.addJavascriptInterface(new PageBridge(), "Android");
        web.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Marks the page ready before requesting a draw, since draw returns early while
                // pageReady is false.
                pageReady = true;
                requestDraw();
            }
        });
        // The preview wraps the page, keeping the size the layout gives it.
        ViewGroup.LayoutParams size = web.getLayoutParams();
        // The WebView moves out of the container and into the PreImageView.
        binding.previewContainer.removeView(web);
        preview = new PreImageView(requireContext(), web);
        // The saved width and height are written onto whatever layout params the WebView holds
        // after wrapping.
        web.getLayoutParams().width = size.width;
        web.getLayoutParams().height = size.height;
        // Index 0 places the preview first, so the container's other children draw over it.
        binding.previewContainer.addView(preview, 0, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        binding.btnZoomIn.setOnClickListener(v -> preview.zoomIn());
        binding.btnZoomOut.setOnClickListener(v -> preview.zoomOut());
        binding.btnZoomReset.setOnClickListener(v -> preview.resetZoom());
        // Loading starts last, once the client and bridge are attached, so both are in place when
        // the page runs.
        web.loadUrl(PAGE_URL);
    }

    private void observeState() {
        // Every setting that changes the picture; a setting left out of this array would not
        // redraw the cloud when it changes.
        LiveData<?>[] state = {vm.getWordFrequencyList(), vm.getSelectedFont(), vm.getSelectedShape(),
                vm.getMaskBase64(), vm.getSelectedColorPalette(), vm.getCustomPaletteColors(),
                vm.getBackgroundColor(), vm.getBackgroundImageBase64(), vm.getBackgroundImageOpacity(),
                vm.getBackgroundImageBlur(), vm.getBackgroundImageFitMode(), vm.getMinFontSize(),
                vm.getMaxFontSize(), vm.getImageWidth(), vm.getImageHeight()};
        for (LiveData<?> live : state) {
            // Each emission, including the first value a LiveData delivers once observed,
            // refreshes the labels and schedules a draw. requestDraw folds a burst of emissions
            // into one draw.
            live.observe(getViewLifecycleOwner(), value -> {
                showSettings();
                requestDraw();
            });
        }
    }

    private void showSettings() {
        binding.btnFont.setText(vm.getSelectedFont().getValue());
        WordCloudShape shape = vm.getSelectedShape().getValue();
        // The shape, palette and colour may still be null, so each label is set only once its
        // value exists.
        if (shape != null) binding.btnShape.setText(shape.getLabelRes());
        WordCloudColorPalette palette = vm.getSelectedColorPalette().getValue();
        if (palette != null) binding.btnColorPalette.setText(palette.getDisplayName());
        Integer background = vm.getBackgroundColor().getValue();
        // The button's background doubles as a swatch of the chosen colour.
        if (background != null) binding.btnBgColor.setBackgroundColor(background);
    }

    /** Several settings often change at once: the page draws once for all of them. */
    private void requestDraw() {
        // Observers can fire after the view is gone; with no binding there is no view to post on.
        if (binding == null) return;
        // Removing and then posting keeps at most one draw queued. If all fifteen observers fire
        // in the same pass, the page renders once, on the next main-loop turn.
        binding.getRoot().removeCallbacks(drawTask);
        binding.getRoot().post(drawTask);
    }

    /** Hands the page the current state and has it draw the cloud anew. */
    private void draw() {
        // Both guards matter: the view may be gone, and calling render before the page loads would
        // reach an undefined function.
        if (binding == null || !pageReady) return;
        PageState s = new PageState();
        List<WordFrequencyItem> words = vm.getWordFrequencyList().getValue();
        if (words != null) {
            // Each word becomes a two-element array, so ("sun", 5) serialises as ["sun",5].
            for (WordFrequencyItem item : words) s.list.add(new Object[]{item.getKey(), item.getValue()});
        }
        s.font = vm.getSelectedFont().getValue();
        // The CSS import for the chosen font travels with the state, so the page can load the font
        // before drawing.
        s.fontCss = new FontLoader().getFontCssImport(s.font);
        WordCloudShape shape = vm.getSelectedShape().getValue();
        // Falls back to CIRCLE when no shape is set. The enum name is lowercased, so ROUND_RECT
        // reaches the page as "round_rect".
        s.shape = (shape != null ? shape : WordCloudShape.CIRCLE).name().toLowerCase();
        s.mask = vm.getMaskBase64().getValue();
        s.background = ColorUtils.toRgbaString(vm.getBackgroundColor().getValue());
        s.backgroundImage = vm.getBackgroundImageBase64().getValue();
        s.backgroundOpacity = vm.getBackgroundImageOpacity().getValue();
        s.backgroundBlur = vm.getBackgroundImageBlur().getValue();
        s.backgroundFit = vm.getBackgroundImageFitMode().getValue().name();
        s.minFontSize = vm.getMinFontSize().getValue();
        s.maxFontSize = vm.getMaxFontSize().getValue();
        s.width = vm.getImageWidth().getValue();
        s.height = vm.getImageHeight().getValue();
        // While frames is non-null, meaning a recording is running, this asks the page to report
        // each drawing step through onFrame.
        s.record = frames != null;
        // The colour function is JavaScript source, not data: it is spliced into the call text
        // unquoted, while the state goes in as a JSON literal.
        String color = ColorUtils.generateColorFunction(vm.getSelectedColorPalette().getValue(),
                vm.getCustomPaletteColors().getValue());
        // Gson's JSON is valid JavaScript object syntax, so render receives an object; the null
        // callback discards render's return value.
        binding.wordCloudWeb.evaluateJavascript("render(" + gson.toJson(s) + ", " + color + ")", null);
    }

    /** What the page draws; read by wordcloud.html. */
    private static class PageState {
        final List<Object[]> list = new ArrayList<>();
        String font;
        String fontCss;
        String shape;
        String mask;
        String background;
        String backgroundImage;
        float backgroundOpacity;
        int backgroundBlur;
        String backgroundFit;
        int minFontSize;
        int maxFontSize;
        int width;
        int height;
        boolean record;
    }

    /** Called by the page on its own thread. */
    private class PageBridge {
        @JavascriptInterface
        public void onImage(String dataUrl) {
            // Decoding runs on the bridge thread, and only the field write is moved to the main
            // thread.
            Bitmap bitmap = decode(dataUrl);
            // picture is written only on the main thread, the same thread where shareOrSave reads
            // it.
            if (bitmap != null) post(() -> picture = bitmap);
        }

        @JavascriptInterface
        public void onFrame(String dataUrl) {
            Bitmap bitmap = decode(dataUrl);
            if (bitmap != null) post(() -> {
                // A frame that arrives after recording stopped finds frames null and is dropped.
                if (frames != null) frames.add(bitmap);
            });
        }

        /** Moves a result to the main thread; with the screen gone from its activity, it is dropped. */
        private void post(Runnable r) {
            Activity activity = getActivity();
            // getActivity is null once the fragment is detached, and the result is then lost.
            if (activity != null) activity.runOnUiThread(r);
        }

        private Bitmap decode(String dataUrl) {
            try {
                // Strips a data-URL prefix such as "data:image/png;base64," by keeping only what
                // follows the first comma. With no comma, indexOf gives -1 and the whole string is
                // decoded.
                byte[] bytes = Base64.decode(dataUrl.substring(dataUrl.indexOf(',') + 1), Base64.DEFAULT);
                // Returns null for bytes that are not an image, and both callers skip a null
                // result.
                return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            } catch (IllegalArgumentException e) {
                return null;
            }
        }
    }

    // ── Controls ────────────────────────────────────────────────

    private void setUpControls() {
        // Forces a redraw with the current settings; nothing in the state changes.
        binding.btnTransform.setOnClickListener(v -> requestDraw());
        binding.btnHelp.setOnClickListener(v -> new AlertDialog.Builder(requireContext())
                .setTitle(R.string.help_title)
                .setMessage(R.string.help_content)
                .setPositiveButton(R.string.btn_ok, null)
                .show());
        binding.btnVip.setOnClickListener(v -> show(new PaywallDialog()));

        binding.btnData.setOnClickListener(v -> {
            analytics.logDataEditorOpened();
            show(new DataEditorFragment());
        });
        binding.btnFont.setOnClickListener(v -> {
            analytics.logFontOpened();
            // Hands the dialog the current font to preselect and this screen as the listener that
            // receives onFont.
            show(new FontPickerDialog(vm.getSelectedFont().getValue(), this));
        });
        binding.btnShape.setOnClickListener(v -> chooseShape());
        binding.btnColorPalette.setOnClickListener(v -> {
            analytics.logPaletteOpened();
            show(new PaletteDialog(vm.getSelectedColorPalette().getValue(), this));
        });
        binding.btnBgColor.setOnClickListener(v -> {
            analytics.logBgColorOpened();
            show(new ColorPickerDialog(vm.getBackgroundColor().getValue(), this));
        });
        binding.btnBgImage.setOnClickListener(v -> {
            analytics.logBgImageOpened();
            show(new BackgroundImageSettingsDialog());
        });

        SizeSelectionView sizes = new SizeSelectionView(requireContext());
        // Width and height are set one after the other, each firing its observer, but requestDraw
        // merges the two into one draw.
        sizes.setOnSizeChangedListener((width, height) -> {
            vm.setImageWidth(width);
            vm.setImageHeight(height);
            analytics.logSizeChanged();
        });
        binding.sizeSelectorContainer.addView(sizes);

        binding.btnCustomMask.setOnClickListener(v -> {
            analytics.logImportMaskOpened();
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
                    .addCategory(Intent.CATEGORY_OPENABLE);
            // The chosen image comes back through onActivityResult under PICK_MASK.
            startActivityForResult(pick, PICK_MASK);
        });
        binding.btnDrawing.setOnClickListener(v -> {
            analytics.logDrawingBoardOpened();
            DrawingBoardFragment board = new DrawingBoardFragment();
            // A drawing that is applied becomes the mask, and the mask observer redraws the cloud.
            board.setOnDrawingAppliedListener(mask -> {
                vm.setMaskBase64(mask);
                toast(R.string.toast_drawing_applied);
            });
            show(board);
        });
        binding.btnServerMask.setOnClickListener(v -> {
            analytics.logServerMaskOpened();
            ServerMaskSelectFragment masks = new ServerMaskSelectFragment();
            // Only the mask data is used; the mask's name is ignored.
            masks.setOnServerMaskSelectedListener((mask, name) -> vm.setMaskBase64(mask));
            show(masks);
        });

        binding.btnShare.setOnClickListener(v -> shareOrSave());
        binding.btnGallery.setOnClickListener(v -> {
            analytics.logGalleryOpened();
            show(new GalleryViewFragment());
        });
        binding.btnVideo.setOnClickListener(v -> toggleRecording());
    }

    // The pickers report here. One that the system recreated (after a rotation, say) finds this
    // screen again as its parent.
    @Override
    public void onFont(String family) {
        // Each setter updates LiveData that observeState watches, so a pick also relabels the
        // button and redraws.
        vm.setSelectedFont(family);
    }

    @Override
    public void onPalette(WordCloudColorPalette palette) {
        vm.setSelectedColorPalette(palette);
    }

    @Override
    public void onColor(int argb) {
        vm.setBackgroundColor(argb);
    }

    private void show(DialogFragment dialog) {
        // Uses the child fragment manager, so a dialog's parent is this fragment; the class's
        // simple name serves as the tag.
        dialog.show(getChildFragmentManager(), dialog.getClass().getSimpleName());
    }

    private void toast(int text) {
        Toast.makeText(requireContext(), text, Toast.LENGTH_SHORT).show();
    }

    /** A shape replaces the mask that was set. */
    private void chooseShape() {
        WordCloudShape[] shapes = WordCloudShape.values();
        String[] labels = new String[shapes.length];
        // Labels follow enum order, so the tapped index maps straight back to shapes[which].
        for (int i = 0; i < shapes.length; i++) labels[i] = getString(shapes[i].getLabelRes());
        new AlertDialog.Builder(requireContext())
                .setItems(labels, (dialog, which) -> {
                    vm.setSelectedShape(shapes[which]);
                    // Clears the mask, so the chosen shape, not an earlier mask, outlines the
                    // cloud.
                    vm.setMaskBase64("");
                })
                .show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, a different request or an empty result leaves the current mask
        // unchanged.
        if (requestCode != PICK_MASK || resultCode != Activity.RESULT_OK
                || data == null || data.getData() == null) return;
        Bitmap mask;
        // try-with-resources closes the stream, and openInputStream can return null, which is
        // handled as an unreadable image.
        try (InputStream in = requireContext().getContentResolver().openInputStream(data.getData())) {
            mask = in == null ? null : BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            toast(R.string.toast_cannot_read_image);
            return;
        }
        // decodeStream returns null for data that is not an image.
        if (mask == null) {
            toast(R.string.toast_invalid_image);
            return;
        }
        // A 4000×3000 picture gives scale = min(1, 1024 / 4000) = 0.256 and becomes 1024×768. A
        // 800×600 picture gives a scale of 1 and stays as it is.
        float scale = Math.min(1f, (float) MAX_MASK_SIDE / Math.max(mask.getWidth(), mask.getHeight()));
        if (scale < 1f) {
            mask = Bitmap.createScaledBitmap(mask, Math.round(mask.getWidth() * scale),
                    Math.round(mask.getHeight() * scale), true);
        }
        // Encoding and storing the mask triggers its observer, which redraws with the new outline.
        vm.setMaskBase64(ImageUtils.encodeToBase64(mask));
        toast(R.string.toast_mask_applied);
    }

    // ── Share, gallery, video ───────────────────────────────────

    private void shareOrSave() {
        // picture stays null until the page has finished its first image.
        if (picture == null) {
            toast(R.string.toast_wait_chart);
            return;
        }
        // Captures the picture now, so a redraw that finishes while the dialog is open does not
        // change what gets shared or saved.
        Bitmap shown = picture;
        String[] choices = {getString(R.string.share), getString(R.string.label_save_to_gallery)};
        new AlertDialog.Builder(requireContext())
                .setItems(choices, (dialog, which) -> {
                    if (which == 0) sharePicture(shown);
                    else savePicture(shown);
                })
                .show();
    }

    private void sharePicture(Bitmap shown) {
        // A fixed name in the app's external pictures folder, so each share overwrites the
        // previous file.
        File file = new File(requireContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES),
                "wordcloud_share.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            shown.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            toast(R.string.toast_failed_save);
            return;
        }
        // The authority string must match the FileProvider declared for the app, or getUriForFile
        // throws.
        Uri uri = FileProvider.getUriForFile(requireContext(),
                "com.dorrarel.wordcloudstudio.fileprovider", file);
        Intent send = new Intent(Intent.ACTION_SEND)
                .setType("image/png")
                .putExtra(Intent.EXTRA_STREAM, uri)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // The read-permission flag lets the receiving app open the content URI.
        startActivity(Intent.createChooser(send, getString(R.string.share_via)));
    }

    private void savePicture(Bitmap shown) {
        Activity activity = requireActivity();
        // The activity is captured up front and used in the callback, which may run on another
        // thread and after this fragment has left; runOnUiThread moves the toast onto the main
        // thread.
        GalleryManager.getInstance(AppDatabase.getInstance(activity)).saveGalleryItem(vm, shown,
                vm.getImageWidth().getValue(), vm.getImageHeight().getValue(),
                () -> activity.runOnUiThread(() -> Toast.makeText(activity,
                        R.string.toast_saved_gallery, Toast.LENGTH_SHORT).show()));
    }

    /** The first tap records the cloud being drawn anew; the second shows the frames. */
    private void toggleRecording() {
        // The first tap starts an empty frame list, flips the label and redraws with record set,
        // so the page streams each step.
        if (frames == null) {
            analytics.logVideoRecordingStarted();
            frames = new ArrayList<>();
            binding.labelVideo.setText(R.string.video_stop);
            toast(R.string.recording_started);
            requestDraw();
            return;
        }
        // The field is cleared before anything else, so frames arriving late are dropped and the
        // next tap starts a new recording.
        List<Bitmap> caught = frames;
        frames = null;
        binding.labelVideo.setText(R.string.video_record);
        if (caught.isEmpty()) {
            toast(R.string.recording_no_frames);
            return;
        }
        Toast.makeText(requireContext(), getString(R.string.recording_captured, caught.size()),
                Toast.LENGTH_SHORT).show();
        // The dialog receives the list that was caught; this screen no longer refers to it.
        show(new VideoPreviewDialog(caught));
    }
}
