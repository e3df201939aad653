/*
 * Defines the Room database that holds the word rows, the cached subscription and the saved
 * gallery items, and hands out a DAO for each. getInstance builds it lazily, once per process,
 * with double-checked locking on the class. It passes the application context, so no activity is
 * kept alive by the singleton.
 */
package com.dorrarel.wordcloudstudio.data.local;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.dorrarel.wordcloudstudio.data.model.DataRowEntity;
import com.dorrarel.wordcloudstudio.data.model.GalleryItemEntity;
import com.dorrarel.wordcloudstudio.data.model.SubscriptionEntity;

/**
 * The app's Room database, one instance per process. Queries stay off the main thread.
 */
@Database(entities = {DataRowEntity.class, SubscriptionEntity.class, GalleryItemEntity.class}, version = 1)
public abstract class AppDatabase extends RoomDatabase {
    // volatile so that a thread seeing a non-null value also sees the fully built database.
    private static volatile AppDatabase INSTANCE;

    public abstract DataRowDao dataRowDao();

    public abstract SubscriptionDao subscriptionDao();

    public abstract GalleryDao galleryDao();

    public static AppDatabase getInstance(Context context) {
        if (INSTANCE == null) {
            synchronized (AppDatabase.class) {
                // The outer check skips the lock once the database is built; this inner one stops
                // a second build when two threads both passed the first check.
                if (INSTANCE == null) {
                    INSTANCE = Room.databaseBuilder(context.getApplicationContext(),
                            AppDatabase.class, "wordcloudstudio.db").build();
                }
            }
        }
        return INSTANCE;
    }
}
