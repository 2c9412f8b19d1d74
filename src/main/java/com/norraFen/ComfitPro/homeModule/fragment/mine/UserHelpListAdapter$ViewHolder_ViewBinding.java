/*
 * Binds the single title TextView of a help list row into its ViewHolder and releases it in
 * unbind; a second unbind throws.
 */
package com.norraFen.ComfitPro.homeModule.fragment.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norraFen.ComfitPro.R;

public class UserHelpListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private UserHelpListAdapter.ViewHolder target;

  @UiThread
  public UserHelpListAdapter$ViewHolder_ViewBinding(UserHelpListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // source is the row's item view; if it lacks user_help_name or that view is not a TextView,
    // the lookup throws.
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.user_help_name, "field 'titleTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserHelpListAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTextView = null;
  }
}
