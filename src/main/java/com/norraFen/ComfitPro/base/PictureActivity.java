/*
 * Gets a picture either from the camera app's thumbnail or from a gallery content URI. It crops
 * the centre square, scales it to CROP_SIZE by CROP_SIZE pixels and writes it as a JPEG to the
 * cache directory. onActivityResult joins both sources: it turns the result into a Bitmap, saves
 * the crop and passes a one-element list to onImageSelect. A failure at any step (a cancelled
 * result, an unreadable image or a failed write) ends quietly without calling onImageSelect.
 */
package com.norraFen.ComfitPro.base;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import ixnebex.runchinaup.util.log.LogUtil;

/**
 * A screen that takes a picture with the phone's camera app or picks one from the gallery,
 * crops it to a centred square of CROP_SIZE pixels, saves the crop as JPEG in the cache and
 * hands it to onImageSelect as a LocalMedia (path = the original, cutPath = the crop).
 */
public abstract class PictureActivity extends TitleActivity {

    /**
     * These request codes differ from BasePermissionCheckActivity's 1001 and 1002, so each handler
     * can tell its own results apart.
     */
    private static final int REQUEST_CAMERA = 2001;
    private static final int REQUEST_GALLERY = 2002;
    private static final int REQUEST_CAMERA_PERMISSION = 2003;
    public static final int CROP_SIZE = 300;

    protected abstract void onImageSelect(List<LocalMedia> selectPictureList);

    public void camera() {
        // Without the camera permission the request is made first, and onRequestPermissionsResult
        // calls camera() again once it is granted.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA_PERMISSION);
            return;
        }
        // No output file is passed, so the camera app returns only a small thumbnail in the extra
        // "data", which is what onActivityResult reads.
        startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
    }

    public void gallery() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(intent, REQUEST_GALLERY);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == REQUEST_CAMERA_PERMISSION) {
            // A refusal, or an empty result when the request was interrupted, does nothing.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                camera();
            }
            return;
        }
        // Other codes go on to the permission flow of BasePermissionCheckActivity.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or an empty result ends here.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        Bitmap bitmap = null;
        String path = null;
        if (requestCode == REQUEST_CAMERA) {
            Bundle extras = data.getExtras();
            bitmap = extras == null ? null : (Bitmap) extras.get("data");
        } else if (requestCode == REQUEST_GALLERY && data.getData() != null) {
            Uri uri = data.getData();
            // The gallery result keeps its content URI as the path; only the crop is a file.
            path = uri.toString();
            bitmap = decode(uri);
        } else {
            // Other request codes, and a gallery result without a URI, are not handled here.
            return;
        }
        if (bitmap == null) {
            return;
        }
        File cropFile = saveCrop(bitmap);
        if (cropFile == null) {
            return;
        }
        LocalMedia media = new LocalMedia();
        // A camera picture has no source file, so the crop also serves as its path.
        media.setPath(path == null ? cropFile.getAbsolutePath() : path);
        media.setCutPath(cropFile.getAbsolutePath());
        media.setCut(true);
        media.setMimeType("image/jpeg");
        media.setWidth(CROP_SIZE);
        media.setHeight(CROP_SIZE);
        List<LocalMedia> list = new ArrayList<>();
        list.add(media);
        onImageSelect(list);
    }

    private Bitmap decode(Uri uri) {
        // try-with-resources closes the stream; openInputStream may return null, which gives no
        // bitmap.
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            return in == null ? null : BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            LogUtil.e("picture not readable: " + e.getMessage());
            return null;
        }
    }

    private File saveCrop(Bitmap bitmap) {
        // For example, 1080x1920 gives a side of 1080 with offsets 0 and 420, which is the middle
        // square, and 400x300 gives a side of 300 with offsets 50 and 0.
        int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Bitmap square = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2, (bitmap.getHeight() - side) / 2, side, side);
        // Filtering smooths the scaling, for example from 1080 down to 300 pixels.
        Bitmap crop = Bitmap.createScaledBitmap(square, CROP_SIZE, CROP_SIZE, true);
        // The millisecond timestamp gives each crop a new name in the cache directory.
        File file = new File(getCacheDir(), "crop_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality is 90 out of 100.
            crop.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return file;
        } catch (IOException e) {
            LogUtil.e("crop not saved: " + e.getMessage());
            return null;
        }
    }
}
