/*
 * Bottom sheet that edits a background image setting made of four values: a Base64 image, an
 * opacity fraction, a blur amount and a fit mode. Each control writes its field and then calls
 * notifyChange, which passes all four current values to the listener together, so the listener
 * hears every slider step, not only the final one. A picked image is downsampled, re-encoded as
 * PNG Base64 and shown through loadPreview, the same path used when the sheet opens with an image
 * already set. All state lives in fields; the no-argument constructor rebuilds with defaults and
 * no listener.
 */
package com.dorrarel.wordcloudstudio.ui.dialogs;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dorrarel.wordcloudstudio.R;
import com.dorrarel.wordcloudstudio.data.model.BackgroundImageFitMode;
import com.dorrarel.wordcloudstudio.utils.ImageUtils;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.io.InputStream;

public class BgImageDialog extends BottomSheetDialogFragment {

    public interface OnChanged {
        void onChanged(String base64, float opacity, int blur, BackgroundImageFitMode fit);
    }

    /**
     * Request code for the gallery picker; onActivityResult ignores results carrying any other
     * code.
     */
    private static final int PICK_BG = 2001;

    /**
     * An empty string means no image: onCreateView skips loadPreview for it, and the remove button
     * resets to it. The text may carry a header ending in a comma, which loadPreview strips.
     */
    private String base64 = "";
    /**
     * Fraction from 0 to 1, kept as slider progress divided by 100, so progress 50 gives 0.5 and a
     * preview alpha of 127.
     */
    private float opacity = 0.5f;
    /**
     * Raw slider progress; it only reaches the listener, since nothing here blurs the preview.
     */
    private int blur = 0;
    private BackgroundImageFitMode fit = BackgroundImageFitMode.COVER;
    /**
     * May be null, for example after the system recreates the sheet; notifyChange checks for it.
     */
    private OnChanged listener;

    private ImageView preview;
    private TextView hint, labelOpacity, labelBlur;

    /**
     * The system recreates the sheet with this one (after a rotation, say): it starts from no image
     * and has no listener.
     */
    public BgImageDialog() {
        this("", 0.5f, 0, BackgroundImageFitMode.COVER, null);
    }

    /**
     * base64 must not be null, because onCreateView calls isEmpty on it.
     */
    public BgImageDialog(String base64, float opacity, int blur,
                         BackgroundImageFitMode fit, OnChanged listener) {
        this.base64 = base64;
        this.opacity = opacity;
        this.blur = blur;
        this.fit = fit;
        this.listener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_bg_image, container, false);

        preview = v.findViewById(R.id.preview);
        hint = v.findViewById(R.id.preview_hint);
        labelOpacity = v.findViewById(R.id.label_opacity);
        labelBlur = v.findViewById(R.id.label_blur);

        SeekBar sliderOpacity = v.findViewById(R.id.slider_opacity);
        SeekBar sliderBlur = v.findViewById(R.id.slider_blur);
        // Progress is set before any listener is attached, so restoring the initial values fires
        // no notifyChange. An opacity of 0.5 becomes progress 50, truncated toward zero.
        sliderOpacity.setProgress((int) (opacity * 100));
        sliderBlur.setProgress(blur);

        sliderOpacity.setOnSeekBarChangeListener(new SeekBarListener() {
            @Override public void onProgressChanged(SeekBar sb, int p, boolean fromUser) {
                opacity = p / 100f;
                labelOpacity.setText(getString(R.string.label_opacity_value, p));
                // Maps the fraction to an image alpha byte: 0.5 times 255 is 127.5, cast down to
                // 127.
                preview.setImageAlpha((int)(opacity * 255));
                notifyChange();
            }
        });
        sliderBlur.setOnSeekBarChangeListener(new SeekBarListener() {
            @Override public void onProgressChanged(SeekBar sb, int p, boolean fromUser) {
                blur = p;
                labelBlur.setText(getString(R.string.label_blur_value, p));
                notifyChange();
            }
        });

        // 填充模式 Chip
        setupFitChip(v, R.id.fit_cover, BackgroundImageFitMode.COVER);
        setupFitChip(v, R.id.fit_contain, BackgroundImageFitMode.CONTAIN);
        setupFitChip(v, R.id.fit_repeat, BackgroundImageFitMode.REPEAT);
        setupFitChip(v, R.id.fit_stretch, BackgroundImageFitMode.STRETCH);
        // Paints the chip for the initial fit mode before any tap.
        updateFitChips(v);

