/*
 * Writes a looping animated GIF89a file from a list of bitmaps. encode writes the header and
 * logical screen, then one 256-entry global palette that buildPalette builds from the first frame
 * only, then the looping extension. For each frame, quantize maps its pixels to palette indices,
 * and encode writes a control extension, an image descriptor and the indices compressed by
 * writeLZW. writeLZW packs its codes through BitBuf into length-prefixed sub-blocks. Every frame
 * is described at the first frame's width and height, at offset 0,0, with no local palette.
 */
package com.dorrarel.wordcloudstudio.utils;

import android.graphics.Bitmap;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Minimal GIF89a encoder (global palette, LZW). No external deps. */
public class GifEncoder {
    private static final String TAG = "GifEncoder";

    /**
     * Returns false for a null or empty list or on any exception while writing, and true once the
     * trailer is flushed; delayMs applies to every frame.
     */
    public static boolean encode(List<Bitmap> frames, int delayMs, File outFile) {
        if (frames == null || frames.isEmpty()) return false;
        try (FileOutputStream fos = new FileOutputStream(outFile)) {
            int w = frames.get(0).getWidth(), h = frames.get(0).getHeight();

            // Header
            writeStr(fos, "GIF89a");
            // The logical screen size comes from the first frame, and writeLE keeps only the low
            // 16 bits of each value.
            writeLE(fos, w);
            writeLE(fos, h);
            // 0xf7 sets the global table flag, colour resolution 7 and table size 7; the GIF table
            // size is 2^(size+1), so 256 entries of 3 bytes follow.
            fos.write(0xf7); // global color table, 256 colors
            fos.write(0);    // bg
            fos.write(0);    // pixel aspect

            // 256-color palette
            int[] gct = buildPalette(frames.get(0));
            // Alpha is dropped, and each palette entry goes out as red, green, blue.
            for (int c : gct) {
                fos.write((c >> 16) & 0xff);
                fos.write((c >> 8) & 0xff);
                fos.write(c & 0xff);
            }
            for (int i = gct.length; i < 256; i++) {
                fos.write(0); fos.write(0); fos.write(0);
            }

            // Netscape app extension (loop forever)
            fos.write(0x21); fos.write(0xff); fos.write(11);
            writeStr(fos, "NETSCAPE2.0");
            // This is a 3-byte sub-block holding id 1 and a 16-bit loop count, where 0 means loop
            // forever; the 0 byte after it ends the extension.
            fos.write(3); fos.write(1);
            writeLE(fos, 0);
            fos.write(0);

            for (Bitmap frame : frames) {
                byte[] px = quantize(frame, gct);

                // Graphics Control Extension
                fos.write(0x21); fos.write(0xf9); fos.write(4);
                // 0x04 sets disposal method 1, which leaves each frame in place, with no
                // transparency and no user input.
                fos.write(0x04);
                // GIF delays count hundredths of a second, so 100 ms gives 10; anything under 20
                // ms is raised to 2, so 15 ms becomes 2 rather than 1.
                writeLE(fos, Math.max(2, delayMs / 10));
                fos.write(0);
                fos.write(0);

                // Image Descriptor
                fos.write(0x2c);
                writeLE(fos, 0); writeLE(fos, 0);
                writeLE(fos, w); writeLE(fos, h);
                fos.write(0x00); // no local table, not interlaced

                // LZW data
                writeLZW(fos, px, 8);
            }

            fos.write(0x3b); // trailer
            fos.flush();
            Log.d(TAG, "GIF OK: " + outFile.length() + " bytes");
            return true;
        } catch (Exception e) {
            Log.e(TAG, "GIF failed", e);
            return false;
        }
    }

    // ── LZW ──────────────────────────────────────────────────────────────────────

    private static final int MAX_DICT = 4096;

