/*
 * Room row for one saved word cloud. Every column but the id is final and set through the
 * constructor, while the generated id arrives through setId.
 */
package com.dorrarel.wordcloudstudio.data.model;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A saved word cloud: its settings and words as JSON, a Base64 PNG thumbnail and its size.
 */
@Entity(tableName = "gallery_items")
public class GalleryItemEntity {
    /**
     * 0 until Room assigns it; GalleryDao.insert returns the new id rather than writing it back
     * here.
     */
    @PrimaryKey(autoGenerate = true)
    private long id;
    private final String configJson;
    private final String wordDataJson;
    private final String thumbnailBase64;
    /**
     * Sorts the gallery newest first, and id breaks ties between items saved with the same value.
     */
    private final long createdAt;
    /**
     * The chosen output size is stored beside the thumbnail, so a reader need not decode the
     * Base64 image to learn it.
     */
    private final int imageWidth;
    private final int imageHeight;

    public GalleryItemEntity(String configJson, String wordDataJson, String thumbnailBase64,
                             long createdAt, int imageWidth, int imageHeight) {
        this.configJson = configJson;
        this.wordDataJson = wordDataJson;
        this.thumbnailBase64 = thumbnailBase64;
        this.createdAt = createdAt;
        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;
    }

    public long getId() { return id; }

    public void setId(long id) { this.id = id; }

    public String getConfigJson() { return configJson; }

    public String getWordDataJson() { return wordDataJson; }

    public String getThumbnailBase64() { return thumbnailBase64; }

    public long getCreatedAt() { return createdAt; }

    public int getImageWidth() { return imageWidth; }

    public int getImageHeight() { return imageHeight; }
}
