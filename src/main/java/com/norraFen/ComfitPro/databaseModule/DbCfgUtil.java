/*
 * Lazily opens the app's single LiteOrm database. On the first call it also creates every table in
 * TABLES, and later calls return that same handle. The services take their handle from here when
 * they are built, so the first service to be used opens the database.
 */
package com.norraFen.ComfitPro.databaseModule;

import com.litesuits.orm.LiteOrm;
import com.norraFen.ComfitPro.MainApplication;
import com.norraFen.ComfitPro.databaseModule.blood.BloodDataTable;
import com.norraFen.ComfitPro.databaseModule.hr.HrDataTable;
import com.norraFen.ComfitPro.databaseModule.ox.hr.OxDataTable;
import com.norraFen.ComfitPro.databaseModule.sleep.SleepDataTable;
import com.norraFen.ComfitPro.databaseModule.step.StepDataTable;
import com.norraFen.ComfitPro.databaseModule.userDevice.UserDeviceEntity;
import com.norraFen.ComfitPro.databaseModule.userInfo.UserInfoUpdateRecord;
import com.norraFen.ComfitPro.homeModule.train.TrainBean;

/**
 * Holds the app's one database. Every table is made when it is first opened, because the services
 * read some tables with raw SQL before anything has been saved in them.
 */
public class DbCfgUtil {
    private static final String DB_NAME = "comfit_pro.db";
    private static final Class<?>[] TABLES = {StepDataTable.class, SleepDataTable.class, HrDataTable.class,
            OxDataTable.class, BloodDataTable.class, UserDeviceEntity.class, UserInfoUpdateRecord.class, TrainBean.class};

    private static final DbCfgUtil dbCfgUtil = new DbCfgUtil();
    private LiteOrm liteOrm;

    public static DbCfgUtil getDbCfgUtil() {
        return dbCfgUtil;
    }

    private DbCfgUtil() {
    }

    /**
     * This method is synchronized so two threads that call it first cannot both open the database
     * or run the table creation twice.
     */
    public synchronized LiteOrm getLiteOrm() {
        if (liteOrm == null) {
            liteOrm = LiteOrm.newSingleInstance(MainApplication.getMainApplication(), DB_NAME);
            // A new table class must be added to TABLES, or a raw SQL read may hit a missing table
            // before the first save to it.
            for (Class<?> table : TABLES) {
                liteOrm.createTable(table);
            }
        }
        return liteOrm;
    }
}
