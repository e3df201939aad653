/*
 * Shows a list of word/count pairs in a RecyclerView, one row per item. Each row is inflated from
 * a layout, and the item's key and numeric value are bound into two text views. The adapter does
 * not delete anything itself: a row's delete button passes that row's current position to the
 * listener given to the constructor. A new list reaches the adapter through setWordFrequencyList,
 * which swaps the reference and redraws every row.
 */
package com.dorrarel.wordcloudstudio.Adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dorrarel.wordcloudstudio.R;
import com.dorrarel.wordcloudstudio.data.model.WordFrequencyItem;

import java.util.List;

public class WordFrequencyAdapter extends RecyclerView.Adapter<WordFrequencyAdapter.WordFrequencyViewHolder> {

    /**
     * The list is held by reference and read directly by getItemCount and onBindViewHolder, so it
     * must never be null.
     */
    private List<WordFrequencyItem> wordFrequencyList;
    private final OnDeleteClickListener deleteClickListener;

    public interface OnDeleteClickListener {
        void onDeleteClick(int position);
    }

    public WordFrequencyAdapter(List<WordFrequencyItem> wordFrequencyList, OnDeleteClickListener listener) {
        this.wordFrequencyList = wordFrequencyList;
        this.deleteClickListener = listener;
    }

    @NonNull
    @Override
    public WordFrequencyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_word_frequency_new, parent, false);
        return new WordFrequencyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull WordFrequencyViewHolder holder, int position) {
        WordFrequencyItem item = wordFrequencyList.get(position);
        holder.wordTextView.setText(item.getKey());
        holder.frequencyTextView.setText(String.valueOf(item.getValue()));
        // Holders are reused for different rows, so the click listener is set again on every bind
        // to capture the current holder.
        holder.deleteButton.setOnClickListener(v -> {
            // With no listener given, the delete button does nothing.
            if (deleteClickListener != null) {
                // Passes the holder's current position, which stays right after rows above it
                // are removed.
                deleteClickListener.onDeleteClick(holder.getBindingAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return wordFrequencyList.size();
    }

    public void setWordFrequencyList(List<WordFrequencyItem> wordFrequencyList) {
        this.wordFrequencyList = wordFrequencyList;
        // No diff is computed, so every visible row is rebound even if only one item changed.
        notifyDataSetChanged();
    }

    public static class WordFrequencyViewHolder extends RecyclerView.ViewHolder {
        TextView wordTextView;
        TextView frequencyTextView;
        ImageButton deleteButton;

        public WordFrequencyViewHolder(@NonNull View itemView) {
            super(itemView);
            wordTextView = itemView.findViewById(R.id.word_text);
            frequencyTextView = itemView.findViewById(R.id.frequency_text);
            deleteButton = itemView.findViewById(R.id.delete_word);
        }
    }
}
