/*
 * Handles a deep link opened after a payment. It takes an email from the link's query, then polls
 * a remote entitlement query on a worker thread, up to MAX_RETRIES times, two seconds apart. A
 * premium answer replaces every local subscription row with one premium row. If no attempt
 * confirms premium, it adds a pending, non-premium row instead. The activity finishes at once when
 * the link has no email, and otherwise when polling ends.
 */
package com.dorrarel.wordcloudstudio.ui.paywall;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.dorrarel.wordcloudstudio.data.local.AppDatabase;
import com.dorrarel.wordcloudstudio.data.model.SubscriptionEntity;
import com.dorrarel.wordcloudstudio.data.remote.ApiClient;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PaymentCallbackActivity extends AppCompatActivity {

    private static final String TAG = "PaymentCallback";
    /**
     * At most 5 queries with 4 pauses between them, so polling waits at least 8 seconds before
     * giving up.
     */
    private static final int MAX_RETRIES = 5;
    private static final int RETRY_DELAY_MS = 2000;
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        if (intent != null && intent.getData() != null) {
            Uri uri = intent.getData();
            Log.d(TAG, "Deep link: " + uri);

            uri.getQueryParameter("txn");
            String userEmail = uri.getQueryParameter("email");

            // Without an email there is nothing to look up, so the activity falls through to
            // finish.
            if (userEmail != null) {
                checkEntitlement(userEmail);
                // Returning here keeps the activity open until the worker calls finish.
                return;
            }
        }

        finish();
    }

    /** A check that is still running finishes; then the worker thread ends. */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        executor.shutdown();
    }

    private void checkEntitlement(String userEmail) {
        executor.execute(() -> {
            boolean confirmed = false;

            for (int i = 0; i < MAX_RETRIES; i++) {
                try {
                    ApiClient.EntitlementResult result = ApiClient.getInstance().queryEntitlement(userEmail);

                    // A null result counts like a non-premium one: the attempt fails and the loop
                    // tries again.
                    if (result != null && result.isPremium()) {
                        AppDatabase db = AppDatabase.getInstance(getApplicationContext());
                        // Clearing first leaves the new premium row as the only one.
                        db.subscriptionDao().deleteAll();

                        // An expiry that is missing or unreadable becomes one year from now (see
                        // parseExpiresAt).
                        long expiresAt = parseExpiresAt(result.getExpiresAt());
                        SubscriptionEntity sub = new SubscriptionEntity(true,
                                result.getProductName() != null ? result.getProductName() : "premium",
                                expiresAt, userEmail);
                        db.subscriptionDao().insert(sub);

                        confirmed = true;
                        Log.d(TAG, "Premium activated (attempt " + (i + 1) + "): " + userEmail);
                        break;
                    }
                    Log.d(TAG, "Entitlement not ready (attempt " + (i + 1) + "/" + MAX_RETRIES + ")");
                } catch (Exception e) {
                    Log.e(TAG, "Entitlement check failed (attempt " + (i + 1) + ")", e);
                }

                // No pause after the last attempt.
                if (i < MAX_RETRIES - 1) {
                    try { Thread.sleep(RETRY_DELAY_MS); } catch (InterruptedException ignored) {}
                }
            }

            if (!confirmed) {
                AppDatabase db = AppDatabase.getInstance(getApplicationContext());
                // Unlike the success path, existing rows are kept; this row is added beside them.
                db.subscriptionDao().insert(new SubscriptionEntity(false, "pending", 0L, userEmail));
                Log.w(TAG, "Entitlement not confirmed after " + MAX_RETRIES + " retries: " + userEmail);
            }

            // finish is called on the UI thread, after the database work on this thread is done.
            runOnUiThread(this::finish);
        });
    }

    private long parseExpiresAt(String isoString) {
        if (isoString == null || isoString.isEmpty()) {
            // 365 days in milliseconds, 31,536,000,000, added to the current time.
            return System.currentTimeMillis() + 365L * 24 * 60 * 60 * 1000;
        }
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(
                    "yyyy-MM-dd'T'HH:mm:ss", Locale.US);
            sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
            // Only the first 19 characters are read, as UTC, so fractional seconds and any zone
            // suffix are ignored. A shorter string makes substring throw, and the catch returns
            // the one-year default.
            Date date = sdf.parse(isoString.substring(0, 19));
            return date != null ? date.getTime() : System.currentTimeMillis() + 365L * 24 * 60 * 60 * 1000;
        } catch (Exception e) {
            return System.currentTimeMillis() + 365L * 24 * 60 * 60 * 1000;
        }
    }
}
