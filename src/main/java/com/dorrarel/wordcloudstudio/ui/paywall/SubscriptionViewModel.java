/*
 * Holds the subscription state that the paywall observes, backed by a cached row in the Room
 * database and checked against the server's entitlement query. Construction loads the cached row
 * and posts it right away. A subscribed row with an email then starts a server refresh, which
 * replaces the cache when the result is premium and marks the cached row unsubscribed otherwise.
 * All database and network work is queued on one single-thread executor, so loads, resume checks
 * and refreshes run one at a time in the order they were submitted.
 */
package com.dorrarel.wordcloudstudio.ui.paywall;

import android.app.Application;
import android.util.Log;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.dorrarel.wordcloudstudio.data.local.AppDatabase;
import com.dorrarel.wordcloudstudio.data.model.SubscriptionEntity;
import com.dorrarel.wordcloudstudio.data.model.SubscriptionInfo;
import com.dorrarel.wordcloudstudio.data.remote.ApiClient;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 订阅状态 ViewModel：
 *   1. 启动：优先读取本地 Room DB 缓存 → 立刻显示
 *   2. 后台查询服务器接口 → 同步状态
 *   3. 确认高级状态后：将 email + 状态写入 Room DB
 */
public class SubscriptionViewModel extends AndroidViewModel {

    private static final String TAG = "SubscriptionViewModel";

    private final AppDatabase db;
    /**
     * Because there is one worker thread, a refresh requested from inside a running task is queued
     * behind it rather than run inline.
     */
    private final ExecutorService executor;
    /**
     * Written only through postValue from the worker thread, so observers receive values on the
     * main thread; if several posts land before dispatch, only the last one is delivered.
     */
    private final MutableLiveData<SubscriptionInfo> subscriptionInfo = new MutableLiveData<>();

    public SubscriptionViewModel(Application application) {
        super(application);
        this.db = AppDatabase.getInstance(application);
        this.executor = Executors.newSingleThreadExecutor();
        // Loading starts in the constructor, so the first value arrives without any call from the
        // UI.
        loadFromDb();
    }

    public LiveData<SubscriptionInfo> getSubscriptionInfo() {
        return subscriptionInfo;
    }

    /**
     * 启动时从本地数据库读取
     */
    private void loadFromDb() {
        executor.execute(() -> {
            SubscriptionEntity entity = db.subscriptionDao().getSubscriptionSync();
            // A cached row that exists but is unsubscribed, or has no email, falls to the empty
            // state below and starts no server check.
            if (entity != null && entity.isSubscribed() &&
                    entity.getEmail() != null && !entity.getEmail().isEmpty()) {
                SubscriptionInfo info = new SubscriptionInfo(
                        entity.isSubscribed(), entity.getSubscriptionType(),
                        entity.getExpirationDate(), entity.getEmail());
                subscriptionInfo.postValue(info);
                // Shows the cached state first, then queues a server check that may overwrite it.
                refreshFromServer(entity.getEmail());
            } else {
                // Empty placeholder: not subscribed, empty type and email, expiration 0.
                subscriptionInfo.postValue(new SubscriptionInfo(false, "", 0, ""));
            }
        });
    }

    /**
     * 从 UI 层在页面恢复时调用 → 重新检查订阅状态
     */
    public void onScreenResume() {
        executor.execute(() -> {
            SubscriptionEntity entity = db.subscriptionDao().getSubscriptionSync();
            // Unlike startup, this does not require the cached row to be subscribed, so an email
            // that was marked lapsed is checked again.
            if (entity != null && entity.getEmail() != null && !entity.getEmail().isEmpty()) {
                refreshFromServer(entity.getEmail());
            } else {
                subscriptionInfo.postValue(new SubscriptionInfo(false, "", 0, ""));
            }
        });
    }

    /**
     * 查询服务器同步状态并写入数据库
     */
    public void refreshFromServer(String email) {
        executor.execute(() -> {
            try {
                ApiClient client = ApiClient.getInstance();
                // The network call runs on the worker thread; any exception it throws is caught at
                // the end of this task.
                ApiClient.EntitlementResult result = client.queryEntitlement(email);

                // A null result is handled the same as a non-premium one. On success the expiry is
                // computed locally as now plus 365 days (31,536,000,000 ms), and a missing product
                // name becomes "premium".
                if (result != null && result.isPremium()) {
                    // 持久化订阅，有效期一年
                    SubscriptionEntity entity = new SubscriptionEntity(
                            true,
                            result.getProductName() != null ? result.getProductName() : "premium",
                            System.currentTimeMillis() + 365L * 24 * 60 * 60 * 1000,
                            email
                    );

                    // 删除旧缓存，插入新缓存
                    db.subscriptionDao().deleteAll();
                    // The old rows are cleared before this insert, so the later
                    // getSubscriptionSync reads this single fresh row.
                    db.subscriptionDao().insert(entity);

                    // UI 同步更新
                    subscriptionInfo.postValue(new SubscriptionInfo(
                            true, entity.getSubscriptionType(),
                            entity.getExpirationDate(), email));
                    Log.d(TAG, "Premium confirmed for: " + email);
                } else {
                    // 服务器返回非高级状态 → 将本地缓存标记为未订阅
                    SubscriptionEntity existing = db.subscriptionDao().getSubscriptionSync();
                    if (existing != null) {
                        // The row is kept with its email rather than deleted, so onScreenResume
                        // can still find the email and check it again.
                        existing.setSubscribed(false);
                        db.subscriptionDao().insert(existing);
                    }
                    // Unlike the empty defaults, the email is kept in the posted state.
                    subscriptionInfo.postValue(new SubscriptionInfo(false, "", 0, email));
                    Log.w(TAG, "Not premium: " + email);
                }
            } catch (Exception e) {
                // On failure nothing is written or posted, so the UI keeps the last value it
                // received.
                Log.e(TAG, "Server check failed, keeping local state", e);
                // 查询失败时保留本地状态，不做任何改变
            }
        });
    }
}
