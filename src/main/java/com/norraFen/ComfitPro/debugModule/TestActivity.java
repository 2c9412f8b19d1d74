/*
 * Debug screen that shows a rounded, grey-outlined logo and holds helpers for turning a bitmap
 * into raw RGB 565 bytes. An image is scaled to 240 pixels wide and redrawn as a 240x240 RGB 565
 * bitmap. Its bytes are copied out and saved as a .bin file under external storage, then read back
 * into a new bitmap for display.
 */
package com.norraFen.ComfitPro.debugModule;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Environment;
import android.widget.ImageView;

import butterknife.BindView;

import com.norraFen.ComfitPro.R;
import com.norraFen.ComfitPro.base.TitleActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.Date;

import me.panpf.sketch.SketchImageView;
import me.panpf.sketch.shaper.RoundRectImageShaper;

import ixnebex.runchinaup.util.log.LogUtil;

public class TestActivity extends TitleActivity {

    @BindView(R.id.imageView)
    ImageView imageView;

    @BindView(R.id.imageView2)
    SketchImageView imageView2;

    public static final String shareTmpImg = "/Comfit/bins/";

    /**
     * Evaluated once when the class loads, so it holds the external storage root at that moment;
     * saveImage builds its output folder under it.
     */
    static final String folder = Environment.getExternalStorageDirectory().getAbsolutePath();

    @Override
    public int loadLayout() {
        return R.layout.activity_test;
    }


    @Override
    public void initView() {
        super.initView();
        // Corner radius 30 and a 1-pixel grey stroke; the shaper is set on the view's options
        // before the image is displayed so the logo is drawn with it.
        RoundRectImageShaper r = new RoundRectImageShaper(30);
        r.setStroke(0xFFBCBCBC, 1);
        imageView2.getOptions().setShaper(r);
        imageView2.displayResourceImage(R.mipmap.app_logo);
    }


    /**
     * 采用像素值来创建新的Bitmap
     * 在采用createBitmap(int[], int, int, android.graphics.Bitmap.Config)将像素值转换烟Bitmap
     *
     * @param b
     */

    public void bitmap2RGB(Bitmap b) {

        //首先开辟一个unit[]数组,用来存储bitmap中的位图
        int[] unit = new int[240 * 240];

        // The array holds 240*240 ints, so the source width times its height must fit in it;
        // compression supplies a bitmap already scaled to 240 pixels wide.
        b.getPixels(unit, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());

        //采用unit创建一个bitmap,并将参数设置为Rgb_565
        Bitmap b1 = Bitmap.createBitmap(unit, 240, 240, Bitmap.Config.RGB_565);

        //将bitmap赋给imageView显示出来;
        imageView2.setImageBitmap(b1);

        //或取其数据的长度;
        int n = b1.getByteCount();

        // RGB 565 uses 2 bytes per pixel, so n is 240 * 240 * 2 = 115200.
        LogUtil.e("debug===分配的数据长度是:" + n);

        //开辟一个byte[]数组存放转换后的bitmap对象
        final ByteBuffer allocate = ByteBuffer.allocate(n);

        //buffer作为bitmap的内容存储
        //将B1中的数据复制到allocate中
        b1.copyPixelsToBuffer(allocate);

        //以下是转换
        //将buffer转换成byte数组
        byte[] a = allocate.array();


        LogUtil.e("=======================");
        LogUtil.e("=======================");


        LogUtil.e("debug===转换后的是:" + a.length);

        Bitmap newb = Bitmap.createBitmap(240, 240, Bitmap.Config.RGB_565);

        //将byte[]中的数据复制到newb中
        newb.copyPixelsFromBuffer(ByteBuffer.wrap(a));
        //保持图片
        saveImage(ByteBuffer.wrap(a).array());


        if (newb == null) {
            LogUtil.e("debug===压缩后的bitmap为空！！！");
            return;

        } else {
            imageView2.setImageBitmap(newb);
        }

    }

    /**
     * Writes s low byte first: for 0x1234, by[pos] gets 0x34 and by[pos+1] gets 0x12, and pos + 2
     * is returned as the next free index; pos + 1 must lie inside the array.
     */
    public static int shortToByteArray1(short s, byte[] by, int pos) {
        by[pos + 1] = (byte) ((s >> 8) & 0xff);
        by[pos] = (byte) (s & 0xff);
        return pos + 2;
    }

    private void compression() {
        Bitmap srcBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);

        // Scales the launcher icon to 240 pixels wide before the 240x240 conversion.
        Bitmap bitmap = resizeBitmap(srcBitmap, 240);

        imageView.setImageBitmap(bitmap);


        LogUtil.e("bitmap_ARGB8888-----------的数据");
        LogUtil.e("bitmap_width==>" + bitmap.getWidth());
        LogUtil.e("bitmap_height==>" + bitmap.getHeight());
        LogUtil.e("bitmap_total==>" + bitmap.getByteCount());


        bitmap2RGB(bitmap);

    }


    /**
     * Scales both axes by setW / width, keeping the aspect ratio: a 480x320 bitmap with setW 240
     * gets factor 0.5 and becomes 240x160. A null bitmap returns null.
     */
    public static Bitmap resizeBitmap(Bitmap bitmap, int setW) {
        Bitmap BitmapOrg = bitmap;
        Bitmap resizedBitmap = null;

        if (null != BitmapOrg) {

            int width = BitmapOrg.getWidth();

            int height = BitmapOrg.getHeight();

            int newWidth = setW;

            float scaleWidth = ((float) newWidth) / width;

            Matrix matrix = new Matrix();

            matrix.postScale(scaleWidth, scaleWidth);

            resizedBitmap = Bitmap.createBitmap(BitmapOrg, 0, 0, width,
                    height, matrix, true);


        }

        return resizedBitmap;
    }


    /*将bytes产生的数据保存为bin*/
    public static String saveImage(byte[] bytes1) {
        LogUtil.e("debug==arrLen" + bytes1.length);

        File des = new File(folder + "/Comfit/bins/");

        if (!des.exists()) {
            des.mkdirs();
        }
        // The name is only the current date, so a second save on the same day overwrites the
        // earlier file.
        String fileName = new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + ".bin";
        File picFile = new File(des, fileName);
        try (FileOutputStream fos = new FileOutputStream(picFile)) {
            // 写入到文件
            fos.write(bytes1);
            // 清空缓冲区的数据 写入到文件
            fos.flush();
            // 关闭输出流
            fos.close();

            // Returns the file's absolute path, or null when opening or writing throws.
            return picFile.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /*RgB 888格式转换成RgB 565格式*/
    public static int RGB888ToRGB565(int color) {
        // Each channel keeps only its top bits: red shifted by 19 and blue by 3 keep 5 bits, green
        // shifted by 10 keeps 6. For 0xFF8040, red 31, green 32 and blue 8 pack to 0xFC08.
        int red, green, blue;
        //预处理颜色
        red = (color & 0x00FF0000) >> 19 & 0x001F; //256级 转换成 32级
        green = (color & 0x0000FF00) >> 10 & 0x003F; //256级 转换成 64级
        blue = (color & 0x000000FF) >> 3 & 0x001F; //256级 转换成 32级
        return (red << 11) | (green << 5) | blue;
    }


}
