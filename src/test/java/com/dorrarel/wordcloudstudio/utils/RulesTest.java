/*
 * Robolectric tests for TextAnalyzer word counts, CsvHelper parsing and writing, and the colour
 * strings and JavaScript that ColorUtils builds.
 */
package com.dorrarel.wordcloudstudio.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dorrarel.wordcloudstudio.data.model.WordCloudColorPalette;
import com.dorrarel.wordcloudstudio.data.model.WordFrequencyItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/** The rules the editor and the page rest on: counting words, CSV rows, colours for the page. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    /**
     * Formatting each item as key=value lets one list comparison check words, counts and order
     * together.
     */
    private static List<String> counted(List<WordFrequencyItem> items) {
        List<String> out = new ArrayList<>();
        for (WordFrequencyItem item : items) out.add(item.getKey() + "=" + item.getValue());
        return out;
    }

    @Test
    public void wordCountsIgnoreCaseShortWordsAndPunctuationAndKeepJoinedWords() {
        // Expected: "a" is dropped as short, case folds three "cloud"s together, and surrounding
        // punctuation goes, while hyphens and straight or curly apostrophes stay; ties keep their
        // order of first appearance.
        assertEquals(Arrays.asList("cloud=3", "rock-n-roll=1", "sky=1", "it's=1", "art=1", "don’t=1"),
                counted(TextAnalyzer.analyzeText("Cloud, a rock-n-roll sky CLOUD! It's art; cloud. Don’t", false)));
        assertTrue(TextAnalyzer.analyzeText(" \n ", false).isEmpty());
    }

    @Test
    public void csvRowsKeepTwoFieldsAndSkipLinesWithOne() throws Exception {
        // Fields are trimmed and only the first two are kept, while the blank line and the
        // one-field "lonely" line give no row.
        List<String[]> rows = CsvHelper.parseCsv(new ByteArrayInputStream(
                "a, 3 ,x\n\nlonely\nb,4\n".getBytes(StandardCharsets.UTF_8)));
        assertEquals(2, rows.size());
        assertEquals(Arrays.asList("a", "3"), Arrays.asList(rows.get(0)));
        // Each row is written comma-joined, with no spaces and a newline after it.
        assertEquals("a,3\nb,4\n", CsvHelper.generateCsv(rows));
    }

    @Test
    public void colourFunctionsUseTheChosenColoursOrFallBackToRandom() {
        assertTrue(ColorUtils.generateColorFunction(WordCloudColorPalette.CUSTOM, Arrays.asList("#111111", "#222222"))
                .contains("var c=['#111111','#222222']"));
        // With no custom colours, the function falls back to random colour values.
        assertTrue(ColorUtils.generateColorFunction(WordCloudColorPalette.CUSTOM, new ArrayList<>()).contains("Math.round(Math.random()*160)"));
        // Alpha comes from the top byte: 0x00 gives 0.0, while 0xFF in the low byte is blue 255.
        assertEquals("rgba(0, 0, 255, 0.0)", ColorUtils.toRgbaString(0x000000FF));
        Locale before = Locale.getDefault();
        // A German locale would print a decimal comma, so this shows alpha (0x80 = 128, printed as
        // 0.5) is formatted independent of locale.
        Locale.setDefault(Locale.GERMANY);
        try {
            assertEquals("rgba(244, 67, 54, 0.5)", ColorUtils.toRgbaString(0x80F44336));
        } finally {
            // The default locale is restored so that later tests are unaffected.
            Locale.setDefault(before);
        }
        // An unparsable string falls back to 0xFFF0F0F0.
        assertEquals(0xFFF0F0F0, ColorUtils.parseColor("not a colour"));
    }
}
