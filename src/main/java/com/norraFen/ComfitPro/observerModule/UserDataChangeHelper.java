/*
 * A shared singleton keeps a set of DataChangeListeners and passes an updated UserEntity to each
 * of them. It uses the same register, unregister and notify pattern as the other helpers.
 * Listeners are stored in a HashSet, so duplicates are ignored, the call order is undefined, and
 * listeners must not register or unregister during a notification.
 */
package com.norraFen.ComfitPro.observerModule;

import com.norraFen.ComfitPro.netModule.entity.user.UserEntity;

import java.util.HashSet;

/**
 * 用户信息更改工具类
 */
public class UserDataChangeHelper {

    private static final UserDataChangeHelper ourInstance = new UserDataChangeHelper();

    private HashSet<DataChangeListener> dataChangeListenerHashSet;

    public static UserDataChangeHelper getInstance() {
        return ourInstance;
    }

    private UserDataChangeHelper() {
        dataChangeListenerHashSet = new HashSet<>();
    }

    public void registerListener(DataChangeListener dataChangeListener) {
        if (!dataChangeListenerHashSet.contains(dataChangeListener)) {
            dataChangeListenerHashSet.add(dataChangeListener);
        }
    }

    public void unRegisterListener(DataChangeListener dataChangeListener) {
        if (dataChangeListenerHashSet.contains(dataChangeListener))
            dataChangeListenerHashSet.remove(dataChangeListener);
    }

    //通知刷新
    public void notifyUserChange(UserEntity userEntity) {
        // Each listener gets the same UserEntity instance, so a change one listener makes to it is
        // seen by the listeners after it.
        for (DataChangeListener dataChangeListener : dataChangeListenerHashSet) {
            dataChangeListener.onCurrentUser(userEntity);
        }
    }

    //回调
    public interface DataChangeListener {
        void onCurrentUser(UserEntity userEntity);
    }


}
