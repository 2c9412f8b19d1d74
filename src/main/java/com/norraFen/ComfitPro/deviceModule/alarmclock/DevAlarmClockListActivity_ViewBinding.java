/*
 * Wires the alarm-clock list screen to its layout. It finds three clickable clock rows and sends
 * their clicks to the activity's onItemClick. It also fills three index-matched arrays of time
 * labels, info labels and switches, and loads the default clock names from resources. The
 * constructor must run after the layout is set, and unbind undoes the wiring, after which the
 * binding cannot be used again.
 */
package com.norraFen.ComfitPro.deviceModule.alarmclock;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norraFen.ComfitPro.R;
import com.suke.widget.SwitchButton;

public class DevAlarmClockListActivity_ViewBinding implements Unbinder {
  private DevAlarmClockListActivity target;

  private View clockItemRl1View;

  private View clockItemRl2View;

  private View clockItemRl3View;

  /**
   * Binds against the window's decor view, so every id is looked up across the whole content of
   * the activity.
   */
  @UiThread
  public DevAlarmClockListActivity_ViewBinding(DevAlarmClockListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DevAlarmClockListActivity_ViewBinding(final DevAlarmClockListActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent, so the layout must contain all three rows; the
    // description string only appears in that error.
    view = Utils.findRequiredView(source, R.id.clock_item_rl_1, "method 'onItemClick'");
    clockItemRl1View = view;
    // All three rows share one handler, so onItemClick must tell them apart by the clicked view it
    // receives; the debouncing listener drops a click that comes straight after another.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onItemClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.clock_item_rl_2, "method 'onItemClick'");
    clockItemRl2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onItemClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.clock_item_rl_3, "method 'onItemClick'");
    clockItemRl3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onItemClick(p0);
      }
    });
    // Entries are ordered by suffix, so index 0 of each array belongs to the first row, index 1 to
    // the second and index 2 to the third.
    target.arrTextClockTime = Utils.arrayOf(
        Utils.findRequiredViewAsType(source, R.id.clock_time_txtView_1, "field 'arrTextClockTime'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.clock_time_txtView_2, "field 'arrTextClockTime'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.clock_time_txtView_3, "field 'arrTextClockTime'", TextView.class));
    target.arrTextClockInfo = Utils.arrayOf(
        Utils.findRequiredViewAsType(source, R.id.clock_info_txtView_1, "field 'arrTextClockInfo'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.clock_info_txtView_2, "field 'arrTextClockInfo'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.clock_info_txtView_3, "field 'arrTextClockInfo'", TextView.class));
    target.arrSwitchButton = Utils.arrayOf(
        Utils.findRequiredViewAsType(source, R.id.clock_switchbtn_1, "field 'arrSwitchButton'", SwitchButton.class), 
        Utils.findRequiredViewAsType(source, R.id.clock_switchbtn_2, "field 'arrSwitchButton'", SwitchButton.class), 
        Utils.findRequiredViewAsType(source, R.id.clock_switchbtn_3, "field 'arrSwitchButton'", SwitchButton.class));
    target.clockNameArr = source.getContext().getResources().getStringArray(R.array.default_clock_name_arr);
  }

  @Override
  @CallSuper
  public void unbind() {
    DevAlarmClockListActivity target = this.target;
    // A second unbind call fails here instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.arrTextClockTime = null;
    target.arrTextClockInfo = null;
    target.arrSwitchButton = null;

    // Removing the listeners drops the anonymous classes that hold the activity.
    clockItemRl1View.setOnClickListener(null);
    clockItemRl1View = null;
    clockItemRl2View.setOnClickListener(null);
    clockItemRl2View = null;
    clockItemRl3View.setOnClickListener(null);
    clockItemRl3View = null;
  }
}
