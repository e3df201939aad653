/*
 * Shows a bottom sheet listing the built-in fonts with preview images, a search box that narrows
 * the list on every keystroke, and a close button. Tapping a row reports that font's family name
 * to the listener and dismisses the sheet. The current font name travels through the arguments and
 * decides which row gets the check mark and highlight. onCreateView builds all views in code,
 * loads fonts from FontLoader.getBuiltinFonts into allFonts, and calls filter, which refills
 * filteredFonts in place. FontAdapter reads that same list object, so filter only has to call
 * notifyDataSetChanged, and the adapter must exist before the first filter call.
 */
package com.dorrarel.wordcloudstudio.ui.config;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorrarel.wordcloudstudio.utils.FontInfo;
import com.dorrarel.wordcloudstudio.utils.FontLoader;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Bottom sheet font selector with a search bar, filtering and font previews.
 */
public class FontSelectFragment extends BottomSheetDialogFragment {

    public interface OnFontSelectedListener {
        void onFontSelected(String fontName);
    }

    private OnFontSelectedListener listener;
    /**
     * Null only when the fragment has no arguments; then the label reads "Current: null" and no
     * row matches, since equals(null) is false.
     */
    private String currentFont;
    private EditText searchInput;
    private RecyclerView recyclerView;
    private ProgressBar progressBar;
    /**
     * Every loaded font; filter reads from it and never changes it.
     */
    private final List<FontInfo> allFonts = new ArrayList<>();
    /**
     * The subset currently shown; this exact list instance is handed to FontAdapter, so it is
     * cleared and refilled rather than replaced.
     */
    private final List<FontInfo> filteredFonts = new ArrayList<>();
    private FontAdapter adapter;

    private static final String ARG_CURRENT = "current_font";

    public static FontSelectFragment newInstance(String currentFont) {
        FontSelectFragment fragment = new FontSelectFragment();
        Bundle args = new Bundle();
        // A null name is stored as is; onCreate then falls back to the default, because getString
        // with a default also returns the default for a null value.
        args.putString(ARG_CURRENT, currentFont);
        fragment.setArguments(args);
        return fragment;
    }

