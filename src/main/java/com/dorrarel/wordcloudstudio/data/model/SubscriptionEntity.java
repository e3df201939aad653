/*
 * Room row caching the subscription: the subscribed flag, the type, the expiration time and the
 * email. Only the subscribed flag can change after construction.
 */
package com.dorrarel.wordcloudstudio.data.model;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * The cached subscription state. Re-inserting a row with the same id replaces it.
 */
@Entity(tableName = "subscription")
public class SubscriptionEntity {
    @PrimaryKey(autoGenerate = true)
    private long id;
    private boolean subscribed;
    private final String subscriptionType;
    private final long expirationDate;
    private final String email;

    /**
     * A new entity has id 0, which Room treats as unset and replaces with a fresh id. To overwrite
     * the stored row through the REPLACE insert, copy its id in with setId first.
     */
    public SubscriptionEntity(boolean subscribed, String subscriptionType, long expirationDate, String email) {
        this.subscribed = subscribed;
        this.subscriptionType = subscriptionType;
        this.expirationDate = expirationDate;
        this.email = email;
    }

    public long getId() { return id; }

    public void setId(long id) { this.id = id; }

    public boolean isSubscribed() { return subscribed; }

    public void setSubscribed(boolean subscribed) { this.subscribed = subscribed; }

    public String getSubscriptionType() { return subscriptionType; }

    public long getExpirationDate() { return expirationDate; }

    public String getEmail() { return email; }
}
