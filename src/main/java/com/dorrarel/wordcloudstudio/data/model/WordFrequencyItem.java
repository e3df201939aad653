package com.dorrarel.wordcloudstudio.data.model;

/**
 * One word and its count. Gson writes and reads it by its field names in gallery items.
 */
public class WordFrequencyItem {
    private final String key;
    private int value;

    public WordFrequencyItem(String key, int value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() { return key; }

    public int getValue() { return value; }

    public void setValue(int value) { this.value = value; }
}
