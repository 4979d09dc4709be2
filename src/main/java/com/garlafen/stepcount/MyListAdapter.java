/*
 * Shows withdraw history entries in a RecyclerView, one inflated withdraw_history_item per entry,
 * holding the entry's toString text. The adapter keeps the caller's list itself, so later changes
 * to that list appear only after the adapter is notified.
 */
package com.garlafen.stepcount;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/** The withdraw history list: one row for each request, showing what it holds. */
public class MyListAdapter extends RecyclerView.Adapter<MyListAdapter.ViewHolder> {
    private final Context context;
    private final ArrayList<WithdrawHistory.Info> withdrawHistories;

    public MyListAdapter(Context context, ArrayList<WithdrawHistory.Info> withdrawHistories) {
        this.context = context;
        this.withdrawHistories = withdrawHistories;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Uses attachToRoot false because RecyclerView attaches each row itself.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.withdraw_history_item, parent, false));
    }

    /**
     * The cast requires the item layout's root to be a TextView; the text spans two lines, as
     * Info.toString builds it.
     */
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ((TextView) holder.itemView).setText(withdrawHistories.get(position).toString());
    }

    @Override
    public int getItemCount() {
        return withdrawHistories.size();
    }

    /**
     * Keeps no view references, since binding touches only itemView.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
