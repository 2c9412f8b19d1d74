/*
 * Connects a SportFragment's layout views to its fields and sends taps on three layout areas to
 * the fragment's click(View) method. The constructor resolves each id inside the source view and
 * stores the three clickable views in fields, so that unbind can later detach their listeners. The
 * constructor runs once per binding; unbind may then run once, and a second call throws because
 * target has already been cleared. The target-type string array is loaded from resources during
 * binding.
 */
package com.norraFen.ComfitPro.homeModule.fragment.sport;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norraFen.ComfitPro.R;

import ixnebex.runchinaup.widget.TitleBar;

public class SportFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null here means the bindings were already
   * released.
   */
  private SportFragment target;

  /**
   * Kept only so unbind can remove the click listener it attaches.
   */
  private View targetTypeLayout;

  private View targetValueLayout;

  private View startButton;

  /**
   * Each findRequiredViewAsType lookup fails with an exception if the id is missing from source or
   * the view has a different type, so a layout mismatch shows up when binding.
   */
  @UiThread
  public SportFragment_ViewBinding(final SportFragment target, View source) {
    this.target = target;

    View view;
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", TitleBar.class);
    target.tvSportTargetType = Utils.findRequiredViewAsType(source, R.id.sport_item_target_type_tv, "field 'tvSportTargetType'", TextView.class);
    target.tvSportTypename = Utils.findRequiredViewAsType(source, R.id.sport_item_target_type_name_tv, "field 'tvSportTypename'", TextView.class);
    target.tvSportValue = Utils.findRequiredViewAsType(source, R.id.sport_item_target_value_tv, "field 'tvSportValue'", TextView.class);
    target.rgSportType = Utils.findRequiredViewAsType(source, R.id.sport_type_group, "field 'rgSportType'", RadioGroup.class);
    target.radioButtonWalk = Utils.findRequiredViewAsType(source, R.id.sport_type_walk, "field 'radioButtonWalk'", RadioButton.class);
    target.radioButtonRunIn = Utils.findRequiredViewAsType(source, R.id.sport_type_run_in, "field 'radioButtonRunIn'", RadioButton.class);
    target.radioButtonRunOut = Utils.findRequiredViewAsType(source, R.id.sport_type_run_out, "field 'radioButtonRunOut'", RadioButton.class);
    target.radioButtonRiding = Utils.findRequiredViewAsType(source, R.id.sport_type_riding, "field 'radioButtonRiding'", RadioButton.class);
    // The type row, value row and start button all go to the same click(View) method, so the
    // fragment has to tell them apart by the view or its id.
    view = Utils.findRequiredView(source, R.id.sport_item_target_type_ll, "method 'click'");
    targetTypeLayout = view;
    // The debouncing listener drops further taps that arrive in quick succession, so one tap does
    // not start a sport twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sport_item_target_value_ll, "method 'click'");
    targetValueLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sport_item_start_btn, "method 'click'");
    startButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    // Uses the source view's context to load the array; unbind does not clear this field.
    target.arrSportTargetType = source.getContext().getResources().getStringArray(R.array.sport_target_tyoe_arr);
  }

  @Override
  @CallSuper
  public void unbind() {
    SportFragment target = this.target;
    // The check makes a repeated unbind fail loudly instead of dereferencing fields that are
    // already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.tvSportTargetType = null;
    target.tvSportTypename = null;
    target.tvSportValue = null;
    target.rgSportType = null;
    target.radioButtonWalk = null;
    target.radioButtonRunIn = null;
    target.radioButtonRunOut = null;
    target.radioButtonRiding = null;

    // The listeners are removed before the references are dropped, so the detached views no longer
    // point back to the fragment.
    targetTypeLayout.setOnClickListener(null);
    targetTypeLayout = null;
    targetValueLayout.setOnClickListener(null);
    targetValueLayout = null;
    startButton.setOnClickListener(null);
    startButton = null;
  }
}
