// Stands in for com.jude.easyrecyclerview.EasyRecyclerView: a pull-to-refresh vertical list built from a RecyclerArrayAdapter.
package com.jude.easyrecyclerview;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jude.easyrecyclerview.decoration.DividerDecoration;

public class EasyRecyclerView extends FrameLayout {
    private final SwipeRefreshLayout swipe;
    private final LinearLayout list;
    private final Runnable observer = new Runnable() {
        @Override
        public void run() {
            rebuild();
            swipe.setRefreshing(false);
        }
    };
    private RecyclerArrayAdapter<?> adapter;
    private LinearLayoutManager layoutManager;
    private DividerDecoration decoration;

    public EasyRecyclerView(Context context) {
        this(context, null);
    }

    public EasyRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EasyRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        swipe = new SwipeRefreshLayout(context);
        ScrollView scroll = new ScrollView(context);
        list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(list, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        swipe.addView(scroll, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(swipe, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setAdapter(RecyclerArrayAdapter<?> adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerObserver(observer);
        }
        rebuild();
    }

    public RecyclerArrayAdapter<?> getAdapter() {
        return adapter;
    }

    /**
     * Only stored: rows always stack vertically in a LinearLayout inside a ScrollView, whatever
     * manager is set.
     */
    public void setLayoutManager(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    public LinearLayoutManager getLayoutManager() {
        return layoutManager;
    }

    /**
     * Ignores the colors, where the library passes them to its SwipeRefreshLayout.
     */
    public void setRefreshingColorResources(int... colorRes) {
    }

    public void setRefreshListener(SwipeRefreshLayout.OnRefreshListener listener) {
        swipe.setOnRefreshListener(listener);
    }

    public void setRefreshing(boolean refreshing) {
        swipe.setRefreshing(refreshing);
    }

    public void addItemDecoration(DividerDecoration decoration) {
        this.decoration = decoration;
        rebuild();
    }

    /**
     * Drops and recreates every row, header and divider on each change, with none of
     * RecyclerView's view recycling.
     */
    private void rebuild() {
        list.removeAllViews();
        if (adapter != null) {
            build(adapter);
        }
    }

    private <T> void build(final RecyclerArrayAdapter<T> a) {
        boolean edgeLines = decoration != null && decoration.isDrawHeaderFooter();
        for (RecyclerArrayAdapter.ItemView header : a.getHeaders()) {
            View view = header.onCreateView(list);
            header.onBindView(view);
            detach(view);
            list.addView(view);
            if (edgeLines) {
                list.addView(decoration.newDivider(getContext()));
            }
        }
        int count = a.getCount();
        for (int i = 0; i < count; i++) {
            BaseViewHolder<T> holder = a.OnCreateViewHolder(list, 0);
            final int position = i;
            holder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    RecyclerArrayAdapter.OnItemClickListener l = a.getOnItemClickListener();
                    if (l != null) {
                        l.onItemClick(position);
                    }
                }
            });
            // After the item click, so that a holder's own listener on its itemView wins, as in the library.
            holder.setData(a.getItem(i));
            detach(holder.itemView);
            list.addView(holder.itemView);
            if (decoration != null && (i < count - 1 || decoration.isDrawLastItem())) {
                list.addView(decoration.newDivider(getContext()));
            }
        }
        int footer = a.getFooterLayout();
        if (footer != 0) {
            list.addView(LayoutInflater.from(getContext()).inflate(footer, list, false));
        }
    }

    private static void detach(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
