/*
 * Stores training records in the local database through the shared LiteOrm instance and reads them
 * back for the history screen, grouped by local calendar day. saveTrainBean fills the derived
 * timestamp and latLngList fields before saving. The timestamp is kept in seconds so the raw SQL
 * can turn it into a day with strftime, 'unixepoch' and 'localtime'. getTrainHistoryGroupBeanList
 * returns those days, and getTrainBeanListByDate returns the records of one day. Query exceptions
 * are printed, and the caller gets whatever rows were read before the failure.
 */
package com.norraFen.ComfitPro.homeModule.train;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.amap.api.maps.model.LatLng;
import com.google.gson.Gson;
import com.norraFen.ComfitPro.databaseModule.DbCfgUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.time.DateUtils;
import org.json.JSONArray;
import org.json.JSONException;

import ixnebex.runchinaup.util.log.LogUtil;

public class TrainDatabaseUtils {
    /**
     * Created eagerly when the class loads; every caller shares this one instance.
     */
    private static TrainDatabaseUtils instance = new TrainDatabaseUtils();
    /**
     * The raw queries use this name as the table of saved TrainBean rows. For example,
     * com.norraFen.ComfitPro.homeModule.train.TrainBean becomes
     * com_norraFen_ComfitPro_homeModule_train_TrainBean.
     */
    String tabName = TrainBean.class.getName().replaceAll("\\.","_");

    public static TrainDatabaseUtils getInstance(){
        return instance;
    }