        v.findViewById(R.id.btn_pick).setOnClickListener(x -> {
            Intent intent = new Intent(Intent.ACTION_PICK,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(intent, PICK_BG);
        });

        // Reports the empty string to the listener at once, so the caller drops its image without
        // waiting for Done.
        v.findViewById(R.id.btn_remove).setOnClickListener(x -> {
            base64 = "";
            preview.setImageBitmap(null);
            preview.setImageAlpha(255);
            hint.setVisibility(View.VISIBLE);
            notifyChange();
        });

        v.findViewById(R.id.btn_done).setOnClickListener(x -> dismiss());

        // Applies the stored opacity even when no image is loaded, so a later image shows with the
        // right alpha.
        preview.setImageAlpha((int)(opacity * 255));

        if (!base64.isEmpty()) loadPreview();
        return v;
    }

    private void setupFitChip(View v, int id, BackgroundImageFitMode mode) {
        TextView chip = v.findViewById(id);
        chip.setOnClickListener(x -> {
            fit = mode;
            updateFitChips(v);
            notifyChange();
        });
    }

    /**
     * Pairs the chip ids with BackgroundImageFitMode.values() by index, so the enum must declare
     * COVER, CONTAIN, REPEAT, STRETCH as its first four constants in that order for the highlight
     * to land on the tapped chip.
     */
    private void updateFitChips(View v) {
        int[] ids = {R.id.fit_cover, R.id.fit_contain, R.id.fit_repeat, R.id.fit_stretch};
        BackgroundImageFitMode[] modes = BackgroundImageFitMode.values();
        for (int i = 0; i < ids.length; i++) {
            TextView chip = v.findViewById(ids[i]);
            boolean sel = modes[i] == fit;
            chip.setBackgroundResource(sel ? R.drawable.od_btn_primary : R.drawable.od_btn_secondary);
            // A selected chip gets white text on the primary background; the others get dark text
            // on the secondary one.
            chip.setTextColor(sel ? 0xFFFFFFFF : 0xFF1A1916);
        }
    }

    private void loadPreview() {
        try {
            // Keeps only what follows the first comma, so "header,payload" decodes "payload"; text
            // without a comma is decoded whole.
            String b64 = base64.contains(",") ? base64.substring(base64.indexOf(",") + 1) : base64;
            byte[] data = Base64.decode(b64, Base64.DEFAULT);
            Bitmap b = BitmapFactory.decodeByteArray(data, 0, data.length);
            preview.setImageBitmap(b);
            preview.setImageAlpha((int)(opacity * 255));
            // A decode that throws, such as malformed Base64, leaves the preview and hint as they
            // were.
            hint.setVisibility(View.GONE);
        } catch (Exception ignored) {}
    }

    private void notifyChange() {
        if (listener != null) listener.onChanged(base64, opacity, blur, fit);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only this sheet's own picker, and only when it returned a content Uri.
        if (requestCode == PICK_BG && resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            try {
                BitmapFactory.Options o = new BitmapFactory.Options();
                o.inJustDecodeBounds = true;
                // The picture is read twice: first for bounds only, then for the real decode. A
                // content stream need not support mark and reset, so each read opens it anew.
                try (InputStream in = requireContext().getContentResolver().openInputStream(data.getData())) {
                    // A resolver that yields no stream ends handling quietly, with no toast and no
                    // change.
                    if (in == null) return;
                    BitmapFactory.decodeStream(in, null, o);
                }
                // Integer division of the longer side by 1024, never below 1: a 4000 × 3000
                // picture gives 4000 / 1024 = 3, and anything up to 2047 pixels on its longer side
                // gives 1. The decoder may round the sample size down to a power of two.
                int scale = Math.max(1, Math.max(o.outWidth, o.outHeight) / 1024);
                BitmapFactory.Options o2 = new BitmapFactory.Options();
                o2.inSampleSize = scale;
                Bitmap b;
                try (InputStream in = requireContext().getContentResolver().openInputStream(data.getData())) {
                    b = BitmapFactory.decodeStream(in, null, o2);
                }
                // A null bitmap means the stream was read but not recognised as an image, which
                // gets a different toast from a thrown exception.
                if (b == null) {
                    Toast.makeText(requireContext(), R.string.toast_invalid_image, Toast.LENGTH_SHORT).show();
                } else {
                    // Every picked image is stored as PNG Base64, whatever its source format, and
                    // then goes through the same loadPreview path as a stored image.
                    base64 = ImageUtils.encodeToBase64(b,
                            ImageUtils.ImageFormat.PNG, true);
                    loadPreview();
                    notifyChange();
                }
            } catch (Exception e) {
                Toast.makeText(requireContext(), R.string.toast_cannot_read_image, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * No-op implementation of all three callbacks, so each slider above overrides only
     * onProgressChanged.
     */
    private static class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
        @Override public void onProgressChanged(SeekBar sb, int p, boolean f) {}
        @Override public void onStartTrackingTouch(SeekBar sb) {}
        @Override public void onStopTrackingTouch(SeekBar sb) {}
    }
}
