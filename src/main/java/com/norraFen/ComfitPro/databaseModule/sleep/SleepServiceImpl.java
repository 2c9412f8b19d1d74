/*
 * Stores and queries SleepDataTable rows, one per user per day, through a single shared LiteOrm
 * handle. Each save keys a row as dateStr_uid, so saving the same user and day again uses the same
 * key. Simple lookups use LiteOrm query builders over the uid and dateStr columns. Range summaries
 * (sums, averages, monthly averages) use raw SQLite over tabName between the DateBarBean start and
 * end dates.
 */
package com.norraFen.ComfitPro.databaseModule.sleep;

import android.database.Cursor;
import android.text.TextUtils;

import com.litesuits.orm.LiteOrm;
import com.litesuits.orm.db.assit.QueryBuilder;
import com.norraFen.ComfitPro.dataStatisticsModule.absimpl.sleep.SleepTotalBean;
import com.norraFen.ComfitPro.databaseModule.DbCfgUtil;
import com.norraFen.ComfitPro.viewModule.datebarView.DateBarBean;

import java.util.ArrayList;
import java.util.List;

import ixnebex.runchinaup.util.log.LogUtil;

public class SleepServiceImpl {

    /**
     * Eager singleton: the constructor runs during class initialization, so DbCfgUtil must already
     * supply the LiteOrm then.
     */
    private static SleepServiceImpl instance = new SleepServiceImpl();
    protected LiteOrm liteOrm;
    /**
     * The raw SQL in this class uses this name, which has to match the table LiteOrm keeps
     * SleepDataTable rows in.
     */
    private String tabName = SleepDataTable.class.getName().replaceAll("\\.", "_");

    private SleepServiceImpl() {
        liteOrm = DbCfgUtil.getDbCfgUtil().getLiteOrm();
    }

    public static SleepServiceImpl getInstance() {
        return instance;
    }

    public List<SleepDataTable> getNotSyncData(String uid) { //isSync = 0
        return liteOrm.query(QueryBuilder.create(SleepDataTable.class).where("uid=? and isSync=?", uid, false));
    }

    /**
     * Returns the dateStr of the row with the largest date timestamp for the user, or the fixed
     * fallback string when the user has no rows.
     */
    public String getLastDataDate(String uid) {
        List<SleepDataTable> dataList = liteOrm.query(QueryBuilder.create(SleepDataTable.class).appendOrderDescBy("date")
                .where("uid=?", uid)
        );
        if (dataList != null && dataList.size() > 0) {
            SleepDataTable sleepDayDataItem = dataList.get(0);
            return sleepDayDataItem.getDateStr();
        }

        return "2018-09-09";
    }


    /**
     * Only dateStr is checked, so a null uid gives the key "<dateStr>_null".
     */
    public void saveDaySleepEntity(SleepDataTable sleepDailyBean) {
        if (sleepDailyBean == null || TextUtils.isEmpty(sleepDailyBean.getDateStr())) {
            return;
        }
        sleepDailyBean.setDataId(sleepDailyBean.getDateStr() + "_" + sleepDailyBean.getUid());
        liteOrm.save(sleepDailyBean);
    }

    public SleepDataTable getLastData(String addressCard) {
        List<SleepDataTable> dataList = liteOrm.query(QueryBuilder.create(SleepDataTable.class).appendOrderDescBy("date")
                .where("userId=?  ", addressCard)
        );
        if (dataList != null && dataList.size() >= 1) {
            return dataList.get(0);
        }
        return null;
    }

    /**
     * Both range ends are inclusive and compared by day. No order is requested, so callers should
     * not rely on row order.
     */
    public List<SleepDataTable> findDataByWeekAndMonth(String uid, DateBarBean dateBean) {
        LogUtil.e("debug==查询的日期=dateBean==>" + dateBean.toString());
        List<SleepDataTable> dataList = liteOrm.query(QueryBuilder.create(SleepDataTable.class)
                .where("uid=? and date(dateStr)>=date(?) and date(dateStr)<=date(?)", uid, dateBean.getStartDate(), dateBean.getEndDate())
        );
        return dataList;

    }

