/*
 * Fills the two ButterKnife-bound fields of TrainMapActivity from the view tree: the distance-unit
 * text view and the three GPS bar views. The lookups fail if any of these views is missing, and
 * unbind clears the fields.
 */
package com.norraFen.ComfitPro.homeModule.train;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norraFen.ComfitPro.R;

public class TrainMapActivity_ViewBinding implements Unbinder {
    private TrainMapActivity target;

    @UiThread
    public TrainMapActivity_ViewBinding(TrainMapActivity target) {
        // Uses the window's decor view as the root for all lookups.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public TrainMapActivity_ViewBinding(TrainMapActivity target, View source) {
        this.target = target;

        target.tvDistanceUnit = Utils.findRequiredViewAsType(source, R.id.map_view_unit_tv, "field 'tvDistanceUnit'", TextView.class);
        // The order gps_level_1 to gps_level_3 gives array indexes 0 to 2, which updateGpsLevel
        // fills from the left.
        target.arrGpsLevel = Utils.arrayOf(Utils.findRequiredView(source, R.id.gps_level_1, "field 'arrGpsLevel'"), Utils.findRequiredView(source, R.id.gps_level_2, "field 'arrGpsLevel'"), Utils.findRequiredView(source, R.id.gps_level_3, "field 'arrGpsLevel'"));
    }

    @Override
    @CallSuper
    public void unbind() {
        TrainMapActivity target = this.target;
        // A second unbind throws because target has already been cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvDistanceUnit = null;
        target.arrGpsLevel = null;
    }
}
