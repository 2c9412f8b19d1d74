package com.norraFen.ComfitPro.databaseModule.blood;

import android.database.Cursor;
import android.text.TextUtils;

import com.litesuits.orm.LiteOrm;
import com.litesuits.orm.db.assit.QueryBuilder;
import com.norraFen.ComfitPro.dataStatisticsModule.absimpl.blood.BLoodMaxAvgMinBean;
import com.norraFen.ComfitPro.databaseModule.DbCfgUtil;
import com.norraFen.ComfitPro.viewModule.chartLineView.YCChartLineDataBean;
import com.norraFen.ComfitPro.viewModule.chartLineView.YCChartLineDataInfo;
import com.norraFen.ComfitPro.viewModule.datebarView.DateBarBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Singleton data access for BloodDataTable rows, the same queries as OxServiceImpl with the high
 * (bpH) and low (bpL) value side by side. Every query is scoped to one uid.
 */
public class BloodServiceImpl {
    private static BloodServiceImpl bloodDao = new BloodServiceImpl();
    protected LiteOrm liteOrm;

    private SimpleDateFormat MMddSmp = new SimpleDateFormat("MM-dd");
    private SimpleDateFormat HHmmSmp = new SimpleDateFormat("HH:mm");

    private String tabName = BloodDataTable.class.getName().replaceAll("\\.", "_");

    private BloodServiceImpl() {
        liteOrm = DbCfgUtil.getDbCfgUtil().getLiteOrm();
    }

    public static BloodServiceImpl getInstance() {
        return bloodDao;
    }

    public List<BloodDataTable> getNotSyncData(String uid) { //isSync = 0
        return liteOrm.query(QueryBuilder.create(BloodDataTable.class).where("uid=? and isSync=?", uid, false));
    }

    /**
     * The readings of one day, oldest first.
     */
    public List<BloodDataTable> getData(String uid, String dateStr) {
        return liteOrm.query(QueryBuilder.create(BloodDataTable.class).where("uid=? and date(dateTimeStr)==date(?) ", uid, dateStr).appendOrderAscBy("date"));
    }

    /**
     * One entry per day in the inclusive start..end range, holding that day's average high and low.
     */
    public List<BloodDataTable> findDataByWeekAndMonth(String uid, DateBarBean dateBean, int type) {
        List<BloodDataTable> list = new ArrayList<>();
        String sqlTxt = "select ifnull(avg(bpH),0) as bpH, ifnull(avg(bpL),0) as bpL, dateTimeStr, uid from " + tabName
                + " where date(dateTimeStr) >=date(?) and uid=? and date(dateTimeStr) <=date(?) group by date(dateTimeStr)";
        Cursor cursor = liteOrm.getReadableDatabase().rawQuery(sqlTxt,
                new String[]{String.valueOf(dateBean.getStartDate()), String.valueOf(uid), String.valueOf(dateBean.getEndDate())});
        while (cursor.moveToNext()) {
            BloodDataTable entity = new BloodDataTable();
            entity.setBpH(cursor.getString(cursor.getColumnIndex("bpH")));
            entity.setBpL(cursor.getString(cursor.getColumnIndex("bpL")));
            entity.setUid(cursor.getString(cursor.getColumnIndex("uid")));
            entity.setDateTimeStr(cursor.getString(cursor.getColumnIndex("dateTimeStr")));
            list.add(entity);
        }
        cursor.close();
        return list;
    }

    /**
     * One entry per month ("yyyy-MM", local time), holding the month's average high and low,
     * truncated to whole numbers.
     */
    public List<BloodDataTable> findDataByYear(String uid, DateBarBean dateBean, int type) {
        List<BloodDataTable> list = new ArrayList<>();
        String sqlTxt = "select ifnull(avg(bpH),0) as bpH, ifnull(avg(bpL),0) as bpL,"
                + " strftime('%Y-%m',date,'unixepoch','localtime') as dateStr from " + tabName
                + " where date(dateTimeStr) >=date(?) and date(dateTimeStr) <= date(?) and uid = ?"
                + " group by strftime('%Y-%m',date,'unixepoch','localtime')";
        Cursor cursor = liteOrm.getReadableDatabase().rawQuery(sqlTxt,
                new String[]{String.valueOf(dateBean.getStartDate()), String.valueOf(dateBean.getEndDate()), String.valueOf(uid)});
        while (cursor.moveToNext()) {
            BloodDataTable entity = new BloodDataTable();
            entity.setDateTimeStr(cursor.getString(cursor.getColumnIndex("dateStr")));
            entity.setBpH("" + Float.valueOf(cursor.getString(cursor.getColumnIndex("bpH"))).intValue());
            entity.setBpL("" + Float.valueOf(cursor.getString(cursor.getColumnIndex("bpL"))).intValue());
            list.add(entity);
        }
        cursor.close();
        return list;
    }

