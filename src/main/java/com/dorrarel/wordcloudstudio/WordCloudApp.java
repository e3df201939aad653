/*
 * At launch, the app loads the stop words and opens the Room database. It then checks on a
 * background thread whether the word table is empty and, only if it is, seeds it. Seeding inserts
 * each listed entry with a random count from 5 to 19, then one last entry with a fixed count of
 * 100, so that entry far outweighs the rest. The check and the inserts run on their own
 * single-thread executor, not the one SharedViewModel uses to load rows.
 */
package com.dorrarel.wordcloudstudio;

import android.app.Application;
import android.util.Log;

import com.dorrarel.wordcloudstudio.data.local.AppDatabase;
import com.dorrarel.wordcloudstudio.data.model.DataRowEntity;
import com.dorrarel.wordcloudstudio.utils.StopWords;

import java.util.concurrent.Executors;

public class WordCloudApp extends Application {
    private static final String TAG = "WordCloudApp";

    @Override
    public void onCreate() {
        super.onCreate();

        // Initialize StopWords
        StopWords.init(this);

        // Initialize Room database on launch
        AppDatabase db = AppDatabase.getInstance(this);

        // Check for first launch and seed initial data
        Executors.newSingleThreadExecutor().execute(() -> {
            // The count query runs on the worker thread because Room rejects queries on the main
            // thread by default. Seeding depends only on a count of zero, so a table emptied by
            // clearAllItems is seeded again on the next launch.
            int count = db.dataRowDao().getCount();
            if (count == 0) {
                Log.d(TAG, "First launch - seeding initial data");
                // Randomly assign numbers to the entries, with WordCloudStudio having a larger number
                String[] entries = {
                    "❤️", "🎄", "🎉", "⭐", "✨", "🎨", "🖼️", "📊",
                    "🔥", "WordCloud", "WordCloudMaker", "WordCloudGenerator", "WordArt", "WordArtMaker", "WordArtGenerator",
                    "TagCloud", "TagCloudGenerator", "TextArt", "TextDesign", "Typography", "TypographyArt", "TypographyPoster",
                    "LetterArt", "TextPoster", "QuoteArt", "TextVisualization", "TextAnalytics", "TextMining", "TextAnalysis",
                    "AIArt", "AIDesign", "AIGenerator", "AIArtwork", "AICreator", "CreativeAI", "GenerativeAI",
                    "DataVisualization", "DataVisualizer", "Infographics", "InfographicMaker", "VisualData", "DataInsights",
                    "DataAnalysis", "DataPresentation", "ChartDesign", "CreativeCharts", "GraphicDesign", "DesignTool",
                    "Poster", "PosterMaker", "PosterDesign", "FlyerMaker", "SocialMediaDesign", "ContentCreator", "CreatorTool",
                    "PhotoArt", "PhotoEditor", "ImageCreator", "ImageDesign", "ImageGenerator", "PictureArt", "PhotoPoster",
                    "Mask", "ShapeMask", "CustomShape", "CustomTemplate", "TemplateMaker", "TemplateDesign", "Font",
                    "Fonts", "FontDesign", "Typeface", "Handwriting", "Calligraphy", "Lettering", "ColorPalette",
                    "ColorPicker", "ColorDesign", "Gradient", "Background", "Transparent", "Animation", "AnimatedArt",
                    "GIF", "GIFMaker", "Video", "VideoMaker", "VideoExport", "Gallery", "ArtworkGallery", "CreativeGallery",
                    "Inspiration", "Marketing", "Branding", "Advertisement", "Promotion", "Campaign", "Education",
                    "Learning", "Teaching", "Presentation", "Report", "Research", "Business", "Enterprise",
                    "Dashboard", "Analytics", "Cloud", "Web", "App", "AppStore", "iPhone", "iPad", "Mac", "VisionPro",
                    "Apple", "Art", "Creative", "Design", "Studio", "Maker", "Creator"
                };
                // Rows are inserted one call at a time. A failure partway leaves the earlier rows
                // in place, and the non-zero count then stops any reseed on later launches.
                for (String entry : entries) {
                    // Random number between 5 and 19
                    int randomNumber = 5 + (int) (Math.random() * 15);
                    DataRowEntity row = new DataRowEntity(entry, randomNumber);
                    db.dataRowDao().insert(row);
                }
                // Add WordCloudStudio with a larger number
                DataRowEntity cloudStudioRow = new DataRowEntity("WordCloudStudio", 100);
                // Inserted after the loop, so this is the last row written.
                db.dataRowDao().insert(cloudStudioRow);
            }
        });
    }
}
