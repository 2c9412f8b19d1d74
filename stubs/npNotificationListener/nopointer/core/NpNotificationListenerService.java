// Part of the nopointer notification-listener stand-in: hands other apps' new notifications (title, text)
// to the MsgCallback of NpNotificationUtilHelper.
package npNotificationListener.nopointer.core;

import android.app.Notification;
import android.os.Bundle;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import npNotificationListener.nopointer.core.callback.MsgCallback;

public class NpNotificationListenerService extends NotificationListenerService {

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        MsgCallback callback = NpNotificationUtilHelper.getInstance().getMsgCallback();
        if (callback == null || sbn.isOngoing() || getPackageName().equals(sbn.getPackageName())) {
            return;
        }
        Bundle extras = sbn.getNotification().extras;
        CharSequence title = extras.getCharSequence(Notification.EXTRA_TITLE);
        CharSequence text = extras.getCharSequence(Notification.EXTRA_TEXT);
        callback.onAppMsgReceive(sbn.getPackageName(), title == null ? "" : title.toString(), text == null ? "" : text.toString());
    }
}
