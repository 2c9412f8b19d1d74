/*
 * Binds SettingActivity's views for ButterKnife. It finds the change-password row and the two unit
 * labels into the activity's fields, and routes clicks on the password row, exit button, about row
 * and both unit rows to SettingActivity.onClick through debouncing listeners. Each clickable view
 * is kept in its own field, so unbind can remove its listener. unbind clears all of this once and
 * throws on a second call.
 */
package com.norraFen.ComfitPro.settingModule;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norraFen.ComfitPro.R;

public class SettingActivity_ViewBinding implements Unbinder {
    private SettingActivity target;

    private View view2131231260;
    private View view2131231255;
    private View view2131231254;
    private View view2131231257;
    private View view2131231259;

    @UiThread
    public SettingActivity_ViewBinding(SettingActivity target) {
        // The one-argument form binds against the window's decor view, so lookups search the whole
        // activity layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SettingActivity_ViewBinding(final SettingActivity target, View source) {
        this.target = target;

        View view;
        // A required lookup. The description names the field and method in the error raised if the
        // id is absent.
        view = Utils.findRequiredView(source, R.id.setting_update_pwd_view, "field 'viewItemUpdatePassword' and method 'onClick'");
        // Stored as a plain View with no cast, since the field's type is View.
        target.viewItemUpdatePassword = view;
        view2131231260 = view;
        // Debouncing drops a click that arrives before the previous click's re-enable has run on
        // the main thread, so a double tap opens only one screen or picker.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The unit labels are typed lookups with no click handler. The whole rows below take the
        // clicks.
        target.tvUnitLength = Utils.findRequiredViewAsType(source, R.id.setting_unit_length_tv, "field 'tvUnitLength'", TextView.class);
        target.tvUnitTemp = Utils.findRequiredViewAsType(source, R.id.setting_unit_temp_tv, "field 'tvUnitTemp'", TextView.class);
        // The exit, about and unit rows have no field in the activity. They are looked up only to
        // attach the click handler.
        view = Utils.findRequiredView(source, R.id.setting_exit_btn, "method 'onClick'");
        view2131231255 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.setting_about_view, "method 'onClick'");
        view2131231254 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.setting_unit_length_v, "method 'onClick'");
        view2131231257 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.setting_unit_temp_v, "method 'onClick'");
        view2131231259 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        SettingActivity target = this.target;
        // This guard makes unbind single-use. target is nulled right after, so a repeat call fails
        // here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // The activity's view fields are nulled so it stops holding the views.
        target.viewItemUpdatePassword = null;
        target.tvUnitLength = null;
        target.tvUnitTemp = null;

        // Each listener is detached before the stored view reference is dropped, so the views stop
        // calling into the activity.
        view2131231260.setOnClickListener(null);
        view2131231260 = null;
        view2131231255.setOnClickListener(null);
        view2131231255 = null;
        view2131231254.setOnClickListener(null);
        view2131231254 = null;
        view2131231257.setOnClickListener(null);
        view2131231257 = null;
        view2131231259.setOnClickListener(null);
        view2131231259 = null;
    }
}
