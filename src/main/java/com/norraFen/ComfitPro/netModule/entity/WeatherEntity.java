/*
 * Holds one weather record as strings and turns its raw condition text into a localized label plus
 * a numeric category code kept as a string. Two lookups do the conversion: a private one matches
 * fixed Chinese condition phrases exactly, and a public one matches English condition names after
 * lowercasing. Each lookup first maps the text to an intermediate integer, then buckets that
 * integer into a string resource id and a weatherCode value. The label is read through the
 * application's resources, so the MainApplication instance must be available whenever a lookup
 * runs. weatherCode is shared state: a lookup overwrites it, the setter replaces it, and
 * getWeatherCode reads whatever the last of these left, so a lookup must run before the code is
 * read if the derived value is wanted.
 */
package com.norraFen.ComfitPro.netModule.entity;

import android.text.TextUtils;

import com.norraFen.ComfitPro.MainApplication;
import com.norraFen.ComfitPro.R;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable record whose fields are all Strings or a List of the same type; serializing it
 * succeeds only if the List implementation passed to setRecentData is itself serializable.
 */
public class WeatherEntity implements Serializable {
    private String cityName;
    /**
     * Max and min are stored and returned exactly as given, with no parsing, unlike temperature.
     */
    private String maxTemperature;
    private String minTemperature;
    /**
     * Raw temperature text; it is checked and normalized only when read through getTemperature,
     * never when set.
     */
    private String temperature;
    /**
     * Wind values are stored and returned verbatim and take no part in any lookup.
     */
    private String wind;
    private String windDirection;
    /**
     * Raw condition text, the only input to both lookups; the private lookup compares it exactly,
     * the public one compares its lowercased form.
     */
    private String weather;
    /**
     * Derived category code: null until a lookup or the setter assigns it, and left unchanged by a
     * lookup when weather is null or empty.
     */
    private String weatherCode;
    /**
     * Further records of the same type; null unless set, in which case the getter returns null and
     * toString prints "null".
     */
    private List<WeatherEntity> recentData = null;

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getMaxTemperature() {
        return maxTemperature;
    }

    public void setMaxTemperature(String maxTemperature) {
        this.maxTemperature = maxTemperature;
    }

    public String getMinTemperature() {
        return minTemperature;
    }

    public void setMinTemperature(String minTemperature) {
        this.minTemperature = minTemperature;
    }

    /**
     * Returns "0" for null or empty text, so callers never see null here even though the field may
     * hold it.
     */
    public String getTemperature() {
        if (TextUtils.isEmpty(temperature)) {
            return "0";
        }
        // Parses the text as a float and casts to int, which drops the fraction toward zero:
        // "23.7" gives "23" and "-3.5" gives "-3". Text that is not a number, such as "23°C",
        // makes Float.valueOf throw NumberFormatException, so the stored value must be plain
        // numeric.
        return (int) Float.valueOf(temperature).floatValue() + "";
    }

    /**
     * Stores the text without validation; a bad value only surfaces when getTemperature parses it.
     */
    public void setTemperature(String temperature) {
        this.temperature = temperature;
    }

    public String getWind() {
        return wind;
    }

    public void setWind(String wind) {
        this.wind = wind;
    }

    public String getWindDirection() {
        return windDirection;
    }

    public void setWindDirection(String windDirection) {
        this.windDirection = windDirection;
    }

