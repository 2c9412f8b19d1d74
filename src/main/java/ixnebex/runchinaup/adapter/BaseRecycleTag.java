package ixnebex.runchinaup.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

/**
 * A row of a BaseRecycleAdapter; its @BindView fields are bound to the row's views.
 */
public class BaseRecycleTag extends RecyclerView.ViewHolder {

    public BaseRecycleTag(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }
}
