/*
 * Room DAO for the word table: count, insert, read every row in insertion order, or clear them
 * all. Every method runs synchronously, so callers must stay off the main thread.
 */
package com.dorrarel.wordcloudstudio.data.local;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import com.dorrarel.wordcloudstudio.data.model.DataRowEntity;

import java.util.List;

@Dao
public interface DataRowDao {
    @Query("SELECT COUNT(*) FROM data_rows")
    int getCount();

    @Insert
    void insert(DataRowEntity row);

    /** Rows in the order they were inserted. */
    @Query("SELECT * FROM data_rows ORDER BY id")
    List<DataRowEntity> getAllSync();

    @Query("DELETE FROM data_rows")
    void deleteAll();
}