    public boolean saveTrainBean(TrainBean trainBean){
        if (trainBean == null){
            return false;
        }

        try {
            // parseDate yields milliseconds, which are divided by 1000 to get seconds:
            // 1,500,000,000,123 ms becomes 1,500,000,000. A date string that doesn't fit the
            // pattern throws, the outer catch returns false, and nothing is saved.
            if (!TextUtils.isEmpty(trainBean.getDate())) {
                trainBean.setTimestamp(DateUtils.parseDate(trainBean.getDate(),new String[]{"yyyy-MM-dd HH:mm:ss"}).getTime() / 1000);
            }

            if (!TextUtils.isEmpty(trainBean.getLocations())){
                List<LatLng> latLngList = new ArrayList<>();
                try {
                    // Each entry of locations is itself a two-number array, given either as JSON
                    // or as text; reading it with getString and parsing again handles both. For
                    // [[30.5,120.1]] the entry becomes LatLng(30.5,120.1), and the list is stored
                    // as Gson JSON in latLngList.
                    JSONArray jsonArray = new JSONArray(trainBean.getLocations());
                    for (int i = 0;i < jsonArray.length();i ++){
                        JSONArray s = new JSONArray(jsonArray.getString(i));
                        latLngList.add(new LatLng(s.getDouble(0),s.getDouble(1)));
                    }
                    String jsonString = new Gson().toJson(latLngList);
                    trainBean.setLatLngList(jsonString);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // true means the save call returned without throwing. Any exception before or during
            // the save gives false.
            DbCfgUtil.getDbCfgUtil().getLiteOrm().save(trainBean);
            return true;
        }catch (Exception e){
            e.printStackTrace();
            return false;
        }
    }

    public List<TrainHistoryGroupBean> getTrainHistoryGroupBeanList(String userId){
        LogUtil.e("getTrainHistoryGroupBeanList = " + userId);
        List<TrainHistoryGroupBean> beanList = new ArrayList<TrainHistoryGroupBean>();
        try {
            if(DbCfgUtil.getDbCfgUtil().getLiteOrm() != null){
                SQLiteDatabase db = DbCfgUtil.getDbCfgUtil().getLiteOrm().getReadableDatabase();
                if (db != null){
                    // Returns one row per distinct local day of this user's timestamps, as
                    // yyyy-MM-dd text, newest day first. A user with no records yields an empty
                    // list.
                    Cursor cursor = db.rawQuery("select strftime('%Y-%m-%d',timestamp,'unixepoch','localtime') as date from "+ tabName +"  where uid = ?" +
                            " group by strftime('%Y-%m-%d',timestamp,'unixepoch','localtime') order by strftime('%Y-%m-%d',timestamp,'unixepoch','localtime') desc",new String[]{userId});
                    if (cursor != null) {
                        while (cursor.moveToNext()) {
                            TrainHistoryGroupBean historyGroupBean = new TrainHistoryGroupBean();
                            historyGroupBean.setDate(cursor.getString(cursor.getColumnIndex("date")));
                            beanList.add(historyGroupBean);
                        }
                        cursor.close();
                    }
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        return beanList;
    }

    public List<TrainBean> getTrainBeanListByDate(String date){
        LogUtil.e("getTrainBeanListByDate = " + date);
        List<TrainBean> beanList = new ArrayList<TrainBean>();
        try {
            if(DbCfgUtil.getDbCfgUtil().getLiteOrm() != null){
                SQLiteDatabase db = DbCfgUtil.getDbCfgUtil().getLiteOrm().getReadableDatabase();
                if (db != null){
                    // Matches rows whose timestamp falls on the given local day, newest first. The
                    // date is compared as text, so a date in any format other than yyyy-MM-dd
                    // matches nothing.
                    Cursor cursor = db.rawQuery("select * from "+ tabName +" where strftime('%Y-%m-%d',timestamp,'unixepoch','localtime')=? order by timestamp desc",new String[]{date});
                    if (cursor != null) {
                        while (cursor.moveToNext()) {
                            TrainBean trainBean = new TrainBean();
                            trainBean.setTimestamp(cursor.getLong(cursor.getColumnIndex("timestamp")));
                            trainBean.setTrainId(cursor.getString(cursor.getColumnIndex("trainId")));
                            trainBean.setSportTime(cursor.getInt(cursor.getColumnIndex("sportTime")));
                            trainBean.setLatLngList(cursor.getString(cursor.getColumnIndex("latLngList")));
                            trainBean.setDistance(cursor.getInt(cursor.getColumnIndex("distance")));
                            trainBean.setCalorie(cursor.getInt(cursor.getColumnIndex("calorie")));
                            trainBean.setStep(cursor.getInt(cursor.getColumnIndex("step")));
                            trainBean.setTrainType(cursor.getInt(cursor.getColumnIndex("trainType")));
                            trainBean.setSecondPerKm(cursor.getString(cursor.getColumnIndex("secondPerKm")));
                            trainBean.setHeartRates(cursor.getString(cursor.getColumnIndex("heartRates")));
                            trainBean.setLocations(cursor.getString(cursor.getColumnIndex("locations")));
                            trainBean.setMeterPerMin(cursor.getString(cursor.getColumnIndex("meterPerMin")));
                            trainBean.setStepPerMin(cursor.getString(cursor.getColumnIndex("stepPerMin")));
                            trainBean.setMaxSpeed(cursor.getString(cursor.getColumnIndex("maxSpeed")));
                            trainBean.setAltitude(cursor.getString(cursor.getColumnIndex("altitude")));
                            // If reading dataType throws, for instance on a table without that
                            // column, the record gets "0" instead of being dropped.
                            try {
                                trainBean.setDataType(cursor.getString(cursor.getColumnIndex("dataType")));
                            }catch (Exception e){
                                trainBean.setDataType("0");
                            }
                            beanList.add(trainBean);
                        }
                        cursor.close();
                    }
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        return beanList;
    }

    public boolean deleteTrainById(String trainId){
        if(DbCfgUtil.getDbCfgUtil().getLiteOrm() != null){
            SQLiteDatabase db = DbCfgUtil.getDbCfgUtil().getLiteOrm().getWritableDatabase();
            if (db != null){
                // Returns true only when at least one row had this trainId; no matching row or no
                // database gives false. Exceptions here are not caught.
                int resp = db.delete(tabName,"trainId=?",new String[]{trainId});
                if (resp > 0){
                    return true;
                }
            }
        }

        return false;
    }
}
