// Stand-in for the nopointer notification-listener library's NpNotificationUtilHelper. Over the Android
// API: NpNotificationListenerService reads other apps' notifications (once the user granted access),
// NpPhoneReceiver and NpSmsReceiver (manifest receivers, off until registerPhoneOrSmsReceiver switches them
// on) read incoming calls and SMS; all of it goes to the MsgCallback set here.
package npNotificationListener.nopointer.core;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.service.notification.NotificationListenerService;
import android.support.v4.app.NotificationManagerCompat;

import npNotificationListener.nopointer.core.callback.MsgCallback;

public class NpNotificationUtilHelper {

    private static final NpNotificationUtilHelper instance = new NpNotificationUtilHelper();
    private volatile MsgCallback msgCallback;

    private NpNotificationUtilHelper() {
    }

    public static NpNotificationUtilHelper getInstance() {
        return instance;
    }

    public void setMsgCallback(MsgCallback msgCallback) {
        this.msgCallback = msgCallback;
    }

    MsgCallback getMsgCallback() {
        return msgCallback;
    }

    /** Opens the system screen where the user grants notification access. */
    public static void goToSettingNotificationAccess(Context context) {
        Intent intent = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** Whether the user granted this app notification access. */
    public static boolean isNotifyEnable(Context context) {
        return NotificationManagerCompat.getEnabledListenerPackages(context).contains(context.getPackageName());
    }

    /** Switches the call and SMS receivers on or off. */
    public void registerPhoneOrSmsReceiver(Context context, boolean phone, boolean sms) {
        setEnabled(context, NpPhoneReceiver.class, phone);
        setEnabled(context, NpSmsReceiver.class, sms);
    }

    /** Switches the notification listener on and asks the system to bind it again. */
    public void startListeningForNotification(Context context) {
        setEnabled(context, NpNotificationListenerService.class, true);
        if (android.os.Build.VERSION.SDK_INT >= 24) {
            NotificationListenerService.requestRebind(new ComponentName(context, NpNotificationListenerService.class));
        }
    }

    static boolean isEnabled(Context context, Class<?> component) {
        return context.getPackageManager().getComponentEnabledSetting(new ComponentName(context, component))
                == PackageManager.COMPONENT_ENABLED_STATE_ENABLED;
    }

    private static void setEnabled(Context context, Class<?> component, boolean enabled) {
        context.getPackageManager().setComponentEnabledSetting(new ComponentName(context, component),
                enabled ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED : PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP);
    }
}
