/*
 * Lists the bundled mask pictures, each paired with the name shown for it; only a whale is
 * defined.
 */
package com.dorrarel.wordcloudstudio.data.model;

/**
 * The built-in mask pictures.
 */
public enum MaskImage {
    WHALE("Whale");

    private final String displayName;

    MaskImage(String displayName) { this.displayName = displayName; }

    public String getDisplayName() { return displayName; }
}
