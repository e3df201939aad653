/*
 * Holds one process-wide set of stop words, read a single time from a text asset with one word per
 * line, and answers lookups against it. init must run first: until then every lookup returns false
 * and size returns 0.
 */
package com.dorrarel.wordcloudstudio.utils;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/** Loads stopwords.txt from assets. Call {@link #init(Context)} before use. */
public class StopWords {
    private static final String TAG = "StopWords";
    private static final String ASSET_FILE = "stopwords.txt";

    /**
     * init assigns this once, and the set is never modified afterwards; lookups read it without
     * locking.
     */
    private static volatile Set<String> words;
    private static boolean loaded;

    public static void init(Context context) {
        if (loaded) return;
        synchronized (StopWords.class) {
            // This second check, inside the lock, makes two threads that race into init read the
            // asset only once.
            if (loaded) return;
            try {
                Set<String> s = new HashSet<>(12000);
                BufferedReader r = new BufferedReader(new InputStreamReader(context.getAssets().open(ASSET_FILE)));
                String line;
                while ((line = r.readLine()) != null) {
                    String t = line.trim();
                    // Entries are stored trimmed but with their case as in the file, so isStopWord
                    // tries the word as given and also lower-cased.
                    if (!t.isEmpty()) s.add(t);
                }
                r.close();
                words = Collections.unmodifiableSet(s);
                loaded = true;
                Log.d(TAG, "Loaded " + words.size() + " stop words");
            } catch (IOException e) {
                Log.e(TAG, "Failed to load stopwords", e);
                // On a read failure the set is empty and loaded still becomes true, so init never
                // retries and no word counts as a stop word.
                words = Collections.emptySet();
                loaded = true;
            }
        }
    }

    /** Returns true if {@code word} or its lower-cased form is a stop word. */
    public static boolean isStopWord(String word) {
        if (!loaded || word == null || word.isEmpty()) return false;
        return words.contains(word) || words.contains(word.toLowerCase());
    }

    public static int size() { return words != null ? words.size() : 0; }
}
