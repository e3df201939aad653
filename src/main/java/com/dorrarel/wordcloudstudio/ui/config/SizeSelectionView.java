/*
 * Lets the user pick an output image size from a spinner and manage extra sizes in a dialog,
 * keeping both the size list and the chosen size in SharedPreferences. init loads the stored list,
 * or built-in defaults when nothing usable is stored, then restores the saved selection by id and
 * builds the spinner and edit button. Picks from the spinner or from dialog rows store the chosen
 * id and report width and height to the listener. Additions and removals in the dialog change the
 * sizes list that the view and SizeAdapter hold together, save it as JSON and rebuild the spinner
 * through refreshSpinner.
 */
package com.dorrarel.wordcloudstudio.ui.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorrarel.wordcloudstudio.R;
import com.google.android.material.button.MaterialButton;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Dropdown-style spinner + edit button that opens a dialog for
 * adding / removing custom image sizes.
 */
public class SizeSelectionView extends LinearLayout {

    /**
     * All three keys live in one private preferences file: KEY_SIZES holds the whole list as Gson
     * JSON, and KEY_SELECTED_SIZE_ID holds only the id of the chosen size, which is matched
     * against TaggedSize.id when loading.
     */
    private static final String PREFS_NAME = "size_selection_prefs";
    private static final String KEY_SIZES = "custom_sizes";
    private static final String KEY_SELECTED_SIZE_ID = "selected_size_id";

    private Spinner sizeSpinner;
    private ImageButton editButton;
    /**
     * The same list object is handed to SizeAdapter, so sizes added here appear in the dialog once
     * the adapter is notified.
     */
    private List<TaggedSize> sizes;
    /**
     * Null only when no size could be chosen; the width and height getters then return 512.
     */
    private TaggedSize selectedSize;
    private final Gson gson = new Gson();
    private OnSizeChangedListener listener;

    public interface OnSizeChangedListener {
        void onSizeChanged(int width, int height);
    }

    public SizeSelectionView(Context context) {
        super(context);
        init(context);
    }

    public SizeSelectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        // loadSizes returns either a non-empty stored list or the sixteen defaults, so sizes has
        // at least one entry from here on.
        sizes = loadSizes(context);

        // Restore previously selected size
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Null when no size has been picked before.
        String selId = prefs.getString(KEY_SELECTED_SIZE_ID, null);
        if (selId != null) {
            for (TaggedSize s : sizes) {
                if (selId.equals(s.id)) { selectedSize = s; break; }
            }
        }
        // The stored id may no longer exist, for example after its size was removed. In that
        // case the first size is selected.
        if (selectedSize == null && !sizes.isEmpty()) {
            selectedSize = sizes.get(0);
        }

