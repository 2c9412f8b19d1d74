/*
 * Fills the sleep mode screen's two hour labels and its switch from the given root view. unbind()
 * nulls them again and throws if it is called a second time. No listeners are attached here: the
 * activity wires its own clicks in initView, which relies on these fields already being set.
 */
package com.norraFen.ComfitPro.deviceModule;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norraFen.ComfitPro.R;
import com.suke.widget.SwitchButton;

public class WristbandSleepModeSettingActivity_ViewBinding implements Unbinder {
  private WristbandSleepModeSettingActivity target;

  @UiThread
  public WristbandSleepModeSettingActivity_ViewBinding(
      WristbandSleepModeSettingActivity target) {
    // Binds against the decor view, so the activity's layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WristbandSleepModeSettingActivity_ViewBinding(
      WristbandSleepModeSettingActivity target, View source) {
    this.target = target;

    target.tvStartTime = Utils.findRequiredViewAsType(source, R.id.sleep_mode_start_time_txtView, "field 'tvStartTime'", TextView.class);
    target.tvEndTime = Utils.findRequiredViewAsType(source, R.id.sleep_mode_end_time_txtView, "field 'tvEndTime'", TextView.class);
    target.sbSleepEnable = Utils.findRequiredViewAsType(source, R.id.sleep_mode_switchBtn_view, "field 'sbSleepEnable'", SwitchButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WristbandSleepModeSettingActivity target = this.target;
    // A null target means unbind() already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvStartTime = null;
    target.tvEndTime = null;
    target.sbSleepEnable = null;
  }
}
