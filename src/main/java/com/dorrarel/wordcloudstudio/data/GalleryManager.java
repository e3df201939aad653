/*
 * Saves the editor's current state as a gallery item. On one background thread it reads every
 * setting from SharedViewModel and puts it into a ConfigState, using a default for each unset
 * value. It serializes that state and the word list to JSON with Gson, encodes a thumbnail no
 * larger than 300 px as Base64 PNG, and inserts everything as one entity with a timestamp and the
 * image size. One instance is shared through getInstance, and its single-thread executor runs
 * saves in the order they are submitted.
 */
package com.dorrarel.wordcloudstudio.data;

import android.graphics.Bitmap;
import android.util.Log;

import com.dorrarel.wordcloudstudio.data.local.AppDatabase;
import com.dorrarel.wordcloudstudio.data.local.GalleryDao;
import com.dorrarel.wordcloudstudio.data.model.BackgroundImageFitMode;
import com.dorrarel.wordcloudstudio.data.model.GalleryItemEntity;
import com.dorrarel.wordcloudstudio.data.model.MaskImage;
import com.dorrarel.wordcloudstudio.data.model.WordCloudColorPalette;
import com.dorrarel.wordcloudstudio.data.model.WordCloudShape;
import com.dorrarel.wordcloudstudio.data.model.WordFrequencyItem;
import com.dorrarel.wordcloudstudio.utils.ImageUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Manages gallery items for WordCloudStudio
 * Supports all configuration options: text content, font, shape, mask, colors, etc.
 */
public class GalleryManager {
    private static final String TAG = "GalleryManager";

    private final GalleryDao dao;
    private final Gson gson;
    private final ExecutorService executor;
    /**
     * Volatile is required by the double-checked locking in getInstance, so another thread never
     * sees a partly built instance.
     */
    private static volatile GalleryManager INSTANCE;

    // Private constructor to prevent external instantiation
    private GalleryManager(AppDatabase db) {
        this.dao = db.galleryDao();
        this.gson = new Gson();
        this.executor = Executors.newSingleThreadExecutor();
    }

