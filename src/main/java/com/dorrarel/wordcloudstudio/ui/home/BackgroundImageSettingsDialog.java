/*
 * Lets the user pick, remove and tune a background image, keeping the choice in local fields that
 * onCreate seeds from the activity-scoped SharedViewModel and applyState pushes back. A picked
 * image is decoded down-sampled and stored as a Base64 string. It is also kept as cachedOriginal,
 * which the blur preview scales from. The preview ImageView mirrors opacity, blur and whether an
 * image is set. Chip taps, remove, a successful pick and slider releases each write the whole
 * state to the view model at once, and onDestroyView writes it one last time before recycling the
 * cached bitmap.
 */
package com.dorrarel.wordcloudstudio.ui.home;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProvider;

import com.dorrarel.wordcloudstudio.R;
import com.dorrarel.wordcloudstudio.data.SharedViewModel;
import com.dorrarel.wordcloudstudio.data.model.BackgroundImageFitMode;
import com.dorrarel.wordcloudstudio.utils.ImageUtils;

import java.io.InputStream;

public class BackgroundImageSettingsDialog extends DialogFragment {

    private static final String TAG = "BgImageSettings";
    /**
     * Request code that onActivityResult matches to recognise the gallery pick's result.
     */
    private static final int PICK_BG_IMAGE = 1001;

    private SharedViewModel sharedViewModel;

    private ImageView imagePreview;
    private TextView previewHint;
    private TextView pickBtn;
    private TextView removeBtn;
    private TextView opacityLabel;
    private TextView blurLabel;
    private SeekBar opacitySeekBar;
    private SeekBar blurSeekBar;
    private TextView[] fitChips;

