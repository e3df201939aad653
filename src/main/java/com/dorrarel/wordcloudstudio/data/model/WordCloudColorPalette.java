/*
 * Enumerates the colour palettes, each with a display name and zero or five hex colours held in a
 * varargs array. getColors hands back a copy, so callers cannot change the enum's shared arrays.
 */
package com.dorrarel.wordcloudstudio.data.model;

/**
 * The word colour palettes. The order is the palette index of the palette screens. RANDOM and
 * CUSTOM have no colours of their own.
 */
public enum WordCloudColorPalette {
    /**
     * Passing no colours leaves colors as an empty array, not null, so getColors returns an empty
     * array for RANDOM and CUSTOM.
     */
    RANDOM("Random"),
    OCEAN("Ocean", "#0077B6", "#00B4D8", "#90E0EF", "#023E8A", "#48CAE4"),
    FOREST("Forest", "#2D6A4F", "#40916C", "#52B788", "#95D5B2", "#D8F3DC"),
    SUNSET("Sunset", "#FF6B35", "#F7C59F", "#EFEFB5", "#004E89", "#1A659E"),
    NEON("Neon", "#FF006E", "#FB5607", "#FFBE0B", "#8338EC", "#3A86FF"),
    PASTEL("Pastel", "#FFB3BA", "#BAFFC9", "#BAE1FF", "#FFFFBA", "#E8BAFF"),
    WARM("Warm", "#E63946", "#F4A261", "#E76F51", "#F1FAEE", "#D90429"),
    COOL("Cool", "#118AB2", "#06D6A0", "#EF476F", "#FFD166", "#073B4C"),
    VINTAGE("Vintage", "#6F42C1", "#E83E8C", "#FD7E14", "#20C997", "#0DCAF0"),
    MONOCHROME("Monochrome", "#212529", "#495057", "#6C757D", "#ADB5BD", "#DEE2E6"),
    CUSTOM("Custom");

    private final String displayName;
    private final String[] colors;

    WordCloudColorPalette(String displayName, String... colors) {
        this.displayName = displayName;
        this.colors = colors;
    }

    public String[] getColors() { return colors.clone(); }

    public String getDisplayName() { return displayName; }
}
