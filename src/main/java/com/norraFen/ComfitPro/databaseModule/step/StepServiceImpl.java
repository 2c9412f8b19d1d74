/*
 * Singleton data-access layer for per-day step records (StepDataTable) stored through LiteOrm.
 * Reads filter by uid and compare SQLite date() of dateStr against the start and end dates of a
 * DateBarBean. Totals, averages and yearly figures use raw SQL on the table name derived from the
 * class name, while the other reads use LiteOrm queries. The day view expands one stored record's
 * hex string into per-minute rows. Saving a single record first gives it an id built from its date
 * and uid.
 */
package com.norraFen.ComfitPro.databaseModule.step;

import android.database.Cursor;
import android.text.TextUtils;

import com.litesuits.orm.LiteOrm;
import com.litesuits.orm.db.assit.QueryBuilder;
import com.litesuits.orm.db.assit.WhereBuilder;
import com.norraFen.ComfitPro.bleModule.step.DevMinuteStepBean;
import com.norraFen.ComfitPro.bleModule.step.DevStepUtil;
import com.norraFen.ComfitPro.dataStatisticsModule.absimpl.step.StepTotalBean;
import com.norraFen.ComfitPro.databaseModule.DbCfgUtil;
import com.norraFen.ComfitPro.viewModule.datebarView.DateBarBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import ixnebex.runchinaup.util.log.LogUtil;

/**
 * 描述 运动记录数据访问层
 */
public class StepServiceImpl {

    /**
     * Built eagerly when the class loads, so the instance fields liteOrm and tabName are resolved
     * then; DbCfgUtil must already be able to supply the LiteOrm at first access to this class.
     */
    private static StepServiceImpl sportDao = new StepServiceImpl();
    /**
     * Day-precision pattern whose output SQLite date() accepts, as used by findTodayStepData.
     */
    private static final SimpleDateFormat yyyyMMddSmp = new SimpleDateFormat("yyyy-MM-dd");

    public static StepServiceImpl getInstance() {
        return sportDao;
    }

    private StepServiceImpl() {

    }

    /**
     * The single LiteOrm handle behind every query, save and delete in this class.
     */
    protected LiteOrm liteOrm = DbCfgUtil.getDbCfgUtil().getLiteOrm();

    /**
     * 获取最后一次数据日期
     *
     * @param uid 用户id
     * @return 最新的数据的日期
     */
    public String getLastDataDate(String uid) {
        // Sorted descending on the date column, so index 0 is the newest record for the user.
        List<StepDataTable> temps = liteOrm.query(QueryBuilder.create(StepDataTable.class)
                .where("uid=?", uid).appendOrderDescBy("date"));
        if (temps == null || temps.size() <= 0) {
            // A fixed fallback date string is returned when the user has no records yet.
            return "2018-09-09";
        } else {
            return temps.get(0).getDateStr();
        }
    }

    /**
     * 获取未同步的数据
     */
    public List<StepDataTable> getNotSyncData(String uid) {
        // Only rows whose isSync flag is false are returned.
        List<StepDataTable> temps = liteOrm.query(QueryBuilder.create(StepDataTable.class)
                .where("uid=? and isSync=?", uid, false));
        return temps;
    }

    /**
     * 某一天的详情
     */
    public List<StepDataTable> findDataByDay(String uid, DateBarBean dateBean) {
        List<StepDataTable> list = new ArrayList<>();
        // Only the first matching row is expanded: DevStepUtil decodes its bleHexStr into
        // per-minute beans, and each is copied into a new StepDataTable whose dateStr holds that
        // minute's date-time.
        List<StepDataTable> temps = liteOrm.query(QueryBuilder.create(StepDataTable.class)
                .where("uid=? and date(dateStr)>=date(?) and date(dateStr)<=date(?)", uid, dateBean.getStartDate(), dateBean.getEndDate()));
        if (temps != null && temps.size() > 0) {
            StepDataTable temp = temps.get(0);
            if (temp != null && !TextUtils.isEmpty(temp.getBleHexStr())) {
                List<DevMinuteStepBean> beans = DevStepUtil.getMinuteStepData(temp.getBleHexStr());
                for (DevMinuteStepBean bean : beans) {
                    StepDataTable item = new StepDataTable();
                    item.setDateStr(bean.getDateTimeStr());
                    item.setSportTime(bean.getSportTime());
                    item.setDistance(bean.getDistanceM());
                    item.setCalorie(bean.getCalorie());
                    item.setStep(bean.getStepCount());
                    list.add(item);
                }
            }
        }
        // Empty when nothing matches or the first row has no hex string.
        return list;
    }