    /**
     * Compresses pixels as GIF LZW, with codes starting at minCodeSize+1 bits and growing up to
     * 12. With minCodeSize 8, codes 0–255 are single indices, 256 is clear, 257 is end, and new
     * strings take 258 up to 4095. The output starts with minCodeSize as one byte, then a clear
     * code. current holds the code for the longest string matched so far.
     */
    private static void writeLZW(OutputStream os, byte[] pixels, int minCodeSize) throws IOException {
        // Standard GIF LZW encoding. Each dictionary entry is stored as
        // prefix[code] (an earlier code) followed by suffix[code] (one symbol).

        final int clearCode = 1 << minCodeSize;
        final int endCode   = clearCode + 1;

        int[]  prefix = new int[MAX_DICT];
        byte[] suffix = new byte[MAX_DICT];

        int nextCode      = endCode + 1; // first free slot
        int codeSize      = minCodeSize + 1;
        int codeSizeLimit = 1 << codeSize; // = 2^(minCodeSize+1), e.g. 512

        os.write(minCodeSize);
        BitBuf out = new BitBuf(os);
        out.write(clearCode, codeSize);

        if (pixels.length == 0) {
            out.write(endCode, codeSize);
            out.flushBlock();
            return;
        }

        int current = pixels[0] & 0xff;

        for (int p = 1; p < pixels.length; p++) {
            int next = pixels[p] & 0xff;

            // Search for child of 'current' with 'next' in dictionary
            int found = -1;
            // The lookup scans every entry added since the last reset, so each pixel can cost up
            // to 3,838 comparisons once the table is full.
            for (int d = endCode + 1; d < nextCode; d++) {
                if (prefix[d] == current && suffix[d] == (byte) next) {
                    found = d;
                    break;
                }
            }

            if (found >= 0) {
                // Found: extend
                current = found;
            } else {
                // Not found: output current, add new entry
                out.write(current, codeSize);

                // The new entry is the matched string plus next, which lets a decoder rebuild the
                // same table from the codes alone.
                if (nextCode < MAX_DICT) {
                    prefix[nextCode] = current;
                    suffix[nextCode] = (byte) next;
                    nextCode++;
                } else {
                    // Dictionary full: emit clear and reset
                    out.write(clearCode, codeSize);
                    codeSize      = minCodeSize + 1;
                    codeSizeLimit = 1 << codeSize;
                    nextCode      = endCode + 1;
                }

                // Grow code size when next code needs one more bit
                if (nextCode > codeSizeLimit && codeSize < 12) {
                    codeSize++;
                    codeSizeLimit = 1 << codeSize;
                }

                // The unmatched pixel starts the next string on its own, as a code equal to its
                // palette index.
                current = next;
            }
        }

        // Flush last symbol and end code
        out.write(current, codeSize);
        out.write(endCode,   codeSize);
        out.flushBlock();
    }

    // ── Bit buffer ────────────────────────────────────────────────────────────────

    private static class BitBuf {
        final OutputStream os;
        /**
         * buf holds n pending bits that have not been emitted yet, lowest bits first.
         */
        int buf, n;
        /** GIF image data goes out in sub-blocks of at most 255 bytes, each after its length. */
        final byte[] block = new byte[255];
        /**
         * len counts the bytes held in block for the current sub-block.
         */
        int len;

        BitBuf(OutputStream os) { this.os = os; }

        /**
         * Adds one byte to the current sub-block and writes the block out, with length 255, as
         * soon as it is full.
         */
        void emit(int b) throws IOException {
            block[len++] = (byte) b;
            if (len == block.length) {
                os.write(len);
                os.write(block, 0, len);
                len = 0;
            }
        }

        void write(int val, int bits) throws IOException {
            // Codes are packed from the least significant bit up. For example, writing 256 in 9
            // bits into an empty buffer emits byte 0x00 and leaves one pending bit of value 1.
            buf |= val << n;
            n   += bits;
            while (n >= 8) {
                emit(buf & 0xff);
                buf >>= 8;
                n   -= 8;
            }
        }

        /**
         * Writes any partial byte with its unused high bits zero, the last sub-block, then a 0
         * byte.
         */
        void flushBlock() throws IOException {
            if (n > 0) emit(buf & 0xff);
            if (len > 0) {
                os.write(len);
                os.write(block, 0, len);
            }
            os.write(0); // block terminator
        }
    }

