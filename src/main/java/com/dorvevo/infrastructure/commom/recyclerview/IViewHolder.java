/*
 * A plain RecyclerView view holder that only hands the row view to its superclass.
 */
package com.dorvevo.infrastructure.commom.recyclerview;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * View holder base of BaseRecycleAdapter.
 */
public class IViewHolder extends RecyclerView.ViewHolder {
    public IViewHolder(View itemView) {
        super(itemView);
    }
}
