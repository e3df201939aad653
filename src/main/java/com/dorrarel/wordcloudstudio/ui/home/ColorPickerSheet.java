/*
 * Shows a bottom sheet of fixed colour swatches built in code and outlines the one equal to the
 * colour passed in. A tap hands that colour to the listener, then closes the sheet.
 */
package com.dorrarel.wordcloudstudio.ui.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

public class ColorPickerSheet extends BottomSheetDialogFragment {
    public interface OnColorPicked {
        void onPicked(int color);
    }

    /**
     * 54 opaque ARGB colours laid out six per row in the grid below, so nine rows; the order here
     * is the on-screen order.
     */
    private static final int[] COLORS = {
        0xFFFFFFFF, 0xFFF0F0F0, 0xFFE0E0E0, 0xFFD0D0D0, 0xFFC0C0C0, 0xFFA0A0A0,
        0xFFFFE0E0, 0xFFFFC0C0, 0xFFFF8080, 0xFFFF6060, 0xFFFF4040, 0xFFE04040,
        0xFFFFE8C0, 0xFFFFD080, 0xFFFFC040, 0xFFFFA000, 0xFFFF8C00, 0xFFE07800,
        0xFFFFF0C0, 0xFFFFE080, 0xFFFFD000, 0xFFFFC000, 0xFFE0A800, 0xFFC09000,
        0xFFE0FFE0, 0xFFC0FFC0, 0xFF80FF80, 0xFF40C040, 0xFF20A020, 0xFF108010,
        0xFFE0F0FF, 0xFFC0E0FF, 0xFF80C0FF, 0xFF40A0FF, 0xFF2080FF, 0xFF1060E0,
        0xFFFFE0FF, 0xFFFFC0FF, 0xFFFF80FF, 0xFFFF40FF, 0xFFE020E0, 0xFFC010C0,
        0xFFF5F5DC, 0xFFF5DEB3, 0xFFDEB887, 0xFFD2A060, 0xFFC08040, 0xFFA06020,
        0xFFE6E6FA, 0xFFD0D0F0, 0xFFB0B0E0, 0xFF8080D0, 0xFF6060C0, 0xFF4040A0
    };

    private final int currentColor;
    private final OnColorPicked listener;

    /**
     * The system recreates the sheet with this one (after a rotation, say): it has no listener, so
     * a pick only closes it.
     */
    public ColorPickerSheet() {
        this(0, null);
    }

    public ColorPickerSheet(int current, OnColorPicked listener) {
        this.currentColor = current;
        this.listener = listener;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(requireContext());
        root.setOrientation(LinearLayout.VERTICAL);
        int pad = dp(16);
        root.setPadding(pad, pad, pad, pad);

        TextView title = new TextView(requireContext());
        title.setText("Background Color");
        title.setTextSize(18);
        title.setPadding(0, 0, 0, dp(12));
        root.addView(title);

        GridLayout grid = new GridLayout(requireContext());
        // Six columns, so GridLayout wraps the 54 swatches into nine rows.
        grid.setColumnCount(6);
        int cellSize = dp(44);
        int cellMargin = dp(4);
        for (int i = 0; i < COLORS.length; i++) {
            MaterialCardView swatch = new MaterialCardView(requireContext());
            // A radius of half the 44dp cell makes each card a circle.
            swatch.setRadius(dp(22));
            // The highlight needs an exact int match, alpha included. A current colour not in
            // COLORS, such as 0 from the no-arg constructor, outlines no swatch.
            swatch.setStrokeWidth(dp(COLORS[i] == currentColor ? 3 : 1));
            swatch.setStrokeColor(COLORS[i] == currentColor ? 0xFFFF9800 : 0xFFE0E0E0);
            swatch.setCardBackgroundColor(COLORS[i]);
            swatch.setClickable(true);
            swatch.setCheckable(false);

            GridLayout.LayoutParams params = new GridLayout.LayoutParams();
            params.width = cellSize;
            params.height = cellSize;
            params.setMargins(cellMargin, cellMargin, cellMargin, cellMargin);
            swatch.setLayoutParams(params);

            int color = COLORS[i];
            swatch.setOnClickListener(v -> {
                // The listener runs before dismiss, so the caller gets the pick while the sheet
                // still exists.
                if (listener != null) listener.onPicked(color);
                dismiss();
            });
            grid.addView(swatch);
        }
        root.addView(grid);

        MaterialButton doneBtn = new MaterialButton(requireContext());
        doneBtn.setText("Done");
        doneBtn.setTextColor(0xFFFFFFFF);
        doneBtn.setBackgroundColor(0xFF2196F3);
        // Done closes the sheet without reporting a colour.
        doneBtn.setOnClickListener(v -> dismiss());
        LinearLayout.LayoutParams btnParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        btnParams.topMargin = dp(12);
        root.addView(doneBtn, btnParams);

        return root;
    }

    private int dp(int dp) {
        // Scales by screen density and truncates to whole pixels: 22 at density 2.625 gives 57.75,
        // which becomes 57.
        return (int) (dp * getResources().getDisplayMetrics().density);
    }
}
