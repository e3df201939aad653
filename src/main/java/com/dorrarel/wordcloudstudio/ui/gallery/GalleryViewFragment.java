/*
 * Shows the saved gallery entries in a dialog grid and lets the user restore, share or delete each
 * one. onCreate obtains the DAO and the activity-scoped view model. onCreateView builds the grid
 * and calls loadItems, which reads every row on the single worker thread and posts the result to
 * the UI thread, where the items list is replaced and the adapter refreshed. Each card's buttons
 * lead to restoreItem (JSON copied into the shared view model, then the dialog closes), shareItem
 * (thumbnail written as a PNG and handed to a chooser) or deleteItem (confirm, delete on the
 * worker, reload). The items list is changed and read only on the UI thread.
 */
package com.dorrarel.wordcloudstudio.ui.gallery;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorrarel.wordcloudstudio.R;
import com.dorrarel.wordcloudstudio.data.GalleryManager;
import com.dorrarel.wordcloudstudio.data.SharedViewModel;
import com.dorrarel.wordcloudstudio.data.local.AppDatabase;
import com.dorrarel.wordcloudstudio.data.local.GalleryDao;
import com.dorrarel.wordcloudstudio.data.model.BackgroundImageFitMode;
import com.dorrarel.wordcloudstudio.data.model.GalleryItemEntity;
import com.dorrarel.wordcloudstudio.data.model.MaskImage;
import com.dorrarel.wordcloudstudio.data.model.WordCloudColorPalette;
import com.dorrarel.wordcloudstudio.data.model.WordCloudShape;
import com.dorrarel.wordcloudstudio.data.model.WordFrequencyItem;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class GalleryViewFragment extends DialogFragment {

    private static final String TAG = "GalleryView";

    /**
     * Set in onCreate and called only from tasks on the executor, so no query runs on the UI
     * thread.
     */
    private GalleryDao dao;
    /**
     * Scoped to the host activity, so values set by restoreItem are seen by any other screen that
     * gets the same view model from that activity after this dialog closes.
     */
    private SharedViewModel sharedViewModel;
    private Gson gson;
    private RecyclerView recyclerView;
    private GalleryAdapter adapter;
    private TextView emptyState;
    /**
     * Backing list for the adapter. It is only replaced as a whole, inside the UI-thread block of
     * loadItems, never edited in place elsewhere.
     */
    private final List<GalleryItemEntity> items = new ArrayList<>();
    /**
     * One worker thread runs every database call in order. A reload queued after a delete
     * therefore always sees the delete's result. Once the screen is gone, a reload that a running
     * delete still queues is dropped.
     */
    private final ExecutorService executor = new ThreadPoolExecutor(1, 1, 0L, TimeUnit.MILLISECONDS,
            new LinkedBlockingQueue<>(), new ThreadPoolExecutor.DiscardPolicy());

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dao = AppDatabase.getInstance(requireContext()).galleryDao();
        sharedViewModel = new ViewModelProvider(requireActivity()).get(SharedViewModel.class);
        gson = new Gson();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_gallery, container, false);

        emptyState = view.findViewById(R.id.empty_state);
        recyclerView = view.findViewById(R.id.gallery_grid);

        view.findViewById(R.id.btn_clear_all).setOnClickListener(v -> {
            new AlertDialog.Builder(requireContext())
                    .setTitle("Clear Gallery")
                    .setMessage("Delete all saved items?")
                    .setPositiveButton("Delete", (dlg, w) -> {
                        // loadItems queues a second task behind this one rather than running now,
                        // so the reload starts only after deleteAll has returned.
                        executor.execute(() -> {
                            dao.deleteAll();
                            loadItems();
                        });
                    })
                    .setNegativeButton("Cancel", null)
                    .show();
        });

        view.findViewById(R.id.btn_close).setOnClickListener(v -> dismiss());

        // Wider screens get a third column. For example, 600dp gives 2 columns and 601dp gives 3.
        int spanCount = getResources().getConfiguration().screenWidthDp > 600 ? 3 : 2;
        recyclerView.setLayoutManager(new GridLayoutManager(requireContext(), spanCount));
        adapter = new GalleryAdapter();
        recyclerView.setAdapter(adapter);

        // The adapter, emptyState and recyclerView are all assigned above, and the block posted by
        // loadItems relies on all three.
        loadItems();
        return view;
    }

    private void loadItems() {
        executor.execute(() -> {
            try {
                // Runs on the worker thread. Any exception here or in the posting is logged below
                // and leaves the current list as it was.
                List<GalleryItemEntity> loadedItems = dao.getAllSync();
                Log.d(TAG, "Loaded " + (loadedItems != null ? loadedItems.size() : 0) + " gallery items");
                // A detached fragment has no activity to post to, so the result is dropped.
                if (getActivity() == null) return;
                getActivity().runOnUiThread(() -> {
                    // A null result is treated like an empty one, so the grid is hidden and the
                    // empty-state view shown.
                    items.clear();
                    if (loadedItems != null) {
                        items.addAll(loadedItems);
                    }
                    adapter.notifyDataSetChanged();
                    emptyState.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
                    recyclerView.setVisibility(items.isEmpty() ? View.GONE : View.VISIBLE);
                });
            } catch (Exception e) {
                Log.e(TAG, "Load gallery failed", e);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // shutdownNow also removes queued tasks without running them. Because of the discard
        // policy, later execute calls from a still-running task are ignored instead of throwing.
        executor.shutdownNow();
    }

    /**
     * Called from a card click on the UI thread and parses the JSON synchronously. Null or empty
     * word JSON leaves the current words untouched.
     */
    private void restoreItem(GalleryItemEntity item) {
        try {
            // Restore words
            String wordData = item.getWordDataJson();
            if (!TextUtils.isEmpty(wordData)) {
                // The anonymous TypeToken subclass keeps the generic type, so Gson builds
                // WordFrequencyItem objects rather than generic maps.
                Type type = new TypeToken<List<WordFrequencyItem>>(){}.getType();
                List<WordFrequencyItem> words = gson.fromJson(wordData, type);
                if (words != null) {
                    sharedViewModel.updateWordFrequencyList(words);
                }
            }

            // Restore config; fields missing from the saved state are skipped
            String configJson = item.getConfigJson();
            if (!TextUtils.isEmpty(configJson)) {
                GalleryManager.ConfigState config = gson.fromJson(configJson, GalleryManager.ConfigState.class);
                if (config != null) {
                    if (config.font != null) sharedViewModel.setSelectedFont(config.font);
                    if (config.shape != null) {
                        // valueOf throws for a name that is not a constant of the enum. The catch
                        // keeps the current selection and lets the remaining fields still be
                        // applied.
                        try { sharedViewModel.setSelectedShape(WordCloudShape.valueOf(config.shape)); }
                        catch (IllegalArgumentException ignored) {}
                    }
                    if (config.maskBase64 != null) sharedViewModel.setMaskBase64(config.maskBase64);
                    if (config.mask != null) {
                        try { sharedViewModel.setSelectedMask(MaskImage.valueOf(config.mask)); }
                        catch (IllegalArgumentException ignored) {}
                    }
                    // parseColor throws IllegalArgumentException for an unrecognised string. That
                    // is not caught here, so control jumps to the outer catch: settings applied
                    // before this line stay applied, later ones are skipped, and the dialog stays
                    // open with the failure toast.
                    if (config.backgroundColor != null) sharedViewModel.setBackgroundColor(Color.parseColor(config.backgroundColor));
                    if (config.minFontSize != null) sharedViewModel.setMinFontSize(config.minFontSize);
                    if (config.maxFontSize != null) sharedViewModel.setMaxFontSize(config.maxFontSize);
                    if (config.imageWidth != null) sharedViewModel.setImageWidth(config.imageWidth);
                    if (config.imageHeight != null) sharedViewModel.setImageHeight(config.imageHeight);
                    if (config.backgroundImageBase64 != null) sharedViewModel.setBackgroundImageBase64(config.backgroundImageBase64);
                    if (config.backgroundImageOpacity != null) sharedViewModel.setBackgroundImageOpacity(config.backgroundImageOpacity);
                    if (config.backgroundImageBlur != null) sharedViewModel.setBackgroundImageBlur(config.backgroundImageBlur);
                    if (config.backgroundImageFitMode != null) {
                        try { sharedViewModel.setBackgroundImageFitMode(BackgroundImageFitMode.valueOf(config.backgroundImageFitMode)); }
                        catch (IllegalArgumentException ignored) {}
                    }
                    if (config.colorPalette != null) {
                        try { sharedViewModel.setSelectedColorPalette(WordCloudColorPalette.valueOf(config.colorPalette)); }
                        catch (IllegalArgumentException ignored) {}
                    }
                    if (config.customColors != null) sharedViewModel.setCustomPaletteColors(config.customColors);
                }
            }

            // Reached only if every step above completed, so the dialog closes only on a full
            // restore.
            Toast.makeText(requireContext(), "Restored!", Toast.LENGTH_SHORT).show();
            dismiss();
        } catch (Exception e) {
            Log.e(TAG, "Restore failed", e);
            Toast.makeText(requireContext(), "Restore failed: " + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    private void shareItem(GalleryItemEntity item) {
        // The stored thumbnail is the only image source for sharing; no full-size image is read.
        String imageBase64 = item.getThumbnailBase64();
        if (TextUtils.isEmpty(imageBase64)) {
            Toast.makeText(requireContext(), "No image to share", Toast.LENGTH_SHORT).show();
            return;
        }

        try {
            // Drops everything up to the first comma, so a data URI such as
            // "data:image/png;base64,AAAA" becomes "AAAA". Text with no comma is decoded as it is.
            String clean = imageBase64.contains(",") ?
                    imageBase64.substring(imageBase64.indexOf(",") + 1) : imageBase64;
            // Base64.decode throws IllegalArgumentException on malformed input, which lands in the
            // catch below as "Share failed".
            byte[] imageBytes = Base64.decode(clean, Base64.DEFAULT);
            // decodeByteArray returns null when the bytes are not a decodable image, which is
            // handled just below.
            Bitmap bitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);

            if (bitmap == null) {
                Toast.makeText(requireContext(), "Decode failed", Toast.LENGTH_SHORT).show();
                return;
            }

            // The name depends only on the item id, so sharing the same item again overwrites the
            // same file.
            String fileName = "gallery_" + item.getId() + ".png";
            File file = new File(requireContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES), fileName);

            try (FileOutputStream fos = new FileOutputStream(file)) {
                // PNG is lossless, so the quality argument has no effect on the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.flush();
            }

            // getUriForFile throws IllegalArgumentException if the file is not under a path
            // configured for the provider with this authority. That is caught below.
            Uri uri = FileProvider.getUriForFile(requireContext(),
                    "com.dorrarel.wordcloudstudio.fileprovider", file);

            Intent shareIntent = new Intent(Intent.ACTION_SEND)
                    .setType("image/png")
                    .putExtra(Intent.EXTRA_STREAM, uri)
                    .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(Intent.createChooser(shareIntent, "Share Word Cloud"));
        } catch (Exception e) {
            Log.e(TAG, "Share failed", e);
            Toast.makeText(requireContext(), "Share failed", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The confirm callback captures this item, and the delete runs on the worker thread followed
     * by a queued reload.
     */
    private void deleteItem(GalleryItemEntity item) {
        new AlertDialog.Builder(requireContext())
                .setTitle("Delete")
                .setMessage("Remove this item?")
                .setPositiveButton("Delete", (dlg, w) -> executor.execute(() -> {
                    dao.delete(item);
                    loadItems();
                }))
                .setNegativeButton("Cancel", null)
                .show();
    }

    /**
     * Converts dp to pixels by truncating. With density 2.0, dp(8) is 16; with density 1.5, dp(5)
     * is 7.5, which truncates to 7.
     */
    private int dp(int dp) {
        return (int) (dp * getResources().getDisplayMetrics().density);
    }

    /**
     * Builds every card in code, with no row layout, and reads the enclosing fragment's items list
     * directly.
     */
    private class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.ViewHolder> {

        /**
         * Holds no child references, because onBindViewHolder rebuilds the card's children on
         * every bind.
         */
        class ViewHolder extends RecyclerView.ViewHolder {
            ViewHolder(@NonNull View itemView) { super(itemView); }
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // The card is created empty here; all of its content is added in onBindViewHolder.
            LinearLayout card = new LinearLayout(parent.getContext());
            card.setOrientation(LinearLayout.VERTICAL);
            card.setGravity(Gravity.CENTER);
            card.setPadding(dp(8), dp(8), dp(8), dp(8));
            GradientDrawable bg = new GradientDrawable();
            bg.setShape(GradientDrawable.RECTANGLE);
            bg.setColor(Color.WHITE);
            bg.setCornerRadius(dp(10));
            card.setBackground(bg);

            // RecyclerView.LayoutParams is used because the card is a direct child of the
            // RecyclerView. A 6dp margin on each side leaves 12dp between neighbouring cards.
            RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.setMargins(dp(6), dp(6), dp(6), dp(6));
            card.setLayoutParams(lp);
            return new ViewHolder(card);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            GalleryItemEntity item = items.get(position);
            LinearLayout card = (LinearLayout) holder.itemView;
            // A recycled card still holds the previous item's children, so without this the views
            // of several items would pile up in one card.
            card.removeAllViews();

            // Thumbnail
            ImageView thumb = new ImageView(card.getContext());
            thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
            LinearLayout.LayoutParams thumbLp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, dp(160));
            thumbLp.bottomMargin = dp(6);
            thumb.setLayoutParams(thumbLp);

            String thumbData = item.getThumbnailBase64();
            if (!TextUtils.isEmpty(thumbData)) {
                try {
                    String clean = thumbData.contains(",") ?
                            thumbData.substring(thumbData.indexOf(",") + 1) : thumbData;
                    byte[] bytes = Base64.decode(clean, Base64.DEFAULT);
                    // If the bytes are not an image, the bitmap is null and the thumbnail stays
                    // blank. The grey fill is set only when decoding throws or the data is empty.
                    thumb.setImageBitmap(BitmapFactory.decodeByteArray(bytes, 0, bytes.length));
                } catch (Exception e) {
                    thumb.setBackgroundColor(0xFFE8E8E8);
                }
            } else {
                thumb.setBackgroundColor(0xFFE8E8E8);
            }
            card.addView(thumb);

            // Date
            TextView date = new TextView(card.getContext());
            // createdAt is passed to Date as epoch milliseconds and shown in the device's default
            // locale.
            date.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())
                    .format(new Date(item.getCreatedAt())));
            date.setTextSize(11);
            date.setTextColor(Color.GRAY);
            date.setGravity(Gravity.CENTER);
            date.setPadding(0, dp(2), 0, dp(4));
            card.addView(date);

            // Size
            TextView size = new TextView(card.getContext());
            // Shows the stored dimensions, for example "800×600".
            size.setText(item.getImageWidth() + "×" + item.getImageHeight());
            size.setTextSize(10);
            size.setTextColor(0xFFAAAAAA);
            size.setGravity(Gravity.CENTER);
            card.addView(size);

            // Buttons
            LinearLayout buttons = new LinearLayout(card.getContext());
            buttons.setOrientation(LinearLayout.HORIZONTAL);
            buttons.setGravity(Gravity.CENTER);
            buttons.setPadding(0, dp(6), 0, 0);

            TextView restoreBtn = new TextView(card.getContext());
            restoreBtn.setText("Use");
            restoreBtn.setTextSize(11);
            restoreBtn.setGravity(Gravity.CENTER);
            restoreBtn.setPadding(dp(8), dp(2), dp(8), dp(2));
            // Each listener captures the item bound at this moment, so a click acts on that entity
            // rather than on whatever is at the position later.
            restoreBtn.setOnClickListener(v -> restoreItem(item));
            buttons.addView(restoreBtn);

            TextView shareBtn = new TextView(card.getContext());
            shareBtn.setText(R.string.btn_share);
            shareBtn.setTextSize(11);
            shareBtn.setGravity(Gravity.CENTER);
            shareBtn.setPadding(dp(8), dp(2), dp(8), dp(2));
            shareBtn.setOnClickListener(v -> shareItem(item));
            buttons.addView(shareBtn);

            TextView deleteBtn = new TextView(card.getContext());
            deleteBtn.setText("✕");
            deleteBtn.setTextSize(11);
            deleteBtn.setTextColor(Color.RED);
            deleteBtn.setGravity(Gravity.CENTER);
            deleteBtn.setPadding(dp(8), dp(2), dp(8), dp(2));
            deleteBtn.setOnClickListener(v -> deleteItem(item));
            buttons.addView(deleteBtn);

            card.addView(buttons);
        }

        @Override
        public int getItemCount() { return items.size(); }
    }
}