    /**
     * 查询一周的数据和月数据
     */
    public List<StepDataTable> findDataByWeekAndMonth(String uid, DateBarBean dateBean) {
        LogUtil.e("debug==查询的日期=dateBean==>" + dateBean.toString());
        // Stored rows are returned as they are, one per record in the date range, with no
        // aggregation.
        List<StepDataTable> list = liteOrm.query(QueryBuilder.create(StepDataTable.class)
                .where("uid=? and date(dateStr)>=date(?) and date(dateStr)<=date(?)", uid, dateBean.getStartDate(), dateBean.getEndDate()));
        return list;
    }

    /**
     * 查询年的数据
     */
    public List<StepDataTable> findDataByYear(String uid, DateBarBean dateBean) {
        LogUtil.e("debug==查询的日期=dateBean==>" + dateBean.toString());
        List<StepDataTable> list = new ArrayList<>();
        // Rows are grouped by month: strftime reads the date column as unix seconds in local time
        // and yields a year-month key, which becomes each result's dateStr. The columns hold
        // averages despite their "total" aliases, so 30 rows in one month whose steps add up to
        // 150000 give one row with step 5000.
        String sql = " ifnull(avg(step),0) as totalStep, ifnull(avg(calorie),0) as totalCalorie,  ifnull(avg(distance),0) as totalDistance,  ifnull(avg(sportTime),0) as totalSportTime"
                + " , strftime('%Y-%m',date,'unixepoch','localtime') as dateStr  from " + tabName + " where date(dateStr) >=date(?) "
                + " and date(dateStr) <= date(?) "
                + " and uid = ? group by strftime('%Y-%m',date,'unixepoch','localtime')";
        // Bind order start date, end date, uid matches the three placeholders in the SQL.
        Cursor cursor = liteOrm.getReadableDatabase().rawQuery("select" + sql, new String[]{
                String.valueOf(dateBean.getStartDate()), String.valueOf(dateBean.getEndDate()), String.valueOf(uid)});
        while (cursor.moveToNext()) {
            StepDataTable sportData = new StepDataTable();
            // The averages come back as text, are parsed as Double and truncated by intValue, so
            // 4999.7 becomes 4999.
            sportData.setStep(Double.valueOf(cursor.getString(cursor.getColumnIndex("totalStep"))).intValue());
            sportData.setCalorie(Double.valueOf(cursor.getString(cursor.getColumnIndex("totalCalorie"))).intValue());
            sportData.setDistance(Double.valueOf(cursor.getString(cursor.getColumnIndex("totalDistance"))).intValue());
            sportData.setSportTime(Double.valueOf(cursor.getString(cursor.getColumnIndex("totalSportTime"))).intValue());
            sportData.setDateStr(cursor.getString(cursor.getColumnIndex("dateStr")));
            list.add(sportData);
        }
        cursor.close();
        return list;
    }

    /**
     * Name LiteOrm gives the table: the full class name with every dot replaced by an underscore.
     * The raw SQL in this class depends on it.
     */
    String tabName = StepDataTable.class.getName().replaceAll("\\.", "_");

    /**
     * 时间段内的总数统计
     */
    public StepTotalBean stepTotalBean(String uid, DateBarBean dateBean) {
        StepTotalBean bean = new StepTotalBean();
        // Returns a bean with default values when no readable database is available.
        if (liteOrm == null || liteOrm.getReadableDatabase() == null) {
            return bean;
        }
        // ifnull turns sums over zero matching rows into 0, so the aggregate always yields one
        // row.
        String sql = "select  ifnull(sum(step),0) as totalStep , ifnull(sum(sportTime),0) as totalSportTime "
                + " , ifnull(sum(calorie),0) as totalCalorie , ifnull(sum(distance),0) as totalDistance  from "
                + tabName + "  where date(dateStr) >=date(?) "
                + " and date(dateStr) <=date(?) "
                + " and uid =?";
        Cursor cursor = liteOrm.getReadableDatabase().rawQuery(sql, new String[]{
                String.valueOf(dateBean.getStartDate()), String.valueOf(dateBean.getEndDate()), String.valueOf(uid)});
        if (cursor == null) {
            return bean;
        }
        if (cursor.moveToNext()) {
            // Each sum is read as text and parsed into a whole number.
            bean.setTotalStep(Integer.valueOf(cursor.getString(cursor.getColumnIndex("totalStep"))));
            bean.setTotalTime(Integer.valueOf(cursor.getString(cursor.getColumnIndex("totalSportTime"))));
            bean.setTotalCalorie(Integer.valueOf(cursor.getString(cursor.getColumnIndex("totalCalorie"))));
            bean.setTotalDistance(Integer.valueOf(cursor.getString(cursor.getColumnIndex("totalDistance"))));
        }
        cursor.close();
        return bean;
    }

