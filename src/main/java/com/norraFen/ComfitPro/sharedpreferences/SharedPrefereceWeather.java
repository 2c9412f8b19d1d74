/*
 * Caches one WeatherEntity under "weather" via SaveObjectUtils. clear writes null, and read
 * returns the stored object with no default.
 */
package com.norraFen.ComfitPro.sharedpreferences;

import com.norraFen.ComfitPro.netModule.entity.WeatherEntity;

import ixnebex.runchinaup.util.sharedpreferences.SaveObjectUtils;

public class SharedPrefereceWeather {
    public static void save(WeatherEntity data) {
        SaveObjectUtils.setObject("weather", data);
    }

    public static void clear() {
        save(null);
    }

    public static WeatherEntity read() {
        WeatherEntity weatherEntity = (WeatherEntity) SaveObjectUtils.getObject("weather", WeatherEntity.class);
        return weatherEntity;
    }
}
