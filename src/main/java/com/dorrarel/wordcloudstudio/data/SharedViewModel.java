/*
 * Holds the editor state shared between screens: the word list, the subscription info and every
 * styling setting, each in a LiveData that starts at a fixed default. On creation it loads the
 * saved word rows and the subscription record from Room on its single worker thread and posts them
 * back. If no rows exist, it posts a built-in sample list that is not written to the table. A
 * word-list change updates the LiveData at once and then rewrites the table on the same worker, so
 * database work runs in call order after the initial load. The styling setters change only memory.
 */
package com.dorrarel.wordcloudstudio.data;

import android.app.Application;
import android.graphics.Color;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.dorrarel.wordcloudstudio.data.local.AppDatabase;
import com.dorrarel.wordcloudstudio.data.model.BackgroundImageFitMode;
import com.dorrarel.wordcloudstudio.data.model.DataRowEntity;
import com.dorrarel.wordcloudstudio.data.model.MaskImage;
import com.dorrarel.wordcloudstudio.data.model.SubscriptionEntity;
import com.dorrarel.wordcloudstudio.data.model.SubscriptionInfo;
import com.dorrarel.wordcloudstudio.data.model.WordCloudColorPalette;
import com.dorrarel.wordcloudstudio.data.model.WordCloudShape;
import com.dorrarel.wordcloudstudio.data.model.WordFrequencyItem;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SharedViewModel extends AndroidViewModel {

    private final AppDatabase db;
    /**
     * A single thread keeps the load, rewrites and clears in the order they were submitted.
     */
    private final ExecutorService executor;

    private final MutableLiveData<List<WordFrequencyItem>> wordFrequencyList;
    private final MutableLiveData<SubscriptionInfo> subscriptionInfo;
    
    // UI State LiveData
    private final MutableLiveData<String> selectedFont;
    private final MutableLiveData<WordCloudShape> selectedShape;
    private final MutableLiveData<MaskImage> selectedMask;
    private final MutableLiveData<String> maskBase64;
    private final MutableLiveData<Integer> minFontSize;
    private final MutableLiveData<Integer> maxFontSize;
    private final MutableLiveData<Integer> backgroundColor;
    private final MutableLiveData<Integer> imageWidth;
    private final MutableLiveData<Integer> imageHeight;
    private final MutableLiveData<String> backgroundImageBase64;
    private final MutableLiveData<Float> backgroundImageOpacity;
    private final MutableLiveData<Integer> backgroundImageBlur;
    private final MutableLiveData<BackgroundImageFitMode> backgroundImageFitMode;
    
    // Color Palette State LiveData
    private final MutableLiveData<WordCloudColorPalette> selectedColorPalette;
    private final MutableLiveData<List<String>> customPaletteColors;

    public SharedViewModel(@NonNull Application application) {
        super(application);
        
        db = AppDatabase.getInstance(application);
        executor = Executors.newSingleThreadExecutor();

        wordFrequencyList = new MutableLiveData<>(new ArrayList<>());
        // This placeholder reports no subscription until the load replaces it, and stays if no
        // record is stored.
        subscriptionInfo = new MutableLiveData<>(new SubscriptionInfo(false, "", 0L, ""));

        // Initialize UI State defaults
        selectedFont = new MutableLiveData<>("Arial");
        selectedShape = new MutableLiveData<>(WordCloudShape.CIRCLE);
        selectedMask = new MutableLiveData<>(MaskImage.WHALE);
        maskBase64 = new MutableLiveData<>("");
        minFontSize = new MutableLiveData<>(10);
        maxFontSize = new MutableLiveData<>(180);
        backgroundColor = new MutableLiveData<>(Color.WHITE);
        imageWidth = new MutableLiveData<>(1024);
        imageHeight = new MutableLiveData<>(1024);
        backgroundImageBase64 = new MutableLiveData<>("");
        backgroundImageOpacity = new MutableLiveData<>(0.5f);
        backgroundImageBlur = new MutableLiveData<>(0);
        backgroundImageFitMode = new MutableLiveData<>(BackgroundImageFitMode.COVER);

        // Initialize Color Palette defaults
        selectedColorPalette = new MutableLiveData<>(WordCloudColorPalette.RANDOM);
        // Null here means no custom colors have been chosen.
        customPaletteColors = new MutableLiveData<>(null);

        // Load data from persistence on startup
        loadPersistedData();
    }

    /** Lets the queued writes finish, then ends the worker thread. */
    @Override
    protected void onCleared() {
        executor.shutdown();
    }

    private void loadPersistedData() {
        // The load runs on the worker because the sync DAO calls block.
        executor.execute(() -> {
            List<DataRowEntity> rows = db.dataRowDao().getAllSync();
            if (rows != null && !rows.isEmpty()) {
                List<WordFrequencyItem> items = new ArrayList<>();
                for (DataRowEntity row : rows) {
                    items.add(new WordFrequencyItem(row.getInfo(), row.getNumber()));
                }
                // postValue is needed because this runs off the main thread. If several posts
                // happen before the main thread runs, only the last value is delivered.
                wordFrequencyList.postValue(items);
            } else {
                // Fallback to default data if empty (though WordCloudApp handles seeding too)
                wordFrequencyList.postValue(createDefaultData());
            }

            SubscriptionEntity sub = db.subscriptionDao().getSubscriptionSync();
            if (sub != null) {
                subscriptionInfo.postValue(new SubscriptionInfo(
                    sub.isSubscribed(),
                    sub.getSubscriptionType(),
                    sub.getExpirationDate(),
                    sub.getEmail()
                ));
            }
        });
    }

    private List<WordFrequencyItem> createDefaultData() {
        List<WordFrequencyItem> items = new ArrayList<>();
        // Each pair is a word and its count as a string. Every second element must be a decimal
        // integer, or parseInt throws inside the worker task.
        String[][] lines = {
                {"WordCloudStudio", "30"}, {"❤️", "25"}, {"🎉", "22"}, {"Creative", "20"},
                {"Word Clouds", "19"}, {"Design", "18"}, {"Visual", "17"}, {"Data", "16"},
                {"Presentations", "15"}, {"Create", "15"}, {"Projects", "14"}, {"Content", "14"},
                {"Social Media", "13"}, {"Business", "13"}, {"Educational", "13"}, {"Customization", "12"},
                {"Art", "12"}, {"Visualize", "11"}, {"Share", "11"}, {"Download", "11"},
                {"Interactive", "10"}, {"Templates", "10"}, {"Marketing", "10"}, {"Engagement", "9"},
                {"Unique", "9"}, {"Creative Possibilities", "9"}, {"Inspiration", "9"}, {"Reports", "9"},
                {"Classroom", "8"}, {"Platform", "8"}, {"Professionals", "8"}, {"iOS", "8"},
                {"Mac", "8"}, {"Android", "8"}, {"iPhone", "7"}, {"iPad", "7"},
                {"macOS", "6"}, {"Ideas", "7"}, {"Students", "7"}, {"Text Analysis", "7"},
                {"Cloud", "7"}, {"AI", "7"}, {"Highlights", "6"}, {"Output", "6"},
                {"Dazzling", "6"}, {"Fonts", "6"}, {"Masks", "6"}, {"Shapes", "6"},
                {"Colors", "6"}, {"Imagination", "5"}, {"Innovation", "5"}, {"Transform", "5"},
                {"Extraction", "5"}, {"Personalized", "5"}, {"Keywords", "5"}, {"Frequencies", "5"},
                {"Canvas", "5"}, {"Typography", "5"}, {"Party", "5"}, {"Gift", "5"},
                {"Wedding", "5"}, {"Restaurant", "4"}, {"Real Estate", "4"}, {"Packaging", "4"},
                {"Merchandise", "4"}, {"Events", "4"}, {"Branding", "4"}, {"Startup", "4"},
                {"Agency", "3"}, {"Freelance", "3"}, {"Conference", "3"}, {"Workshop", "3"},
                {"Portfolio", "3"}, {"Easy", "6"}, {"Fast", "6"}, {"Quality", "5"},
                {"Professional", "5"}, {"Modern", "5"}, {"Beautiful", "5"}, {"Stunning", "4"},
                {"Elegant", "4"}, {"Fun", "5"}, {"Explore", "5"}, {"Unleash", "4"},
                {"Premium", "4"}, {"High-Quality", "4"}, {"All-in-One", "4"}, {"Data Science", "3"},
                {"Analytics", "3"}, {"Infographic", "3"}, {"Storytelling", "3"}, {"Visual Communication", "3"},
                {"Heatmap", "2"}, {"Charts", "2"}, {"Export", "3"}, {"Video", "3"},
                {"Gallery", "3"}, {"Save", "3"}
        };
        for (String[] line : lines) {
            items.add(new WordFrequencyItem(line[0], Integer.parseInt(line[1])));
        }
        return items;
    }

    public LiveData<List<WordFrequencyItem>> getWordFrequencyList() {
        return wordFrequencyList;
    }

    public void updateWordFrequencyList(List<WordFrequencyItem> newList) {
        // setValue must be called on the main thread, or LiveData throws. The worker task reads
        // newList later, so the caller should not change the list after passing it in.
        wordFrequencyList.setValue(newList);
        executor.execute(() -> {
            // The table is fully rewritten: every row is deleted, then each item is inserted as a
            // new row. An empty list leaves the table empty.
            db.dataRowDao().deleteAll();
            for (WordFrequencyItem item : newList) {
                db.dataRowDao().insert(new DataRowEntity(item.getKey(), item.getValue()));
            }
        });
    }

    public void clearAllItems() {
        // A fresh empty list is set rather than clearing the current one, which observers or the
        // adapter may still hold. Once the table is empty, WordCloudApp seeds it again on the next
        // launch.
        wordFrequencyList.setValue(new ArrayList<>());
        executor.execute(() -> {
            db.dataRowDao().deleteAll();
        });
    }

    public LiveData<SubscriptionInfo> getSubscriptionInfo() {
        return subscriptionInfo;
    }

    public void updateSubscription(SubscriptionInfo info) {
        // This changes only memory; nothing here writes it to the subscription table.
        subscriptionInfo.setValue(info);
    }

    public boolean isSubscribed() {
        SubscriptionInfo info = subscriptionInfo.getValue();
        // A missing value counts as not subscribed. Otherwise validity is decided by
        // SubscriptionInfo.isValid.
        return info != null && info.isValid();
    }

    // UI State Getters and Setters
    public LiveData<String> getSelectedFont() { return selectedFont; }
    public void setSelectedFont(String font) { selectedFont.setValue(font); }
    
    public LiveData<WordCloudShape> getSelectedShape() { return selectedShape; }
    public void setSelectedShape(WordCloudShape shape) { selectedShape.setValue(shape); }
    
    public LiveData<MaskImage> getSelectedMask() { return selectedMask; }
    public void setSelectedMask(MaskImage mask) { selectedMask.setValue(mask); }
    
    public LiveData<String> getMaskBase64() { return maskBase64; }
    public void setMaskBase64(String base64) { maskBase64.setValue(base64); }
    
    public LiveData<Integer> getMinFontSize() { return minFontSize; }
    /**
     * Like every setter here, this calls setValue, so it must run on the main thread. No range is
     * checked, so the minimum may end up above the maximum.
     */
    public void setMinFontSize(int size) { minFontSize.setValue(size); }
    
    public LiveData<Integer> getMaxFontSize() { return maxFontSize; }
    public void setMaxFontSize(int size) { maxFontSize.setValue(size); }
    
    public LiveData<Integer> getBackgroundColor() { return backgroundColor; }
    public void setBackgroundColor(int color) { backgroundColor.setValue(color); }
    
    public LiveData<Integer> getImageWidth() { return imageWidth; }
    public void setImageWidth(int width) { imageWidth.setValue(width); }
    
    public LiveData<Integer> getImageHeight() { return imageHeight; }
    public void setImageHeight(int height) { imageHeight.setValue(height); }

    public LiveData<String> getBackgroundImageBase64() { return backgroundImageBase64; }
    public void setBackgroundImageBase64(String base64) { backgroundImageBase64.setValue(base64); }

    public LiveData<Float> getBackgroundImageOpacity() { return backgroundImageOpacity; }
    public void setBackgroundImageOpacity(float opacity) { backgroundImageOpacity.setValue(opacity); }

    public LiveData<Integer> getBackgroundImageBlur() { return backgroundImageBlur; }
    public void setBackgroundImageBlur(int blur) { backgroundImageBlur.setValue(blur); }

    public LiveData<BackgroundImageFitMode> getBackgroundImageFitMode() { return backgroundImageFitMode; }
    public void setBackgroundImageFitMode(BackgroundImageFitMode mode) { backgroundImageFitMode.setValue(mode); }

    // Color Palette Getters and Setters
    public LiveData<WordCloudColorPalette> getSelectedColorPalette() { return selectedColorPalette; }
    public void setSelectedColorPalette(WordCloudColorPalette palette) { selectedColorPalette.setValue(palette); }

    public LiveData<List<String>> getCustomPaletteColors() { return customPaletteColors; }
    public void setCustomPaletteColors(List<String> colors) { customPaletteColors.setValue(colors); }
}
