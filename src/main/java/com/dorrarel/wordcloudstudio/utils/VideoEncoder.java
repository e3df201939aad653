/*
 * Encodes a list of bitmaps as an H.264 MP4 file at a fixed 10 frames per second. encode
 * configures a MediaCodec encoder and a MediaMuxer, then converts each bitmap to NV12 bytes with
 * argbToNv12 and queues it 100 ms after the previous frame. After each queued frame it calls
 * drain, which moves encoded output into the muxer. encode and drain share the track index and a
 * started flag through mutable holders. The track can only be added once the encoder reports its
 * output format, and the muxer must start before any sample is written.
 */
package com.dorrarel.wordcloudstudio.utils;

import android.graphics.Bitmap;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.os.SystemClock;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

/** Encodes ARGB bitmaps to MP4 via MediaCodec. */
public class VideoEncoder {
    private static final String TAG = "VideoEncoder";
    private static final String MIME = "video/avc";
    public static final int FRAME_RATE = 10;
    /**
     * A key frame every second, which at this frame rate is every 10 frames.
     */
    private static final int I_FRAME_INTERVAL = 1;

    public static boolean encode(List<Bitmap> frames, File outputFile) {
        if (frames == null || frames.isEmpty()) return false;
        int w = frames.get(0).getWidth(), h = frames.get(0).getHeight();
        // 4:2:0 chroma halves both dimensions, so the size rounds down to even: 401x301 is encoded
        // as 400x300, dropping the last column and row.
        int cw = (w / 2) * 2, ch = (h / 2) * 2;

        MediaCodec enc = null;
        MediaMuxer mux = null;
        try {
            MediaFormat f = MediaFormat.createVideoFormat(MIME, cw, ch);
            f.setInteger(MediaFormat.KEY_COLOR_FORMAT,
                    MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible);
            f.setInteger(MediaFormat.KEY_BIT_RATE, 2_000_000);
            f.setInteger(MediaFormat.KEY_FRAME_RATE, FRAME_RATE);
            f.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, I_FRAME_INTERVAL);

            enc = MediaCodec.createEncoderByType(MIME);
            enc.configure(f, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            enc.start();
            mux = new MediaMuxer(outputFile.getAbsolutePath(), MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);

            AtomicInteger track = new AtomicInteger(-1);
            AtomicReference<Boolean> started = new AtomicReference<>(false);
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            final long frameDurationUs = 1_000_000L / FRAME_RATE; // 100ms per frame
            long pts = 0;

            for (int i = 0; i < frames.size(); i++) {
                Bitmap bmp = frames.get(i);
                // A skipped frame does not advance pts, so the video shows no gap where it would
                // have been.
                if (bmp == null || bmp.isRecycled()) continue;
                byte[] nv12 = argbToNv12(bmp, cw, ch);
                // Waits up to 10 ms, since the timeout is in microseconds; if no input buffer
                // frees up in that time, the frame is dropped.
                int bi = enc.dequeueInputBuffer(10000);
                if (bi >= 0) {
                    ByteBuffer in = enc.getInputBuffer(bi);
                    if (in != null) {
                        in.clear();
                        in.put(nv12);
                        int flags = (i == frames.size() - 1) ? MediaCodec.BUFFER_FLAG_END_OF_STREAM : 0;
                        enc.queueInputBuffer(bi, 0, nv12.length, pts, flags);
                        pts += frameDurationUs;
                        drain(enc, mux, info, track, started);
                    }
                }
            }
            // Ends the stream with an empty end-of-stream buffer if one more input buffer is
            // available.
            int bi = enc.dequeueInputBuffer(10000);
            if (bi >= 0 && enc.getInputBuffer(bi) != null) {
                enc.queueInputBuffer(bi, 0, 0, pts, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
            }
            // The encoder hands out its last frames some time after the input ends, so the drain
            // goes on until the end-of-stream buffer comes out (for five seconds at most).
            long drainEnd = System.currentTimeMillis() + 5000;
            drain(enc, mux, info, track, started);
            // info keeps the flags of the last buffer that drain dequeued.
            while ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) == 0
                    && System.currentTimeMillis() < drainEnd) {
                // drain returns as soon as nothing is ready, so each new try waits 10 ms first
                // instead of spinning.
                SystemClock.sleep(10);
                drain(enc, mux, info, track, started);
            }
            Log.d(TAG, "MP4: " + outputFile.length() + " bytes, " + frames.size() + " frames");
            // Success means only that the file holds bytes. Only IOException is caught, so other
            // exceptions from the codec or muxer propagate after the cleanup below.
            return outputFile.length() > 0;
        } catch (IOException e) {
            Log.e(TAG, "Encode failed", e);
            return false;
        } finally {
            // Each stop and release has its own try, so one failing call does not skip the rest.
            try { if (enc != null) enc.stop(); } catch (Exception ignored) {}
            try { if (enc != null) enc.release(); } catch (Exception ignored) {}
            try { if (mux != null) mux.stop(); } catch (Exception ignored) {}
            try { if (mux != null) mux.release(); } catch (Exception ignored) {}
        }
    }

    /**
     * Moves ready output buffers into the muxer without waiting. Returns when nothing is ready,
     * right after the output format is reported, or after the end-of-stream buffer.
     */
    private static void drain(MediaCodec enc, MediaMuxer mux, MediaCodec.BufferInfo info,
                              AtomicInteger track, AtomicReference<Boolean> started) {
        while (true) {
            int idx = enc.dequeueOutputBuffer(info, 0);
            if (idx == MediaCodec.INFO_TRY_AGAIN_LATER) break;
            if (idx == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                // The track is added only before the muxer starts, because MediaMuxer accepts no
                // new tracks once it has started.
                if (!started.get()) track.set(mux.addTrack(enc.getOutputFormat()));
                break;
            }
            if (idx >= 0) {
                ByteBuffer out = enc.getOutputBuffer(idx);
                // Codec config buffers are not written as samples; the muxer takes that data from
                // the format passed to addTrack.
                if (out != null && (info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == 0) {
                    out.position(info.offset); out.limit(info.offset + info.size);
                    // The muxer starts on the first sample after a track exists; any sample that
                    // arrives before that is released without being written.
                    if (!started.get() && track.get() >= 0) { mux.start(); started.set(true); }
                    if (started.get()) mux.writeSampleData(track.get(), out, info);
                }
                // Every dequeued buffer is released, whether written or not, so the encoder can
                // reuse it.
                enc.releaseOutputBuffer(idx, false);
                if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) break;
            }
        }
    }

    /**
     * Converts to NV12: a full-size Y plane, then one interleaved U,V pair per 2x2 block, w*h*3/2
     * bytes in all. Only the w by h region at the top-left is read.
     */
    private static byte[] argbToNv12(Bitmap bmp, int w, int h) {
        int frame = w * h;
        int[] px = new int[frame];
        bmp.getPixels(px, 0, w, 0, 0, w, h);
        byte[] nv12 = new byte[frame * 3 / 2];

        // Y
        for (int y = 0; y < h; y++) {
            int row = y * w;
            for (int x = 0; x < w; x++) {
                int p = px[row + x];
                // BT.601 limited-range luma: white (255,255,255) gives (220*255+128)>>8 = 219,
                // plus 16 = 235, and black gives 16.
                nv12[row + x] = (byte) clamp(16 + ((66 * ((p >> 16) & 0xff) + 129 * ((p >> 8) & 0xff) + 25 * (p & 0xff) + 128) >> 8));
            }
        }
        // UV
        int uv = frame;
        for (int y = 0; y < h; y += 2) {
            for (int x = 0; x < w; x += 2) {
                // Chroma takes the top-left pixel of each 2x2 block rather than the block's
                // average.
                int p = px[y * w + x];
                int r = (p >> 16) & 0xff, g = (p >> 8) & 0xff, b = p & 0xff;
                // For a grey pixel the weights sum to zero, so both U and V come out as 128.
                nv12[uv]     = (byte) clamp(128 + ((-38 * r - 74 * g + 112 * b + 128) >> 8));
                nv12[uv + 1] = (byte) clamp(128 + ((112 * r - 94 * g - 18 * b + 128) >> 8));
                uv += 2;
            }
        }
        return nv12;
    }

    private static int clamp(int v) { return Math.min(255, Math.max(0, v)); }
}