    /**
     * Returns the first match or null. Rows saved through this class carry the key dateStr_uid, so
     * each has its own user and day.
     */
    public SleepDataTable findDataByDay(String uid, String dateStr) {
        LogUtil.e("debug==查询的日期=dateBean==>" + dateStr);
        List<SleepDataTable> dataList = liteOrm.query(QueryBuilder.create(SleepDataTable.class)
                .where("uid=? and date(dateStr) = date(?)", uid, dateStr)
        );
        if (dataList != null && dataList.size() > 0) {
            return dataList.get(0);
        }
        return null;
    }

    /**
     * Rejects a missing uid or dateStr before building the dateStr_uid key that LiteOrm saves
     * under.
     */
    public void saveData(SleepDataTable t) {
        if (t == null || TextUtils.isEmpty(t.getUid()) || TextUtils.isEmpty(t.getDateStr())) {
            return;
        }
        t.setDataId(t.getDateStr() + "_" + t.getUid());
        liteOrm.save(t);
    }

    /**
     * A null or empty list does nothing; each element is checked by the single-row saveData.
     */
    public void saveData(List<SleepDataTable> t) {
        if (t == null || t.size() < 1) {
            return;
        }
        for (SleepDataTable entity : t) {
            saveData(entity);
        }
    }

    //获取浅睡、深睡、清醒的总时间
    public SleepTotalBean SleepTotalBean(String currentUserId, DateBarBean dateBean) {
        // Always returns a bean, left at its defaults if the ORM, database or cursor is missing.
        SleepTotalBean sleepTotalBean = new SleepTotalBean();
        if (liteOrm == null) {
            return sleepTotalBean;
        }

        if (liteOrm.getReadableDatabase() == null) {
            return sleepTotalBean;
        }

        String sqlTxt = "select " +
                "  ifnull(sum(totalDeep),0) as totalDeep , ifnull(sum(totalLight),0) as totalLight , ifnull(sum(totalAwake),0) as totalAwake " +
                " from " + tabName + " " +
                " where date(dateStr) >=date(?) " +
                "  and date(dateStr) <=date(?) " +
                " and uid =?";

        // Without a group by, the sums come back as one row; ifnull turns an empty range into 0.
        // The binds run start, end, user id.
        Cursor cursor = liteOrm.getReadableDatabase().rawQuery(sqlTxt,
                new String[]{String.valueOf(dateBean.getStartDate()), String.valueOf(dateBean.getEndDate()),
                        String.valueOf(currentUserId)});
        if (cursor == null) {
            return sleepTotalBean;
        }
        if (cursor.moveToNext()) {
            // Sums of integer columns come back as whole-number text, so Integer.valueOf parses
            // them directly.
            sleepTotalBean.setDeep(Integer.valueOf(cursor.getString(cursor.getColumnIndex("totalDeep"))));
            sleepTotalBean.setLight(Integer.valueOf(cursor.getString(cursor.getColumnIndex("totalLight"))));
            sleepTotalBean.setAwake(Integer.valueOf(cursor.getString(cursor.getColumnIndex("totalAwake"))));
        }
        cursor.close();
        return sleepTotalBean;
    }

