// Stand-in for the nopointer notification-listener library's MsgCallback: what the phone received.
package npNotificationListener.nopointer.core.callback;

public abstract class MsgCallback {
    /** A notification of another app was posted. */
    public abstract void onAppMsgReceive(String packageName, String title, String content);

    /** An SMS arrived. */
    public abstract void onMessageReceive(String id, String address, String messageContent);

    /** The phone state changed: type 0 ringing, 1 off hook, 2 idle. */
    public abstract void onPhoneInComing(String name, String phoneNumber, int type);
}
