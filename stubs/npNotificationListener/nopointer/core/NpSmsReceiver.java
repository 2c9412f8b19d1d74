// Part of the nopointer notification-listener stand-in: an incoming SMS (sender, text) goes to the
// MsgCallback while this receiver is switched on.
package npNotificationListener.nopointer.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.provider.Telephony;
import android.telephony.SmsMessage;

import npNotificationListener.nopointer.core.callback.MsgCallback;

public class NpSmsReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        MsgCallback callback = NpNotificationUtilHelper.getInstance().getMsgCallback();
        if (callback == null || !NpNotificationUtilHelper.isEnabled(context, NpSmsReceiver.class)
                || !Telephony.Sms.Intents.SMS_RECEIVED_ACTION.equals(intent.getAction())) {
            return;
        }
        SmsMessage[] messages = Telephony.Sms.Intents.getMessagesFromIntent(intent);
        if (messages == null || messages.length == 0) {
            return;
        }
        StringBuilder body = new StringBuilder();
        for (SmsMessage part : messages) {
            body.append(part.getMessageBody());
        }
        SmsMessage first = messages[0];
        callback.onMessageReceive(String.valueOf(first.getTimestampMillis()), first.getOriginatingAddress(), body.toString());
    }
}