    // Maps a Chinese weather description to a display string and sets weatherCode as a side effect
    private String getWeather() {
        // Fallback label, kept when weather is empty, when no phrase matches, or when the matched
        // index lands in a gap of the second switch; in the empty case weatherCode is not touched
        // at all.
        int strId = R.string.weather_DuoYun;
        if (!TextUtils.isEmpty(weather)) {
            // -1 marks "no phrase matched"; it is not a case in the second switch, so it ends in
            // the default branch.
            int intWeather = -1;
            // A switch on a String compares with equals, so matching is exact: any extra space or
            // a phrase not listed here leaves the index at -1.
            switch (weather) {
                case "阴转雨夹雪":
                    intWeather = 68;
                    break;
                case "阵雨转中雨":
                    intWeather = 89;
                    break;
                case "阵雨转多云":
                    intWeather = 16;
                    break;
                case "阵雨转大雨":
                    intWeather = 97;
                    break;
                case "阵雨转小雨":
                    intWeather = 79;
                    break;
                case "阵雨转小雪":
                    intWeather = 74;
                    break;
                case "阵雪转多云":
                    intWeather = 17;
                    break;
                case "阵雪转小雪":
                    intWeather = 59;
                    break;
                case "多云转小到中雨":
                    intWeather = 91;
                    break;
                case "多云转小到中雪":
                    intWeather = 110;
                    break;
                case "中雨转中雪":
                    intWeather = 108;
                    break;
                case "中雨转多云":
                    intWeather = 19;
                    break;
                case "中雨转大雨":
                    intWeather = 102;
                    break;
                case "中雨转小雨":
                    intWeather = 78;
                    break;
                case "中雨转小雪":
                    intWeather = 66;
                    break;
                case "中雪转多云":
                    intWeather = 22;
                    break;
                case "中雪转小雪":
                    intWeather = 70;
                    break;
                case "中雨转阵雨":
                    intWeather = 45;
                    break;
                case "扬沙转多云":
                    intWeather = 18;
                    break;
                case "多云转雨夹雪":
                    intWeather = 57;
                    break;
                case "小雨转雨夹雪":
                    intWeather = 67;
                    break;
                case "小雪转雨夹雪":
                    intWeather = 64;
                    break;
                case "小到中雨转小雨":
                    intWeather = 83;
                    break;
                case "小到中雪转多云":
                    intWeather = 25;
                    break;
                case "小到中雨转阵雨":
                    intWeather = 46;
                    break;
                case "雨夹雪转中雪":
                    intWeather = 107;
                    break;
                case "雨夹雪转多云":
                    intWeather = 21;
                    break;
                case "雨夹雪转大雪":
                    intWeather = 116;
                    break;
                case "雨夹雪转小雨":
                    intWeather = 84;
                    break;
                case "雨夹雪转小雪":
                    intWeather = 65;
                    break;
                case "小到中雨转阴":
                    intWeather = 37;
                    break;
                case "阵雨转雨夹雪":
                    intWeather = 72;
                    break;
                case "阵雨转雷阵雨":
                    intWeather = 48;
                    break;
                case "晴转雨夹雪":
                    intWeather = 62;
                    break;
                case "晴转雷阵雨":
                    intWeather = 50;
                    break;
                // Single-condition phrases share one index space with the compound phrases above;
                // what decides the outcome is only the range each index falls into in the second
                // switch.
                case "晴":
                    intWeather = 0;
                    break;
                case "阴":
                    intWeather = 29;
                    break;
                case "雾":
                    intWeather = 119;
                    break;
                case "霾":
                    intWeather = 124;
                    break;
                case "中雨":
                    intWeather = 85;
                    break;
                case "中雪":
                    intWeather = 103;
                    break;
                // Trace: "多云" gives 11, and 11 is not listed in the second switch, so the result
                // is the fallback label with weatherCode "2".
                case "多云":
                    intWeather = 11;
                    break;
                case "大雨":
                    intWeather = 93;
                    break;
                case "大雪":
                    intWeather = 112;
                    break;
                case "小雨":
                    intWeather = 75;
                    break;
                case "小雪":
                    intWeather = 51;
                    break;
                case "扬沙":
                    intWeather = 123;
                    break;
                case "暴雨":
                    intWeather = 94;
                    break;
                case "暴雪":
                    intWeather = 118;
                    break;
                case "浮尘":
                    intWeather = 130;
                    break;
                case "阵雨":
                    intWeather = 42;
                    break;
                case "阵雪":
                    intWeather = 53;
                    break;
                case "大暴雨":
                    intWeather = 95;
                    break;
                case "晴转阴":
                    intWeather = 31;
                    break;
                case "晴转雾":
                    intWeather = 121;
                    break;
                case "晴转霾":
                    intWeather = 128;
                    break;
                case "雨夹雪":
                    intWeather = 52;
                    break;
                case "阴转晴":
                    intWeather = 4;
                    break;
                case "阴转雾":
                    intWeather = 122;
                    break;
                case "雷阵雨":
                    intWeather = 47;
                    break;
                case "霾转晴":
                    intWeather = 10;
                    break;
                case "霾转阴":
                    intWeather = 40;
                    break;
                case "多云转中雨":
                    intWeather = 88;
                    break;
                case "多云转中雪":
                    intWeather = 104;
                    break;
                case "多云转大雨":
                    intWeather = 99;
                    break;
                case "多云转大雪":
                    intWeather = 113;
                    break;
                case "多云转小雨":
                    intWeather = 76;
                    break;
                case "多云转小雪":
                    intWeather = 54;
                    break;
                case "多云转扬沙":
                    intWeather = 125;
                    break;
                case "多云转阵雨":
                    intWeather = 43;
                    break;
                case "多云转阵雪":
                    intWeather = 58;
                    break;
                case "中雨转阴":
                    intWeather = 35;
                    break;
                case "雷阵雨转多云":
                    intWeather = 23;
                    break;
                case "雷阵雨转阵雨":
                    intWeather = 49;
                    break;
                case "多云转晴":
                    intWeather = 2;
                    break;
                case "多云转阴":
                    intWeather = 30;
                    break;
                case "多云转雾":
                    intWeather = 120;
                    break;
                case "多云转霾":
                    intWeather = 129;
                    break;
                case "大雨转阴":
                    intWeather = 41;
                    break;
                case "小到中雨":
                    intWeather = 92;
                    break;
                case "小雨转晴":
                    intWeather = 8;
                    break;
                case "小雪转晴":
                    intWeather = 1;
                    break;
                case "小雨转阴":
                    intWeather = 34;
                    break;
                case "小雪转阴":
                    intWeather = 32;
                    break;
                case "扬沙转晴":
                    intWeather = 5;
                    break;
                case "扬沙转阴":
                    intWeather = 39;
                    break;
                case "大雪转多云":
                    intWeather = 26;
                    break;
                case "大雪转小雪":
                    intWeather = 71;
                    break;
                case "晴转中雪":
                    intWeather = 105;
                    break;
                case "晴转多云":
                    intWeather = 12;
                    break;
                case "晴转大雪":
                    intWeather = 117;
                    break;
                case "晴转小雨":
                    intWeather = 80;
                    break;
                case "晴转小雪":
                    intWeather = 56;
                    break;
                case "晴转扬沙":
                    intWeather = 126;
                    break;
                case "晴转阵雨":
                    intWeather = 44;
                    break;
                case "晴转阵雪":
                    intWeather = 55;
                    break;
                case "浮尘转多云":
                    intWeather = 27;
                    break;
                case "浮尘转晴":
                    intWeather = 6;
                    break;
                case "浮尘转霾":
                    intWeather = 127;
                    break;
                case "阴转中雨":
                    intWeather = 87;
                    break;
                case "阴转中雪":
                    intWeather = 106;
                    break;
                case "阴转多云":
                    intWeather = 13;
                    break;
                case "阴转大雨":
                    intWeather = 98;
                    break;
                case "阴转大雪":
                    intWeather = 114;
                    break;
                case "阴转小雨":
                    intWeather = 77;
                    break;
                case "阴转小雪":
                    intWeather = 60;
                    break;
                case "阴转阵雨":
                    intWeather = 82;
                    break;
                case "阴转阵雪":
                    intWeather = 61;
                    break;
                case "阵雨转晴":
                    intWeather = 7;
                    break;
                case "阵雪转晴":
                    intWeather = 3;
                    break;
                case "阵雨转阴":
                    intWeather = 36;
                    break;
                case "阵雪转阴":
                    intWeather = 33;
                    break;
                case "雾转多云":
                    intWeather = 20;
                    break;
                case "霾转多云":
                    intWeather = 24;
                    break;
                case "小雨转中雨":
                    intWeather = 86;
                    break;
                case "小雨转中雪":
                    intWeather = 111;
                    break;
                case "小雪转中雪":
                    intWeather = 109;
                    break;
                case "小雨转多云":
                    intWeather = 15;
                    break;
                case "小雨转大雨":
                    intWeather = 96;
                    break;
                case "小雨转大雪":
                    intWeather = 115;
                    break;
                case "小雨转小雪":
                    intWeather = 63;
                    break;
                case "小雪转多云":
                    intWeather = 14;
                    break;
                case "小雨转暴雨":
                    intWeather = 100;
                    break;
                case "小雨转阵雨":
                    intWeather = 81;
                    break;
                case "小雨转阵雪":
                    intWeather = 73;
                    break;
                case "小雪转阵雪":
                    intWeather = 69;
                    break;
                case "阵雨转中到大雨":
                    intWeather = 101;
                    break;
                case "小雨转小到中雨":
                    intWeather = 90;
                    break;
                case "雨夹雪转晴":
                    intWeather = 9;
                    break;
                case "雨夹雪转阴":
                    intWeather = 38;
                    break;
            }
            // Buckets the index into ranges: 0–10, 29–41, 42–46, 47–50, 51–74, 75–84, 85–92,
            // 93–102, 103–111, 112–117, 118, 119–122, 123, 124–129 and 130. Indices 11 through 28
            // are not listed and fall to default, as does -1. Trace: "阴转晴" gives 4, which falls in
            // 0–10, yielding weather_qing and code "1".
            switch (intWeather) {
                case 0:
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                case 7:
                case 8:
                case 9:
                case 10:
                    strId = R.string.weather_qing;
                    // weatherCode is assigned alongside the label in every branch, so the label
                    // and code returned by one call always come from the same bucket.
                    weatherCode = "1";
                    break;
                case 29:
                case 30:
                case 31:
                case 32:
                case 33:
                case 34:
                case 35:
                case 36:
                case 37:
                case 38:
                case 39:
                case 40:
                case 41:
                    strId = R.string.weather_Yin;
                    // Code "0" is also what getWeatherCode returns when no code was ever set, so a
                    // reader of the code alone cannot tell this bucket from "not yet computed".
                    weatherCode = "0";
                    break;
                case 42:
                case 43:
                case 44:
                case 45:
                case 46:
                    strId = R.string.weather_ZhenYu;
                    weatherCode = "3";
                    break;
                case 47:
                case 48:
                case 49:
                case 50:
                    strId = R.string.weather_LeiZhenYu;
                    weatherCode = "4";
                    break;
                case 51:
                case 52:
                case 53:
                case 54:
                case 55:
                case 56:
                case 57:
                case 58:
                case 59:
                case 60:
                case 61:
                case 62:
                case 63:
                case 64:
                case 65:
                case 66:
                case 67:
                case 68:
                case 69:
                case 70:
                case 71:
                case 72:
                case 73:
                case 74:
                    // The widest bucket, 51–74, takes every index in that range; changing an index
                    // in the first switch can move a phrase across a bucket boundary and change
                    // both its label and its code.
                    strId = R.string.weather_XiaoXue;
                    weatherCode = "11";
                    break;
                case 75:
                case 76:
                case 77:
                case 78:
                case 79:
                case 80:
                case 81:
                case 82:
                case 83:
                case 84:
                    strId = R.string.weather_XiaoYu;
                    weatherCode = "8";
                    break;
                case 85:
                case 86:
                case 87:
                case 88:
                case 89:
                case 90:
                case 91:
                case 92:
                    strId = R.string.weather_ZhongYu;
                    weatherCode = "7";
                    break;
                case 93:
                case 94:
                case 95:
                case 96:
                case 97:
                case 98:
                case 99:
                case 100:
                case 101:
                case 102:
                    strId = R.string.weather_DaYu;
                    weatherCode = "6";
                    break;
                case 103:
                case 104:
                case 105:
                case 106:
                case 107:
                case 108:
                case 109:
                case 110:
                case 111:
                    strId = R.string.weather_ZhongXue;
                    weatherCode = "10";
                    break;
                case 112:
                case 113:
                case 114:
                case 115:
                case 116:
                case 117:
                    strId = R.string.weather_DaXue;
                    weatherCode = "9";
                    break;
                // 118 gets its own label but shares code "9" with 112–117, so the code alone does
                // not distinguish these two labels.
                case 118:
                    strId = R.string.weather_BaoXue;
                    weatherCode = "9";
                    break;
                case 119:
                case 120:
                case 121:
                case 122:
                    strId = R.string.weather_Wu;
                    weatherCode = "12";
                    break;
                // Indices 123, 124–129 and 130 each get a different label but all three set code
                // "13".
                case 123:
                    strId = R.string.weather_YangSha;
                    weatherCode = "13";
                    break;
                case 124:
                case 125:
                case 126:
                case 127:
                case 128:
                case 129:
                    strId = R.string.weather_Mai;
                    weatherCode = "13";
                    break;
                case 130:
                    strId = R.string.weather_FuChen;
                    weatherCode = "13";
                    break;
                // Reached for -1 and for any index without a case, including 11–28; strId keeps
                // the fallback resource while weatherCode becomes "2".
                default:
                    weatherCode = "2";
                    break;
            }
        }
        // Resolves the chosen resource id through the application's resources, so the returned
        // text follows the device's current language configuration rather than the stored weather
        // text.
        return MainApplication.getMainApplication().getResources().getString(strId);
    }