    // ── Palette ──────────────────────────────────────────────────────────────────

    private static int[] buildPalette(Bitmap bmp) {
        Map<Integer, Integer> counts = new HashMap<>();
        // Samples at most 8000 pixels, read as whole rows from the top, so a frame 400 pixels wide
        // gives 20 rows.
        int[] px = new int[Math.min(bmp.getWidth() * bmp.getHeight(), 8000)];
        bmp.getPixels(px, 0, bmp.getWidth(), 0, 0,
                bmp.getWidth(), Math.min(bmp.getHeight(), px.length / bmp.getWidth()));
        for (int p : px) {
            // The key holds the high four bits of red, green and blue.
            int key = ((p >> 12) & 0xf00) | ((p >> 8) & 0xf0) | ((p >> 4) & 0xf);
            // Pixels that agree in those twelve bits share one count, which gives a histogram of
            // up to 4,096 buckets.
            counts.put(key, counts.getOrDefault(key, 0) + 1);
        }
        List<Map.Entry<Integer, Integer>> entries = new ArrayList<>(counts.entrySet());
        // The most frequent buckets come first, so when there are more than 256 buckets the rarest
        // ones are left out.
        entries.sort((a, b) -> b.getValue() - a.getValue());
        int[] gct = new int[256];
        for (int i = 0; i < 256 && i < entries.size(); i++) {
            int k = entries.get(i).getKey();
            // Each bucket's nibbles are shifted back up with their low bits zero: key 0xF80 gives
            // red 0xF0, green 0x80 and blue 0x00.
            gct[i] = 0xff000000 | ((k & 0xf00) << 12) | ((k & 0xf0) << 8) | ((k & 0xf) << 4);
        }
        // Fill the remaining slots with a gray ramp
        for (int i = entries.size(); i < 256; i++) {
            // The ramp runs from 0 to 255 across the free slots. With 200 buckets, slot 200 gets 0
            // and slot 255 gets 55*255/55 = 255; with 256 or more buckets this loop does not run.
            int v = (i - entries.size()) * 255 / Math.max(1, 255 - entries.size());
            gct[i] = 0xff000000 | (v << 16) | (v << 8) | v;
        }
        return gct;
    }

    /**
     * Maps each pixel to the palette index nearest by squared RGB distance, ignoring alpha. Ties
     * keep the lower index, an exact match ends the search, and each pixel checks up to 256
     * entries.
     */
    private static byte[] quantize(Bitmap bmp, int[] gct) {
        int w = bmp.getWidth(), h = bmp.getHeight(), total = w * h;
        int[] px = new int[total];
        bmp.getPixels(px, 0, w, 0, 0, w, h);
        byte[] out = new byte[total];
        for (int i = 0; i < total; i++) {
            int r = (px[i] >> 16) & 0xff, g = (px[i] >> 8) & 0xff, b = px[i] & 0xff;
            int best = 0, bestDistance = Integer.MAX_VALUE;
            for (int j = 0; j < 256; j++) {
                int dr = r - ((gct[j] >> 16) & 0xff),
                    dg = g - ((gct[j] >> 8) & 0xff),
                    db = b - (gct[j] & 0xff);
                int d = dr*dr + dg*dg + db*db;
                if (d < bestDistance) { bestDistance = d; best = j; if (d == 0) break; }
            }
            // The index is stored as a signed byte, and writeLZW masks it back to 0–255.
            out[i] = (byte) best;
        }
        return out;
    }

    // ── IO helpers ───────────────────────────────────────────────────────────────

    private static void writeStr(OutputStream os, String s) throws IOException {
        os.write(s.getBytes(StandardCharsets.US_ASCII));
    }
    private static void writeLE(OutputStream os, int v) throws IOException {
        // Writes the low 16 bits little-endian, so 500 becomes 0xF4 then 0x01.
        os.write(v & 0xff); os.write((v >> 8) & 0xff);
    }
}