    /**
     * The database argument is used only by the first call that creates the instance; later calls
     * ignore it.
     */
    public static GalleryManager getInstance(AppDatabase db) {
        if (INSTANCE == null) {
            synchronized (GalleryManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new GalleryManager(db);
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Configuration state saved with each gallery item
     */
    public static class ConfigState {
        public String font;
        public String shape;
        public String mask;
        public String maskBase64;
        public String backgroundColor;
        public Integer minFontSize;
        public Integer maxFontSize;
        public String backgroundImageBase64;
        public Float backgroundImageOpacity;
        public Integer backgroundImageBlur;
        public String backgroundImageFitMode;
        public String colorPalette;
        public List<String> customColors;
        public Integer imageWidth;
        public Integer imageHeight;
    }

    /**
     * Saves the current word cloud state to the gallery
     *
     * @param viewModel   The SharedViewModel with current state
     * @param snapshot    The word cloud bitmap
     * @param imageWidth  The current image width from editor
     * @param imageHeight The current image height from editor
     * @param onComplete  Callback when save is done
     */
    public void saveGalleryItem(SharedViewModel viewModel, Bitmap snapshot, 
                                int imageWidth, int imageHeight, Runnable onComplete) {
        // Each save is queued on the single worker thread, so two quick saves run one after the
        // other, never at once.
        executor.execute(() -> {
            try {
                Log.d(TAG, "saveGalleryItem: starting...");

                // 1. Build configuration state
                ConfigState config = new ConfigState();

                String font = viewModel.getSelectedFont().getValue();
                // The fallbacks match the SharedViewModel defaults for font, shape, mask and font
                // sizes.
                config.font = font != null ? font : "Arial";

                WordCloudShape shape = viewModel.getSelectedShape().getValue();
                config.shape = shape != null ? shape.name() : WordCloudShape.CIRCLE.name();

                MaskImage mask = viewModel.getSelectedMask().getValue();
                config.mask = mask != null ? mask.name() : MaskImage.WHALE.name();

                String maskBase64 = viewModel.getMaskBase64().getValue();
                config.maskBase64 = maskBase64 != null ? maskBase64 : "";

                Integer bgColor = viewModel.getBackgroundColor().getValue();
                // A null background color becomes "#F0F0F0" in colorToHex. Any other color is
                // stored without its alpha.
                config.backgroundColor = colorToHex(bgColor);

                Integer minFont = viewModel.getMinFontSize().getValue();
                config.minFontSize = minFont != null ? minFont : 10;

                Integer maxFont = viewModel.getMaxFontSize().getValue();
                config.maxFontSize = maxFont != null ? maxFont : 180;

                config.imageWidth = imageWidth;
                config.imageHeight = imageHeight;

                String bgImageBase64 = viewModel.getBackgroundImageBase64().getValue();
                config.backgroundImageBase64 = bgImageBase64 != null ? bgImageBase64 : "";

                Float bgOpacity = viewModel.getBackgroundImageOpacity().getValue();
                config.backgroundImageOpacity = bgOpacity != null ? bgOpacity : 0.5f;

                Integer bgBlur = viewModel.getBackgroundImageBlur().getValue();
                config.backgroundImageBlur = bgBlur != null ? bgBlur : 0;

                BackgroundImageFitMode fitMode = viewModel.getBackgroundImageFitMode().getValue();
                config.backgroundImageFitMode = fitMode != null ? fitMode.name() : BackgroundImageFitMode.COVER.name();

                WordCloudColorPalette palette = viewModel.getSelectedColorPalette().getValue();
                config.colorPalette = palette != null ? palette.name() : WordCloudColorPalette.RANDOM.name();

                // There is no fallback here. The view model starts this list as null, so an item
                // saved before custom colors are chosen has no customColors entry.
                config.customColors = viewModel.getCustomPaletteColors().getValue();

                String configJson = gson.toJson(config);

                // 2. Build data frequency JSON
                List<WordFrequencyItem> wordList = viewModel.getWordFrequencyList().getValue();
                // A missing list is stored as the JSON "[]" rather than "null".
                String dataJson = gson.toJson(wordList != null ? wordList : new ArrayList<>());

                // 3. Create a scaled-down thumbnail
                String thumbnailBase64 = "";
                // Without a snapshot, the thumbnail stays an empty string and the item is still
                // saved.
                if (snapshot != null) {
                    Bitmap scaled = scaleBitmap(snapshot, 300); // 300px max dimension
                    thumbnailBase64 = ImageUtils.encodeToBase64(scaled, ImageUtils.ImageFormat.PNG, true);
                    // Only the scaled copy is recycled. When no scaling was needed, scaleBitmap
                    // returns the snapshot itself, which belongs to the caller and must stay
                    // usable.
                    if (scaled != snapshot && !scaled.isRecycled()) {
                        scaled.recycle();
                    }
                }

                // 4. Save to database
                GalleryItemEntity entity = new GalleryItemEntity(
                    configJson,
                    dataJson,
                    thumbnailBase64,
                    System.currentTimeMillis(),
                    imageWidth,
                    imageHeight
                );

                // Room returns the new row id, which is used here only for the log line.
                long id = dao.insert(entity);
                Log.d(TAG, "Gallery item saved, id: " + id
                    + ", configLen=" + configJson.length()
                    + ", dataLen=" + dataJson.length()
                    + ", thumbLen=" + thumbnailBase64.length());

                // The callback runs on the worker thread, so any UI work it does must be moved to
                // the main thread.
                if (onComplete != null) {
                    onComplete.run();
                }
            } catch (Exception e) {
                Log.e(TAG, "Error saving gallery item", e);
            }
        });
    }

    /**
     * Scales a bitmap to fit within maxDimension while preserving aspect ratio
     */
    private Bitmap scaleBitmap(Bitmap src, int maxDimension) {
        int width = src.getWidth();
        int height = src.getHeight();

        // Returning the same object tells the caller that no new bitmap was made.
        if (width <= maxDimension && height <= maxDimension) {
            return src; // No scaling needed
        }

        // Scaling by the longer side keeps the aspect ratio. For 1024x768, the ratio is 300/1024 ≈
        // 0.293, giving 300x225.
        float ratio = (float) maxDimension / Math.max(width, height);
        int newWidth = Math.round(width * ratio);
        int newHeight = Math.round(height * ratio);

        return Bitmap.createScaledBitmap(src, newWidth, newHeight, true);
    }

    /**
     * Converts Android color int to hex string
     */
    private String colorToHex(Integer color) {
        if (color == null) {
            return "#F0F0F0";
        }
        // The mask drops the alpha byte, and %06X pads to six uppercase hex digits. For example,
        // 0x80FF0000 becomes "#FF0000" and Color.WHITE becomes "#FFFFFF".
        return String.format("#%06X", (0xFFFFFF & color));
    }
}
