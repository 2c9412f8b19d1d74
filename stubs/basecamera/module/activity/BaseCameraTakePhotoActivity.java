// Stand-in for the basecamera library's camera screen. The camera is a device, so this is a plain
// stand-in: a dark viewfinder with a shutter button; the shutter (or the band's shutter key, broadcast as
// com.simpleCamera.takePhoto) saves a picture of the viewfinder as a JPEG in the app's Pictures folder and
// reports it through CameraSateHelper. Leaving the screen broadcasts com.simpleCamera.exitCamera_for_dev.
package basecamera.module.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import basecamera.module.cfg.CameraSateHelper;

public class BaseCameraTakePhotoActivity extends Activity {

    public static final String ACTION_TAKE_PHOTO = "com.simpleCamera.takePhoto";
    public static final String ACTION_EXIT_CAMERA = "com.simpleCamera.exitCamera_for_dev";
    public static final int ERROR_SAVE = 1;

    private final BroadcastReceiver shutterReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            takePhoto();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.rgb(30, 30, 30));
        ImageButton shutter = new ImageButton(this);
        shutter.setImageResource(android.R.drawable.ic_menu_camera);
        shutter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takePhoto();
            }
        });
        root.addView(shutter, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        setContentView(root);
        registerReceiver(shutterReceiver, new IntentFilter(ACTION_TAKE_PHOTO));
    }

    /** Saves the viewfinder picture; the path goes to the CameraSateHelper callbacks. */
    public void takePhoto() {
        Date now = new Date();
        Bitmap bitmap = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.rgb(30, 30, 30));
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setTextSize(28);
        canvas.drawText(now.toString(), 20, 460, paint);
        File dir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File file = new File(dir, "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(now) + ".jpg");
        try {
            if (dir == null || (!dir.isDirectory() && !dir.mkdirs())) {
                throw new IOException("no picture folder");
            }
            try (OutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            CameraSateHelper.getInstance().notifyTakePhotoSuccess(file.getAbsolutePath());
        } catch (IOException e) {
            CameraSateHelper.getInstance().notifyTakePhotoFailure(ERROR_SAVE);
        } finally {
            bitmap.recycle();
        }
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(shutterReceiver);
        sendBroadcast(new Intent(ACTION_EXIT_CAMERA));
        super.onDestroy();
    }
}
