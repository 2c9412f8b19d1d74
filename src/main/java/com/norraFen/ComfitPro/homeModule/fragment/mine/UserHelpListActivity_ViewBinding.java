/*
 * Binds the help activity's swipeListView with ButterKnife and clears it again in unbind, which
 * may run only once.
 */
package com.norraFen.ComfitPro.homeModule.fragment.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norraFen.ComfitPro.R;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

public class UserHelpListActivity_ViewBinding implements Unbinder {
  private UserHelpListActivity target;

  @UiThread
  public UserHelpListActivity_ViewBinding(UserHelpListActivity target) {
    // Uses the window's decor view as the search root, so this constructor only finds the list
    // after setContentView has run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserHelpListActivity_ViewBinding(UserHelpListActivity target, View source) {
    this.target = target;

    target.swipeListView = Utils.findRequiredViewAsType(source, R.id.user_help_list_listView, "field 'swipeListView'", SwipeMenuRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserHelpListActivity target = this.target;
    // A null target means unbind already ran, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeListView = null;
  }
}
