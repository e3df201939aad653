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

/**
 * Bottom sheet with a fixed swatch grid and an opacity slider. Tapping a swatch returns its RGB
 * combined with the slider's alpha and closes the sheet.
 */
public class ColorPickerDialog extends BottomSheetDialogFragment {

    public interface OnPicked { void onColor(int argb); }

    /**
     * Palette of signed ARGB ints. Only the RGB part is used, because alpha is masked off below
     * and replaced by the slider value.
     */
    private static final int[] COLORS = {
            -1, -657931, -1315861, -2236963, -3355444, -5197648,
            -11052, -20304, -34953, -769226, -1754827, -3790808,
            -4910, -13184, -18611, -26624, -689152, -1683200,
            -1596, -3722, -5317, -141259, -415707, -688361,
            -3610935, -5908825, -8271996, -11751600, -13070788, -14983648,
            -4464901, -7288071, -10177034, -14575885, -15108398, -15906911,
            -1982745, -3238952, -4560696, -6543440, -8708190, -11922292,
            -8014, -13184, -30107, -43230, -1684967, -4246004,
            -2634552, -4412764, -6190977, -8825528, -10665929, -12703965
    };

    private int current;
    private OnPicked listener;

    /**
     * The system recreates the sheet with this one (after a rotation, say). The colour comes back
     * from the arguments, and the listener is the screen that opened the sheet, when it is one.
     */
    public ColorPickerDialog() {}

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
        if (listener == null && getParentFragment() instanceof OnPicked) listener = (OnPicked) getParentFragment();
        GridLayout grid = v.findViewById(R.id.color_grid);
        int size = dp(44), pad = dp(4);

        int alpha = Color.alpha(current);
        // A one-element array, so the click lambdas and the slider listener share an alpha that
        // changes after they are created.
        final int[] cur = {alpha};
        SeekBar opacitySlider = v.findViewById(R.id.opacity_slider);
        TextView opacityLabel = v.findViewById(R.id.opacity_label);
        opacitySlider.setProgress(alpha);
        // Shows alpha 0..255 as a whole percentage, e.g. 128 * 100 / 255 = 50%.
        opacityLabel.setText((alpha * 100 / 255) + "%");
        List<GradientDrawable> swatches = new ArrayList<>();
        List<Integer> baseColors = new ArrayList<>();

        for (int i = 0; i < COLORS.length; i++) {
            final int color = COLORS[i] & 0x00FFFFFF;
            View cell = new View(requireContext());
            GridLayout.LayoutParams lp = new GridLayout.LayoutParams();
            lp.width = size; lp.height = size;
            lp.setMargins(pad, pad, pad, pad);
            baseColors.add(color);
            // The current color is matched on RGB only, so its swatch stays highlighted at any
            // alpha. A color listed twice in the palette highlights both entries.
            boolean isCur = color == (current & 0x00FFFFFF);
            GradientDrawable d = new GradientDrawable();
            d.setShape(GradientDrawable.OVAL);
            d.setColor(color | (cur[0] << 24));
            d.setStroke(dp(isCur ? 3 : 1), isCur ? 0xFFFF9800 : 0xFFE8E5DF);
            swatches.add(d);
            cell.setBackground(d);
            cell.setLayoutParams(lp);
            cell.setOnClickListener(x -> {
                // Reads cur[0] at click time, so the latest slider position wins.
                if (listener != null) listener.onColor(color | (cur[0] << 24));
                dismiss();
            });
            grid.addView(cell);
        }

        opacitySlider.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override public void onProgressChanged(SeekBar sb, int progress, boolean fromUser) {
                cur[0] = progress;
                opacityLabel.setText((progress * 100 / 255) + "%");
                // Moves the 0..255 progress into the alpha byte, e.g. 128 becomes 0x80000000. The
                // stored base colors never carry alpha.
                int shifted = progress << 24;
                for (int i = 0; i < swatches.size(); i++) {
                    swatches.get(i).setColor(baseColors.get(i) | shifted);
                }
            }
            @Override public void onStartTrackingTouch(SeekBar sb) {}
            @Override public void onStopTrackingTouch(SeekBar sb) {}
        });

        // Done closes without calling the listener. Only a swatch tap reports a color.
        v.findViewById(R.id.btn_done).setOnClickListener(x -> dismiss());
        return v;
    }
    private int dp(int v) { return (int)(v * getResources().getDisplayMetrics().density); }
}
