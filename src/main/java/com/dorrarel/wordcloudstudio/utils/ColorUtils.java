/*
 * Converts Android ARGB ints into CSS-style color strings and parses color strings back with a
 * fixed fallback. It also builds JavaScript function source that picks a color at random from a
 * palette, for a word-cloud script running outside Java.
 */
package com.dorrarel.wordcloudstudio.utils;

import android.graphics.Color;

import com.dorrarel.wordcloudstudio.data.model.WordCloudColorPalette;

import java.util.List;
import java.util.Locale;

public class ColorUtils {

    public static String toRgbaString(int color) {
        int r = Color.red(color);
        int g = Color.green(color);
        int b = Color.blue(color);
        // Alpha is scaled from 0–255 to 0–1 and printed with one decimal, e.g. 128 → 0.50 → "0.5".
        // The US locale keeps the decimal point (and plain digits) whatever the device's locale.
        float a = Color.alpha(color) / 255f;
        return String.format(Locale.US, "rgba(%d, %d, %d, %.1f)", r, g, b, a);
    }

    public static String toHexString(int color) {
        // The mask drops the alpha byte and %06X pads to six hex digits, so 0x80FF0000 becomes
        // "#FF0000" and 0xFF0000FF becomes "#0000FF".
        return String.format("#%06X", (0xFFFFFF & color));
    }

    public static String randomWordColor() {
        // Each channel falls in 50..209: Math.random() is below 1, so the product is below 210,
        // and the cast truncates.
        int r = (int) (Math.random() * 160 + 50);
        int g = (int) (Math.random() * 160 + 50);
        int b = (int) (Math.random() * 160 + 50);
        return String.format("rgb(%d, %d, %d)", r, g, b);
    }

    public static String generateColorFunction(WordCloudColorPalette palette, List<String> customColors) {
        if (palette == null || palette == WordCloudColorPalette.RANDOM) {
            // For a null or RANDOM palette, the JS picks each channel in 0..160, a different range
            // from randomWordColor.
            return "function() { return 'rgb(' + [Math.round(Math.random()*160),Math.round(Math.random()*160),Math.round(Math.random()*160)].join(',') + ')'; }";
        }
        // The custom list is used only for CUSTOM with at least one entry; otherwise the palette's
        // own colors are used, and an empty result takes the random fallback below.
        String[] colors = (palette == WordCloudColorPalette.CUSTOM && customColors != null && !customColors.isEmpty())
                ? customColors.toArray(new String[0])
                : palette.getColors();
        if (colors.length == 0) {
            return "function() { return 'rgb(' + [Math.round(Math.random()*160),Math.round(Math.random()*160),Math.round(Math.random()*160)].join(',') + ')'; }";
        }
        StringBuilder sb = new StringBuilder("function() { var c=[");
        for (int i = 0; i < colors.length; i++) {
            if (i > 0) sb.append(",");
            // Each color is inserted as-is between single quotes; for instance ['#f00','#0f0']
            // gives "function() { var c=['#f00','#0f0']; return
            // c[Math.floor(Math.random()*c.length)]; }".
            sb.append("'").append(colors[i]).append("'");
        }
        sb.append("]; return c[Math.floor(Math.random()*c.length)]; }");
        return sb.toString();
    }

    public static int parseColor(String hex) {
        // Null, empty and unparseable input all return the same opaque color 0xFFF0F0F0 instead of
        // throwing.
        if (hex == null || hex.isEmpty()) return 0xFFF0F0F0;
        try {
            return Color.parseColor(hex);
        } catch (IllegalArgumentException e) {
            return 0xFFF0F0F0;
        }
    }
}
