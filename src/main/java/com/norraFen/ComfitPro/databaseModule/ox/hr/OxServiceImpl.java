/*
 * Stores and queries OxDataTable measurement rows per user id through one shared LiteOrm handle.
 * Writes go through save or saveData, which key each row by its dateTimeStr and uid, so a user has
 * one row per timestamp. Simple reads (latest row, unsynced rows, one day's rows) use LiteOrm
 * query builders. Range reads run raw SQLite over tabName, filtered by a DateBarBean start and end
 * date, to get per-day averages, per-month averages and max/min/avg values. getLast7CountData
 * turns the newest seven rows into chart points.
 */
package com.norraFen.ComfitPro.databaseModule.ox.hr;

import android.database.Cursor;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.litesuits.orm.LiteOrm;
import com.litesuits.orm.db.assit.QueryBuilder;
import com.norraFen.ComfitPro.dataStatisticsModule.absimpl.MaxAvgMinBean;
import com.norraFen.ComfitPro.databaseModule.DbCfgUtil;
import com.norraFen.ComfitPro.viewModule.chartLineView.YCChartLineDataBean;
import com.norraFen.ComfitPro.viewModule.chartLineView.YCChartLineDataInfo;
import com.norraFen.ComfitPro.viewModule.datebarView.DateBarBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class OxServiceImpl {
    private static final String tag = "db OxServiceImpl ";
    /**
     * Created eagerly during class initialization, so DbCfgUtil must already be able to hand out
     * the LiteOrm the first time this class is touched.
     */
    private static OxServiceImpl hrDao = new OxServiceImpl();
    protected LiteOrm liteOrm;

    /**
     * Only getLast7CountData uses these two formatters, to label chart points; they use the
     * default locale and time zone.
     */
    private SimpleDateFormat MMddSmp = new SimpleDateFormat("MM-dd");
    private SimpleDateFormat HHmmSmp = new SimpleDateFormat("HH:mm");

    /**
     * The raw SQL statements below use this as the table name, so it has to match the table
     * LiteOrm keeps OxDataTable rows in.
     */
    String tabName;

    private OxServiceImpl() {
        liteOrm = DbCfgUtil.getDbCfgUtil().getLiteOrm();
        tabName = OxDataTable.class.getName().replaceAll("\\.", "_");
    }

    public static OxServiceImpl getInstance() {
        return hrDao;
    }

    /**
     * Reads every row for the user newest-first by the date column, then keeps the first ten
     * characters of the newest dateTimeStr (the yyyy-MM-dd part). If there are no rows it returns
     * the fixed fallback string.
     */
    public String getLastDataDate(String uid) {
        String lastDataTime = "2018-09-09";
        List<OxDataTable> dataList = liteOrm.query(QueryBuilder.create(OxDataTable.class).appendOrderDescBy("date")
                .where("uid=?", uid));
        if (dataList != null && dataList.size() > 0) {
            OxDataTable hrwDetailedTable = dataList.get(0);
            if (hrwDetailedTable != null) {
                // A dateTimeStr of exactly ten characters fails the length check, so a bare date
                // also falls back to the default.
                if (!TextUtils.isEmpty(hrwDetailedTable.getDateTimeStr()) && hrwDetailedTable.getDateTimeStr().length() > 10) {
                    lastDataTime = hrwDetailedTable.getDateTimeStr().substring(0, 10);
                }
            }
        }
        return lastDataTime;
    }

    /**
     * Returns the user's rows whose isSync flag is false, for a sync step to pick up.
     */
    public List<OxDataTable> getNotSyncData(String uid) { //isSync = 0
        return liteOrm.query(QueryBuilder.create(OxDataTable.class).where("uid=? and isSync=?", uid, false));
    }

    public List<OxDataTable> getData(String uid, String dateStr) {
        // date() on both sides compares calendar days only, so every reading from that day matches
        // whatever its time. Results come back oldest-first by the date column.
        return liteOrm.query(QueryBuilder.create(OxDataTable.class).where("uid=? and date(dateTimeStr)==date(?) ", uid, dateStr).appendOrderAscBy("date"));
    }

    /**
     * Returns one row per day that has data, ordered as SQLite groups them. It returns null when
     * there is no readable database or no cursor, and an empty list when the range has no rows.
     * The type argument does not change the query.
     */
    public List<OxDataTable> findDataByWeekAndMonth(String uid, DateBarBean dateBean, int type) {
        logE("debug==查询的日期=dateBean==>" + dateBean.toString());
        List<OxDataTable> oxDataTableList = new ArrayList<>();
        if (liteOrm.getReadableDatabase() != null) {
            // daily average per date within the range
            String sqlTxt = " ifnull(avg(number),0) as number ,dateTimeStr,uid  from " + tabName
                    + " where date(dateTimeStr) >=date(?)"
                    + "  and uid=?"
                    + "  and date(dateTimeStr) <=date(?) group by date(dateTimeStr)";

            // The bind order start date, uid, end date follows the order of the three placeholders
            // in sqlTxt.
            Cursor cursor = liteOrm.getReadableDatabase().rawQuery("select " + sqlTxt,
                    new String[]{String.valueOf(dateBean.getStartDate()), String.valueOf(uid),
                            String.valueOf(dateBean.getEndDate())});
            if (cursor == null) {
                return null;
            }
            while (cursor.moveToNext()) {
                OxDataTable entity = new OxDataTable();
                // number holds the day's average as text, so readings of 97 and 98 give "97.5". A
                // reading's number is not truncated here.
                entity.setNumber(cursor.getString(cursor.getColumnIndex("number")));
                entity.setUid(cursor.getString(cursor.getColumnIndex("uid")));
                // dateTimeStr is a bare column in a grouped query, so SQLite fills it from one row
                // of that day; only its date part is meaningful.
                entity.setDateTimeStr(cursor.getString(cursor.getColumnIndex("dateTimeStr")));
                oxDataTableList.add(entity);
            }
            cursor.close();
            logE("所有的心率数据:" + new Gson().toJson(oxDataTableList));


        } else {
            return null;
        }

        return oxDataTableList;

    }


    /**
     * Same newest-first ordering as getLastDataDate, but capped at one row. Returns null when the
     * user has no rows.
     */
    public OxDataTable findLast(String uid) {
        List<OxDataTable> dataList = liteOrm.query(QueryBuilder.create(OxDataTable.class).appendOrderDescBy("date")
                .where("uid=?", uid).limit("1")
        );
        if (dataList != null && dataList.size() >= 1) {
            return dataList.get(0);
        }
        return null;
    }

    /**
     * Only uid is checked, so a missing dateTimeStr gives the key "null_<uid>". Compare saveData,
     * which rejects that case.
     */
    public void save(OxDataTable hrwDetailedDataEntity) {
        if (hrwDetailedDataEntity == null || TextUtils.isEmpty(hrwDetailedDataEntity.getUid())) {
            return;
        }
        hrwDetailedDataEntity.setDataId(hrwDetailedDataEntity.getDateTimeStr() + "_" +hrwDetailedDataEntity.getUid() );
        logE("debug==保存的对象==>"+hrwDetailedDataEntity.toString());
        liteOrm.save(hrwDetailedDataEntity);
    }

    /**
     * Always returns a bean. Its fields stay at their defaults when the ORM or database is
     * missing, or when the query throws.
     */
    public MaxAvgMinBean getMaxMinAvg(String uid, DateBarBean dateBean) {
        MaxAvgMinBean entity = new MaxAvgMinBean();
        if (liteOrm == null) {
            return entity;
        }
        if (liteOrm.getReadableDatabase() == null) {
            return entity;
        }
        try {
            // cast(number as int) drops fractions before aggregating, so "97.6" counts as 97.
            // ifnull turns an empty range into 0 instead of NULL.
            String sqlTxt = " ifnull(max(cast(number as int)),0) as maxValue ," +
                    " ifnull(min(cast(number as int)),0) as minValue , ifnull(avg(cast(number as int)),0) as avgValue" +
                    "  from " + tabName + " where uid=?" +
                    "  and date(dateTimeStr) >=date(?) " +
                    " and date(dateTimeStr) <=date(?) ";

            Cursor cursor = liteOrm.getReadableDatabase().rawQuery(" select " + sqlTxt,
                    new String[]{String.valueOf(uid), String.valueOf(dateBean.getStartDate()),
                            String.valueOf(dateBean.getEndDate())});
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    // The aggregate query with no group by yields one row. avg comes back as text
                    // such as "96.5", and Float.valueOf(...).intValue() truncates it to 96.
                    entity.setMax(Float.valueOf(cursor.getString(cursor.getColumnIndex("maxValue"))).intValue());
                    entity.setMin(Float.valueOf(cursor.getString(cursor.getColumnIndex("minValue"))).intValue());
                    entity.setAvg(Float.valueOf(cursor.getString(cursor.getColumnIndex("avgValue"))).intValue());
                }
                cursor.close();
            }

        } catch (Exception e) {
            // Fields set before the failure are kept in the returned bean.
            e.printStackTrace();
            return entity;
        }
        return entity;
    }

    /**
     * Needs both uid and dateTimeStr. The key dateTimeStr_uid means a second reading with the same
     * timestamp and user gets the same dataId as the first.
     */
    public void saveData(OxDataTable t) {
        logE("debug " + "保存的心率对象是:" + new Gson().toJson(t));
        if (t == null || TextUtils.isEmpty(t.getUid()) || TextUtils.isEmpty(t.getDateTimeStr())) {
            return;
        }
        t.setDataId(t.getDateTimeStr() + "_" + t.getUid());
        liteOrm.save(t);
    }

    /**
     * A null or empty list does nothing; each element goes through the single-row saveData and its
     * checks.
     */
    public void saveData(List<OxDataTable> t) {
        if (t == null || t.size() < 1) {
            return;
        }
        for (OxDataTable entity : t) {
            saveData(entity);
        }
    }


    /**
     * Returns one row per calendar month. dateTimeStr holds the month label (yyyy-MM) and number
     * holds the truncated monthly average; uid is left unset.
     */
    public List<OxDataTable> findDataByYear(String uid, DateBarBean dateBean, int type) {
        logE("debug==查询的日期=dateBean==>" + dateBean.toString());
        List<OxDataTable> oxDataTableList = new ArrayList<>();

        String sqlTxt =" ifnull(avg(number),0) as number," +
                " strftime('%Y-%m',date,'unixepoch','localtime') as dateStr " +
                " from " + tabName + " where date(dateTimeStr) >=date(?) " +
                " and date(dateTimeStr) <= date(?)" +
                " and uid = ?"
                + " group by strftime('%Y-%m',date,'unixepoch','localtime')";


        // Rows are filtered by the day part of dateTimeStr but grouped by the date column read as
        // epoch seconds in local time. The binds are start, end, uid, matching the placeholder
        // order here.
        Cursor cursor = liteOrm.getReadableDatabase().rawQuery("select " + sqlTxt,
                new String[]{String.valueOf(dateBean.getStartDate()), String.valueOf(dateBean.getEndDate()),
                        String.valueOf(uid)});
        while (cursor.moveToNext()) {
            OxDataTable dataEntity = new OxDataTable();
            dataEntity.setDateTimeStr(cursor.getString(cursor.getColumnIndex("dateStr")));
            // The average text is truncated, for example "97.5" becomes "97".
            dataEntity.setNumber("" + Float.valueOf(cursor.getString(cursor.getColumnIndex("number"))).intValue());
            oxDataTableList.add(dataEntity);
        }
        cursor.close();

        return oxDataTableList;
    }


    /**
     * Builds one chart point per stored row for the user's newest seven rows; fewer rows give
     * fewer points.
     */
    public YCChartLineDataBean getLast7CountData(String uid) {

        // Newest-first with limit 7 picks the latest seven rows by date.
        List<OxDataTable> dataList = liteOrm.query(QueryBuilder.create(OxDataTable.class).appendOrderDescBy("date")
                .where("uid=?", uid).limit("7"));
        logE("最近血氧7次记录:" + dataList.size() + "==>" + new Gson().toJson(dataList));
        if (dataList == null) {
            return null;
        }
        YCChartLineDataBean oxTestYCChartLineDataBean = new YCChartLineDataBean();
        // Reversed so the points run oldest to newest, left to right.
        Collections.reverse(dataList);
        List<YCChartLineDataInfo> ycChartLineDataLists = new ArrayList<>();
        int size = dataList.size();
        for (int i = 0; i < size; i++) {
            YCChartLineDataInfo ycChartLineDataInfo = new YCChartLineDataInfo();
            List<String> dataLabelList = new ArrayList<>();
            dataLabelList.add("");
            dataLabelList.add("");

            List<Integer> dataLabelColorList = new ArrayList<>();
            // Both labels get the same gray; the single value gets the green in dataColorList.
            dataLabelColorList.add(0xffa7a7a7);
            dataLabelColorList.add(0xffa7a7a7);

            List<Float> dataList1 = new ArrayList<>();
            dataList1.add(0f);
            List<Integer> dataColorList = new ArrayList<>();
            dataColorList.add(0xff2cd99a);
            OxDataTable ySourceEntity = dataList.get(i);
            // A null row keeps its placeholder empty labels and a value of 0, so the point count
            // still matches the row count.
            if (ySourceEntity != null) {
                // date is in seconds; multiplying by 1000L gives the milliseconds Date expects, in
                // long arithmetic.
                dataLabelList.set(0, MMddSmp.format(new Date(ySourceEntity.getDate() * 1000L)));
                dataLabelList.set(1, HHmmSmp.format(new Date(ySourceEntity.getDate() * 1000L)));
                dataList1.set(0, Float.valueOf(ySourceEntity.getNumber()));
            }
            ycChartLineDataInfo.setLabelList(dataLabelList);
            ycChartLineDataInfo.setDataList(dataList1);
            ycChartLineDataInfo.setDataColorList(dataColorList);
            ycChartLineDataLists.add(ycChartLineDataInfo);
        }
        oxTestYCChartLineDataBean.setYcChartLineDataLists(ycChartLineDataLists);

        return oxTestYCChartLineDataBean;
    }

     private void logE(String tag) {

    }


}
