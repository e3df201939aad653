package com.dorrarel.wordcloudstudio.data.model;

/**
 * How the background image fills the picture. BgImageDialog pairs values() with its chips by
 * index, so the order stays.
 */
public enum BackgroundImageFitMode {
    COVER, CONTAIN, REPEAT, STRETCH
}
