/*
 * Binds WristbandDrinkSettingActivity's annotated fields and click handler with Butter Knife. The
 * constructor looks up the four display views and the three clickable rows in the given root view.
 * It routes each row's clicks to the activity's click method through a debouncing listener that
 * filters rapid repeat taps. unbind reverses this and may run only once.
 */
package com.norraFen.ComfitPro.deviceModule;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norraFen.ComfitPro.R;
import com.suke.widget.SwitchButton;

public class WristbandDrinkSettingActivity_ViewBinding implements Unbinder {
  private WristbandDrinkSettingActivity target;

  private View drinkStartTimeView;
  private View drinkEndTimeView;
  private View drinkTimeView;

  /**
   * Uses the window's decor view as root, so any view in the activity's layout can be found.
   */
  @UiThread
  public WristbandDrinkSettingActivity_ViewBinding(WristbandDrinkSettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WristbandDrinkSettingActivity_ViewBinding(final WristbandDrinkSettingActivity target,
                                                   View source) {
    this.target = target;

    View view;
    // Each required lookup fails with an exception naming the field if the view is absent or of
    // another type.
    target.switchButton = Utils.findRequiredViewAsType(source, R.id.drink_switchBtn_view, "field 'switchButton'", SwitchButton.class);
    target.tvStartTime = Utils.findRequiredViewAsType(source, R.id.drink_start_time_txtView, "field 'tvStartTime'", TextView.class);
    target.tvEndTime = Utils.findRequiredViewAsType(source, R.id.drink_end_time_txtView, "field 'tvEndTime'", TextView.class);
    target.sedentaryTimeTxtView = Utils.findRequiredViewAsType(source, R.id.drink_time_txtView, "field 'sedentaryTimeTxtView'", TextView.class);
    // The row views are kept in fields so unbind can detach their listeners later.
    view = Utils.findRequiredView(source, R.id.drink_start_time_view, "method 'click'");
    drinkStartTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.drink_end_time_view, "method 'click'");
    drinkEndTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.drink_time_view, "method 'click'");
    drinkTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WristbandDrinkSettingActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.switchButton = null;
    target.tvStartTime = null;
    target.tvEndTime = null;
    target.sedentaryTimeTxtView = null;

    // Listeners are removed so the views no longer hold a reference to the activity.
    drinkStartTimeView.setOnClickListener(null);
    drinkStartTimeView = null;
    drinkEndTimeView.setOnClickListener(null);
    drinkEndTimeView = null;
    drinkTimeView.setOnClickListener(null);
    drinkTimeView = null;
  }
}
