/*
 * Shows a bottom sheet where the user picks a word cloud color palette from a two-column grid. A
 * tap reports the palette to the registered listener and closes the sheet. newInstance stores the
 * current palette's enum constant name in the arguments, and onCreate turns that name back into a
 * constant. onCreateView builds every view in code and hands PaletteAdapter every palette except
 * CUSTOM, plus a click callback. The listener lives only in a field, so it is not kept in the
 * arguments and must be set on each fragment instance through setOnColorPaletteSelectedListener.
 */
package com.dorrarel.wordcloudstudio.ui.config;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorrarel.wordcloudstudio.data.model.WordCloudColorPalette;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.ArrayList;
import java.util.List;

public class ColorPaletteSelectFragment extends BottomSheetDialogFragment {

    /**
     * Stays null when the fragment has no arguments; then no grid item is highlighted, because
     * PaletteAdapter compares each non-null constant to it by identity.
     */
    private WordCloudColorPalette currentPalette;
    private OnColorPaletteSelectedListener listener;
    /**
     * Bundle key whose value is the enum constant name from name(), not the display name.
     */
    private static final String ARG_CURRENT = "current_palette";

    public interface OnColorPaletteSelectedListener {
        void onColorPaletteSelected(WordCloudColorPalette palette);
    }

    public static ColorPaletteSelectFragment newInstance(WordCloudColorPalette current) {
        ColorPaletteSelectFragment fragment = new ColorPaletteSelectFragment();
        Bundle args = new Bundle();
        // current must be non-null, since name() is called on it directly.
        args.putString(ARG_CURRENT, current.name());
        fragment.setArguments(args);
        return fragment;
    }

