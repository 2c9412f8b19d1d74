package com.norraFen.ComfitPro.bleModule;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;

import com.norraFen.ComfitPro.MainApplication;

/**
 * Plays the phone's alarm sound once, e.g. when the band looks for the phone.
 */
public class SoundPlayUtil {

    private static SoundPlayUtil lostPlayUtil;
    private final Context context;
    private final Uri soundUri;
    private MediaPlayer mediaPlayer;

    private SoundPlayUtil(Context context, Uri soundUri) {
        this.context = context;
        this.soundUri = soundUri;
    }

    /** The sound of "find my phone": the default alarm tone. */
    public static synchronized SoundPlayUtil getLostPlayUtil() {
        if (lostPlayUtil == null) {
            lostPlayUtil = new SoundPlayUtil(MainApplication.getMainApplication(),
                    RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM));
        }
        return lostPlayUtil;
    }

    /** Starts the sound from the beginning; a phone without that tone stays silent. */
    public synchronized void play() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        mediaPlayer = MediaPlayer.create(context, soundUri);
        if (mediaPlayer != null) {
            mediaPlayer.start();
        }
    }

    /** Stops the sound, if it plays. */
    public synchronized void stop() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
