/*
 * Bottom sheet that lists the built-in font families, each with a preview image, above a search
 * box. The current family comes from the arguments and marks its row. The listener comes from the
 * constructor, or else from a parent fragment that implements OnPicked. Typing rebuilds the
 * filtered list in place from allFonts and refreshes the adapter, which reads only that list.
 * Tapping a row reports its family and dismisses.
 */
package com.dorrarel.wordcloudstudio.ui.dialogs;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorrarel.wordcloudstudio.R;
import com.dorrarel.wordcloudstudio.utils.FontInfo;
import com.dorrarel.wordcloudstudio.utils.FontLoader;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FontPickerDialog extends BottomSheetDialogFragment {

    public interface OnPicked { void onFont(String family); }

    /**
     * Compared with each row's family by equals to decide which row is drawn as selected.
     */
    private String current;
    private OnPicked listener;
    private List<FontInfo> allFonts;
    /**
     * The list the adapter shows; filter clears and refills this same object, so the adapter never
     * needs a new list.
     */
    private List<FontInfo> filtered;
    private FontAdapter adapter;

    /**
     * The system recreates the sheet with this one (after a rotation, say). The font comes back
     * from the arguments, and the listener is the screen that opened the sheet, when it is one.
     */
    public FontPickerDialog() {}

    /**
     * The family is stored in the arguments so a recreated sheet can restore it; the listener
     * cannot be kept that way.
     */
    public FontPickerDialog(String current, OnPicked l) {
        Bundle args = new Bundle();
        args.putString("current", current);
        setArguments(args);
        this.listener = l;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inf, @Nullable ViewGroup c, @Nullable Bundle s) {
        View v = inf.inflate(R.layout.dialog_font_picker, c, false);
        current = requireArguments().getString("current");
        // After recreation a parent fragment implementing OnPicked replaces the lost constructor
        // listener.
        if (listener == null && getParentFragment() instanceof OnPicked) listener = (OnPicked) getParentFragment();
        allFonts = new FontLoader().getBuiltinFonts();
        // A separate copy, so clearing filtered during a search does not empty allFonts.
        filtered = new ArrayList<>(allFonts);

        RecyclerView list = v.findViewById(R.id.font_list);
        list.setLayoutManager(new LinearLayoutManager(requireContext()));
        adapter = new FontAdapter();
        list.setAdapter(adapter);

        EditText search = v.findViewById(R.id.font_search);
        search.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            // Refilters on every edit. An empty query keeps every font, because every string
            // contains "".
            public void onTextChanged(CharSequence s, int start, int before, int count) { filter(s.toString()); }
            public void afterTextChanged(Editable s) {}
        });
        return v;
    }

    private void filter(String q) {
        // Lower-cases both the query and each family, so "ARIAL" and "arial" match alike.
        String low = q.toLowerCase();
        filtered.clear();
        for (FontInfo f : allFonts) {
            if (f.getFamily().toLowerCase().contains(low)) filtered.add(f);
        }
        // The whole list changes at once, so the adapter is refreshed in full rather than item by
        // item.
        adapter.notifyDataSetChanged();
    }

    private int dp(int v) { return (int)(v * getResources().getDisplayMetrics().density); }

    class FontAdapter extends RecyclerView.Adapter<FontAdapter.VH> {
        /**
         * Decoded previews keyed by asset path, kept for as long as the adapter lives. Failed
         * loads are not stored and are tried again on the next bind.
         */
        private final Map<String, Bitmap> cache = new HashMap<>();

        class VH extends RecyclerView.ViewHolder {
            ImageView preview; TextView label;
            VH(View v, ImageView p, TextView l) { super(v); preview = p; label = l; }
        }

        /**
         * Builds each row in code as a vertical layout holding a 56 dp preview image, stretched
         * with FIT_XY, above a small grey label.
         */
        @NonNull @Override public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LinearLayout wrap = new LinearLayout(parent.getContext());
            wrap.setOrientation(LinearLayout.VERTICAL);
            wrap.setPadding(dp(8), dp(6), dp(8), dp(6));
            ImageView img = new ImageView(parent.getContext());
            img.setScaleType(ImageView.ScaleType.FIT_XY);
            img.setAdjustViewBounds(true);
            img.setBackgroundColor(0xFFF0F0F0);
            wrap.addView(img, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp(56)));
            TextView tv = new TextView(parent.getContext());
            tv.setTextSize(13f);
            tv.setTextColor(0xFF6B6964);
            tv.setPadding(dp(4), dp(4), dp(4), 0);
            wrap.addView(tv);
            return new VH(wrap, img, tv);
        }

        @Override public void onBindViewHolder(@NonNull VH h, int pos) {
            FontInfo f = filtered.get(pos);
            h.label.setText(f.getFamily());
            String assetPath = FontLoader.getPreviewAssetPath(f.getFamily());
            Bitmap bmp = cache.get(assetPath);
            // On a cache miss the preview is read from the assets. Any failure leaves bmp null,
            // and setting null below clears a reused row's old image instead of showing another
            // font's preview.
            if (bmp == null) {
                try {
                    InputStream in = requireContext().getAssets().open(assetPath);
                    bmp = BitmapFactory.decodeStream(in);
                    in.close();
                    if (bmp != null) cache.put(assetPath, bmp);
                } catch (Exception ignored) {}
            }
            h.preview.setImageBitmap(bmp);

            // Each bind makes a new drawable: the selected row gets an orange fill and a 2 dp
            // orange border, the others a clear fill and a 1 dp grey border.
            boolean sel = f.getFamily().equals(current);
            GradientDrawable d = new GradientDrawable();
            d.setShape(GradientDrawable.RECTANGLE);
            d.setCornerRadius(dp(8));
            d.setColor(sel ? 0xFFFFF3E0 : 0x00000000);
            d.setStroke(dp(sel ? 2 : 1), sel ? 0xFFFF9800 : 0xFFE8E5DF);
            h.itemView.setBackground(d);

            // The lambda captures the FontInfo bound at this position, so a tap reports that row's
            // family even after the list is filtered again.
            h.itemView.setOnClickListener(x -> {
                if (listener != null) listener.onFont(f.getFamily());
                dismiss();
            });
        }

        /**
         * Counts the filtered list, so it always matches what onBindViewHolder indexes into.
         */
        @Override public int getItemCount() { return filtered.size(); }
    }
}
