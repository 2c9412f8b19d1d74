/*
 * Connects a heart-rate settings screen to its layout. The constructor finds a switch and a text
 * view in the source view and stores them in the activity's fields. It also attaches a debounced
 * click listener to one row that forwards to the activity's click method. unbind reverses this and
 * works only once: it clears target and throws on a second call.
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

public class WristbandHrSettingActivity_ViewBinding implements Unbinder {
  private WristbandHrSettingActivity target;

  /**
   * Kept only so unbind can remove the click listener from this row.
   */
  private View hrTimeView;

  @UiThread
  public WristbandHrSettingActivity_ViewBinding(WristbandHrSettingActivity target) {
    // Binds against the window's decor view, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WristbandHrSettingActivity_ViewBinding(final WristbandHrSettingActivity target,
      View source) {
    this.target = target;

    View view;
    target.switchButton = Utils.findRequiredViewAsType(source, R.id.hr_switchBtn_view, "field 'switchButton'", SwitchButton.class);
    target.sedentaryTimeTxtView = Utils.findRequiredViewAsType(source, R.id.drink_time_txtView, "field 'sedentaryTimeTxtView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.hr_time_view, "method 'click'");
    hrTimeView = view;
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
    WristbandHrSettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.switchButton = null;
    target.sedentaryTimeTxtView = null;

    hrTimeView.setOnClickListener(null);
    hrTimeView = null;
  }
}
