/*
 * Shows a bottom sheet that pages through masks returned by ApiClient.searchMasks, six per page in
 * a two-column grid, and passes the chosen mask's data and name to a listener before dismissing.
 * fetchData runs each request on a small thread pool and posts the outcome back through
 * mainHandler, so isLoading, currentPage, searchText, totalPages and items are read and changed on
 * the main thread. Thumbnails are downloaded on the same pool by loadBitmap. Page buttons and card
 * taps first pass requirePremium, which checks the activity-scoped SharedViewModel and closes the
 * sheet for non-subscribers.
 */
package com.dorrarel.wordcloudstudio.ui.config;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorrarel.wordcloudstudio.R;
import com.dorrarel.wordcloudstudio.data.SharedViewModel;
import com.dorrarel.wordcloudstudio.data.remote.ApiClient;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Bottom-sheet dialog for selecting a shape mask from the server.
 * Features: search by name, pagination, thumbnail preview, 2-column grid.
 * Calls onMaskSelected(mask, name) when the user taps a mask.
 */
public class ServerMaskSelectFragment extends BottomSheetDialogFragment {

    private static final String TAG       = "ServerMaskSelect";
    /**
     * Sent as the page size to searchMasks; the server's totalPage then bounds the Next button.
     */
    private static final int    PAGE_SIZE = 6;
    private static final int    COLUMNS   = 2;

    /**
     * Shared by page requests and thumbnail downloads, so at most three of these run at once and
     * the rest queue; onDestroy shuts it down.
     */
    private final ExecutorService executor    = Executors.newFixedThreadPool(3);
    /**
     * Every view update and state change made after background work is posted through this handler
     * to the main thread.
     */
    private final Handler         mainHandler = new Handler(Looper.getMainLooper());

    /** Callback fired when the user selects a mask. */
    public interface OnServerMaskSelectedListener {
        /**
         * maskJson is the item's getMask value, which is never empty when this is called.
         */
        void onMaskSelected(String maskJson, String maskName);
    }

    /**
     * May stay null; a tap on a valid card then only dismisses the sheet.
     */
    private OnServerMaskSelectedListener listener;

    public void setOnServerMaskSelectedListener(OnServerMaskSelectedListener l) {
        this.listener = l;
    }

    // ── Views ─────────────────────────────────────────────────────────────────
    private EditText        searchInput;
    private LinearLayout    loadingState;
    private LinearLayout    errorState;
    private RecyclerView    gridView;
    private TextView        btnPrev;
    private TextView        btnNext;
    private TextView        pageIndicator;

