/*
 * Shows a bottom sheet of color palettes to choose from, with every card built in code. The
 * constructor stores the current palette in the fragment arguments, and onCreateView reads it
 * back, so the highlighted card survives recreation. The listener is held in a field and, when it
 * is missing, taken from the parent fragment. onCreateView walks the palette constants except
 * CUSTOM, places them in horizontal rows, and gives each card a row of color dots and a name.
 * Tapping a card reports that palette to the listener, if there is one, and then dismisses the
 * sheet.
 */
package com.dorrarel.wordcloudstudio.ui.dialogs;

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

import com.dorrarel.wordcloudstudio.R;
import com.dorrarel.wordcloudstudio.data.model.WordCloudColorPalette;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class PaletteDialog extends BottomSheetDialogFragment {
    private WordCloudColorPalette current;
    private OnPicked listener;

    /**
     * Receives the palette of the tapped card, just before the sheet dismisses itself.
     */
    public interface OnPicked { void onPalette(WordCloudColorPalette p); }

    /**
     * The system recreates the sheet with this one (after a rotation, say). The palette comes back
     * from the arguments, and the listener is the screen that opened the sheet, when it is one.
     */
    public PaletteDialog() {}

    public PaletteDialog(WordCloudColorPalette c, OnPicked l) {
        Bundle args = new Bundle();
        // Stored under "current" so onCreateView can recover it after the system rebuilds the
        // fragment from its arguments; the listener cannot go in a Bundle, so it is kept in a
        // field instead.
        args.putSerializable("current", c);
        setArguments(args);
        this.listener = l;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_palette, container, false);
        // Read on every view creation, so a recreated sheet still marks the palette it was opened
        // with; a null value simply leaves no card highlighted.
        current = (WordCloudColorPalette) requireArguments().getSerializable("current");
        // A sheet rebuilt with the empty constructor has no listener, so it falls back to the
        // parent fragment when that implements OnPicked; otherwise a tap only dismisses.
        if (listener == null && getParentFragment() instanceof OnPicked) listener = (OnPicked) getParentFragment();
        LinearLayout paletteContainer = view.findViewById(R.id.palette_container);

        WordCloudColorPalette[] palettes = WordCloudColorPalette.values();
        int padding = dp(8);
        int cardPadding = dp(12);
        int swatchSize = dp(16);

        LinearLayout row = null;
        for (int i = 0; i < palettes.length; i++) {
            WordCloudColorPalette p = palettes[i];
            // CUSTOM is never offered here; only the other constants get a card.
            if (p == WordCloudColorPalette.CUSTOM) continue;

            // A new row begins at each even position in values(), counting skipped constants too,
            // and every card goes into the latest row.
            if (i % 2 == 0) {
                row = new LinearLayout(requireContext());
                row.setOrientation(LinearLayout.HORIZONTAL);
                paletteContainer.addView(row);
            }

            LinearLayout card = new LinearLayout(requireContext());
            card.setOrientation(LinearLayout.VERTICAL);
            card.setGravity(Gravity.CENTER);
            card.setPadding(cardPadding, cardPadding, cardPadding, cardPadding);

            GradientDrawable bg = new GradientDrawable();
            bg.setShape(GradientDrawable.RECTANGLE);
            bg.setCornerRadius(cardPadding);
            // The same comparison drives fill and border: the current palette gets an amber fill
            // and an orange border, and every other card is white with a light gray border.
            bg.setColor(p == current ? 0xFFFFF8E1 : 0xFFFFFFFF);
            bg.setStroke(dp(2), p == current ? 0xFFFF9800 : 0xFFE8E5DF);
            card.setBackground(bg);
            // p is captured per iteration, so each card reports its own palette; dismiss runs even
            // when no listener is set.
            card.setOnClickListener(v -> { if (listener != null) listener.onPalette(p); dismiss(); });

            LinearLayout swatch = new LinearLayout(requireContext());
            swatch.setOrientation(LinearLayout.HORIZONTAL);
            swatch.setGravity(Gravity.CENTER);

            String[] colors = p.getColors();
            // A palette with no colors still shows five gray dots, so its card keeps a swatch.
            if (colors.length == 0) colors = new String[]{"#CCCCCC", "#AAAAAA", "#888888", "#666666", "#444444"};
            for (String c : colors) {
                View dot = new View(requireContext());
                try {
                    GradientDrawable dotBg = new GradientDrawable();
                    dotBg.setShape(GradientDrawable.OVAL);
                    dotBg.setColor(Color.parseColor(c));
                    dot.setBackground(dotBg);
                } catch (Exception e) { dot.setBackgroundColor(0xFFCCCCCC); }
                LinearLayout.LayoutParams dotLp = new LinearLayout.LayoutParams(swatchSize, swatchSize);
                dotLp.setMargins(0, 0, dp(4), 0);
                swatch.addView(dot, dotLp);
            }

            card.addView(swatch);

            TextView nameView = new TextView(requireContext());
            nameView.setText(p.getDisplayName());
            nameView.setTextSize(13);
            nameView.setPadding(0, padding, 0, 0);
            card.addView(nameView);

            // Zero width with weight 1 makes the cards in one row share its width equally.
            LinearLayout.LayoutParams cardLp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
            cardLp.setMargins(dp(4), dp(4), dp(4), dp(4));
            row.addView(card, cardLp);
        }

        return view;
    }

    /**
     * Converts dp to pixels and truncates: at density 2.0, dp(8) gives 16; at 1.5, dp(5) gives 7.
     */
    private int dp(int v) { return (int) (v * getResources().getDisplayMetrics().density); }
}
