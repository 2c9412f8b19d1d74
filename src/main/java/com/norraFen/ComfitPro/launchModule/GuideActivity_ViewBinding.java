/*
 * Binds the guide activity's pager, dot container and four background images from a view tree,
 * then clears those fields on unbind. The one-argument constructor searches the window's decor
 * view; each lookup throws if the id is absent or the view has another type.
 */
package com.norraFen.ComfitPro.launchModule;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norraFen.ComfitPro.R;

import me.panpf.sketch.SketchImageView;

public class GuideActivity_ViewBinding implements Unbinder {
  private GuideActivity target;

  @UiThread
  public GuideActivity_ViewBinding(GuideActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GuideActivity_ViewBinding(GuideActivity target, View source) {
    this.target = target;

    target.viewPager = Utils.findRequiredViewAsType(source, R.id.guide_viewPager, "field 'viewPager'", ViewPager.class);
    target.pointsLayout = Utils.findRequiredViewAsType(source, R.id.pointsLayout, "field 'pointsLayout'", LinearLayout.class);
    // Array order follows ids 1 to 4, which the activity relies on to match page positions.
    target.sketchImageView = Utils.arrayOf(Utils.findRequiredViewAsType(source, R.id.bg_launch_siv_1, "field 'sketchImageView'", SketchImageView.class), Utils.findRequiredViewAsType(source, R.id.bg_launch_siv_2, "field 'sketchImageView'", SketchImageView.class), Utils.findRequiredViewAsType(source, R.id.bg_launch_siv_3, "field 'sketchImageView'", SketchImageView.class), Utils.findRequiredViewAsType(source, R.id.bg_launch_siv_4, "field 'sketchImageView'", SketchImageView.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    GuideActivity target = this.target;
    // A second unbind is rejected because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.pointsLayout = null;
    target.sketchImageView = null;
  }
}