    /**
     * Empty means no image; refreshButtonRow and updatePreview test for emptiness, not null.
     */
    private String currentBase64 = "";
    /**
     * Kept in 0..1; the slider shows it as a percent and the preview alpha as 0..255, so 0.5 gives
     * 50 and 127.
     */
    private float currentOpacity = 0.5f;
    /**
     * The slider value, used directly as blur strength in renderBlurPreview; 0 shows the unblurred
     * image.
     */
    private int currentBlur = 0;
    private BackgroundImageFitMode currentFitMode = BackgroundImageFitMode.COVER;
    /**
     * Decoded bitmap the blur preview scales from; null when no image is loaded, and recycled in
     * onDestroyView.
     */
    private Bitmap cachedOriginal;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, androidx.appcompat.R.style.Theme_AppCompat_Light_Dialog);
        // Scoped to the activity, so the dialog reads and writes the same settings the screen
        // behind it observes; readCurrentState needs this instance, so it must come first.
        sharedViewModel = new ViewModelProvider(requireActivity()).get(SharedViewModel.class);
        readCurrentState();
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        // Done in onStart because the dialog window exists by then; it stretches the dialog to the
        // full screen width.
        if (dialog != null && dialog.getWindow() != null) {
            dialog.getWindow().setLayout(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Copies each LiveData value that is set; a null value keeps the field's default, such as no
     * image and opacity 0.5.
     */
    private void readCurrentState() {
        String b64 = sharedViewModel.getBackgroundImageBase64().getValue();
        if (b64 != null) currentBase64 = b64;

        Float op = sharedViewModel.getBackgroundImageOpacity().getValue();
        if (op != null) currentOpacity = op;

        Integer blur = sharedViewModel.getBackgroundImageBlur().getValue();
        if (blur != null) currentBlur = blur;

        BackgroundImageFitMode mode = sharedViewModel.getBackgroundImageFitMode().getValue();
        if (mode != null) currentFitMode = mode;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_bg_image, container, false);

        imagePreview = view.findViewById(R.id.preview);
        previewHint = view.findViewById(R.id.preview_hint);
        pickBtn = view.findViewById(R.id.btn_pick);
        removeBtn = view.findViewById(R.id.btn_remove);
        opacityLabel = view.findViewById(R.id.label_opacity);
        opacitySeekBar = view.findViewById(R.id.slider_opacity);
        blurLabel = view.findViewById(R.id.label_blur);
        blurSeekBar = view.findViewById(R.id.slider_blur);
        TextView doneBtn = view.findViewById(R.id.btn_done);

        // Chips and modes are parallel arrays: the chip at index i selects modes[i], so both must
        // keep the same order.
        fitChips = new TextView[]{
                view.findViewById(R.id.fit_cover),
                view.findViewById(R.id.fit_contain),
                view.findViewById(R.id.fit_repeat),
                view.findViewById(R.id.fit_stretch)
        };
        BackgroundImageFitMode[] modes = {
                BackgroundImageFitMode.COVER,
                BackgroundImageFitMode.CONTAIN,
                BackgroundImageFitMode.REPEAT,
                BackgroundImageFitMode.STRETCH
        };
        for (int i = 0; i < fitChips.length; i++) {
            final BackgroundImageFitMode mode = modes[i];
            fitChips[i].setOnClickListener(v -> {
                // A chip tap changes the mode, restyles all four chips and publishes at once.
                currentFitMode = mode;
                updateFitChips();
                applyState();
            });
        }

        // Syncs the views with the state read in onCreate before any listener is attached.
        updateFitChips();

        updatePreview();
        refreshButtonRow();

        // These setProgress calls run before the listeners below exist, so they publish nothing;
        // opacity 0.5 becomes 50 here.
        int opPct = (int) (currentOpacity * 100);
        opacitySeekBar.setProgress(opPct);
        opacityLabel.setText(getString(R.string.label_opacity_value, opPct));

        blurSeekBar.setProgress(currentBlur);
        blurLabel.setText(getString(R.string.label_blur_value, currentBlur));
        imagePreview.setImageAlpha((int) (currentOpacity * 255));

        pickBtn.setOnClickListener(v -> openImagePicker());

        removeBtn.setOnClickListener(v -> {
            // Clears both the string and the cached bitmap, so updatePreview falls back to the
            // placeholder and later blur renders stop at their null check.
            currentBase64 = "";
            cachedOriginal = null;
            updatePreview();
            refreshButtonRow();
            applyState();
        });

        opacitySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Label and preview alpha follow every change. A drag by the user publishes only
                // once, on release in onStopTrackingTouch, while a change made in code publishes
                // at once.
                currentOpacity = progress / 100f;
                opacityLabel.setText(getString(R.string.label_opacity_value, progress));
                imagePreview.setImageAlpha((int) (currentOpacity * 255));
                if (fromUser) {
                    return;
                }
                applyState();
            }

            @Override public void onStartTrackingTouch(SeekBar seekBar) {}
            @Override public void onStopTrackingTouch(SeekBar seekBar) {
                applyState();
            }
        });

        blurSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only the value and the label follow the thumb; the costly rescaling and the
                // publish wait for release.
                currentBlur = progress;
                blurLabel.setText(getString(R.string.label_blur_value, progress));
            }

            @Override public void onStartTrackingTouch(SeekBar seekBar) {}
            @Override public void onStopTrackingTouch(SeekBar seekBar) {
                renderBlurPreview();
                applyState();
            }
        });

        doneBtn.setOnClickListener(v -> dismiss());

        return view;
    }

    private void updateFitChips() {
        for (TextView chip : fitChips) {
            // Matches by view id through getChipMode, so the chip whose id maps to currentFitMode
            // gets the primary background and white text.
            boolean active = getChipMode(chip) == currentFitMode;
            chip.setBackgroundResource(active ? R.drawable.od_btn_primary : R.drawable.od_btn_secondary);
            chip.setTextColor(active ? 0xFFFFFFFF : 0xFF1A1916);
        }
    }

    /**
     * Any id other than the first three falls through to STRETCH.
     */
    private BackgroundImageFitMode getChipMode(TextView chip) {
        int id = chip.getId();
        if (id == R.id.fit_cover) return BackgroundImageFitMode.COVER;
        if (id == R.id.fit_contain) return BackgroundImageFitMode.CONTAIN;
        if (id == R.id.fit_repeat) return BackgroundImageFitMode.REPEAT;
        return BackgroundImageFitMode.STRETCH;
    }

    private void refreshButtonRow() {
        // With an image, the pick button reads as change and remove shows; without one, remove is
        // GONE and takes no space.
        boolean hasImage = !TextUtils.isEmpty(currentBase64);
        pickBtn.setText(hasImage ? R.string.btn_change_image : R.string.btn_pick_image);
        removeBtn.setVisibility(hasImage ? View.VISIBLE : View.GONE);
    }

    private void openImagePicker() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // Uses the fragment's startActivityForResult, so the result comes back to onActivityResult
        // here.
        startActivityForResult(intent, PICK_BG_IMAGE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks, other request codes and results without a URI are ignored, leaving the
        // current image as it is.
        if (requestCode == PICK_BG_IMAGE && resultCode == Activity.RESULT_OK && data != null) {
            Uri imageUri = data.getData();
            if (imageUri != null) {
                processBackgroundImage(imageUri);
            }
        }
    }

    private void processBackgroundImage(Uri uri) {
        try {
            InputStream stream = requireContext().getContentResolver().openInputStream(uri);
            if (stream == null) {
                Toast.makeText(requireContext(), "Cannot read image", Toast.LENGTH_SHORT).show();
                return;
            }

            // The first pass reads only the dimensions and allocates no pixels; that pass uses up
            // the stream, so the second pass reopens the URI.
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(stream, null, opts);
            stream.close();

            int sampleSize = 1;
            int maxDim = 1024;
            // Integer ratio of the longer side to 1024. A 3000x2000 image gives 3000/1024 = 2 and
            // decodes at about 1500x1000; an image within 1024 on both sides keeps 1.
            if (opts.outWidth > maxDim || opts.outHeight > maxDim) {
                sampleSize = Math.max(opts.outWidth, opts.outHeight) / maxDim;
            }

            opts.inJustDecodeBounds = false;
            opts.inSampleSize = sampleSize;
            opts.inPreferredConfig = Bitmap.Config.ARGB_8888;

            stream = requireContext().getContentResolver().openInputStream(uri);
            cachedOriginal = BitmapFactory.decodeStream(stream, null, opts);
            stream.close();

            // A null bitmap means the data could not be decoded; currentBase64 is only replaced
            // after a successful decode, so the stored image string stays.
            if (cachedOriginal == null) {
                Toast.makeText(requireContext(), "Invalid image", Toast.LENGTH_SHORT).show();
                return;
            }

            // Clears the grey tint the placeholder set in updatePreview, then shows the new bitmap
            // unblurred at the current opacity.
            imagePreview.setColorFilter(null);
            imagePreview.setImageBitmap(cachedOriginal);
            imagePreview.setImageAlpha((int) (currentOpacity * 255));

            ImageUtils.ImageFormat format = ImageUtils.getOptimalFormat(cachedOriginal);
            // This string is what the view model receives; ImageUtils picks the format for this
            // bitmap.
            currentBase64 = ImageUtils.encodeToBase64(cachedOriginal, format, true);

            previewHint.setVisibility(View.GONE);
            refreshButtonRow();
            applyState();

            Log.d(TAG, "Background image applied, base64 length: " + currentBase64.length());

        } catch (Exception e) {
            Log.e(TAG, "Error processing background image", e);
            Toast.makeText(requireContext(), "Error processing image", Toast.LENGTH_SHORT).show();
        }
    }

    private void updatePreview() {
        // Guards calls made before onCreateView has bound the views.
        if (imagePreview == null) return;

        // No image: a tinted placeholder at full alpha, the hint shown and the cache dropped.
        if (TextUtils.isEmpty(currentBase64)) {
            imagePreview.setImageResource(R.drawable.ic_image);
            imagePreview.setColorFilter(0xFFCCCCCC);
            imagePreview.setImageAlpha(255);
            previewHint.setVisibility(View.VISIBLE);
            cachedOriginal = null;
        } else {
            imagePreview.setColorFilter(null);
            previewHint.setVisibility(View.GONE);
            try {
                String b64 = currentBase64;
                // Drops everything up to and including the first comma, so a string carrying a
                // prefix before the data still decodes.
                if (b64.contains(",")) {
                    b64 = b64.substring(b64.indexOf(",") + 1);
                }
                byte[] decoded = Base64.decode(b64, Base64.DEFAULT);
                Bitmap bm = BitmapFactory.decodeByteArray(decoded, 0, decoded.length);
                cachedOriginal = bm;
                // If decoding yields null, the previous drawable stays. A stored blur is reapplied
                // so the preview matches the saved settings.
                if (bm != null) {
                    imagePreview.setImageBitmap(bm);
                    imagePreview.setImageAlpha((int) (currentOpacity * 255));
                    if (currentBlur > 0) renderBlurPreview();
                }
            } catch (Exception e) {
                // Bad Base64 throws and lands here, showing the placeholder icon without resetting
                // the tint.
                imagePreview.setImageResource(R.drawable.ic_image);
            }
        }
    }

    private void renderBlurPreview() {
        if (cachedOriginal == null || cachedOriginal.isRecycled()) return;

        // Blur 0 shows the cached original without scaling.
        if (currentBlur <= 0) {
            imagePreview.setImageBitmap(cachedOriginal);
            imagePreview.setImageAlpha((int) (currentOpacity * 255));
            return;
        }

        Bitmap blurred = cachedOriginal;
        // More blur means more passes, capped at 3, each shrinking then enlarging back to full
        // size with filtering. Blur 10 gives 2 passes at scale 10 then 5, so a 1000x800 image goes
        // through 100x80 and then 200x160; blur 1 still shrinks by 2.
        int iterations = Math.min(3, currentBlur / 8 + 1);
        for (int i = 0; i < iterations; i++) {
            int scale = Math.max(2, currentBlur / (i + 1));
            int w = Math.max(1, blurred.getWidth() / scale);
            int h = Math.max(1, blurred.getHeight() / scale);
            Bitmap smaller = Bitmap.createScaledBitmap(blurred, w, h, true);
            Bitmap restored = Bitmap.createScaledBitmap(smaller,
                    cachedOriginal.getWidth(), cachedOriginal.getHeight(), true);
            // Frees the shrunk copy and the previous pass's output, but never cachedOriginal and
            // never the bitmap being kept, since scaling can return its input when the sizes
            // match.
            if (smaller != restored && smaller != blurred) smaller.recycle();
            if (blurred != cachedOriginal && !blurred.isRecycled()) blurred.recycle();
            blurred = restored;
        }
        imagePreview.setImageBitmap(blurred);
        imagePreview.setImageAlpha((int) (currentOpacity * 255));
    }

    /**
     * Publishes all four values together, so any change resends the whole set, including an
     * unchanged image string.
     */
    private void applyState() {
        sharedViewModel.setBackgroundImageBase64(currentBase64);
        sharedViewModel.setBackgroundImageOpacity(currentOpacity);
        sharedViewModel.setBackgroundImageBlur(currentBlur);
        sharedViewModel.setBackgroundImageFitMode(currentFitMode);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A final publish at teardown, so the last state reaches the view model even if no release
        // or tap sent it; the cached bitmap is then freed and dropped.
        applyState();
        if (cachedOriginal != null && !cachedOriginal.isRecycled()) {
            cachedOriginal.recycle();
        }
        cachedOriginal = null;
    }
}
