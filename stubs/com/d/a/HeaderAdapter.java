// Stand-in for a header-wrapping RecyclerView adapter (package com.d.a, as the code names it; its library is
// unknown): wraps an adapter, addHeader(View) adds a header row, getHeaderCount() is the number of headers;
// the rows after the headers are the wrapped adapter's, their positions shifted by that number, and its
// change notifications are passed on shifted the same way.
package com.d.a;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class HeaderAdapter<T extends RecyclerView.Adapter> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    // Header n has view type HEADER_TYPE + n, far below the types adapters use.
    private static final int HEADER_TYPE = Integer.MIN_VALUE;

    private final T adapter;
    private final List<View> headers = new ArrayList<>();

    public HeaderAdapter(T adapter) {
        this.adapter = adapter;
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyItemRangeChanged(positionStart + getHeaderCount(), itemCount);
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                notifyItemRangeChanged(positionStart + getHeaderCount(), itemCount, payload);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart + getHeaderCount(), itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart + getHeaderCount(), itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                notifyItemMoved(fromPosition + getHeaderCount(), toPosition + getHeaderCount());
            }
        });
    }

    /** Adds a header row below the headers already added. */
    public void addHeader(View header) {
        headers.add(header);
        notifyItemInserted(headers.size() - 1);
    }

    /** The number of header rows. */
    public int getHeaderCount() {
        return headers.size();
    }

    @Override
    public int getItemCount() {
        return headers.size() + adapter.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        return position < headers.size() ? HEADER_TYPE + position : adapter.getItemViewType(position - headers.size());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType >= HEADER_TYPE && viewType < HEADER_TYPE + headers.size()) {
            FrameLayout holderView = new FrameLayout(parent.getContext());
            holderView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new RecyclerView.ViewHolder(holderView) {
            };
        }
        return adapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (position < headers.size()) {
            // The header view moves into whichever holder shows its row.
            View header = headers.get(position);
            ViewGroup holderView = (ViewGroup) holder.itemView;
            if (header.getParent() != holderView) {
                if (header.getParent() != null) {
                    ((ViewGroup) header.getParent()).removeView(header);
                }
                holderView.removeAllViews();
                holderView.addView(header);
            }
            return;
        }
        adapter.onBindViewHolder(holder, position - headers.size());
    }
}
