/*
 * Bottom sheet that picks an ARGB colour from a fixed palette, with one opacity slider shared by
 * every swatch. The starting colour travels in the fragment arguments, so it survives recreation.
 * The listener comes from the constructor, or else from a parent fragment that implements
 * OnPicked. Moving the slider recolours every swatch with the new alpha; tapping a swatch reports
 * its RGB combined with that alpha and closes the sheet.
 */
package com.dorrarel.wordcloudstudio.ui.dialogs;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dorrarel.wordcloudstudio.R;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.ArrayList;
import java.util.List;

public class ColorPickerDialog extends BottomSheetDialogFragment {

    /**
     * Receives one packed ARGB int, with alpha in the top byte.
     */
    public interface OnPicked { void onColor(int argb); }

    /**
     * Palette of opaque ARGB colours. Only the RGB part is used, because alpha is masked off below
     * and replaced by the slider value.
     */
    private static final int[] COLORS = {
            0xFFFFFFFF, 0xFFF5F5F5, 0xFFEBEBEB, 0xFFDDDDDD, 0xFFCCCCCC, 0xFFB0B0B0,
            0xFFFFD4D4, 0xFFFFB0B0, 0xFFFF7777, 0xFFF44336, 0xFFE53935, 0xFFC62828,
            0xFFFFECD2, 0xFFFFCC80, 0xFFFFB74D, 0xFFFF9800, 0xFFF57C00, 0xFFE65100,
            0xFFFFF9C4, 0xFFFFF176, 0xFFFFEB3B, 0xFFFDD835, 0xFFF9A825, 0xFFF57F17,
            0xFFC8E6C9, 0xFFA5D6A7, 0xFF81C784, 0xFF4CAF50, 0xFF388E3C, 0xFF1B5E20,
            0xFFBBDEFB, 0xFF90CAF9, 0xFF64B5F6, 0xFF2196F3, 0xFF1976D2, 0xFF0D47A1,
            0xFFE1BEE7, 0xFFCE93D8, 0xFFBA68C8, 0xFF9C27B0, 0xFF7B1FA2, 0xFF4A148C,
            0xFFFFE0B2, 0xFFFFCC80, 0xFFFF8A65, 0xFFFF5722, 0xFFE64A19, 0xFFBF360C,
            0xFFD7CCC8, 0xFFBCAAA4, 0xFFA1887F, 0xFF795548, 0xFF5D4037, 0xFF3E2723
    };

    /**
     * Read from the arguments in onCreateView. Only its alpha, which seeds the slider, and its
     * RGB, which marks the matching swatch, are used.
     */
    private int current;
    private OnPicked listener;

    /**
     * The system recreates the sheet with this one (after a rotation, say). The colour comes back
     * from the arguments, and the listener is the screen that opened the sheet, when it is one.
     */
    public ColorPickerDialog() {}

    /**
     * The colour goes into the arguments so a recreated sheet can restore it; the listener cannot
     * be kept that way.
     */
    public ColorPickerDialog(int initial, OnPicked l) {
        Bundle args = new Bundle();
        args.putInt("current", initial);
        setArguments(args);
        this.listener = l;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inf, @Nullable ViewGroup c, @Nullable Bundle s) {
        View v = inf.inflate(R.layout.dialog_color_picker, c, false);
        current = requireArguments().getInt("current");
        // After recreation the constructor listener is gone, so a parent fragment implementing
        // OnPicked takes its place.
        if (listener == null && getParentFragment() instanceof OnPicked) listener = (OnPicked) getParentFragment();
        GridLayout grid = v.findViewById(R.id.color_grid);
        // Each swatch is 44 dp with a 4 dp margin on every side; at density 2 that is 88 px and 8
        // px.
        int size = dp(44), pad = dp(4);

        int alpha = Color.alpha(current);
        // One-element array so the swatch lambdas and the slider listener share an alpha they can
        // change; a plain local could not be reassigned from them.
        final int[] cur = {alpha};
        SeekBar opacitySlider = v.findViewById(R.id.opacity_slider);
        TextView opacityLabel = v.findViewById(R.id.opacity_label);
        opacitySlider.setProgress(alpha);
        // Treats progress as an alpha byte: 128 shows 128 × 100 / 255 = 50%, and 255 shows 100%.
        opacityLabel.setText((alpha * 100 / 255) + "%");
        List<GradientDrawable> swatches = new ArrayList<>();
        List<Integer> baseColors = new ArrayList<>();

        for (int i = 0; i < COLORS.length; i++) {
            // Drops the palette alpha and keeps 24 RGB bits; the final alpha is added separately.
            final int color = COLORS[i] & 0x00FFFFFF;
            View cell = new View(requireContext());
            GridLayout.LayoutParams lp = new GridLayout.LayoutParams();
            lp.width = size; lp.height = size;
            lp.setMargins(pad, pad, pad, pad);
            baseColors.add(color);
            // Matches on RGB only, so the current colour is marked at any alpha, and a value
            // listed twice in the palette gets two highlighted cells.
            boolean isCur = color == (current & 0x00FFFFFF);
            GradientDrawable d = new GradientDrawable();
            d.setShape(GradientDrawable.OVAL);
            // Shifting the alpha into the top byte and OR-ing it with the RGB gives the ARGB
            // value: alpha 128 with 0x2196F3 gives 0x802196F3.
            d.setColor(color | (cur[0] << 24));
            d.setStroke(dp(isCur ? 3 : 1), isCur ? 0xFFFF9800 : 0xFFE8E5DF);
            swatches.add(d);
            cell.setBackground(d);
            cell.setLayoutParams(lp);
            cell.setOnClickListener(x -> {
                // Uses the slider alpha at the moment of the tap, not the alpha of the starting
                // colour.
                if (listener != null) listener.onColor(color | (cur[0] << 24));
                dismiss();
            });
            grid.addView(cell);
        }

        opacitySlider.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override public void onProgressChanged(SeekBar sb, int progress, boolean fromUser) {
                cur[0] = progress;
                opacityLabel.setText((progress * 100 / 255) + "%");
                // Relies on progress staying within 0 to 255; larger values would lose their high
                // bits in the shift.
                int shifted = progress << 24;
                for (int i = 0; i < swatches.size(); i++) {
                    swatches.get(i).setColor(baseColors.get(i) | shifted);
                }
            }
            @Override public void onStartTrackingTouch(SeekBar sb) {}
            @Override public void onStopTrackingTouch(SeekBar sb) {}
        });

        // Closes without calling the listener, so changing opacity alone reports nothing.
        v.findViewById(R.id.btn_done).setOnClickListener(x -> dismiss());
        return v;
    }
    /**
     * Converts dp to pixels by screen density, truncating any fraction.
     */
    private int dp(int v) { return (int)(v * getResources().getDisplayMetrics().density); }
}
