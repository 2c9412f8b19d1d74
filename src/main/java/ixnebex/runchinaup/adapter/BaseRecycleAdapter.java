/*
 * Subclasses supply the row layout id, a holder built around each inflated row, and the step that
 * fills a holder. onCreateViewHolder inflates a row and wraps it; onBindViewHolder passes in the
 * item at that position. The field refers to the caller's list itself, so changes to that list
 * show only after a notify call.
 */
package ixnebex.runchinaup.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * A RecyclerView adapter over a list: each row is inflated from loadItemView(), wrapped by
 * instanceTag(View) and filled by handDataAndView(holder, item, position).
 */
public abstract class BaseRecycleAdapter<T, H extends BaseRecycleTag> extends RecyclerView.Adapter<H> {

    protected Context context;
    protected List<T> dataList;

    public BaseRecycleAdapter(Context context, List<T> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    public abstract int loadItemView();

    public abstract H instanceTag(View convertView);

    public abstract void handDataAndView(H holder, T itemData, int position);

    @Override
    public H onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent without attaching gives the row the parent's layout params;
        // RecyclerView attaches it itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(loadItemView(), parent, false);
        return instanceTag(itemView);
    }

    @Override
    public void onBindViewHolder(H holder, int position) {
        handDataAndView(holder, dataList.get(position), position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no rows are created or bound.
        return dataList == null ? 0 : dataList.size();
    }
}
