// Stands in for com.jude.easyrecyclerview.adapter.BaseViewHolder: one row of an EasyRecyclerView, inflated from a layout and filled by setData.
package com.jude.easyrecyclerview.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Not a RecyclerView.ViewHolder here, unlike the library.
 */
public class BaseViewHolder<M> {
    public final View itemView;

    public BaseViewHolder(ViewGroup parent, int layoutRes) {
        itemView = LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false);
    }

    public void setData(M data) {
    }

    protected Context getContext() {
        return itemView.getContext();
    }
}