    /**
     * Public counterpart of the private lookup with the same two-step shape: English condition
     * name to index, then index range to label and weatherCode, with the same fallback label when
     * weather is empty.
     */
    public String getWeatherByYaHoo() {
        // Same fallback label as the private lookup; it is kept for empty input, unmatched names
        // and indices the second switch does not list.
        int strId = R.string.weather_DuoYun;
        if (!TextUtils.isEmpty(weather)) {
            int intWeather = -1;
            // Lowercasing lets "Sunny", "SUNNY" and "sunny" all match the same case; the listed
            // names must therefore be written in lowercase to be reachable.
            switch (weather.toLowerCase()) {
                case "tornado":
                    intWeather = 10;
                    break;//龙卷风
                case "tropical storm":
                    intWeather = 11;
                    break;//热带风暴
                case "hurricane":
                    intWeather = 12;
                    break;//飓风
                case "severe thunderstorms":
                    intWeather = 22;
                    break;//强雷暴
                case "thunderstorms":
                    intWeather = 23;
                    break;//雷暴
                case "isolated thunderstorms":
                    intWeather = 24;
                    break;
                case "scattered thunderstorms":
                    intWeather = 25;
                    break;
                case "mixed rain and snow":
                    intWeather = 27;
                    break;//雨夹雪
                case "mixed rain and sleet":
                    intWeather = 28;
                    break;//雨加冰
                case "mixed snow and sleet":
                    intWeather = 29;
                    break;//雪加冰
                case "freezing drizzle":
                    intWeather = 37;
                    break;//毛毛冻雨
                case "drizzle":
                    intWeather = 38;
                    break;
                case "freezing rain":
                    intWeather = 39;
                    break;
                case "showers":
                    intWeather = 18;
                    break;//阵雨
                // Day and night variants are separate cases with separate indices but land in the
                // same bucket, so the distinction is lost in both the label and the code.
                case "scattered showers (night)":
                    intWeather = 21;
                    break;
                case "scattered showers (day)":
                    intWeather = 20;
                    break;
                case "snow flurries":
                    intWeather = 30;
                    break;//阵雪
                case "light snow showers":
                    intWeather = 19;
                    break;
                case "blowing snow":
                    intWeather = 31;
                    break;//高吹雪
                case "snow":
                    intWeather = 42;
                    break;//雪
                case "hail":
                    intWeather = 32;
                    break;//冰雹
                case "sleet":
                    intWeather = 33;
                    break;//雨夹雪
                case "dust":
                    intWeather = 49;
                    break;//灰尘
                case "foggy":
                    intWeather = 46;
                    break;//雾
                case "haze":
                    intWeather = 50;
                    break;//霾
                case "smoky":
                    intWeather = 47;
                    break;//烟
                case "blustery":
                    intWeather = 13;
                    break;//刮风
                case "scattered thundershowers":
                    intWeather = 26;
                    break;

                case "heavy snow":
                    intWeather = 43;
                    break;

                case "scattered snow showers (night)":
                    intWeather = 36;
                    break;

                case "scattered snow showers (day)":
                    intWeather = 35;
                    break;

                case "mixed rain and hail":
                    intWeather = 34;
                    break;

                // Trace: "hot" gives 3, which falls in 0–3, so the label is weather_qing with code
                // "1"; "cold" gives 17, in 10–17, so the label is weather_Yin with code "0".
                case "hot":
                    intWeather = 3;
                    break;

                case "cold":
                    intWeather = 17;
                    break;

                case "partly cloudy (night)":
                    intWeather = 7;
                    break;

                case "partly cloudy (day)":
                    intWeather = 8;
                    break;

                case "mostly cloudy (night)":
                    intWeather = 5;
                    break;//大部多云

                case "mostly cloudy (day)":
                    intWeather = 6;
                    break;//大部多云

                // Trace: "cloudy" gives 4, and indices 4 through 9 have no case in the second
                // switch, so cloudy and the partly and mostly cloudy names all end in default with
                // the fallback label and code "2".
                case "cloudy":
                    intWeather = 4;
                    break;//阴天

                case "clear (night)":
                    intWeather = 0;
                    break;

                case "clear":
                    intWeather = 2;
                    break;

                // The one name that maps to an empty label; index 52 pairs the empty_string
                // resource with code "0".
                case "not available":
                    intWeather = 52;
                    break;//不可用

                case "fair (night)":
                    intWeather = 15;
                    break;

                case "fair (day)":
                    intWeather = 16;
                    break;

                case "blizzard":
                    intWeather = 44;
                    break;

                case "windy":
                    intWeather = 14;
                    break;//刮风
                case "sunny":
                    intWeather = 1;
                    break;//晴天


                case "heavy rain":
                    intWeather = 41;
                    break;//大雨
                case "rain":
                    intWeather = 40;
                    break;//下雨

                // These cases are written as unicode escapes but are compared against the
                // lowercased input the same way as the others; they feed indices 48, 45 and 51,
                // each of which gets a dedicated label below.
                case "\u626c\u6c99":
                    intWeather = 48;
                    break;
                case "\u66b4\u96ea":
                    intWeather = 45;
                    break;
                case "\u6d6e\u5c18":
                    intWeather = 51;
                    break;
            }
            // Buckets the index into 0–3, 10–17, 18–21, 22–26, 27–36, 37–39, 40, 41, 42, 43–44,
            // 45, 46–47, 48, 49–50, 51 and 52; indices 4–9 and -1 have no case. Trace: "rain"
            // gives 40, so the label is weather_ZhongYu with code "7"; "snow" gives 42,
            // weather_ZhongXue with code "10".
            switch (intWeather) {
                case 0:
                case 1:
                case 2:
                case 3:
                    strId = R.string.weather_qing;
                    weatherCode = "1";
                    break;//晴
                case 10:
                case 11:
                case 12:
                case 13:
                case 14:
                case 15:
                case 16:
                case 17:
                    strId = R.string.weather_Yin;
                    weatherCode = "0";
                    break;//阴天
                case 18:
                case 19:
                case 20:
                case 21:
                    strId = R.string.weather_ZhenYu;
                    weatherCode = "3";
                    break;//阵雨
                case 22:
                case 23:
                case 24:
                case 25:
                case 26:
                    strId = R.string.weather_LeiZhenYu;
                    weatherCode = "4";
                    break;//雷阵雨
                case 27:
                case 28:
                case 29:
                case 30:
                case 31:
                case 32:
                case 33:
                case 34:
                case 35:
                case 36:
                    // Mixed precipitation, hail, sleet, flurries and snow showers (27–36) all
                    // share this one label and code "11".
                    strId = R.string.weather_XiaoXue;
                    weatherCode = "11";
                    break;//小雪
                case 37:
                case 38:
                case 39:
                    strId = R.string.weather_XiaoYu;
                    weatherCode = "8";
                    break;//小雨
                case 40:
                    strId = R.string.weather_ZhongYu;
                    weatherCode = "7";
                    break;//中雨
                case 41:
                    strId = R.string.weather_DaYu;
                    weatherCode = "6";
                    break;//大雨
                case 42:
                    strId = R.string.weather_ZhongXue;
                    weatherCode = "10";
                    break;//中雪
                case 43:
                case 44:
                    // "heavy snow" and "blizzard" share weather_DaXue here, while index 45 below
                    // gets weather_BaoXue with the same code "9".
                    strId = R.string.weather_DaXue;
                    weatherCode = "9";
                    break;//大雪
                case 45:
                    strId = R.string.weather_BaoXue;
                    weatherCode = "9";
                    break;//暴雪
                case 46:
                case 47:
                    // "foggy" and "smoky" share the weather_Wu label and code "12".
                    strId = R.string.weather_Wu;
                    weatherCode = "12";
                    break;//雾
                case 48:
                    strId = R.string.weather_YangSha;
                    weatherCode = "13";
                    break;//扬沙
                case 49:
                case 50:
                    strId = R.string.weather_Mai;
                    weatherCode = "13";
                    break;//霾
                case 51:
                    strId = R.string.weather_FuChen;
                    weatherCode = "13";
                    break;//浮尘
                case 52:
                    // Empty label with code "0", identical to the weather_Yin code, so "not
                    // available" cannot be told apart from that bucket by code alone.
                    strId = R.string.empty_string;
                    weatherCode = "0";
                    break;//没有天气
                default:
                    // Unmatched names and indices 4–9 get code "2" while the label stays the
                    // fallback set before the first switch.
                    weatherCode = "2";
                    break;
            }
        }
        // Same resource lookup as in the private method, so this also depends on the application
        // instance being available and follows the device's language configuration.
        return MainApplication.getMainApplication().getResources().getString(strId);
    }


