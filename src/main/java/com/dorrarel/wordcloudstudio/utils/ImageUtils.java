package com.dorrarel.wordcloudstudio.utils;

import android.graphics.Bitmap;
import android.util.Base64;
import android.util.Log;

import java.io.ByteArrayOutputStream;

/**
 * Utility class for image processing operations
 */
public class ImageUtils {

    private static final String TAG = "ImageUtils";

    /**
     * Supported image formats for encoding
     */
    public enum ImageFormat {
        /**
         * Android ignores quality for PNG, which is lossless.
         */
        PNG("image/png", Bitmap.CompressFormat.PNG, 100),
        JPEG("image/jpeg", Bitmap.CompressFormat.JPEG, 90),
        WEBP("image/webp", Bitmap.CompressFormat.WEBP, 80);

        public final String mimeType;
        public final Bitmap.CompressFormat format;
        public final int quality;

        ImageFormat(String mimeType, Bitmap.CompressFormat format, int quality) {
            this.mimeType = mimeType;
            this.format = format;
            this.quality = quality;
        }
    }

    /**
     * Encodes an Android Bitmap to a Base64 string with data URI prefix
     * @param bitmap The bitmap to encode
     * @return Base64 encoded string with data URI prefix (e.g., "data:image/png;base64,...")
     */
    public static String encodeToBase64(Bitmap bitmap) {
        return encodeToBase64(bitmap, ImageFormat.PNG, true);
    }

    /**
     * Encodes an Android Bitmap to a Base64 string
     * @param bitmap The bitmap to encode
     * @param format The image format to use
     * @param includeDataUri Whether to include the data URI prefix
     * @return Base64 encoded string, optionally with data URI prefix
     */
    public static String encodeToBase64(Bitmap bitmap, ImageFormat format, boolean includeDataUri) {
        // Every failure path returns an empty string rather than null, so callers must check for
        // an empty result.
        if (bitmap == null) {
            Log.w(TAG, "Bitmap is null, returning empty string");
            return "";
        }

        try {
            // Ensure bitmap is in a compatible format
            Bitmap processBitmap = ensureARGB8888(bitmap);
            Log.d(TAG, "Processing bitmap: " + processBitmap.getWidth() + "x" + processBitmap.getHeight() +
                    ", config: " + processBitmap.getConfig());

            // Compress to byte array
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            boolean compressed = processBitmap.compress(format.format, format.quality, byteArrayOutputStream);

            if (!compressed) {
                Log.e(TAG, "Failed to compress bitmap");
                return "";
            }

            byte[] bytes = byteArrayOutputStream.toByteArray();
            // Closing a ByteArrayOutputStream has no effect; the bytes were already copied out.
            byteArrayOutputStream.close();

            Log.d(TAG, "Compressed to " + bytes.length + " bytes using " + format.name());

            // Encode to Base64 without line breaks
            String base64 = Base64.encodeToString(bytes, Base64.NO_WRAP);

            // Clean up copied bitmap if we created one
            if (processBitmap != bitmap) {
                // Recycles only a copy made here, never the caller's bitmap.
                processBitmap.recycle();
            }

            // Return with or without data URI prefix
            if (includeDataUri) {
                // The prefix uses the same format entry as the compression, so the MIME type
                // always matches the encoded bytes.
                String dataUri = "data:" + format.mimeType + ";base64," + base64;
                Log.d(TAG, "Base64 encoded successfully, length: " + dataUri.length());
                return dataUri;
            } else {
                Log.d(TAG, "Base64 encoded successfully, length: " + base64.length());
                return base64;
            }

        } catch (Exception e) {
            Log.e(TAG, "Error encoding bitmap to base64", e);
            return "";
        }
    }

    /**
     * Ensures bitmap is in ARGB_8888 format for consistent processing
     * @param bitmap Input bitmap
     * @return Bitmap in ARGB_8888 format
     */
    private static Bitmap ensureARGB8888(Bitmap bitmap) {
        if (bitmap.getConfig() == Bitmap.Config.ARGB_8888) {
            return bitmap;
        }

        Log.d(TAG, "Converting bitmap from " + bitmap.getConfig() + " to ARGB_8888");
        // Leaves the original untouched and returns an immutable copy.
        return bitmap.copy(Bitmap.Config.ARGB_8888, false);
    }

    /**
     * Encodes Bitmap to Base64 without data URI prefix (just the raw base64)
     * Useful for scenarios where you need just the base64 string
     * @param bitmap The bitmap to encode
     * @return Raw Base64 encoded string
     */
    public static String encodeToBase64Raw(Bitmap bitmap) {
        return encodeToBase64(bitmap, ImageFormat.PNG, false);
    }

    /**
     * Gets the optimal image format based on bitmap characteristics
     * @param bitmap The bitmap to analyze
     * @return The recommended image format
     */
    public static ImageFormat getOptimalFormat(Bitmap bitmap) {
        if (bitmap == null) {
            return ImageFormat.PNG;
        }

        // If bitmap has transparency, use PNG
        if (bitmap.hasAlpha()) {
            return ImageFormat.PNG;
        }

        // For photos without transparency, JPEG offers better compression
        return ImageFormat.JPEG;
    }
}
