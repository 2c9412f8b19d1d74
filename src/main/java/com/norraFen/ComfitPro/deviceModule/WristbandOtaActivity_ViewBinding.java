/*
 * Connects a WristbandOtaActivity to its views. The constructor stores the version and MAC text
 * views into the activity and sends debounced clicks on the update button to its click method.
 * unbind clears those fields and the button listener, and a second call throws
 * IllegalStateException because target is nulled by the first.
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

public class WristbandOtaActivity_ViewBinding implements Unbinder {
  private WristbandOtaActivity target;

  private View otaUpdateBtnView;

  @UiThread
  public WristbandOtaActivity_ViewBinding(WristbandOtaActivity target) {
    // Searches from the window's decor view, so this must run after the activity's content view is
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WristbandOtaActivity_ViewBinding(final WristbandOtaActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view is not a TextView.
    target.tvVersionCode = Utils.findRequiredViewAsType(source, R.id.ota_version_txtView, "field 'tvVersionCode'", TextView.class);
    target.tvDeviceMac = Utils.findRequiredViewAsType(source, R.id.ota_mac_txtView, "field 'tvDeviceMac'", TextView.class);

    View view;
    view = Utils.findRequiredView(source, R.id.ota_update_btn, "method 'click'");
    otaUpdateBtnView = view;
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
    WristbandOtaActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvVersionCode = null;
    target.tvDeviceMac = null;

    // Removing the listener drops the button's reference to the listener, which captures target.
    otaUpdateBtnView.setOnClickListener(null);
    otaUpdateBtnView = null;
  }
}
