/*
 * Holds one font entry. Its public fields can be set directly after the no-argument constructor,
 * or through the two-argument constructor, which leaves variants null.
 */
package com.dorrarel.wordcloudstudio.utils;

/**
 * 字体信息类。
 * toString() 返回 family，用于下拉列表展示；equals/hashCode 仅比较 family。
 */
public class FontInfo {
    public String variants;
    public String family;
    public String category;

    public FontInfo() {}

    public FontInfo(String family, String category) {
        this.family = family;
        this.category = category;
    }

    public String getFamily() {
        return family;
    }

    public String getCategory() {
        return category;
    }

    @Override
    public String toString() {
        return family;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        FontInfo that = (FontInfo) o;
        // Entries with the same family but different category or variants are equal, and two null
        // families count as equal.
        return family != null ? family.equals(that.family) : that.family == null;
    }

    @Override
    public int hashCode() {
        // Hashes the family alone to stay consistent with equals; a null family hashes to 0.
        return family != null ? family.hashCode() : 0;
    }
}
