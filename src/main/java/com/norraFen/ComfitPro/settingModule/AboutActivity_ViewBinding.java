/*
 * Binds AboutActivity's views for ButterKnife. It finds the logo, version text and debug button
 * into the activity's fields, and routes clicks on the logo, the debug button and both service
 * rows to AboutActivity.click through debouncing listeners. Each clickable view is also held in
 * its own field, so unbind can detach its listener. unbind clears the fields and listeners once,
 * and a second call throws because target is already null.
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

import me.panpf.sketch.SketchImageView;

public class AboutActivity_ViewBinding implements Unbinder {
    private AboutActivity target;

    private View view2131230736;
    private View view2131230890;
    private View view2131230737;
    private View view2131230738;

    @UiThread
    public AboutActivity_ViewBinding(AboutActivity target) {
        // The one-argument form binds against the window's decor view, so each lookup searches the
        // whole activity layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AboutActivity_ViewBinding(final AboutActivity target, View source) {
        this.target = target;

        View view;
        // A required lookup. The description string names the field and method in the error raised
        // when the id is absent from the layout.
        view = Utils.findRequiredView(source, R.id.about_logo_siv, "field 'sivLogo' and method 'click'");
        // The cast is checked against SketchImageView, so a layout with a different view type
        // under this id fails here instead of later.
        target.sivLogo = Utils.castView(view, R.id.about_logo_siv, "field 'sivLogo'", SketchImageView.class);
        view2131230736 = view;
        // The debouncing listener drops a click that arrives before the previous click's re-enable
        // has run on the main thread. A fast double tap on the logo therefore counts as one tap.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        // The version text only gets a field, because it has no click handler.
        target.tvVersionName = Utils.findRequiredViewAsType(source, R.id.about_version_txtView, "field 'tvVersionName'", TextView.class);
        view = Utils.findRequiredView(source, R.id.debug_btn, "field 'tvDebug' and method 'click'");
        target.tvDebug = Utils.castView(view, R.id.debug_btn, "field 'tvDebug'", TextView.class);
        view2131230890 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        // The service rows have no field in the activity. They are looked up only to attach the
        // click handler.
        view = Utils.findRequiredView(source, R.id.about_service_1, "method 'click'");
        view2131230737 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.about_service_2, "method 'click'");
        view2131230738 = view;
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
        AboutActivity target = this.target;
        // This guard makes unbind single-use. target is cleared right after it, so a second call
        // fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // The activity's view fields are nulled so it no longer holds the views after unbinding.
        target.sivLogo = null;
        target.tvVersionName = null;
        target.tvDebug = null;

        // Each listener is removed before its stored view reference is dropped, so the views stop
        // calling into the activity.
        view2131230736.setOnClickListener(null);
        view2131230736 = null;
        view2131230890.setOnClickListener(null);
        view2131230890 = null;
        view2131230737.setOnClickListener(null);
        view2131230737 = null;
        view2131230738.setOnClickListener(null);
        view2131230738 = null;
    }
}
