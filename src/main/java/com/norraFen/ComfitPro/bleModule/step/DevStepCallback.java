package com.norraFen.ComfitPro.bleModule.step;

/**
 * DevStepUtil.getTotalStepEntity calls every registered callback once for each total-steps packet
 * that it parses (query id 1).
 */
public interface DevStepCallback {
    /**
     * 回调全天步数总数
     * @param dayStepBean
     */
    void onTotalStep(DevDayStepBean dayStepBean);
}
