package com.dorrarel.wordcloudstudio.data.model;

/**
 * The subscription state that the screens read. Premium holds only while subscribed and before
 * the expiration date.
 */
public class SubscriptionInfo {
    private final boolean subscribed;
    private final String subscriptionType;
    private final long expirationDate;
    private final String email;

    public SubscriptionInfo(boolean subscribed, String subscriptionType, long expirationDate, String email) {
        this.subscribed = subscribed;
        this.subscriptionType = subscriptionType;
        this.expirationDate = expirationDate;
        this.email = email;
    }

    public boolean isValid() {
        return subscribed && expirationDate > System.currentTimeMillis();
    }
}
