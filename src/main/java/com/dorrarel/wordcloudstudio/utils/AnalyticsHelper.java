/*
 * Sends Firebase Analytics events for editor feature use and for the purchase flow. Each public
 * method forwards one fixed event name to a single private logger, which sends it with no
 * parameters.
 */
package com.dorrarel.wordcloudstudio.utils;

import android.content.Context;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Firebase Analytics 统计工具类
 * 用法: new AnalyticsHelper(context).logSizeChanged();
 */
public class AnalyticsHelper {

    private final FirebaseAnalytics analytics;

    public AnalyticsHelper(Context context) {
        // Only the application context is handed to Firebase, so callers may pass any Context,
        // including an Activity.
        this.analytics = FirebaseAnalytics.getInstance(context.getApplicationContext());
    }

    // ── 功能特性统计 ──────────────────────────────────

    public void logSizeChanged() {
        log("feature_size");
    }

    public void logBgColorOpened() {
        log("feature_bg_color");
    }

    public void logBgImageOpened() {
        log("feature_bg_image");
    }

    public void logPaletteOpened() {
        log("feature_palette");
    }

    public void logFontOpened() {
        log("feature_font");
    }

    public void logDrawingBoardOpened() {
        // The event name differs from the method name: opening the drawing board is recorded as
        // feature_draw_mask.
        log("feature_draw_mask");
    }

    public void logImportMaskOpened() {
        log("feature_import_mask");
    }

    public void logServerMaskOpened() {
        log("feature_server_mask");
    }

    public void logVideoRecordingStarted() {
        log("feature_video");
    }

    public void logGalleryOpened() {
        log("feature_gallery");
    }

    public void logDataEditorOpened() {
        log("feature_data_editor");
    }

    // ── 订阅流程统计 ──────────────────────────────────

    /** 买断按钮被点击 */
    public void logSubscribeClicked() {
        log("subscribe_clicked");
    }

    /** 买断引导弹窗被打开 */
    public void logSubscribePremiumDialogOpened() {
        log("subscribe_premium_dialog");
    }

    // ── 私有 ──────────────────────────────────────────

    private void log(String eventName) {
        // The null bundle means the event carries no parameters. Event names must follow Firebase
        // naming rules: letters, digits and underscores, at most 40 characters.
        analytics.logEvent(eventName, null);
    }
}
