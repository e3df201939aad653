/*
 * Offers output sizes in a bottom sheet: a fixed set of built-in sizes plus sizes the user adds,
 * which are kept in SharedPreferences as JSON. onCreateView rebuilds the list from DEFAULT_SIZES,
 * appends the stored customs and calls render, which redraws every card from the sizes list.
 * Adding or deleting a custom size edits that list, saves the customs and renders again. Custom
 * entries are told apart only by a "custom:" prefix on their tag. Picking a card writes its width
 * and height to preferences, reports them to the listener if there is one, and dismisses the
 * sheet.
 */
package com.dorrarel.wordcloudstudio.ui.dialogs;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dorrarel.wordcloudstudio.R;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class SizeSelectorDialog extends BottomSheetDialogFragment {
    private static final String PREFS = "size_prefs";
    private static final String KEY = "custom_sizes";
    private static final String KEY_LAST_W = "last_w";
    private static final String KEY_LAST_H = "last_h";
    /**
     * DEFAULT_SIZES and DEFAULT_TAGS are parallel arrays, with DEFAULT_TAGS[i] labelling
     * DEFAULT_SIZES[i]. Both must keep the same length and order.
     */
    private static final int[][] DEFAULT_SIZES = {
            {512,512},{800,800},{1024,1024},{1536,1536},{2048,2048},
            {1920,1080},{2560,1440},{3840,2160}};
    private static final String[] DEFAULT_TAGS = {
            "Square","Square","Square","Square","Square","16:9","QHD","4K"};

    /**
     * The size the sheet was opened with; cards with exactly this width and height are
     * highlighted. The no-argument constructor passes 0 × 0, which neither the built-ins nor sizes
     * added here can match.
     */
    private final int curW, curH;
    private final OnPicked listener;
    /**
     * Built-ins come first, then customs in the order they were added; render and the delete
     * buttons index into this list.
     */
    private final List<Size> sizes = new ArrayList<>();
    private LinearLayout listContainer;
    private Gson gson = new Gson();

    public interface OnPicked { void onSize(int w, int h); }

    /**
     * The system recreates the sheet with this one (after a rotation, say): it has no listener, so
     * a pick is only stored.
     */
    public SizeSelectorDialog() {
        this(0, 0, null);
    }

    public SizeSelectorDialog(int w, int h, OnPicked l) {
        this.curW = w; this.curH = h; this.listener = l;
    }

    @Nullable @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_size_selector, container, false);
        listContainer = v.findViewById(R.id.size_list);
        // Cleared first because onCreateView can run again on the same instance, whose list would
        // otherwise still hold the previous entries.
        sizes.clear();
        for (int i = 0; i < DEFAULT_SIZES.length; i++) {
            sizes.add(new Size(DEFAULT_SIZES[i][0], DEFAULT_SIZES[i][1], DEFAULT_TAGS[i]));
        }
        // loadCustom must run after the built-ins are added, so the customs appear below them, and
        // before render.
        loadCustom();
        render();

        EditText wIn = v.findViewById(R.id.input_w);
        EditText hIn = v.findViewById(R.id.input_h);
        EditText tagIn = v.findViewById(R.id.input_tag);
        v.findViewById(R.id.btn_add).setOnClickListener(view -> {
            try {
                // Empty or non-numeric text, or a number outside the int range, throws here, and
                // the catch below leaves the list unchanged; the check that follows skips zero and
                // negative sizes.
                int nw = Integer.parseInt(wIn.getText().toString());
                int nh = Integer.parseInt(hIn.getText().toString());
                if (nw > 0 && nh > 0) {
                    String tag = tagIn.getText().toString().trim();
                    // With no tag typed, the label becomes the size itself: 1200 and 630 give
                    // "1200×630", stored as "custom:1200×630".
                    if (tag.isEmpty()) tag = nw + "×" + nh;
                    // saveCustom keeps only entries with this prefix, and render strips it for
                    // display and gives those cards a delete button.
                    sizes.add(new Size(nw, nh, "custom:" + tag));
                    saveCustom(); render();
                    wIn.setText(""); hIn.setText(""); tagIn.setText("");
                }
            } catch (Exception ignored) {}
        });
        return v;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Force BottomSheet to expand
        View bottomSheet = getDialog().findViewById(R.id.design_bottom_sheet);
        if (bottomSheet != null) {
            BottomSheetBehavior.from(bottomSheet).setState(BottomSheetBehavior.STATE_EXPANDED);
        }
    }

    private void render() {
        // Every card is rebuilt from scratch, so the captured indices and the selection colors
        // match the list as it is now.
        listContainer.removeAllViews();
        int padding = dp(10);
        int cardPadding = dp(12);

        for (int i = 0; i < sizes.size(); i++) {
            Size s = sizes.get(i);
            LinearLayout card = new LinearLayout(requireContext());
            card.setOrientation(LinearLayout.HORIZONTAL);
            card.setGravity(Gravity.CENTER_VERTICAL);
            card.setPadding(cardPadding, cardPadding, cardPadding, cardPadding);

            GradientDrawable bg = new GradientDrawable();
            bg.setShape(GradientDrawable.RECTANGLE);
            bg.setCornerRadius(padding);
            // The comparison is by value, so a custom size equal to a built-in one is highlighted
            // too.
            boolean selected = s.w == curW && s.h == curH;
            bg.setColor(selected ? 0xFFE8F5E9 : 0xFFFFFFFF);
            bg.setStroke(dp(1), selected ? 0xFF4CAF50 : 0xFFE8E5DF);
            card.setBackground(bg);

            int fw = s.w, fh = s.h;
            card.setOnClickListener(v -> {
                // The pick is saved as last_w and last_h before the listener runs, so it is kept
                // even when a recreated sheet has no listener.
                requireContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                        .putInt(KEY_LAST_W, fw).putInt(KEY_LAST_H, fh).apply();
                if (listener != null) listener.onSize(fw, fh);
                dismiss();
            });

            TextView tv = new TextView(requireContext());
            tv.setText(s.w + " × " + s.h);
            tv.setTextSize(15); tv.setTypeface(null, Typeface.BOLD);
            card.addView(tv, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));

            // Strips the 7-character "custom:" prefix for display: "custom:Poster" shows as
            // "Poster".
            String lbl = s.t.startsWith("custom:") ? s.t.substring(7) : s.t;
            TextView lb = new TextView(requireContext());
            lb.setText(lbl); lb.setTextSize(12); lb.setTextColor(0xFF6B6964);
            card.addView(lb);

            if (s.t.startsWith("custom:")) {
                TextView del = new TextView(requireContext());
                del.setText("✕"); del.setTextColor(0xFFF44336); del.setTextSize(14);
                del.setPadding(dp(8), dp(4), 0, dp(4));
                // This index is fixed at render time; removing an entry shifts the ones after it,
                // so render runs again right after the removal.
                final int idx = i;
                del.setOnClickListener(v -> { sizes.remove(idx); saveCustom(); render(); });
                card.addView(del);
            }

            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.bottomMargin = dp(6);
            listContainer.addView(card, lp);
        }
    }

    private void loadCustom() {
        SharedPreferences p = requireContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String json = p.getString(KEY, null);
        if (json != null) {
            // The TypeToken keeps the generic List<Size> type for Gson; a stored JSON null yields
            // null, which the next line guards against.
            List<Size> stored = gson.fromJson(json, new TypeToken<List<Size>>(){}.getType());
            // Stored entries keep their "custom:" prefix, so they stay deletable and are saved
            // again by saveCustom.
            if (stored != null) sizes.addAll(stored);
        }
    }

    private void saveCustom() {
        List<Size> customs = new ArrayList<>();
        // Built-ins are left out because they are rebuilt from DEFAULT_SIZES on every open. Only
        // customs are persisted.
        for (Size s : sizes) if (s.t.startsWith("custom:")) customs.add(s);
        requireContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putString(KEY, gson.toJson(customs)).apply();
    }

    private int dp(int v) { return (int) (v * getResources().getDisplayMetrics().density); }

    // Field names are part of the stored JSON format
    static class Size {
        /**
         * w and h are the width and height; t is either a built-in tag or a "custom:"-prefixed
         * label.
         */
        int w, h;
        String t;
        Size(int w, int h, String t) { this.w = w; this.h = h; this.t = t; }
    }
}
