package com.dorrarel.wordcloudstudio.data.model;

import com.dorrarel.wordcloudstudio.R;

/**
 * The outlines the cloud can take when no mask is set; the page draws each by its name.
 */
public enum WordCloudShape {
    CIRCLE(R.string.shape_circle),
    CARDIOID(R.string.shape_cardioid),
    DIAMOND(R.string.shape_diamond),
    SQUARE(R.string.shape_square),
    TRIANGLE(R.string.shape_triangle),
    PENTAGON(R.string.shape_pentagon),
    STAR(R.string.shape_star),
    HEART(R.string.shape_heart),
    RECT(R.string.shape_rect),
    ROUND_RECT(R.string.shape_round_rect);

    private final int labelRes;

    WordCloudShape(int labelRes) { this.labelRes = labelRes; }

    public int getLabelRes() { return labelRes; }
}
