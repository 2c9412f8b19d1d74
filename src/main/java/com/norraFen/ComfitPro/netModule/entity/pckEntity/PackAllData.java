package com.norraFen.ComfitPro.netModule.entity.pckEntity;

import java.util.List;

/**
 * A downloaded list of records under "allData".
 */
public class PackAllData<T> {
    private List<T> allData;

    public List<T> getAllData() {
        return allData;
    }

    public void setAllData(List<T> allData) {
        this.allData = allData;
    }
}