    public void setOnFontSelectedListener(OnFontSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            currentFont = getArguments().getString(ARG_CURRENT, "Arial");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Build layout programmatically
        LinearLayout layout = new LinearLayout(requireContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(0, dp(16), 0, 0);

        // Title row with close button
        LinearLayout titleRow = new LinearLayout(requireContext());
        titleRow.setOrientation(LinearLayout.HORIZONTAL);
        titleRow.setPadding(dp(16), 0, dp(16), dp(8));

        TextView title = new TextView(requireContext());
        title.setText("Font");
        title.setTextSize(18);
        title.setTypeface(null, Typeface.BOLD);
        // Zero width with weight 1 lets the title take all leftover width, pushing the close
        // button to the right edge.
        title.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        titleRow.addView(title);

        TextView closeBtn = new TextView(requireContext());
        closeBtn.setText("✕");
        closeBtn.setTextSize(24);
        closeBtn.setTextColor(0xFFFF0000);
        closeBtn.setPadding(dp(8), 0, dp(8), 0);
        closeBtn.setOnClickListener(v -> dismiss());
        titleRow.addView(closeBtn);
        layout.addView(titleRow);

        // Current font label
        TextView currentLabel = new TextView(requireContext());
        currentLabel.setText("Current: " + currentFont);
        currentLabel.setTextSize(13);
        currentLabel.setTextColor(0xFF666666);
        currentLabel.setPadding(dp(16), 0, dp(16), dp(8));
        layout.addView(currentLabel);

        // Search bar
        LinearLayout searchContainer = new LinearLayout(requireContext());
        searchContainer.setOrientation(LinearLayout.HORIZONTAL);
        searchContainer.setPadding(dp(12), dp(10), dp(12), dp(10));
        searchContainer.setBackgroundColor(0xFFF0F0F0);
        searchContainer.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        // Reads back the params set just above to add margins; they apply once the container is
        // added to the vertical LinearLayout.
        LinearLayout.LayoutParams searchLp = (LinearLayout.LayoutParams) searchContainer.getLayoutParams();
        searchLp.setMargins(dp(12), 0, dp(12), dp(8));
        searchContainer.setLayoutParams(searchLp);

        TextView searchIcon = new TextView(requireContext());
        searchIcon.setText("🔍");
        searchIcon.setTextSize(14);
        searchContainer.addView(searchIcon);

        searchInput = new EditText(requireContext());
        searchInput.setHint("Search Fonts");
        searchInput.setBackground(null);
        searchInput.setPadding(dp(8), 0, 0, 0);
        searchInput.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        // Runs filter with the whole current text on each change, so the list always reflects the
        // full query, not just the typed characters.
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
                filter(s.toString());
            }
            @Override public void afterTextChanged(Editable s) {}
        });
        searchContainer.addView(searchInput);

        // Clear search button
        TextView clearBtn = new TextView(requireContext());
        clearBtn.setText("✕");
        clearBtn.setTextSize(12);
        clearBtn.setTextColor(0xFF999999);
        clearBtn.setPadding(dp(8), 0, 0, 0);
        // Clearing the text fires both watchers, which restores the full list and hides this
        // button again.
        clearBtn.setOnClickListener(v -> searchInput.setText(""));
        clearBtn.setVisibility(View.GONE);
        // Show clear button when there's text
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
                clearBtn.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
            }
            @Override public void afterTextChanged(Editable s) {}
        });
        searchContainer.addView(clearBtn);
        layout.addView(searchContainer);

        progressBar = new ProgressBar(requireContext());
        progressBar.setPadding(0, dp(16), 0, dp(16));
        layout.addView(progressBar);

        recyclerView = new RecyclerView(requireContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        // The listener receives the family string from FontInfo, not the FontInfo itself; the
        // sheet closes whether or not a listener is set.
        adapter = new FontAdapter(filteredFonts, currentFont, info -> {
            if (listener != null) {
                listener.onFontSelected(info.getFamily());
            }
            dismiss();
        });
        recyclerView.setAdapter(adapter);
        // Height 0 with weight 1 gives the list whatever vertical space the header, search bar and
        // progress bar leave.
        layout.addView(recyclerView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));

        // Loading runs synchronously on this thread, so the bar is already GONE again by the time
        // the view is returned.
        progressBar.setVisibility(View.VISIBLE);
        FontLoader fontLoader = new FontLoader();
        List<FontInfo> fonts = fontLoader.getBuiltinFonts();
        allFonts.addAll(fonts);
        // An empty query copies every font into filteredFonts and notifies the adapter, giving the
        // initial full list.
        filter("");
        progressBar.setVisibility(View.GONE);

        return layout;
    }

    /**
     * Lower-cases and trims the query, then keeps fonts whose lower-cased family contains it as a
     * substring; an empty or whitespace-only query keeps everything. For example "  SER " becomes
     * "ser" and matches a family "Noto Serif". The adapter is refreshed wholesale after each call.
     */
    private void filter(String query) {
        filteredFonts.clear();
        String lower = query.toLowerCase().trim();
        if (lower.isEmpty()) {
            filteredFonts.addAll(allFonts);
        } else {
            for (FontInfo f : allFonts) {
                if (f.getFamily().toLowerCase().contains(lower)) {
                    filteredFonts.add(f);
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Same density conversion as FontAdapter.dp, using the fragment's resources, so it needs the
     * fragment attached to a context.
     */
    private int dp(int dp) {
        return (int) (dp * getResources().getDisplayMetrics().density);
    }

    /** Adapter that shows a font preview image and a check icon for the selected font. */
    private static class FontAdapter extends RecyclerView.Adapter<FontAdapter.ViewHolder> {

        /**
         * The fragment's filteredFonts list itself, not a copy, so changes made by filter show
         * after notifyDataSetChanged.
         */
        private final List<FontInfo> fonts;
        private final String selected;
        private final OnFontClickListener clickListener;

        interface OnFontClickListener {
            void onClick(FontInfo info);
        }

        /**
         * Holds no child references; each bind discards and rebuilds the row's children.
         */
        static class ViewHolder extends RecyclerView.ViewHolder {
            ViewHolder(View v) { super(v); }
        }

        FontAdapter(List<FontInfo> fonts, String selected, OnFontClickListener l) {
            this.fonts = fonts;
            this.selected = selected;
            this.clickListener = l;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LinearLayout item = new LinearLayout(parent.getContext());
            item.setOrientation(LinearLayout.HORIZONTAL);
            item.setGravity(Gravity.CENTER_VERTICAL);
            item.setPadding(dp(parent.getContext(), 16), dp(parent.getContext(), 10),
                    dp(parent.getContext(), 16), dp(parent.getContext(), 10));
            return new ViewHolder(item);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            FontInfo info = fonts.get(position);
            LinearLayout item = (LinearLayout) holder.itemView;
            // A recycled row still holds the previous font's preview and check mark, so they are
            // removed before new ones are added.
            item.removeAllViews();

            // Exact, case-sensitive match between the family name and the name passed in through
            // the arguments.
            boolean selected = info.getFamily().equals(this.selected);

            // Font preview image (scaled, recolored)
            ImageView previewImg = new ImageView(item.getContext());
            // Any exception while opening or decoding the preview asset hides the image, leaving
            // the row empty unless it carries the check mark.
            try {
                InputStream is = item.getContext().getAssets()
                        .open(FontLoader.getPreviewAssetPath(info.getFamily()));
                Bitmap raw = BitmapFactory.decodeStream(is);
                previewImg.setImageBitmap(raw);
                is.close();
            } catch (Exception e) {
                previewImg.setVisibility(View.GONE);
            }
            previewImg.setAdjustViewBounds(true);
            // With adjustViewBounds set, the cap of 28 dp scales the bitmap down while keeping its
            // aspect ratio.
            previewImg.setMaxHeight(dp(item.getContext(), 28));
            // SRC_IN paints every non-transparent pixel in a single color, one for the selected
            // row and another otherwise, so the glyph shapes come only from the bitmap's alpha.
            previewImg.setColorFilter(selected ? 0xFF1976D2 : 0xFF333333, PorterDuff.Mode.SRC_IN);
            previewImg.setScaleType(ImageView.ScaleType.FIT_START);
            // Zero width with weight 1 lets the preview fill the row except for the check mark at
            // its end.
            previewImg.setLayoutParams(new LinearLayout.LayoutParams(
                    0,
                    LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
            item.addView(previewImg);

            // Selected check icon
            if (selected) {
                TextView check = new TextView(item.getContext());
                check.setText("✓");
                check.setTextSize(16);
                check.setTextColor(0xFF1976D2);
                check.setTypeface(null, Typeface.BOLD);
                check.setPadding(dp(item.getContext(), 8), 0, 0, 0);
                item.addView(check);
            }

            // Highlight selected background
            item.setBackgroundColor(selected ? 0x191976D2 : 0x00000000);

            // Rebound on each bind, so the click captures the FontInfo now at this position.
            item.setOnClickListener(v -> clickListener.onClick(info));
        }

        @Override
        public int getItemCount() {
            return fonts.size();
        }

        /**
         * Static copy of the conversion, so the static adapter can use any view's context; 10 at
         * density 3.0 gives 30 pixels.
         */
        private static int dp(Context ctx, int dp) {
            return (int) (dp * ctx.getResources().getDisplayMetrics().density);
        }
    }
}
