/*
 * Rows are an optional header, one row per item filled by convert, then an end row once
 * loadMoreEnd has run with items present. Binding an item within the last preLoadNumber posts one
 * load-more request, and no other is posted until loadMoreComplete or setNewData clears loading.
 * After disableLoadMoreIfNotFullPage, a list that can't scroll either way drops the request.
 */
package com.chad.library.adapter.base;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Stand-in for BaseRecyclerViewAdapterHelper's adapter (not served), written from how the app uses
 * it: a RecyclerView adapter over a list of items, each row inflated from one layout and filled by
 * convert, with an optional header and paged load-more. Binding a row within the last
 * preLoadNumber rows asks the listener for the next page; loadMoreComplete allows the next ask,
 * loadMoreEnd stops asking (and shows an end row) until new data is set.
 */
public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {

    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }

    private static final int TYPE_ITEM = 0;
    private static final int TYPE_HEADER = 1;
    private static final int TYPE_END = 2;

    private final int layoutResId;
    private List<T> data = new ArrayList<>();
    private View headerView;
    private RequestLoadMoreListener loadMoreListener;
    private RecyclerView recyclerView;
    private int preLoadNumber = 1;
    private boolean loading;
    private boolean ended;
    private boolean onlyWhenFullPage;

    public BaseQuickAdapter(int layoutResId) {
        this.layoutResId = layoutResId;
    }

    protected abstract void convert(K helper, T item);

    public List<T> getData() {
        return data;
    }

    public void setHeaderView(View header) {
        headerView = header;
        notifyDataSetChanged();
    }

    public void setNewData(List<T> newData) {
        data = newData == null ? new ArrayList<T>() : newData;
        loading = false;
        ended = false;
        notifyDataSetChanged();
    }

    public void addData(Collection<? extends T> more) {
        int start = headerCount() + data.size();
        data.addAll(more);
        notifyItemRangeInserted(start, more.size());
    }

    public void setPreLoadNumber(int preLoadNumber) {
        this.preLoadNumber = preLoadNumber;
    }

    public void setOnLoadMoreListener(RequestLoadMoreListener listener, RecyclerView recyclerView) {
        this.loadMoreListener = listener;
        this.recyclerView = recyclerView;
    }

    /**
     * Asks for more only while the rows overflow the list, so a short first page asks for nothing.
     */
    public void disableLoadMoreIfNotFullPage() {
        onlyWhenFullPage = true;
    }

    public void loadMoreComplete() {
        loading = false;
    }

    public void loadMoreEnd() {
        loading = false;
        ended = true;
        notifyDataSetChanged();
    }

    private int headerCount() {
        return headerView == null ? 0 : 1;
    }

    private boolean showsEnd() {
        return ended && !data.isEmpty();
    }

    @Override
    public int getItemCount() {
        return headerCount() + data.size() + (showsEnd() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (position < headerCount()) {
            return TYPE_HEADER;
        }
        return position - headerCount() < data.size() ? TYPE_ITEM : TYPE_END;
    }

    @SuppressWarnings("unchecked")
    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (viewType == TYPE_HEADER) {
            if (headerView.getParent() != null) {
                ((ViewGroup) headerView.getParent()).removeView(headerView);
            }
            view = headerView;
        } else if (viewType == TYPE_END) {
            TextView end = new TextView(parent.getContext());
            end.setText("没有更多了");
            end.setGravity(Gravity.CENTER);
            end.setPadding(0, 24, 0, 24);
            view = end;
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false);
        }
        if (view.getLayoutParams() == null) {
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return (K) new BaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        if (getItemViewType(position) != TYPE_ITEM) {
            return;
        }
        int index = position - headerCount();
        convert(holder, data.get(index));
        // With 10 items and preLoadNumber 1, binding index 9 asks, since 9 >= 10 - 1, and index 8
        // does not.
        if (loadMoreListener != null && !loading && !ended && index >= data.size() - preLoadNumber) {
            loading = true;
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    if (onlyWhenFullPage && !recyclerView.canScrollVertically(1) && !recyclerView.canScrollVertically(-1)) {
                        loading = false;
                        return;
                    }
                    loadMoreListener.onLoadMoreRequested();
                }
            });
        }
    }
}
