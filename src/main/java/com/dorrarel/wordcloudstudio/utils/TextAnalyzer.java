package com.dorrarel.wordcloudstudio.utils;

import com.dorrarel.wordcloudstudio.data.model.WordFrequencyItem;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Counts word frequencies. Stop-word removal relies on StopWords, so init must have run for it to
 * take effect.
 */
public class TextAnalyzer {

    // Pattern to match valid words (supports various languages and scripts). An apostrophe (' or
    // ’) or a hyphen may join two parts of one word, as in "it's" or "rock-n-roll".
    private static final Pattern WORD_PATTERN =
            Pattern.compile("[\\p{L}\\p{N}\\p{So}]+(?:['’\\-][\\p{L}\\p{N}\\p{So}]+)*");

    /**
     * Analyze text to extract word frequencies
     * @param text The text to analyze
     * @param removeStopWords Whether to exclude common stop words
     * @return List of WordFrequencyItem sorted by frequency (highest first)
     */
    public static List<WordFrequencyItem> analyzeText(String text, boolean removeStopWords) {
        // Default minimum length is 2 characters.
        return analyzeText(text, removeStopWords, 2);
    }

    /**
     * Analyze text to extract word frequencies
     * @param text The text to analyze
     * @param removeStopWords Whether to exclude common stop words
     * @param minWordLength Minimum word length to include
     * @return List of WordFrequencyItem sorted by frequency (highest first)
     */
    public static List<WordFrequencyItem> analyzeText(String text, boolean removeStopWords, int minWordLength) {
        // Null or blank text gives an empty list.
        if (text == null || text.trim().isEmpty()) return new ArrayList<>();

        // Keeps first-seen order. List.sort is stable, so words with equal counts stay in order of
        // first appearance.
        Map<String, Integer> frequencyMap = new LinkedHashMap<>();

        // Clean and split text
        String cleanText = text.toLowerCase()
                .replaceAll("[\\p{Punct}&&[^'\\-]]", " "); // Keep apostrophes and hyphens

        // Split by whitespace
        String[] rawWords = cleanText.split("\\s+");

        // Length is counted in UTF-16 units, so a single supplementary character such as an emoji
        // counts as 2.
        for (String word : rawWords) {
            // Trim and clean the word
            word = word.trim();

            // Skip empty or too short words, non-words and (if requested) stop words
            if (!word.isEmpty() && word.length() >= minWordLength
                    && WORD_PATTERN.matcher(word).matches()
                    && (!removeStopWords || !StopWords.isStopWord(word))) {
                // Words are already lower-cased, so counting and the stop-word lookup are
                // case-insensitive.
                frequencyMap.put(word, frequencyMap.getOrDefault(word, 0) + 1);
            }
        }

        // Convert to list and sort by frequency (highest first)
        List<WordFrequencyItem> wordFrequencyItems = new ArrayList<>();
        for (Map.Entry<String, Integer> entry : frequencyMap.entrySet()) {
            wordFrequencyItems.add(new WordFrequencyItem(entry.getKey(), entry.getValue()));
        }

        wordFrequencyItems.sort((a, b) -> Integer.compare(b.getValue(), a.getValue()));

        return wordFrequencyItems;
    }
}
