/*
 * Binds the status fragment's views and share-button click, in the form Butter Knife generates.
 * The constructor looks up each required view in source by id, stores it in the matching fragment
 * field, and gives the share button a debouncing listener that calls click(). unbind clears those
 * fields and the listener, and it may run only once.
 */
package com.norraFen.ComfitPro.homeModule.fragment.status;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.norraFen.ComfitPro.R;

import ixnebex.runchinaup.widget.YCViewPager;

public class StatusFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value marks the bindings as already released.
   */
  private StatusFragment target;

  /**
   * The share button, kept so unbind can remove its click listener.
   */
  private View view2131231369;

  @UiThread
  public StatusFragment_ViewBinding(final StatusFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing or the view has another type; the
    // quoted string names the field in that error.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.status_viewpager, "field 'viewPager'", YCViewPager.class);
    target.stb_title = Utils.findRequiredViewAsType(source, R.id.status_stb_title, "field 'stb_title'", SlidingTabLayout.class);
    target.viewWeather = Utils.findRequiredView(source, R.id.status_weacher_info_layout, "field 'viewWeather'");
    target.ivWeatherIcon = Utils.findRequiredViewAsType(source, R.id.status_weather_icon_iv, "field 'ivWeatherIcon'", ImageView.class);
    target.tvTemp = Utils.findRequiredViewAsType(source, R.id.status_weather_temp_tv, "field 'tvTemp'", TextView.class);
    target.tvTempUnit = Utils.findRequiredViewAsType(source, R.id.status_weather_temp_unit_tv, "field 'tvTempUnit'", TextView.class);
    target.tvInfo = Utils.findRequiredViewAsType(source, R.id.status_weather_info_tv, "field 'tvInfo'", TextView.class);
    view = Utils.findRequiredView(source, R.id.status_share_btn, "method 'click'");
    view2131231369 = view;
    // DebouncingOnClickListener ignores a rapid repeated click before forwarding to click().
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    StatusFragment target = this.target;
    // A second unbind throws instead of quietly clearing fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.stb_title = null;
    target.viewWeather = null;
    target.ivWeatherIcon = null;
    target.tvTemp = null;
    target.tvTempUnit = null;
    target.tvInfo = null;

    view2131231369.setOnClickListener(null);
    view2131231369 = null;
  }
}
