/*
 * Singleton wrapper around LiteOrm for UserInfoUpdateRecord rows keyed by uid. Records can be
 * saved, all of a user's rows deleted, or the first stored row for a user fetched, which is null
 * when none exists.
 */
package com.norraFen.ComfitPro.databaseModule.userInfo;

import com.litesuits.orm.LiteOrm;
import com.litesuits.orm.db.assit.QueryBuilder;
import com.litesuits.orm.db.assit.WhereBuilder;
import com.norraFen.ComfitPro.databaseModule.DbCfgUtil;

import java.util.List;

public class UserInfoUpdateRecordDatabaseUtil {
    private static final UserInfoUpdateRecordDatabaseUtil ourInstance = new UserInfoUpdateRecordDatabaseUtil();

    public static UserInfoUpdateRecordDatabaseUtil getInstance() {
        return ourInstance;
    }

    private UserInfoUpdateRecordDatabaseUtil() {
    }

    /**
     * Fetched once when the singleton is built; DbCfgUtil must be ready by then.
     */
    private LiteOrm liteOrm = DbCfgUtil.getDbCfgUtil().getLiteOrm();

    /**
     * 保存数据
     */
    public void saveData(UserInfoUpdateRecord data) {
        liteOrm.save(data);
    }

    /**
     * 删除某一用户的数据
     */
    public void deleteData(String uid) {
        liteOrm.delete(WhereBuilder.create(UserInfoUpdateRecord.class).where("uid=?", uid));
    }

    /**
     * 查询某一用户的一条数据
     */
    public UserInfoUpdateRecord getUserDevice(String uid) {
        // No ordering is applied, so with several rows for a uid the one returned is whichever the
        // query lists first.
        List<UserInfoUpdateRecord> result = liteOrm.query(QueryBuilder.create(UserInfoUpdateRecord.class).where("uid=?", uid));
        if(result==null||result.size()<1){
            return null;
        }
        return result.get(0);
    }
}
