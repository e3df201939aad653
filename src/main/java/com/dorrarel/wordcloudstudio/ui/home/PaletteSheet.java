/*
 * Builds a bottom sheet that lists the WordCloudColorPalette values as tappable cards, two per
 * row. Each card shows round swatches of the palette's colours and its display name. The palette
 * passed in is highlighted and CUSTOM is left out. A tap reports the palette to the listener and
 * closes the sheet.
 */
package com.dorrarel.wordcloudstudio.ui.home;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dorrarel.wordcloudstudio.data.model.WordCloudColorPalette;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.card.MaterialCardView;

public class PaletteSheet extends BottomSheetDialogFragment {

    public interface OnPalettePicked {
        void onPicked(WordCloudColorPalette palette);
    }

    /**
     * Null from the no-arg constructor, in which case no card is highlighted.
     */
    private final WordCloudColorPalette current;
    private final OnPalettePicked listener;

    /**
     * The system recreates the sheet with this one (after a rotation, say): it has no listener, so
     * a pick only closes it.
     */
    public PaletteSheet() {
        this(null, null);
    }

    public PaletteSheet(WordCloudColorPalette current, OnPalettePicked listener) {
        this.current = current;
        this.listener = listener;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(requireContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(dp(16), dp(16), dp(16), dp(16));

        TextView title = new TextView(requireContext());
        title.setText("Color Palette");
        title.setTextSize(18);
        title.setPadding(0, 0, 0, dp(12));
        root.addView(title);

        LinearLayout rows = new LinearLayout(requireContext());
        rows.setOrientation(LinearLayout.VERTICAL);

        WordCloudColorPalette[] palettes = WordCloudColorPalette.values();
        // Walks the values in steps of two, one horizontal row per pair; the inner bound leaves an
        // odd last value alone in its row.
        for (int i = 0; i < palettes.length; i += 2) {
            LinearLayout row = new LinearLayout(requireContext());
            row.setOrientation(LinearLayout.HORIZONTAL);
            for (int j = i; j < Math.min(i + 2, palettes.length); j++) {
                WordCloudColorPalette p = palettes[j];
                // CUSTOM gets no card; if it shares a row, the other card's weight of 1 lets it
                // fill the row alone.
                if (p == WordCloudColorPalette.CUSTOM) continue;
                MaterialCardView card = new MaterialCardView(requireContext());
                card.setRadius(dp(10));
                card.setStrokeWidth(dp(1));
                // The selected palette gets an orange stroke and a translucent orange fill with
                // alpha 0x40; the others are white with a light border.
                card.setStrokeColor(p == current ? 0xFFFF9800 : 0xFFE8E5DF);
                card.setCardBackgroundColor(p == current ? 0x40FF9800 : 0xFFFFFFFF);
                card.setClickable(true);
                card.setContentPadding(dp(12), dp(12), dp(12), dp(12));

                LinearLayout content = new LinearLayout(requireContext());
                content.setOrientation(LinearLayout.VERTICAL);
                content.setGravity(Gravity.CENTER);

                LinearLayout swatches = new LinearLayout(requireContext());
                swatches.setOrientation(LinearLayout.HORIZONTAL);
                String[] colors = p.getColors();
                // A palette with no colours shows five fixed greys, so its card still has a swatch
                // row.
                if (colors.length == 0) {
                    colors = new String[]{"#CCCCCC", "#AAAAAA", "#888888", "#666666", "#444444"};
                }
                for (String c : colors) {
                    View sw = new View(requireContext());
                    int sz = dp(16);
                    sw.setLayoutParams(new LinearLayout.LayoutParams(sz, sz));
                    // Each entry must be a string Color.parseColor accepts, such as #RRGGBB; the
                    // oval drawable set below then becomes the view's background.
                    sw.setBackgroundColor(Color.parseColor(c));
                    ((LinearLayout.LayoutParams) sw.getLayoutParams()).setMargins(0, 0, dp(4), 0);
                    GradientDrawable bg = new GradientDrawable();
                    bg.setShape(GradientDrawable.OVAL);
                    bg.setColor(Color.parseColor(c));
                    sw.setBackground(bg);
                    swatches.addView(sw);
                }
                content.addView(swatches);

                TextView label = new TextView(requireContext());
                label.setText(p.getDisplayName());
                label.setTextSize(13);
                label.setPadding(0, dp(8), 0, 0);
                content.addView(label);

                card.addView(content);

                // p is a new variable on each pass, so each card reports its own palette; the
                // listener runs before dismiss.
                card.setOnClickListener(v -> {
                    if (listener != null) listener.onPicked(p);
                    dismiss();
                });

                // Width 0 with weight 1 splits the row equally between its cards.
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
                lp.setMargins(dp(4), dp(4), dp(4), dp(4));
                row.addView(card, lp);
            }
            rows.addView(row);
        }

        root.addView(rows);
        return root;
    }

    private int dp(int v) {
        // Scales by screen density and truncates to whole pixels: 12 at density 2.625 gives 31.5,
        // which becomes 31.
        return (int) (v * getResources().getDisplayMetrics().density);
    }
}
