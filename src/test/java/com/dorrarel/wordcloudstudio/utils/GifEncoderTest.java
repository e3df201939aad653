/*
 * Encodes three 30x20 frames with GifEncoder and checks the written file, both as raw bytes and as
 * a decoded image. The checks cover the GIF89a signature, the little-endian width and height in
 * bytes 6 to 9, and the number of image blocks. They also cover the colours of the first frame.
 * Native graphics mode gives real Bitmap pixels and decoding.
 */
package com.dorrarel.wordcloudstudio.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GifEncoderTest {

    private static Bitmap frame(int color) {
        Bitmap bitmap = Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    /** Counts the image blocks of a GIF, walking its blocks and sub-blocks. */
    private static int images(byte[] gif) {
        // Skips the 13-byte header and screen descriptor, plus any global colour table: 3 bytes
        // times 2^(n+1) entries, so n = 7 gives 3 << 8 = 768 bytes and a start of 781.
        int i = 13 + ((gif[10] & 0x80) != 0 ? 3 << ((gif[10] & 7) + 1) : 0);
        int count = 0;
        // A byte of 0x3B is the trailer that ends the file.
        while (gif[i] != 0x3B) {
            if (gif[i] == 0x2C) {
                count++;
                int packed = gif[i + 9];
                // An image descriptor is 10 bytes with its packed byte at offset 9, then an
                // optional local colour table, then 1 byte for the LZW minimum code size.
                i += 10 + ((packed & 0x80) != 0 ? 3 << ((packed & 7) + 1) : 0) + 1;
            } else {
                // Anything else is taken as an extension: an introducer byte and a label byte.
                i += 2;
            }
            while (gif[i] != 0) i += (gif[i] & 0xFF) + 1;
            // Data sub-blocks are skipped by their length bytes; this step passes the zero
            // terminator.
            i++;
        }
        return count;
    }

    /** Each channel of the decoded colour lies within the palette's 4-bit step of the given one. */
    private static void assertNear(int expected, int actual) {
        // Shifts 0, 8 and 16 compare blue, green and red; alpha is never compared.
        for (int shift = 0; shift <= 16; shift += 8) {
            int step = Math.abs(((expected >> shift) & 0xFF) - ((actual >> shift) & 0xFF));
            assertTrue(Integer.toHexString(actual) + " for " + Integer.toHexString(expected), step < 16);
        }
    }

    @Test
    public void writesAGif89aOfTheGivenFrames() throws Exception {
        File out = new File(RuntimeEnvironment.getApplication().getCacheDir(), "frames.gif");
        Bitmap redBesideBlue = frame(0xFFFF0000);
        // Paints columns 15 to 29 blue, so the first frame is red on its left half and blue on its
        // right.
        for (int x = 15; x < 30; x++) {
            for (int y = 0; y < 20; y++) redBesideBlue.setPixel(x, y, 0xFF0000FF);
        }
        assertTrue(GifEncoder.encode(Arrays.asList(redBesideBlue, frame(0xFF0000FF), frame(0xFFFF0000)), 100, out));
        byte[] gif = Files.readAllBytes(out.toPath());
        assertEquals("GIF89a", new String(gif, 0, 6, StandardCharsets.US_ASCII));
        assertEquals(30, (gif[6] & 0xFF) | (gif[7] & 0xFF) << 8);
        assertEquals(20, (gif[8] & 0xFF) | (gif[9] & 0xFF) << 8);
        assertEquals(3, images(gif));
        // BitmapFactory decodes only the first frame, so (5,10) must be red and (25,10) blue,
        // showing that two colours survive within one frame.
        Bitmap first = BitmapFactory.decodeByteArray(gif, 0, gif.length);
        assertEquals(30, first.getWidth());
        assertNear(0xFFFF0000, first.getPixel(5, 10));
        assertNear(0xFF0000FF, first.getPixel(25, 10));
    }
}
