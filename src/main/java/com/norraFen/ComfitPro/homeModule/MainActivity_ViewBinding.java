/*
 * Butter Knife binding for MainActivity: it looks up the tab group, the pager and the sport and
 * measure tab buttons in the activity's view tree, assigns them to the activity's fields, and sets
 * those fields back to null on unbind.
 */
package com.norraFen.ComfitPro.homeModule;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norraFen.ComfitPro.R;

import ixnebex.runchinaup.widget.YCViewPager;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // When no source view is given, the lookups run against the window's decor view, which covers
    // the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    // Each lookup is required and throws if the id is missing or has a different view type, so the
    // layout must contain all four views.
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.pageGroup, "field 'radioGroup'", RadioGroup.class);
    target.ycViewPager = Utils.findRequiredViewAsType(source, R.id.ycViewPager, "field 'ycViewPager'", YCViewPager.class);
    // The measure tab is the page3 button and the sport tab is the page2 button, matching the ids
    // used in the tab switch.
    target.buttonMeasureItem = Utils.findRequiredViewAsType(source, R.id.page3, "field 'buttonMeasureItem'", RadioButton.class);
    target.buttonSportItem = Utils.findRequiredViewAsType(source, R.id.page2, "field 'buttonSportItem'", RadioButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // A second unbind throws, because the target reference is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.radioGroup = null;
    target.ycViewPager = null;
    target.buttonMeasureItem = null;
    target.buttonSportItem = null;
  }
}