        // Spinner
        sizeSpinner = new Spinner(context);
        List<String> labels = new ArrayList<>();
        int defaultIdx = 0;
        for (int i = 0; i < sizes.size(); i++) {
            // Labels drop the "custom" marker, so a stored tag of "customPoster" shows as
            // "Poster".
            labels.add(sizes.get(i).tag.replace("custom", ""));
            // defaultIdx stays 0 when no entry matches, which keeps the spinner on the first size.
            if (selectedSize != null && sizes.get(i).id.equals(selectedSize.id)) defaultIdx = i;
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(context,
                android.R.layout.simple_spinner_item, labels);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sizeSpinner.setAdapter(adapter);
        sizeSpinner.setSelection(defaultIdx);
        sizeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                // pos indexes sizes directly because the labels were built from sizes in the same
                // order.
                selectedSize = sizes.get(pos);
                SharedPreferences p = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
                p.edit().putString(KEY_SELECTED_SIZE_ID, selectedSize.id).apply();
                if (listener != null) {
                    // Widths and heights are floats and are cut to int here, so 1920.7 is reported
                    // as 1920.
                    listener.onSizeChanged((int) selectedSize.width, (int) selectedSize.height);
                }
            }
            @Override public void onNothingSelected(AdapterView<?> parent) {}
        });
        // Zero width with weight 1 lets the spinner take all the space the 36 dp edit button
        // leaves.
        LayoutParams spParams = new LayoutParams(0,
                LayoutParams.WRAP_CONTENT, 1f);
        spParams.gravity = Gravity.CENTER_VERTICAL;
        sizeSpinner.setLayoutParams(spParams);
        addView(sizeSpinner);

        // Edit button
        editButton = new ImageButton(context);
        editButton.setImageResource(R.drawable.ic_edit);
        editButton.setBackgroundColor(0xFF2196F3);
        editButton.setColorFilter(0xFFFFFFFF);
        editButton.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        editButton.setPadding(dp(6), dp(4), dp(6), dp(4));
        editButton.setOnClickListener(v -> showSizeSheet(context));
        LayoutParams editParams = new LayoutParams(dp(36), dp(36));
        addView(editButton, editParams);
    }

    public void setOnSizeChangedListener(OnSizeChangedListener l) {
        this.listener = l;
    }

    public int getSelectedWidth() {
        return selectedSize != null ? (int) selectedSize.width : 512;
    }

    public int getSelectedHeight() {
        return selectedSize != null ? (int) selectedSize.height : 512;
    }

    // ---- Size dialog ----

    private void showSizeSheet(Context context) {
        // The dialog is created, not shown, at this point so that the close button below can
        // capture it; the view is set just before show().
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle("Image Size")
                .create();

        // Build a LinearLayout to host the UI
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(VERTICAL);
        root.setPadding(dp(8), dp(8), dp(8), dp(8));
        root.setMinimumWidth(dp(context, 320));

        // List of sizes
        RecyclerView rv = new RecyclerView(context);
        rv.setLayoutManager(new LinearLayoutManager(context));
        // Zero height with weight 1 makes the list fill only the height left over by the add row
        // and close button.
        LinearLayout.LayoutParams rvParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, 0, 1f);
        rv.setLayoutParams(rvParams);
        // The callback's flag is true only from a row's remove button and false for a tap on the
        // row itself.
        SizeAdapter adapter = new SizeAdapter(sizes, selectedSize, (size, remove) -> {
            // The "custom" check keeps default sizes from ever being removed here, even if a
            // remove action arrives for one.
            if (remove && size.tag.startsWith("custom")) {
                sizes.remove(size);
                if (selectedSize != null && selectedSize.id.equals(size.id)) {
                    // If the removed size was the selection, the first remaining size takes over,
                    // or null when the list is now empty.
                    selectedSize = sizes.isEmpty() ? null : sizes.get(0);
                }
                saveSizes(context);
                refreshSpinner();
                // With no sizes left the listener is not called, and the getters report 512 × 512.
                if (listener != null && selectedSize != null) {
                    listener.onSizeChanged((int) selectedSize.width, (int) selectedSize.height);
                }
            } else if (!remove) {
                // A row tap selects that size and stores its id so the selection survives a
                // restart.
                selectedSize = size;
                SharedPreferences p = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
                p.edit().putString(KEY_SELECTED_SIZE_ID, selectedSize.id).apply();
                refreshSpinner();
                if (listener != null) {
                    listener.onSizeChanged((int) size.width, (int) size.height);
                }
            }
        });
        rv.setAdapter(adapter);
        root.addView(rv);

        // Add row
        LinearLayout addRow = new LinearLayout(context);
        addRow.setOrientation(HORIZONTAL);
        addRow.setPadding(0, dp(12), 0, 0);

        EditText etW = new EditText(context);
        etW.setHint("W");
        etW.setInputType(InputType.TYPE_CLASS_NUMBER);
        etW.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        addRow.addView(etW);

        TextView tvX = new TextView(context);
        tvX.setText(" × ");
        tvX.setGravity(Gravity.CENTER);
        addRow.addView(tvX);

        EditText etH = new EditText(context);
        etH.setHint("H");
        etH.setInputType(InputType.TYPE_CLASS_NUMBER);
        etH.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        addRow.addView(etH);

        EditText etTag = new EditText(context);
        etTag.setHint("Tag");
        etTag.setLayoutParams(new LinearLayout.LayoutParams(dp(80),
                LayoutParams.WRAP_CONTENT));
        addRow.addView(etTag);

        MaterialButton btnAdd = new MaterialButton(context);
        btnAdd.setText("＋");
        btnAdd.setOnClickListener(v -> {
            String wStr = etW.getText().toString().trim();
            String hStr = etH.getText().toString().trim();
            String tagStr = etTag.getText().toString().trim();
            // All three fields must be filled; trimming means input of only spaces counts as
            // empty.
            if (TextUtils.isEmpty(wStr) || TextUtils.isEmpty(hStr) || TextUtils.isEmpty(tagStr)) {
                Toast.makeText(context, "Fill all fields", Toast.LENGTH_SHORT).show();
                return;
            }
            try {
                // parseFloat accepts decimals, so "1200" becomes 1200.0; text that is not a number
                // throws, shows "Invalid numbers" and adds nothing.
                float w = Float.parseFloat(wStr);
                float h = Float.parseFloat(hStr);
                // The "custom" prefix marks the size as removable and is hidden in every label: a
                // tag of "Poster" is stored as "customPoster". The new size gets a fresh nanoTime
                // id.
                TaggedSize ts = new TaggedSize(w, h, "custom" + tagStr);
                sizes.add(ts);
                saveSizes(context);
                refreshSpinner();
                // The adapter holds the same list, so it only has to be told to redraw.
                adapter.notifyDataSetChanged();
                etW.setText("");
                etH.setText("");
                etTag.setText("");
                Toast.makeText(context, "Added", Toast.LENGTH_SHORT).show();
            } catch (NumberFormatException e) {
                Toast.makeText(context, "Invalid numbers", Toast.LENGTH_SHORT).show();
            }
        });
        addRow.addView(btnAdd);
        root.addView(addRow);

        MaterialButton btnClose = new MaterialButton(context);
        btnClose.setText(R.string.btn_close);
        btnClose.setOnClickListener(v -> dialog.dismiss());
        root.addView(btnClose, new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        dialog.setView(root);
        dialog.show();

        // The window size can only be set once the dialog is shown: 92% of screen width and 75% of
        // height, so a 1080 px wide screen gives 993 px.
        if (dialog.getWindow() != null) {
            dialog.getWindow().setLayout(
                    (int) (context.getResources().getDisplayMetrics().widthPixels * 0.92),
                    (int) (context.getResources().getDisplayMetrics().heightPixels * 0.75));
        }
    }

    /**
     * A new adapter is built every time because labels and order may have changed; selIdx falls
     * back to 0 when the selected size is not in the list.
     */
    private void refreshSpinner() {
        List<String> labels = new ArrayList<>();
        int selIdx = 0;
        for (int i = 0; i < sizes.size(); i++) {
            labels.add(sizes.get(i).tag.replace("custom", ""));
            if (selectedSize != null && sizes.get(i).id.equals(selectedSize.id)) selIdx = i;
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(),
                android.R.layout.simple_spinner_item, labels);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sizeSpinner.setAdapter(adapter);
        sizeSpinner.setSelection(selIdx);
    }

    // ---- Persistence ----

    private List<TaggedSize> loadSizes(Context ctx) {
        SharedPreferences prefs = ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String json = prefs.getString(KEY_SIZES, null);
        if (json != null) {
            // The TypeToken carries the generic element type, so Gson builds TaggedSize objects
            // rather than plain maps.
            Type type = new TypeToken<List<TaggedSize>>() {}.getType();
            List<TaggedSize> loaded = gson.fromJson(json, type);
            // A stored list replaces the defaults entirely; only a missing, null or empty value
            // brings the defaults back.
            if (loaded != null && !loaded.isEmpty()) return loaded;
        }
        return defaultSizes();
    }

    private void saveSizes(Context ctx) {
        // The whole list is written, defaults included, so the next load restores exactly this
        // list and order.
        String json = gson.toJson(sizes);
        SharedPreferences prefs = ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        prefs.edit().putString(KEY_SIZES, json).apply();
    }

    /**
     * These are built fresh whenever nothing usable is stored. Each default's id comes from its
     * tag, so a saved selection of a default size matches again after a restart.
     */
    private static List<TaggedSize> defaultSizes() {
        List<TaggedSize> list = new ArrayList<>();
        list.add(new TaggedSize(512, 512, "512"));
        list.add(new TaggedSize(800, 800, "800"));
        list.add(new TaggedSize(1024, 1024, "1024"));
        list.add(new TaggedSize(1536, 1536, "1536"));
        list.add(new TaggedSize(2048, 2048, "2048"));
        list.add(new TaggedSize(2560, 2560, "2560"));
        list.add(new TaggedSize(3072, 3072, "3072"));
        list.add(new TaggedSize(1920, 1080, "16:9"));
        list.add(new TaggedSize(2560, 1440, "QHD"));
        list.add(new TaggedSize(3840, 2160, "4K"));
        list.add(new TaggedSize(1080, 1920, "9:16"));
        list.add(new TaggedSize(800, 600, "SVGA"));
        list.add(new TaggedSize(1024, 768, "XGA"));
        list.add(new TaggedSize(1280, 720, "HD"));
        list.add(new TaggedSize(2480, 3508, "A4"));
        list.add(new TaggedSize(3508, 4961, "A3"));
        // Default ids are fixed strings such as "default_4K", so a saved default selection matches
        // again even when the defaults are rebuilt.
        for (TaggedSize s : list) s.id = "default_" + s.tag;
        return list;
    }

    private int dp(int dp) {
        // Converts dp to whole pixels by the screen density: 36 dp at density 2.75 gives 99 px.
        return (int) (dp * getResources().getDisplayMetrics().density);
    }

    /**
     * Static form for SizeAdapter, which has no view of its own to read resources from.
     */
    private static int dp(Context ctx, int dp) {
        return (int) (dp * ctx.getResources().getDisplayMetrics().density);
    }

    // ---- Data class ----

    private static class TaggedSize {
        String id;
        /**
         * Stored as floats because the add row parses floats; callers get them cut to int.
         */
        float width;
        float height;
        /**
         * A tag beginning with "custom" marks a user-added size: only those rows get a remove
         * button and only those can be removed.
         */
        String tag;

        TaggedSize(float w, float h, String tag) {
            // The id is a nanoTime string and is only used for matching. Loaded sizes take their
            // id from the stored JSON rather than from here, and defaultSizes gives the defaults
            // ids of their own, so an id stays the same across restarts.
            this.id = String.valueOf(System.nanoTime());
            this.width = w;
            this.height = h;
            this.tag = tag;
        }
    }

    // ---- Recycler adapter ----

    static class SizeAdapter extends RecyclerView.Adapter<SizeAdapter.ViewHolder> {

        interface OnSizeActionListener {
            void onAction(TaggedSize size, boolean isRemove);
        }

        private final List<TaggedSize> sizes;
        /**
         * Captured once when the adapter is built; rows are highlighted by comparing ids against
         * it.
         */
        private final TaggedSize selected;
        private final OnSizeActionListener listener;

        SizeAdapter(List<TaggedSize> sizes, TaggedSize selected,
                    OnSizeActionListener listener) {
            this.sizes = sizes;
            this.selected = selected;
            this.listener = listener;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Rows start empty; onBindViewHolder fills them each time a position is bound.
            LinearLayout row = new LinearLayout(parent.getContext());
            row.setOrientation(HORIZONTAL);
            row.setPadding(dp(parent.getContext(), 12), dp(parent.getContext(), 10),
                    dp(parent.getContext(), 12), dp(parent.getContext(), 10));
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setLayoutParams(new RecyclerView.LayoutParams(
                    RecyclerView.LayoutParams.MATCH_PARENT,
                    RecyclerView.LayoutParams.WRAP_CONTENT));
            return new ViewHolder(row);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            TaggedSize ts = sizes.get(position);
            LinearLayout row = (LinearLayout) holder.itemView;
            // Recycled rows still hold the previous label and button, so they are cleared before
            // being rebuilt.
            row.removeAllViews();

            TextView label = new TextView(row.getContext());
            // For width 1920, height 1080 and tag "16:9" this shows "1920 × 1080  16:9".
            String display = String.format("%d × %d  %s",
                    (int) ts.width, (int) ts.height,
                    ts.tag.replace("custom", ""));
            label.setText(display);
            label.setTextSize(14);
            label.setTypeface(null, Typeface.BOLD);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    0, LayoutParams.WRAP_CONTENT, 1f);
            lp.gravity = Gravity.CENTER_VERTICAL;
            label.setLayoutParams(lp);
            row.addView(label);

            // Highlight selected
            boolean isSel = selected != null && ts.id.equals(selected.id);
            // Alpha 0x40 gives a faint orange for the selected row; the other rows are fully
            // transparent.
            row.setBackgroundColor(isSel ? 0x40FF9800 : 0x00000000);

            row.setOnClickListener(v -> listener.onAction(ts, false));

            // Remove button only for custom (non-default) sizes
            if (ts.tag.startsWith("custom")) {
                MaterialButton btnRemove = new MaterialButton(row.getContext());
                btnRemove.setText("✕");
                btnRemove.setTextSize(16);
                btnRemove.setTextColor(0xFFFF0000);
                btnRemove.setBackgroundColor(0x00000000);
                btnRemove.setPadding(dp(row.getContext(), 4), 0, dp(row.getContext(), 4), 0);
                btnRemove.setOnClickListener(v -> {
                    // The current index is looked up rather than using the bound position, since
                    // earlier removals can shift where this size now sits.
                    int idx = sizes.indexOf(ts);
                    if (idx >= 0) {
                        sizes.remove(idx);
                        notifyItemRemoved(idx);
                    }
                    // The outer callback then updates the selection, saves the list and rebuilds
                    // the spinner.
                    listener.onAction(ts, true);
                });
                row.addView(btnRemove);
            }
        }

        @Override
        public int getItemCount() {
            return sizes.size();
        }

        static class ViewHolder extends RecyclerView.ViewHolder {
            ViewHolder(@NonNull View v) {
                super(v);
            }
        }
    }
}
