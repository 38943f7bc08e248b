// Stands in for com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter: items, headers, load-more footer and item clicks of an EasyRecyclerView.
package com.jude.easyrecyclerview.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public abstract class RecyclerArrayAdapter<T> {

    public interface ItemView {
        View onCreateView(ViewGroup parent);

        void onBindView(View headerView);
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    private final Context context;
    private final List<T> items = new ArrayList<>();
    private final List<ItemView> headers = new ArrayList<>();
    private final List<Runnable> observers = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnItemClickListener itemClickListener;
    private OnLoadMoreListener loadMoreListener;
    private int moreLayout;
    private boolean moreEnabled = true;

    public RecyclerArrayAdapter(Context context) {
        this.context = context;
    }

    public abstract BaseViewHolder<T> OnCreateViewHolder(ViewGroup parent, int viewType);

    public void add(T item) {
        items.add(item);
        notifyDataSetChanged();
    }

    /** A non-empty page shows the footer and asks once for the next page; an empty one ends load-more. */
    public void addAll(Collection<? extends T> page) {
        if (page == null || page.isEmpty()) {
            moreEnabled = false;
            handler.removeCallbacksAndMessages(null);
        } else {
            items.addAll(page);
            if (loadMoreListener != null && moreEnabled) {
                // Posted right away, not when the footer scrolls into view as in the library, so
                // pages keep loading one after another until an empty page arrives.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (loadMoreListener != null && moreEnabled) {
                            loadMoreListener.onLoadMore();
                        }
                    }
                });
            }
        }
        notifyDataSetChanged();
    }

    public void clear() {
        items.clear();
        moreEnabled = true;
        handler.removeCallbacksAndMessages(null);
        notifyDataSetChanged();
    }

    public void removeAll() {
        clear();
    }

    public void addHeader(ItemView header) {
        headers.add(header);
        notifyDataSetChanged();
    }

    public void removeAllHeader() {
        headers.clear();
        notifyDataSetChanged();
    }

    public void setMore(int layoutRes, OnLoadMoreListener listener) {
        moreLayout = layoutRes;
        loadMoreListener = listener;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public OnItemClickListener getOnItemClickListener() {
        return itemClickListener;
    }

    /**
     * Runs each observer at once on the calling thread, which rebuilds the whole list. The library
     * instead passes the change to RecyclerView.Adapter.
     */
    public void notifyDataSetChanged() {
        for (Runnable observer : new ArrayList<>(observers)) {
            observer.run();
        }
    }

    public int getCount() {
        return items.size();
    }

    public T getItem(int position) {
        return items.get(position);
    }

    public List<T> getAllData() {
        return new ArrayList<>(items);
    }

    public Context getContext() {
        return context;
    }

    /** Called by the list view on every change. */
    public void registerObserver(Runnable observer) {
        observers.add(observer);
    }

    public void unregisterObserver(Runnable observer) {
        observers.remove(observer);
    }

    public List<ItemView> getHeaders() {
        return Collections.unmodifiableList(headers);
    }

    /** The footer layout to show now: the setMore layout while load-more runs and a page is in, else 0. */
    public int getFooterLayout() {
        return moreEnabled && loadMoreListener != null && !items.isEmpty() ? moreLayout : 0;
    }
}