    /**
     * Returns the newest reading by date, or null when the user has none.
     */
    public BloodDataTable findLast(String uid) {
        List<BloodDataTable> dataList = liteOrm.query(QueryBuilder.create(BloodDataTable.class).appendOrderDescBy("date")
                .where("uid=?", uid).limit("1"));
        if (dataList != null && dataList.size() >= 1) {
            return dataList.get(0);
        }
        return null;
    }

    /**
     * Max, min and average of the high and of the low value over the inclusive day range, each
     * taken on its own. All stay 0 when no rows match.
     */
    public BLoodMaxAvgMinBean getMaxMinAvg(String uid, DateBarBean dateBean) {
        BLoodMaxAvgMinBean entity = new BLoodMaxAvgMinBean();
        String sqlTxt = "select ifnull(max(cast(bpH as int)),0) as maxH, ifnull(max(cast(bpL as int)),0) as maxL,"
                + " ifnull(min(cast(bpH as int)),0) as minH, ifnull(min(cast(bpL as int)),0) as minL,"
                + " ifnull(avg(cast(bpH as int)),0) as avgH, ifnull(avg(cast(bpL as int)),0) as avgL from " + tabName
                + " where uid=? and date(dateTimeStr) >=date(?) and date(dateTimeStr) <=date(?)";
        Cursor cursor = liteOrm.getReadableDatabase().rawQuery(sqlTxt,
                new String[]{String.valueOf(uid), String.valueOf(dateBean.getStartDate()), String.valueOf(dateBean.getEndDate())});
        if (cursor.moveToNext()) {
            entity.setMaxH(cursor.getInt(cursor.getColumnIndex("maxH")));
            entity.setMaxL(cursor.getInt(cursor.getColumnIndex("maxL")));
            entity.setMinH(cursor.getInt(cursor.getColumnIndex("minH")));
            entity.setMinL(cursor.getInt(cursor.getColumnIndex("minL")));
            // The averages are truncated, e.g. 117.5 becomes 117.
            entity.setAvgH((int) cursor.getDouble(cursor.getColumnIndex("avgH")));
            entity.setAvgL((int) cursor.getDouble(cursor.getColumnIndex("avgL")));
        }
        cursor.close();
        return entity;
    }

    /**
     * Entries missing uid or dateTimeStr are skipped. The key is dateTimeStr_uid.
     */
    public void saveData(BloodDataTable t) {
        if (t == null || TextUtils.isEmpty(t.getUid()) || TextUtils.isEmpty(t.getDateTimeStr())) {
            return;
        }
        t.setDataId(t.getDateTimeStr() + "_" + t.getUid());
        liteOrm.save(t);
    }

    public void saveData(List<BloodDataTable> t) {
        if (t == null || t.size() < 1) {
            return;
        }
        for (BloodDataTable entity : t) {
            saveData(entity);
        }
    }

    /**
     * Chart points from up to the 7 newest readings, oldest on the left; each point has an MM-dd
     * and an HH:mm label and two values, high then low.
     */
    public YCChartLineDataBean getLast7CountData(String uid) {
        List<BloodDataTable> dataList = liteOrm.query(QueryBuilder.create(BloodDataTable.class).appendOrderDescBy("date")
                .where("uid=?", uid).limit("7"));
        YCChartLineDataBean chartBean = new YCChartLineDataBean();
        Collections.reverse(dataList);
        List<YCChartLineDataInfo> ycChartLineDataLists = new ArrayList<>();
        for (BloodDataTable t : dataList) {
            YCChartLineDataInfo info = new YCChartLineDataInfo();
            List<String> labelList = new ArrayList<>();
            labelList.add(MMddSmp.format(new Date(t.getDate() * 1000L)));
            labelList.add(HHmmSmp.format(new Date(t.getDate() * 1000L)));
            List<Float> values = new ArrayList<>();
            values.add(Float.valueOf(t.getBpH()));
            values.add(Float.valueOf(t.getBpL()));
            List<Integer> colorList = new ArrayList<>();
            colorList.add(0xfff5a623);
            colorList.add(0xff2cd99a);
            info.setLabelList(labelList);
            info.setDataList(values);
            info.setDataColorList(colorList);
            ycChartLineDataLists.add(info);
        }
        chartBean.setYcChartLineDataLists(ycChartLineDataLists);
        return chartBean;
    }
}
