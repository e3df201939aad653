/*
 * Shows a bottom sheet with every MaskImage constant as a text tile in a four-column grid. Tapping
 * a tile reports that mask to the listener and closes the sheet. newInstance stores the current
 * mask's enum name in the arguments, onCreate turns it back into a constant, and MaskAdapter
 * highlights the tile that matches it.
 */
package com.dorrarel.wordcloudstudio.ui.config;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorrarel.wordcloudstudio.data.model.MaskImage;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class MaskSelectFragment extends BottomSheetDialogFragment {

    public interface OnMaskSelectedListener {
        void onMaskSelected(MaskImage mask);
    }

    private OnMaskSelectedListener listener;
    /**
     * Null when the fragment has no arguments, in which case no tile is highlighted.
     */
    private MaskImage currentMask;
    private static final String ARG_CURRENT = "current_mask";

    public static MaskSelectFragment newInstance(MaskImage current) {
        MaskSelectFragment fragment = new MaskSelectFragment();
        Bundle args = new Bundle();
        // current must be non-null, since name() is called on it directly.
        args.putString(ARG_CURRENT, current.name());
        fragment.setArguments(args);
        return fragment;
    }

    public void setOnMaskSelectedListener(OnMaskSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // WHALE is used both when the key is missing and when valueOf rejects a name that
            // matches no constant.
            String name = getArguments().getString(ARG_CURRENT, "WHALE");
            try {
                currentMask = MaskImage.valueOf(name);
            } catch (IllegalArgumentException e) {
                currentMask = MaskImage.WHALE;
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Build layout programmatically
        LinearLayout layout = new LinearLayout(requireContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        // Raw pixel padding, not converted for screen density.
        layout.setPadding(16, 24, 16, 16);

        TextView title = new TextView(requireContext());
        title.setText("Select Mask");
        title.setTextSize(18);
        title.setPadding(0, 0, 0, 12);
        layout.addView(title);

        RecyclerView recyclerView = new RecyclerView(requireContext());
        // Four columns; all constants appear in declaration order, with none filtered out.
        recyclerView.setLayoutManager(new GridLayoutManager(requireContext(), 4));
        // The listener is notified only if set, but the sheet dismisses on every tap.
        recyclerView.setAdapter(new MaskAdapter(MaskImage.values(), currentMask, mask -> {
            if (listener != null) {
                listener.onMaskSelected(mask);
            }
            dismiss();
        }));
        layout.addView(recyclerView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        return layout;
    }

    private static class MaskAdapter extends RecyclerView.Adapter<MaskAdapter.ViewHolder> {

        private final MaskImage[] masks;
        private final MaskImage selected;
        private final OnMaskClickListener onClick;

        interface OnMaskClickListener {
            void onClick(MaskImage mask);
        }

        /**
         * The tile is the TextView itself, so the holder needs no other views.
         */
        static class ViewHolder extends RecyclerView.ViewHolder {
            TextView textView;
            ViewHolder(TextView v) {
                super(v);
                textView = v;
            }
        }

        MaskAdapter(MaskImage[] masks, MaskImage selected, OnMaskClickListener onClick) {
            this.masks = masks;
            this.selected = selected;
            this.onClick = onClick;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            TextView v = new TextView(parent.getContext());
            // Raw pixel values, so the tiles' padding shrinks on denser screens.
            v.setPadding(8, 16, 8, 16);
            v.setGravity(Gravity.CENTER);
            v.setTextSize(13);
            return new ViewHolder(v);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            MaskImage mask = masks[position];
            holder.textView.setText(mask.getDisplayName());
            // Identity comparison of enum constants; the selected tile gets a different
            // translucent fill.
            boolean isSelected = mask == selected;
            holder.textView.setBackgroundColor(isSelected ? 0x40FF9800 : 0x40E0E0E0);
            // Rebound on each bind, so a recycled tile reports the mask now at its position.
            holder.textView.setOnClickListener(v -> onClick.onClick(mask));
        }

        @Override
        public int getItemCount() {
            return masks.length;
        }
    }
}
