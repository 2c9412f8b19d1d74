package com.norraFen.ComfitPro.databaseModule.userDevice;

import com.litesuits.orm.LiteOrm;
import com.litesuits.orm.db.assit.QueryBuilder;
import com.litesuits.orm.db.assit.WhereBuilder;
import com.norraFen.ComfitPro.databaseModule.DbCfgUtil;

import java.util.List;

/**
 * The band bound by each user (one row per uid).
 */
public class UserDeviceDatabaseUtil {
    private static final UserDeviceDatabaseUtil ourInstance = new UserDeviceDatabaseUtil();

    public static UserDeviceDatabaseUtil getInstance() {
        return ourInstance;
    }

    private UserDeviceDatabaseUtil() {
    }

    /**
     * The ORM handle is taken once, when the singleton is created.
     */
    private LiteOrm liteOrm = DbCfgUtil.getDbCfgUtil().getLiteOrm();

    /**
     * 保存数据; the uid is the key, so this replaces the user's earlier binding.
     */
    public void saveData(UserDeviceEntity data) {
        liteOrm.save(data);
    }

    /**
     * 删除某一用户的数据
     */
    public void deleteData(String uid) {
        liteOrm.delete(WhereBuilder.create(UserDeviceEntity.class).where("uid=?", uid));
    }

    /**
     * 查询某一用户的一条数据
     */
    public UserDeviceEntity getUserDevice(String uid) {
        List<UserDeviceEntity> result = liteOrm.query(QueryBuilder.create(UserDeviceEntity.class).where("uid=?", uid));
        if(result==null||result.size()<1){
            return null;
        }
        return result.get(0);
    }
}
