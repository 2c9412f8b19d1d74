package com.norraFen.ComfitPro.step;

/**
 * Called by StepService each time the step count of the running workout changed.
 */
public interface UpdateUiCallBack {
    void updateUi();
}
