/*
 * Butter Knife binding for WeekRepeatAdapter.Holder: it fills the holder's name, check-mark and
 * bottom-line views from a row view and sets them back to null on unbind.
 */
package com.norraFen.ComfitPro.deviceModule.alarmclock.adapter;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norraFen.ComfitPro.R;

public final class WeekRepeatAdapter$Holder_ViewBinding implements Unbinder {
  private WeekRepeatAdapter.Holder target;

  @UiThread
  public WeekRepeatAdapter$Holder_ViewBinding(WeekRepeatAdapter.Holder target, View source) {
    this.target = target;

    // Each required lookup throws if the id is absent from the row layout or has the wrong view
    // type, naming the field in the message.
    target.tvName = Utils.findRequiredViewAsType(source, R.id.week_name_tv, "field 'tvName'", TextView.class);
    target.ivChoiceState = Utils.findRequiredViewAsType(source, R.id.week_choice_iv, "field 'ivChoiceState'", ImageView.class);
    target.bottomLineView = Utils.findRequiredView(source, R.id.item_bottom_line_view, "field 'bottomLineView'");
  }

  @Override
  public void unbind() {
    WeekRepeatAdapter.Holder target = this.target;
    // Unbinding twice throws, because the target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvName = null;
    target.ivChoiceState = null;
    target.bottomLineView = null;
  }
}