    // ── State ─────────────────────────────────────────────────────────────────
    private final List<ApiClient.MaskItem> items = new ArrayList<>();
    private MaskAdapter adapter;
    /**
     * One-based page number; each request captures its value when fetchData starts.
     */
    private int     currentPage  = 1;
    /**
     * Starts at 1 so Next stays disabled before the first load; it only changes when a result
     * arrives with a non-null mask list.
     */
    private int     totalPages   = 1;
    /**
     * True from the start of fetchData until its posted result or failure handler runs.
     */
    private boolean isLoading    = false;
    /**
     * Always holds trimmed input; an empty string is what the first load sends.
     */
    private String  searchText   = "";
    private SharedViewModel sharedViewModel;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Scoped to the activity, so the subscription state is the one the host screen sees.
        sharedViewModel = new ViewModelProvider(requireActivity()).get(SharedViewModel.class);
    }

    /**
     * Returns false after showing a toast and dismissing the sheet; callers must stop at once when
     * it does.
     */
    private boolean requirePremium() {
        if (!sharedViewModel.isSubscribed()) {
            Toast.makeText(requireContext(), R.string.subscribe_to_unlock, Toast.LENGTH_SHORT).show();
            dismiss();
            return false;
        }
        return true;
    }

    // ── Lifecycle ─────────────────────────────────────────────────────────────

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.dialog_mask_server, container, false);

        // Search
        searchInput = root.findViewById(R.id.mask_search);
        // Returns true for any editor action, consuming it, and restarts the search at page 1.
        searchInput.setOnEditorActionListener((v, actionId, event) -> {
            searchText = searchInput.getText().toString().trim();
            currentPage = 1;
            fetchData();
            return true;
        });
        root.findViewById(R.id.btn_search).setOnClickListener(v -> {
            searchText = searchInput.getText().toString().trim();
            currentPage = 1;
            fetchData();
        });

        // States
        loadingState = root.findViewById(R.id.loading_state);
        errorState   = root.findViewById(R.id.error_state);
        // Retries the same page and search, since neither is changed here.
        root.findViewById(R.id.btn_retry).setOnClickListener(v -> {
            errorState.setVisibility(View.GONE);
            fetchData();
        });

        // Grid
        gridView = root.findViewById(R.id.mask_grid);
        gridView.setLayoutManager(new GridLayoutManager(requireContext(), COLUMNS));
        adapter = new MaskAdapter();
        gridView.setAdapter(adapter);

        // Pagination
        btnPrev       = root.findViewById(R.id.btn_prev);
        btnNext       = root.findViewById(R.id.btn_next);
        pageIndicator = root.findViewById(R.id.label_page);
        btnPrev.setOnClickListener(v -> {
            // The premium check runs before the bounds check, so a non-subscriber's tap closes the
            // sheet even on page 1.
            if (!requirePremium()) return;
            if (currentPage > 1) { currentPage--; fetchData(); }
        });
        btnNext.setOnClickListener(v -> {
            if (!requirePremium()) return;
            if (currentPage < totalPages) { currentPage++; fetchData(); }
        });

        // First load, page 1 with an empty search, starts as soon as the view is built.
        fetchData();
        return root;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        // Opens fully expanded and skips the collapsed state, so dragging down dismisses the sheet
        // instead of stopping at peek height.
        dialog.setOnShowListener(d -> {
            View bottomSheet = dialog.findViewById(R.id.design_bottom_sheet);
            if (bottomSheet != null) {
                BottomSheetBehavior<View> behavior = BottomSheetBehavior.from(bottomSheet);
                behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                behavior.setSkipCollapsed(true);
            }
        });
        return dialog;
    }

    // ── Data loading ──────────────────────────────────────────────────────────

    private void updatePagination() {
        // For example, page 1 of 3 gives a light-grey, non-clickable Prev and a dark, clickable
        // Next; the click handlers still check the bounds themselves.
        pageIndicator.setText(getString(R.string.label_page, currentPage, totalPages));
        btnPrev.setTextColor(currentPage > 1 ? 0xFF555555 : 0xFFCCCCCC);
        btnPrev.setClickable(currentPage > 1);
        btnNext.setTextColor(currentPage < totalPages ? 0xFF555555 : 0xFFCCCCCC);
        btnNext.setClickable(currentPage < totalPages);
    }

    private void fetchData() {
        // A call made while a request is pending sends nothing: when the running request posts its
        // result or its IOException, on the main thread, it clears isLoading and, if the page or
        // the search changed meanwhile, loads what is asked for now.
        if (isLoading) return;
        isLoading = true;
        // Captured so the posted handlers can tell whether the user moved on while this request
        // was in flight.
        String search = searchText;
        int page = currentPage;
        // The loading panel is posted, so it shows after the current click handler returns.
        mainHandler.post(() -> {
            loadingState.setVisibility(View.VISIBLE);
            errorState.setVisibility(View.GONE);
            gridView.setVisibility(View.GONE);
        });

        // The pool thread asks for the search and page read above, on the main thread.
        executor.execute(() -> {
            try {
                ApiClient.MaskSearchResult result = ApiClient.getInstance()
                        .searchMasks(search, page, PAGE_SIZE);
                mainHandler.post(() -> {
                    isLoading = false;
                    // Example: during a page-2 request the user taps Next again, making
                    // currentPage 3; the page-2 result is dropped here and page 3 is requested.
                    if (page != currentPage || !search.equals(searchText)) { fetchData(); return; }
                    loadingState.setVisibility(View.GONE);
                    // Cleared even when the result or its list is null, which empties the grid
                    // while leaving totalPages as it was.
                    items.clear();
                    if (result != null && result.getMasks() != null) {
                        items.addAll(result.getMasks());
                        totalPages = result.getTotalPage();
                    }
                    adapter.notifyDataSetChanged();
                    updatePagination();
                    // An empty page hides the grid and shows no error panel, so only the
                    // pagination row stays visible.
                    gridView.setVisibility(items.isEmpty() ? View.GONE : View.VISIBLE);
                });
            } catch (IOException e) {
                Log.e(TAG, "fetchData failed", e);
                mainHandler.post(() -> {
                    isLoading = false;
                    if (page != currentPage || !search.equals(searchText)) { fetchData(); return; }
                    loadingState.setVisibility(View.GONE);
                    // The error panel with its retry button appears only when no items are held
                    // from an earlier load.
                    if (items.isEmpty()) {
                        errorState.setVisibility(View.VISIBLE);
                    }
                });
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Interrupts running downloads and drops queued ones, so late thumbnails and requests
        // still waiting in the queue never run.
        executor.shutdownNow();
    }

    // ── Adapter ───────────────────────────────────────────────────────────────

    private class MaskAdapter extends RecyclerView.Adapter<MaskAdapter.ViewHolder> {

        class ViewHolder extends RecyclerView.ViewHolder {
            ViewHolder(@NonNull View v) { super(v); }
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Build item view programmatically
            LinearLayout card = new LinearLayout(parent.getContext());
            card.setOrientation(LinearLayout.VERTICAL);
            card.setGravity(Gravity.CENTER);
            int pad = dp(12);
            card.setPadding(pad, pad, pad, pad);
            GradientDrawable bg = new GradientDrawable();
            bg.setShape(GradientDrawable.RECTANGLE);
            bg.setCornerRadius(dp(10));
            bg.setColor(Color.WHITE);
            card.setBackground(bg);

            // RecyclerView.LayoutParams are needed because the card's parent is the RecyclerView
            // itself.
            RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(
                    RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
            lp.setMargins(dp(6), dp(6), dp(6), dp(6));
            card.setLayoutParams(lp);

            return new ViewHolder(card);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // Valid because items only changes on the main thread and each change is followed by
            // notifyDataSetChanged.
            ApiClient.MaskItem item = items.get(position);
            LinearLayout card = (LinearLayout) holder.itemView;

            // Clear previous children
            card.removeAllViews();

            // Thumbnail placeholder
            View imgPlaceholder = new View(card.getContext());
            imgPlaceholder.setBackgroundColor(0xFFE8E8E8);
            LinearLayout.LayoutParams imgLp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, dp(160));
            imgLp.bottomMargin = dp(6);
            imgPlaceholder.setLayoutParams(imgLp);
            card.addView(imgPlaceholder);

            // Actual ImageView (hidden until thumbnail loads)
            ImageView imgView = new ImageView(card.getContext());
            imgView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imgView.setVisibility(View.GONE);
            LinearLayout.LayoutParams ivLp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, dp(160));
            ivLp.bottomMargin = dp(6);
            imgView.setLayoutParams(ivLp);
            card.addView(imgView);

            // Load thumbnail async
            String thumbUrl = item.getThumbnailUrl();
            // Each bind downloads again with no cache; a late bitmap for an earlier item lands in
            // views already removed from the card, so it cannot show on the wrong item.
            if (!TextUtils.isEmpty(thumbUrl)) {
                executor.execute(() -> {
                    Bitmap bmp = loadBitmap(thumbUrl);
                    // A failed or undecodable download leaves the grey placeholder in place.
                    if (bmp != null) {
                        mainHandler.post(() -> {
                            imgPlaceholder.setVisibility(View.GONE);
                            imgView.setImageBitmap(bmp);
                            imgView.setVisibility(View.VISIBLE);
                        });
                    }
                });
            }

            // Tap to select
            card.setOnClickListener(v -> {
                // The premium check comes first, so a non-subscriber's tap closes the sheet
                // without checking the mask data.
                if (!requirePremium()) return;
                String maskData = item.getMask();
                // An item with no mask data keeps the sheet open and only shows a toast.
                if (TextUtils.isEmpty(maskData)) {
                    Toast.makeText(requireContext(),
                            R.string.label_no_mask_data, Toast.LENGTH_SHORT).show();
                    return;
                }
                if (listener != null) {
                    listener.onMaskSelected(maskData, item.getName());
                }
                dismiss();
            });
        }

        @Override
        public int getItemCount() { return items.size(); }
    }

    // ── Helpers ───────────────────────────────────────────────────────────────

    private Bitmap loadBitmap(String imgUrl) {
        HttpURLConnection conn = null;
        try {
            // Connect and read timeouts of 8000 ms each bound how long one download can occupy a
            // pool thread.
            conn = (HttpURLConnection) new URL(imgUrl).openConnection();
            conn.setConnectTimeout(8000);
            conn.setReadTimeout(8000);
            conn.setDoInput(true);
            conn.connect();
            try (InputStream is = conn.getInputStream()) {
                // decodeStream returns null when the bytes are not a decodable image.
                return BitmapFactory.decodeStream(is);
            }
        } catch (Exception e) {
            return null;
        } finally {
            if (conn != null) conn.disconnect();
        }
    }

    private int dp(int dp) {
        // Scales by screen density and truncates; at density 2.0 dp(12) gives 24 px, and at 1.5
        // dp(6) gives 9.
        return (int) (dp * getResources().getDisplayMetrics().density);
    }
}
