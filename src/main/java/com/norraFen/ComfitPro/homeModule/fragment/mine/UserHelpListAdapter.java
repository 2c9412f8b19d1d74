/*
 * Abstract list adapter for help entries: it gives its base adapter the row layout, a ViewHolder
 * factory and the code that fills a row, and leaves what a row tap does to a subclass through
 * onItemClick.
 */
package com.norraFen.ComfitPro.homeModule.fragment.mine;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.norraFen.ComfitPro.R;
import com.norraFen.ComfitPro.netModule.entity.WebHelpInstructionEntity;

import java.util.List;

import ixnebex.runchinaup.adapter.BaseRecycleAdapter;
import ixnebex.runchinaup.adapter.BaseRecycleTag;

abstract public class UserHelpListAdapter extends BaseRecycleAdapter<WebHelpInstructionEntity,UserHelpListAdapter.ViewHolder> {


    public UserHelpListAdapter(Context context, List<WebHelpInstructionEntity> datas) {
        super(context, datas);
    }

    @Override
    public void handDataAndView(ViewHolder holder, final WebHelpInstructionEntity data, int position) {
        // Rows are reused, so the listener is set again on every bind; the new one replaces the
        // old and reports the entry now shown at this position.
        holder.titleTextView.setText(data.getName());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick(data);
            }
        });
    }

    @Override
    public ViewHolder instanceTag(View v) {
        return new UserHelpListAdapter.ViewHolder(v);
    }

    @Override
    public int loadItemView() {
        return R.layout.item_user_help;
    }

    /**
     * Called with the entry of the tapped row.
     */
    protected abstract void onItemClick(WebHelpInstructionEntity data);

    static class ViewHolder extends BaseRecycleTag {

        @BindView(R.id.user_help_name)
        TextView titleTextView;

        public ViewHolder(View view) {
            super(view);
        }
    }
}