    //获取浅睡、深睡、清醒的 平均时间
    public SleepTotalBean stepAvgBean(String currentUserId, DateBarBean dateBean) {
        SleepTotalBean sleepTotalBean = new SleepTotalBean();
        if (liteOrm == null) {
            return sleepTotalBean;
        }

        if (liteOrm.getReadableDatabase() == null) {
            return sleepTotalBean;
        }

        String sqlTxt = "select " +
                "  ifnull(avg(totalDeep),0) as totalDeep , ifnull(avg(totalLight),0) as totalLight , ifnull(avg(totalAwake),0) as totalAwake " +
                " from " + tabName + " " +
                " where date(dateStr) >=date(?) " +
                "  and date(dateStr) <=date(?) " +
                " and uid =?";

        Cursor cursor = liteOrm.getReadableDatabase().rawQuery(sqlTxt,
                new String[]{String.valueOf(dateBean.getStartDate()), String.valueOf(dateBean.getEndDate()),
                        String.valueOf(currentUserId)});
        if (cursor == null) {
            return sleepTotalBean;
        }
        if (cursor.moveToNext()) {
            // Averages come back as decimal text and are truncated; deep totals of 100 and 131
            // average 115.5 and give 115.
            sleepTotalBean.setDeep(Float.valueOf(cursor.getString(cursor.getColumnIndex("totalDeep"))).intValue());
            sleepTotalBean.setLight(Float.valueOf(cursor.getString(cursor.getColumnIndex("totalLight"))).intValue());
            sleepTotalBean.setAwake(Float.valueOf(cursor.getString(cursor.getColumnIndex("totalAwake"))).intValue());
        }
        cursor.close();
        return sleepTotalBean;

    }


    /**
     * Returns monthly averages keyed "yyyy-MM" in local time from date in seconds. Days with zero
     * deep, zero light or zero awake sleep are left out of the average.
     */
    public List<SleepDataTable> findDataByYear(String uid, DateBarBean dateBean) {
        LogUtil.e("debug==查询的日期=dateBean==>" + dateBean.toString());
        List<SleepDataTable> dataList = new ArrayList<>();
        // The range filter uses dateStr, but grouping and the month label use the date column read
        // as epoch seconds in local time.
        String sqlTxt = " ifnull(avg(totalDeep),0) as totalDeep," +
                " ifnull(avg(totalLight),0) as totalLight," +
                " ifnull(avg(totalAwake),0) as totalAwake," +
                " strftime('%Y-%m',date,'unixepoch','localtime') as dateStr " +
                " from " + tabName + " where date(dateStr) >=date(?) " +
                " and date(dateStr) <= date(?)" +
                " and uid = ?" +
                " and totalDeep!=0 and totalLight!=0 and totalAwake" +
                " group by strftime('%Y-%m',date,'unixepoch','localtime')";


        // sqlTxt starts with a space, so joining it to "select" still gives valid SQL.
        Cursor cursor = liteOrm.getReadableDatabase().rawQuery("select" + sqlTxt,
                new String[]{String.valueOf(dateBean.getStartDate()), String.valueOf(dateBean.getEndDate()),
                        String.valueOf(uid)});
        while (cursor.moveToNext()) {
            SleepDataTable dataEntity = new SleepDataTable();
            dataEntity.setTotalDeep(Float.valueOf(cursor.getString(cursor.getColumnIndex("totalDeep"))).intValue());
            dataEntity.setTotalLight(Float.valueOf(cursor.getString(cursor.getColumnIndex("totalLight"))).intValue());
            dataEntity.setTotalAwake(Float.valueOf(cursor.getString(cursor.getColumnIndex("totalAwake"))).intValue());
            // dateStr holds the yyyy-MM month label here, not a day; uid and dataId are left
            // unset.
            dataEntity.setDateStr(cursor.getString(cursor.getColumnIndex("dateStr")));
            dataList.add(dataEntity);
        }
        cursor.close();
        return dataList;
    }


    /**
     * Caps the newest-first query at one row and returns null when the user has none.
     */
    public SleepDataTable findLast(String uid) {
        List<SleepDataTable> dataList = liteOrm.query(QueryBuilder.create(SleepDataTable.class).appendOrderDescBy("date")
                .where("uid=?", uid).limit("1")
        );

        if (dataList != null && dataList.size() >= 1) {
            return dataList.get(0);
        }
        return null;
    }


}