    /**
     * 时间段内的平均值统计
     */
    public StepTotalBean stepAvgBean(String uid, DateBarBean dateBean) {
        StepTotalBean bean = new StepTotalBean();
        // Any exception is printed and swallowed, leaving the bean with whatever fields were set
        // before it.
        try {
            if (liteOrm == null || liteOrm.getReadableDatabase() == null) {
                return bean;
            }
            String sql = "select  ifnull(avg(step),0) as totalStep , ifnull(avg(sportTime),0) as totalSportTime "
                    + " , ifnull(avg(calorie),0) as totalCalorie , ifnull(avg(distance),0) as totalDistance  from "
                    + tabName + "  where date(dateStr) >=date(?) "
                    + " and date(dateStr) <=date(?) "
                    + " and uid =?";
            Cursor cursor = liteOrm.getReadableDatabase().rawQuery(sql, new String[]{
                    String.valueOf(dateBean.getStartDate()), String.valueOf(dateBean.getEndDate()), String.valueOf(uid)});
            if (cursor == null) {
                return bean;
            }
            if (cursor.moveToNext()) {
                // Averages are parsed as Float and truncated, so 2.9 becomes 2.
                bean.setTotalStep(Float.valueOf(cursor.getString(cursor.getColumnIndex("totalStep"))).intValue());
                bean.setTotalTime(Float.valueOf(cursor.getString(cursor.getColumnIndex("totalSportTime"))).intValue());
                bean.setTotalCalorie(Float.valueOf(cursor.getString(cursor.getColumnIndex("totalCalorie"))).intValue());
                bean.setTotalDistance(Float.valueOf(cursor.getString(cursor.getColumnIndex("totalDistance"))).intValue());
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Returning from finally hands back the bean on every path, including after an
            // exception.
            return bean;
        }

    }


    /**
     * 保存一个数据
     *
     * @param table
     */
    public void saveData(StepDataTable table) {
        // A record without a uid or dateStr is ignored silently.
        if (table == null || TextUtils.isEmpty(table.getUid()) || TextUtils.isEmpty(table.getDateStr())) {
            return;
        }
        //以日期和用户id作为记录id
        table.setDataId(table.getDateStr() + "_" + table.getUid());
        liteOrm.save(table);
    }


    /**
     * 批量保存数据
     *
     * @param list
     */
    public void saveData(List<StepDataTable> list) {
        // Unlike the single-record overload, no dataId is assigned here; records are saved as
        // given.
        if (list == null || list.size() < 1) {
            return;
        }
        liteOrm.save(list);
    }

    /**
     * 查询最后一条数据
     */
    public StepDataTable findLast(String uid) {
        // Newest record by the date column, capped at one row; null when the user has none.
        List<StepDataTable> list = liteOrm.query(QueryBuilder.create(StepDataTable.class)
                .where("uid=?", uid).appendOrderDescBy("date").limit("1"));
        if (list == null || list.size() < 1) return null;
        return list.get(0);
    }

    /**
     * 查询当前时间前 最近的数据 （排除当前日期）
     */
    public StepDataTable findLastNearToday(String uid) {
        // Today's date in local time; the strict "<" below leaves today's record out.
        String time = new SimpleDateFormat("yyyy-MM-dd").format(System.currentTimeMillis());
        List<StepDataTable> list = liteOrm.query(QueryBuilder.create(StepDataTable.class)
                .where("uid=? and date(dateStr) <date(?)", uid, time).appendOrderDescBy("date").limit("1"));
        if (list == null || list.size() < 1) return null;
        return list.get(0);
    }

    /**
     * 删除某一天数据
     */
    public void deleteDayData(String uid, String time) {
        // Removes every row of the user whose dateStr falls on that calendar day, since both sides
        // go through date().
        liteOrm.delete(WhereBuilder.create(StepDataTable.class)
                .where("uid=? and date(dateStr)=date(?)", uid, time));
    }

    /**
     * 查询当天的数据
     */
    public StepDataTable findTodayStepData(String uid) {
        // Today's date in local time; the first matching row is returned, or null.
        String nowStr = yyyyMMddSmp.format(new Date());
        List<StepDataTable> list = liteOrm.query(QueryBuilder.create(StepDataTable.class)
                .where("uid=? and date(dateStr)=date(?)", uid, nowStr));
        if (list != null && list.size() > 0) {
            return list.get(0);
        } else {
            return null;
        }
    }
}
