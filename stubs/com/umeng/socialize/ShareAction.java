// Stand-in for umeng share's com.umeng.socialize.ShareAction (not served). open() shows the share
// board as a list dialog of the platforms; picking one shares there: the share is recorded
// (getShared) and the listener hears onStart and onResult.
package com.umeng.socialize;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.umeng.socialize.bean.PlatformName;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.shareboard.ShareBoardConfig;

import java.util.ArrayList;
import java.util.List;

public class ShareAction {

    /** One share that was made. */
    public static class Shared {
        public final SHARE_MEDIA media;
        public final String text;
        public final UMImage image;

        Shared(SHARE_MEDIA media, String text, UMImage image) {
            this.media = media;
            this.text = text;
            this.image = image;
        }
    }

    private static final List<Shared> shared = new ArrayList<>();

    private final Activity activity;
    private SHARE_MEDIA[] displayList = SHARE_MEDIA.values();
    private String text;
    private UMImage image;
    private UMShareListener listener;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public static synchronized List<Shared> getShared() {
        return new ArrayList<>(shared);
    }

    public static synchronized void clearShared() {
        shared.clear();
    }

    public ShareAction setDisplayList(SHARE_MEDIA... list) {
        this.displayList = list;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        this.image = image;
        return this;
    }

    public ShareAction setListenerList(UMShareListener... listeners) {
        this.listener = listeners.length > 0 ? listeners[0] : null;
        return this;
    }

    public void open(ShareBoardConfig config) {
        String[] labels = new String[displayList.length];
        for (int i = 0; i < displayList.length; i++) {
            labels[i] = PlatformName.of(displayList[i]);
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setItems(labels, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        share(displayList[which]);
                    }
                });
        if (config != null && config.getTitleText() != null && config.getTitleText().length() > 0) {
            builder.setTitle(config.getTitleText());
        }
        if (config == null || config.isCancelButtonVisibility()) {
            builder.setNegativeButton(android.R.string.cancel, null);
        }
        builder.show();
    }

    /**
     * Every pick reports success at once in this stub, and the share is only recorded, unlike
     * umeng share, which hands the content to the platform app and reports the result after that
     * app returns.
     */
    private void share(SHARE_MEDIA media) {
        if (listener != null) {
            listener.onStart(media);
        }
        synchronized (ShareAction.class) {
            shared.add(new Shared(media, text, image));
        }
        if (listener != null) {
            listener.onResult(media);
        }
    }
}
