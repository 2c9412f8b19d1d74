// Part of the nopointer notification-listener stand-in: phone state changes (ringing with the caller's
// number and contact name, off hook, idle) go to the MsgCallback while this receiver is switched on.
package npNotificationListener.nopointer.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import npNotificationListener.nopointer.core.callback.MsgCallback;

public class NpPhoneReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        MsgCallback callback = NpNotificationUtilHelper.getInstance().getMsgCallback();
        if (callback == null || !NpNotificationUtilHelper.isEnabled(context, NpPhoneReceiver.class)
                || !TelephonyManager.ACTION_PHONE_STATE_CHANGED.equals(intent.getAction())) {
            return;
        }
        String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
        String number = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);
        int type;
        if (TelephonyManager.EXTRA_STATE_RINGING.equals(state)) {
            type = 0;
        } else if (TelephonyManager.EXTRA_STATE_OFFHOOK.equals(state)) {
            type = 1;
        } else {
            type = 2;
        }
        callback.onPhoneInComing(contactName(context, number), number == null ? "" : number, type);
    }

    private static String contactName(Context context, String number) {
        if (TextUtils.isEmpty(number)) {
            return "";
        }
        Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{ContactsContract.PhoneLookup.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (RuntimeException e) {
            // no contacts access: the number stands for the name
        }
        return number;
    }
}