    /**
     * Replacing the condition text does not recompute weatherCode; the previous code stays until
     * one of the lookups runs again.
     */
    public void setWeather(String weather) {
        this.weather = weather;
    }

    public String getWeatherCode() {
        // Reports "0" for a null or empty code without storing it, so the field stays unset until
        // a lookup or the setter assigns it.
        return TextUtils.isEmpty(weatherCode) ? "0" : weatherCode;
    }

    /**
     * A value set here is overwritten by the next lookup call whenever weather is non-empty.
     */
    public void setWeatherCode(String weatherCode) {
        this.weatherCode = weatherCode;
    }

    @Override
    public String toString() {
        // Prints the raw temperature field, not the truncated getter value, and prints recentData
        // through the list's toString, which calls each element's toString, so nested records
        // appear inline.
        return "WeatherEntity{" +
                "cityName='" + cityName + '\'' +
                ", maxTemperature='" + maxTemperature + '\'' +
                ", minTemperature='" + minTemperature + '\'' +
                ", temperature='" + temperature + '\'' +
                ", wind='" + wind + '\'' +
                ", windDirection='" + windDirection + '\'' +
                ", weather='" + weather + '\'' +
                ", weatherCode='" + weatherCode + '\'' +
                ", recentData=" + recentData +
                '}';
    }

    /**
     * Returns the held list itself, not a copy, so changes made by the caller are seen by this
     * record and by toString.
     */
    public List<WeatherEntity> getRecentData() {
        return recentData;
    }

    /**
     * Stores the given reference as is; null is accepted and makes the getter return null again.
     */
    public void setRecentData(List<WeatherEntity> recentData) {
        this.recentData = recentData;
    }
}
