/*
 * Binds the alarm editor's repeat label and name field from the given root view. It also attaches
 * debounced listeners to the repeat row and the title bar's right view, and both call the
 * activity's click method with the tapped view. unbind() nulls the two fields, removes both
 * listeners, and throws if the binding was already cleared.
 */
package com.norraFen.ComfitPro.deviceModule.alarmclock;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norraFen.ComfitPro.R;

public class AlarmClockSettingActivity_ViewBinding implements Unbinder {
  private AlarmClockSettingActivity target;

  /**
   * The two views that get listeners are kept only so unbind() can remove those listeners.
   */
  private View view2131230855;

  private View view2131231217;

  /**
   * Uses the decor view as the root, so the content view must already be set.
   */
  @UiThread
  public AlarmClockSettingActivity_ViewBinding(AlarmClockSettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AlarmClockSettingActivity_ViewBinding(final AlarmClockSettingActivity target,
      View source) {
    this.target = target;

    View view;
    target.repeatTxtView = Utils.findRequiredViewAsType(source, R.id.repeat_value_txtView, "field 'repeatTxtView'", TextView.class);
    target.clockNameEditTxt = Utils.findRequiredViewAsType(source, R.id.clock_name_editTxt, "field 'clockNameEditTxt'", EditText.class);
    // Both ids must exist in the layout, including the title bar's right view, or the lookup
    // throws and the screen fails to open.
    view = Utils.findRequiredView(source, R.id.clock_repeat_view, "method 'click'");
    view2131230855 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rightView, "method 'click'");
    view2131231217 = view;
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
    AlarmClockSettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.repeatTxtView = null;
    target.clockNameEditTxt = null;

    // Removing the listeners drops their references to the activity.
    view2131230855.setOnClickListener(null);
    view2131230855 = null;
    view2131231217.setOnClickListener(null);
    view2131231217 = null;
  }
}
