/*
 * Room DAO for saved word clouds: insert and get the generated id, list them newest first, delete
 * one, or clear all.
 */
package com.dorrarel.wordcloudstudio.data.local;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;

import com.dorrarel.wordcloudstudio.data.model.GalleryItemEntity;

import java.util.List;

@Dao
public interface GalleryDao {
    /** Returns the new id. */
    @Insert
    long insert(GalleryItemEntity item);

    /** Newest first. */
    @Query("SELECT * FROM gallery_items ORDER BY createdAt DESC, id DESC")
    List<GalleryItemEntity> getAllSync();

    @Delete
    void delete(GalleryItemEntity item);

    @Query("DELETE FROM gallery_items")
    void deleteAll();
}
