package com.dorrarel.wordcloudstudio.data.local;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.dorrarel.wordcloudstudio.data.model.SubscriptionEntity;

@Dao
public interface SubscriptionDao {
    /** The one row, or null. */
    @Query("SELECT * FROM subscription ORDER BY id DESC LIMIT 1")
    SubscriptionEntity getSubscriptionSync();

    /** A row with the same id is replaced. */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(SubscriptionEntity subscription);

    @Query("DELETE FROM subscription")
    void deleteAll();
}
