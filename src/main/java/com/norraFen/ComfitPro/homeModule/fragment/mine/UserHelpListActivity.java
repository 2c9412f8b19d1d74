/*
 * Shows the user help screen as a TitleActivity: loadLayout supplies the layout, and initView sets
 * the title and gives the list a vertical linear layout.
 */
package com.norraFen.ComfitPro.homeModule.fragment.mine;

import android.support.v7.widget.LinearLayoutManager;

import butterknife.BindView;

import com.norraFen.ComfitPro.R;
import com.norraFen.ComfitPro.base.TitleActivity;
import com.norraFen.ComfitPro.netModule.entity.WebHelpInstructionEntity;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class UserHelpListActivity extends TitleActivity {
    @BindView(R.id.user_help_list_listView)
    SwipeMenuRecyclerView swipeListView;

    private List<WebHelpInstructionEntity> webHelpInstructionEntities = new ArrayList<>();

    @Override
    public void initView() {
        super.initView();
        titleBar.setTitle(R.string.user_help);
        // A RecyclerView lays out no rows until it has a layout manager, so this must be set
        // before any adapter content can appear.
        swipeListView.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    public int loadLayout() {
        return R.layout.activity_user_help_list_layout;
    }
}