    public void setOnColorPaletteSelectedListener(OnColorPaletteSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // RANDOM is used when the key is missing; valueOf throws IllegalArgumentException for
            // any string that matches no constant, and that case also falls back to RANDOM.
            String name = getArguments().getString(ARG_CURRENT, "RANDOM");
            try {
                currentPalette = WordCloudColorPalette.valueOf(name);
            } catch (IllegalArgumentException e) {
                currentPalette = WordCloudColorPalette.RANDOM;
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(requireContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        // These paddings are raw pixels, not converted through dp(), so their physical size varies
        // with screen density.
        layout.setPadding(16, 24, 16, 16);

        TextView title = new TextView(requireContext());
        title.setText("Color Palette");
        title.setTextSize(18);
        title.setPadding(0, 0, 0, 12);
        layout.addView(title);

        // Filter out CUSTOM
        WordCloudColorPalette[] palettes = WordCloudColorPalette.values();
        // Copies the constants in declaration order, leaving out only CUSTOM, so the grid never
        // offers it.
        List<WordCloudColorPalette> list = new ArrayList<>();
        for (WordCloudColorPalette p : palettes) {
            if (p != WordCloudColorPalette.CUSTOM) list.add(p);
        }
        WordCloudColorPalette[] filtered = list.toArray(new WordCloudColorPalette[0]);

        RecyclerView recyclerView = new RecyclerView(requireContext());
        recyclerView.setLayoutManager(new GridLayoutManager(requireContext(), 2));
        // A tap notifies the listener only if one was set, then dismisses the sheet in every case.
        recyclerView.setAdapter(new PaletteAdapter(filtered, currentPalette, palette -> {
            if (listener != null) {
                listener.onColorPaletteSelected(palette);
            }
            dismiss();
        }));
        layout.addView(recyclerView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        return layout;
    }

    /**
     * Converts density-independent pixels to pixels by multiplying by the display density and
     * truncating toward zero; for example 18 at density 2.75 gives 49.5, cast to 49.
     */
    private static int dp(Context ctx, int dp) {
        return (int) (dp * ctx.getResources().getDisplayMetrics().density);
    }

    /**
     * Binds a fixed palette array; selected is set once at construction and nothing changes it, so
     * the highlight stays on that palette while the sheet is shown.
     */
    private static class PaletteAdapter extends RecyclerView.Adapter<PaletteAdapter.ViewHolder> {

        private final WordCloudColorPalette[] palettes;
        private final WordCloudColorPalette selected;
        private final OnPaletteClickListener onClick;

        interface OnPaletteClickListener {
            void onClick(WordCloudColorPalette palette);
        }

        /**
         * The container holds the name text created once in the constructor, plus a swatch row
         * that each bind builds fresh; swatchesRow remembers that row so the next bind can remove
         * it.
         */
        static class ViewHolder extends RecyclerView.ViewHolder {
            LinearLayout container;
            TextView nameText;
            LinearLayout swatchesRow;

            ViewHolder(LinearLayout v) {
                super(v);
                container = v;
                nameText = new TextView(v.getContext());
                nameText.setTextSize(13);
                nameText.setGravity(Gravity.CENTER);
                nameText.setPadding(0, 4, 0, 0);
                container.addView(nameText);
            }
        }

        PaletteAdapter(WordCloudColorPalette[] palettes,
                       WordCloudColorPalette selected,
                       OnPaletteClickListener onClick) {
            this.palettes = palettes;
            this.selected = selected;
            this.onClick = onClick;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LinearLayout v = new LinearLayout(parent.getContext());
            v.setOrientation(LinearLayout.VERTICAL);
            v.setPadding(12, 12, 12, 12);
            return new ViewHolder(v);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            WordCloudColorPalette palette = palettes[position];

            // Clear old swatches if any
            if (holder.swatchesRow != null) {
                // A recycled holder still carries the previous palette's row; without removing it,
                // rows from each bind would pile up above the name.
                holder.container.removeView(holder.swatchesRow);
            }

            LinearLayout swatches = new LinearLayout(holder.container.getContext());
            swatches.setOrientation(LinearLayout.HORIZONTAL);
            swatches.setPadding(0, 0, 0, 8);

            // An empty array means the palette defines no fixed colors, which selects the
            // sample-dot branch below.
            String[] colors = palette.getColors();
            if (colors.length > 0) {
                for (String c : colors) {
                    View swatch = new View(holder.container.getContext());
                    swatch.setLayoutParams(new LinearLayout.LayoutParams(
                            dp(holder.container.getContext(), 18),
                            dp(holder.container.getContext(), 18)));
                    // Strings that Color.parseColor rejects with IllegalArgumentException become a
                    // light gray swatch instead of failing the whole bind.
                    try {
                        swatch.setBackgroundColor(Color.parseColor(c));
                    } catch (IllegalArgumentException e) {
                        swatch.setBackgroundColor(Color.LTGRAY);
                    }
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                            dp(holder.container.getContext(), 18),
                            dp(holder.container.getContext(), 18));
                    // Each square is 18 dp wide and tall, with a 4-pixel right margin separating
                    // neighbours.
                    lp.setMargins(0, 0, 4, 0);
                    swatch.setLayoutParams(lp);
                    swatches.addView(swatch);
                }
            } else {
                // No fixed colors - show sample dots
                int[] rainbow = {0xFFFF6B6B, 0xFF4ECDC4, 0xFFFFE66D, 0xFF1A535C, 0xFFFF9F1C};
                // Five fixed ARGB values are drawn the same way, so palettes without a color list
                // still show a row of squares.
                for (int c : rainbow) {
                    View swatch = new View(holder.container.getContext());
                    swatch.setBackgroundColor(c);
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                            dp(holder.container.getContext(), 18),
                            dp(holder.container.getContext(), 18));
                    lp.setMargins(0, 0, 4, 0);
                    swatch.setLayoutParams(lp);
                    swatches.addView(swatch);
                }
            }

            holder.swatchesRow = swatches;
            // Index 0 places the swatch row above the name text, which the constructor added
            // first.
            holder.container.addView(swatches, 0);

            holder.nameText.setText(palette.getDisplayName());
            // Constants are compared by identity; the selected tile gets a different translucent
            // fill, both fills using alpha 0x40, that is 64 of 255.
            boolean isSelected = palette == selected;
            holder.container.setBackgroundColor(isSelected ? 0x40FF9800 : 0x40E0E0E0);
            // The lambda is replaced on every bind, so it captures the palette now shown at this
            // position rather than one from an earlier bind.
            holder.container.setOnClickListener(v -> onClick.onClick(palette));
        }

        @Override
        public int getItemCount() {
            return palettes.length;
        }
    }
}
