/*
 * Shows saved gallery entries as a two-column grid of cards in a bottom sheet, each card with a
 * thumbnail decoded from stored Base64, a time-and-size label and three buttons. loadItems queries
 * the database off the main thread. Back on the main thread, it refills the shared items list and
 * installs a fresh adapter that reads that list. The buttons either hand the entry to the OnAction
 * listener and close the sheet, write it to a PNG and open the share chooser, or delete the row
 * and reload the grid.
 */
package com.dorrarel.wordcloudstudio.ui.dialogs;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorrarel.wordcloudstudio.R;
import com.dorrarel.wordcloudstudio.data.local.AppDatabase;
import com.dorrarel.wordcloudstudio.data.model.GalleryItemEntity;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class GalleryDialog extends BottomSheetDialogFragment {

    /**
     * Receives the entry chosen with the Use button; the sheet is dismissed right after the call.
     */
    public interface OnAction {
        void onUse(GalleryItemEntity item);
    }

    /**
     * Backing list for the adapter; it is only cleared and refilled on the main thread inside
     * loadItems, just before a new adapter is set, so the adapter's count matches what it draws.
     */
    private List<GalleryItemEntity> items = new ArrayList<>();
    private RecyclerView grid;
    private TextView empty;

    /**
     * May be null when the no-argument constructor was used, in which case the Use button does
     * nothing and the sheet stays open.
     */
    private OnAction listener;

    /**
     * The system recreates the sheet with this one (after a rotation, say): it has no listener, so
     * an item can't be used from it.
     */
    public GalleryDialog() {
        this(null);
    }

    public GalleryDialog(OnAction listener) {
        this.listener = listener;
    }

    @Override public View onCreateView(LayoutInflater inf, ViewGroup c, Bundle s) {
        View v = inf.inflate(R.layout.dialog_gallery, c, false);
        grid = v.findViewById(R.id.gallery_grid);
        empty = v.findViewById(R.id.empty_state);
        grid.setLayoutManager(new GridLayoutManager(requireContext(), 2));

        // Loading starts during view creation; until the query returns, the grid has no adapter
        // and the empty view keeps the visibility from its layout.
        loadItems();
        v.findViewById(R.id.btn_close).setOnClickListener(vv -> dismiss());
        return v;
    }

    private void loadItems() {
        // Reads the database on a worker thread so the main thread does not block on the query.
        // The database is found here, while the sheet is surely attached.
        AppDatabase db = AppDatabase.getInstance(requireContext().getApplicationContext());
        new Thread(() -> {
            List<GalleryItemEntity> all = db.galleryDao().getAllSync();
            // If the fragment was detached while the query ran, getActivity returns null and the
            // result is dropped.
            Activity activity = getActivity();
            if (activity == null) return;
            activity.runOnUiThread(() -> {
                items.clear();
                if (all != null) items.addAll(all);
                // A new adapter per load rebinds every card, which is how both the first load and
                // the reload after a delete refresh the grid.
                grid.setAdapter(new GalleryAdapter());
                empty.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
            });
        }).start();
    }

    /**
     * Decodes the entry's stored thumbnail, writes it as a PNG to the app's external Pictures
     * directory and offers it to other apps through a FileProvider content URI; an empty or
     * undecodable thumbnail ends the method without showing anything.
     */
    private void share(GalleryItemEntity item) {
        try {
            String base64 = item.getThumbnailBase64();
            if (base64 == null || base64.isEmpty()) return;
            // Keeps only what follows the first comma, so a value carrying a data-URI style header
            // before its payload decodes the same as a bare Base64 string.
            if (base64.contains(",")) base64 = base64.substring(base64.indexOf(",") + 1);
            byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
            Bitmap bmp = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            if (bmp == null) return;
            // The name depends only on the entry id, so sharing the same entry again overwrites
            // the same file.
            File file = new File(requireContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES), "gallery_" + item.getId() + ".png");
            try (FileOutputStream fos = new FileOutputStream(file)) {
                bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.flush();
            }
            // getUriForFile throws if the authority does not match a declared provider or the file
            // lies outside its configured paths; the catch below then swallows that exception.
            Uri uri = FileProvider.getUriForFile(requireContext(), "com.dorrarel.wordcloudstudio.fileprovider", file);
            // The read-grant flag lets the app picked in the chooser open the content URI without
            // needing storage permission.
            startActivity(Intent.createChooser(new Intent(Intent.ACTION_SEND)
                    .setType("image/png")
                    .putExtra(Intent.EXTRA_STREAM, uri)
                    .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION), "Share"));
        } catch (Exception e) { /* ignore */ }
    }

    /**
     * Converts density-independent pixels to pixels, truncating: at density 2.75, dp(10) gives 27.
     */
    private int dp(int d) { return (int) (d * getResources().getDisplayMetrics().density); }

    /**
     * Reads the items list directly, so the list may only change together with the adapter
     * replacement in loadItems.
     */
    class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.VH> {

        class VH extends RecyclerView.ViewHolder {
            VH(View v) { super(v); }
        }

        @NonNull @Override
        public VH onCreateViewHolder(@NonNull ViewGroup parent, int vt) {
            // Each card is a vertical LinearLayout built in code; its children are added in
            // onBindViewHolder.
            LinearLayout card = new LinearLayout(parent.getContext());
            card.setOrientation(LinearLayout.VERTICAL);
            card.setBackgroundColor(0xFFFFFFFF);
            card.setPadding(dp(8), dp(8), dp(8), dp(8));
            GradientDrawable gd = new GradientDrawable();
            gd.setShape(GradientDrawable.RECTANGLE);
            gd.setCornerRadius(dp(10));
            gd.setStroke(dp(2), 0xFFE8E5DF);
            gd.setColor(0xFFFFFFFF);
            // This rounded, outlined drawable replaces the plain background set a few lines
            // earlier.
            card.setBackground(gd);

            // RecyclerView.LayoutParams is used because the card's parent is the RecyclerView; the
            // card fills its grid cell's width and wraps its content's height.
            RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(
                    RecyclerView.LayoutParams.MATCH_PARENT,
                    RecyclerView.LayoutParams.WRAP_CONTENT);
            lp.setMargins(dp(4), dp(4), dp(4), dp(4));
            card.setLayoutParams(lp);

            return new VH(card);
        }

        @Override
        public void onBindViewHolder(@NonNull VH holder, int pos) {
            GalleryItemEntity item = items.get(pos);

            LinearLayout card = (LinearLayout) holder.itemView;
            // Holders are recycled, so the previous entry's thumbnail, label and buttons are
            // removed before the card is rebuilt.
            card.removeAllViews();

            // Thumbnail
            ImageView thumb = new ImageView(card.getContext());
            thumb.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, dp(160)));
            thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
            String raw = item.getThumbnailBase64();
            // Same prefix stripping as in share; a bad Base64 string throws and gets the plain
            // background, while bytes that are not an image give a null bitmap and an empty image.
            if (raw != null && !raw.isEmpty()) {
                try {
                    if (raw.contains(",")) raw = raw.substring(raw.indexOf(",") + 1);
                    byte[] bytes = Base64.decode(raw, Base64.DEFAULT);
                    Bitmap bmp = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                    thumb.setImageBitmap(bmp);
                } catch (Exception e) {
                    thumb.setBackgroundColor(0xFFE8E5DF);
                }
            } else {
                thumb.setBackgroundColor(0xFFE8E5DF);
            }
            card.addView(thumb);

            // Label
            TextView label = new TextView(card.getContext());
            // The pattern gives month-day and 24-hour time in the default locale; for a 1024 by
            // 768 entry, the label ends in 1024×768.
            String date = new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault())
                    .format(new Date(item.getCreatedAt()));
            label.setText(date + "  " + item.getImageWidth() + "\u00D7" + item.getImageHeight());
            label.setTextSize(11);
            label.setTextColor(0xFF6B6964);
            label.setPadding(dp(8), dp(6), dp(8), dp(4));
            card.addView(label);

            // Buttons
            LinearLayout btnRow = new LinearLayout(card.getContext());
            btnRow.setOrientation(LinearLayout.HORIZONTAL);
            // Each pair is a label and the text color parsed from it; the third label is a cross
            // glyph that acts as delete.
            String[][] btns = {
                    {getString(R.string.btn_use), "#2196F3"},
                    {getString(R.string.btn_share), "#4CAF50"},
                    {"\u2715", "#F44336"}
            };
            for (String[] b : btns) {
                Button btn = new Button(card.getContext());
                btn.setText(b[0]);
                btn.setTextSize(11);
                btn.setTextColor(Color.parseColor(b[1]));
                btn.setBackgroundColor(0x00000000);
                // The handler is chosen by comparing the label with the same resource strings; any
                // label matching neither gets the delete action.
                if (b[0].equals(getString(R.string.btn_use))) {
                    btn.setOnClickListener(v -> {
                        if (listener != null) { listener.onUse(item); dismiss(); }
                    });
                } else if (b[0].equals(getString(R.string.btn_share))) {
                    btn.setOnClickListener(v -> share(item));
                } else {
                    btn.setOnClickListener(v -> {
                        // Deletes the row on a worker thread, then reloads so the grid and the
                        // empty state reflect the removal, unless the sheet has closed meanwhile.
                        AppDatabase db = AppDatabase.getInstance(requireContext().getApplicationContext());
                        // The activity is captured on the main thread because requireActivity
                        // throws once the fragment is detached, which may have happened by the
                        // time the delete finishes.
                        Activity activity = requireActivity();
                        new Thread(() -> {
                            db.galleryDao().delete(item);
                            // isAdded guards the reload, since loadItems needs an attached context
                            // and the grid views.
                            activity.runOnUiThread(() -> { if (isAdded()) loadItems(); });
                        }).start();
                    });
                }
                // Zero width with weight 1 splits the row into three equal columns.
                btnRow.addView(btn, new LinearLayout.LayoutParams(0,
                        ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            }
            card.addView(btnRow);
        }

        @Override public int getItemCount() { return items.size(); }
    }
}
