/*
 * Receives the start and stop of a measurement by type, and each reading as a bean.
 */
package com.norraFen.ComfitPro.bleModule.measure;

public interface DevMeasureCallback {
    void onStartMeasure(MeasureType type);

    void onMeasure(DevMeasureBean bean);

    void onStopMeasure(MeasureType type);
}
