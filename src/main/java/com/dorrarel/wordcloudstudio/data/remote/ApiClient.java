package com.dorrarel.wordcloudstudio.data.remote;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * Talks to the app's server over HTTP with JSON: the mask library and the entitlement check. The
 * server's base address is one setting, the system property {@value #BASE_URL_PROPERTY}, which
 * defaults to the server stand-in on this machine (stubs/AppServerStub.java).
 */
public class ApiClient {
    public static final String BASE_URL_PROPERTY = "wordcloudstudio.api.base";
    private static final String DEFAULT_BASE_URL = "http://127.0.0.1:8787";
    private static final int TIMEOUT_MS = 8000;

    private static final ApiClient INSTANCE = new ApiClient();
    private final Gson gson = new Gson();

    private ApiClient() {}

    public static ApiClient getInstance() {
        return INSTANCE;
    }

    public static String getBaseUrl() {
        return System.getProperty(BASE_URL_PROPERTY, DEFAULT_BASE_URL);
    }

    /** One page of the masks whose names contain {@code search}. */
    public MaskSearchResult searchMasks(String search, int page, int pageSize) throws IOException {
        return get("/masks?search=" + encode(search) + "&page=" + page + "&pageSize=" + pageSize,
                MaskSearchResult.class);
    }

    /** What the billing service knows of this email's purchase. */
    public EntitlementResult queryEntitlement(String email) throws IOException {
        return get("/entitlement?email=" + encode(email), EntitlementResult.class);
    }

    private static String encode(String value) throws IOException {
        return URLEncoder.encode(value == null ? "" : value, "UTF-8");
    }

    private <T> T get(String path, Class<T> type) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(getBaseUrl() + path).openConnection();
        conn.setConnectTimeout(TIMEOUT_MS);
        conn.setReadTimeout(TIMEOUT_MS);
        try {
            int code = conn.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + code + " for " + path);
            }
            try (Reader reader = new InputStreamReader(conn.getInputStream(), StandardCharsets.UTF_8)) {
                return gson.fromJson(reader, type);
            } catch (RuntimeException e) {
                throw new IOException("Unreadable answer for " + path, e);
            }
        } finally {
            conn.disconnect();
        }
    }

    public static class MaskSearchResult {
        private List<MaskItem> masks;
        private int totalPage;

        public List<MaskItem> getMasks() { return masks; }

        public int getTotalPage() { return totalPage; }
    }

    public static class MaskItem {
        private String name;
        private String thumbnailUrl;
        private String mask;

        public String getName() { return name; }

        public String getThumbnailUrl() { return thumbnailUrl; }

        /** The mask picture, Base64. */
        public String getMask() { return mask; }
    }

    public static class EntitlementResult {
        private boolean premium;
        private String expiresAt;
        private String productName;

        public boolean isPremium() { return premium; }

        /** ISO text, yyyy-MM-ddTHH:mm:ss..., or null. */
        public String getExpiresAt() { return expiresAt; }

        public String getProductName() { return productName; }
    }
}
