/*
 * Static helpers that fill the step-status views from a stored daily StepDataTable: totals with
 * distance in the unit the user saved, the reversed per-minute history list behind an adapter, and
 * progress toward the saved step target. Each method writes directly into the views or list it is
 * given, and all of them must run on the UI thread.
 */
package com.norraFen.ComfitPro.homeModule.fragment.status;

import android.text.TextUtils;
import android.widget.TextView;

import com.norraFen.ComfitPro.R;
import com.norraFen.ComfitPro.bleModule.entity.DevUnitEntity;
import com.norraFen.ComfitPro.bleModule.step.DevMinuteStepBean;
import com.norraFen.ComfitPro.bleModule.step.DevStepUtil;
import com.norraFen.ComfitPro.databaseModule.step.StepDataTable;
import com.norraFen.ComfitPro.homeModule.fragment.status.adapter.RealStepAdapter;
import com.norraFen.ComfitPro.observerModule.UnitChangeHelper;
import com.norraFen.ComfitPro.sharedpreferences.SharedPrefereceTarget;
import com.norraFen.ComfitPro.sharedpreferences.SharedPrefereceUnit;
import com.norraFen.ComfitPro.viewModule.CircleProgressWithStepSleepView;

import java.util.Collections;
import java.util.List;

import ixnebex.runchinaup.util.log.LogUtil;

class FragmentDataShowUtils {
	public static void showTotalStepData(StepDataTable stepDataTable, TextView totalTextViews[], TextView stepUnit) {
		// Positions 0 to 3 are step count, sport time, calorie and distance; a length mismatch is
		// only logged.
		if ((totalTextViews == null || totalTextViews.length != 4))
			LogUtil.e("textview数量对不上");
		DevUnitEntity devUnitEntity = getDevUnitEntity();
		if (stepDataTable == null) {
			for (TextView textView : totalTextViews) {
				textView.setText("0");
			}
		} else {
			totalTextViews[0].setText("" + stepDataTable.getStep());
			// Sport time is divided by 60; for example, a stored 150 prints as 2 when the value is
			// an integer.
			totalTextViews[1].setText("" + stepDataTable.getSportTime() / 60);
			//单位卡路里
			totalTextViews[2].setText("" + stepDataTable.getCalorie());
			//单位转化
			double km = stepDataTable.getDistance() / 1000f;
			// A length unit of 0 selects kilometres; any other value converts to miles.
			if (devUnitEntity.getIntUnitLength() == 0) {
				//公制
				totalTextViews[3].setText(String.format("%.2f", km));
				stepUnit.setText(R.string.unit_distance_kilometer);
			} else {
				totalTextViews[3].setText(UnitChangeHelper.km2Mile(km));
				stepUnit.setText(R.string.unit_distance_mile);
			}
		}
	}

	public static void showDataWithUnitType(){
	}

	public static void showTodayHistoryStepData(StepDataTable stepDataTable, List<DevMinuteStepBean> historyDataList, RealStepAdapter realStepAdapter) {
		// The list is cleared first and the adapter is notified in every case, so a null table
		// leaves the list empty.
		historyDataList.clear();
		if (stepDataTable != null) {
			List<DevMinuteStepBean> tempList = DevStepUtil.getMinuteStepData(stepDataTable.getBleHexStr());
			// Reverses the decoded minute entries so the adapter shows them in the opposite order
			// to how they were decoded.
			Collections.reverse(tempList);
			historyDataList.addAll(tempList);
		}
		realStepAdapter.notifyDataSetChanged();
	}

	public static void showStepProgress(int totalStep, TextView totalTargetSteps, CircleProgressWithStepSleepView circleProgressWithStepSleepView) {
		String target = SharedPrefereceTarget.read();
		// Uses 8000 when no target is saved; for example, 4000 steps against 8000 gives a progress
		// of 0.5.
		int totalTarget = TextUtils.isEmpty(target) ? 8000 : Integer.valueOf(target);
		totalTargetSteps.setText(""+totalTarget);
		circleProgressWithStepSleepView.startCountDownTime(null);
		circleProgressWithStepSleepView.setProgressValue((totalStep * 1F) / totalTarget);
	}

	private static DevUnitEntity getDevUnitEntity(){
		// Falls back to a default DevUnitEntity when nothing is saved, so the unit check never
		// sees null.
		DevUnitEntity devUnitEntity= SharedPrefereceUnit.read();
		if (devUnitEntity==null)
			devUnitEntity=new DevUnitEntity();
		return devUnitEntity;
	}
}
