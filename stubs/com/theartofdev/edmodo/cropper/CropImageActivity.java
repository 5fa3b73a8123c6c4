// Stand-in for Android Image Cropper's CropImageActivity: with no editing UI, it crops the largest
// centred rectangle of the asked aspect ratio (or keeps the whole image), saves it as a PNG in the
// cache dir and returns its file Uri. OVAL needs no special handling: the app rounds the picture.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CropImageActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent in = getIntent();
        Intent result = new Intent();
        try {
            int x = in.getIntExtra(CropImage.EXTRA_ASPECT_X, 0);
            int y = in.getIntExtra(CropImage.EXTRA_ASPECT_Y, 0);
            result.setData(Uri.fromFile(crop(in.getData(), x, y)));
            setResult(RESULT_OK, result);
        } catch (Exception e) {
            result.putExtra(CropImage.EXTRA_ERROR, e);
            setResult(CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE, result);
        }
        finish();
    }

    // Aspect x:y of 0:0 keeps the whole image.
    private File crop(Uri source, int x, int y) throws IOException {
        InputStream input = getContentResolver().openInputStream(source);
        Bitmap bitmap;
        try {
            bitmap = BitmapFactory.decodeStream(input);
        } finally {
            input.close();
        }
        if (bitmap == null) {
            throw new IOException("Cannot decode image " + source);
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        if (x > 0 && y > 0) {
            int cw = w;
            int ch = h;
            if ((long) w * y > (long) h * x) {
                cw = Math.max(1, (int) ((long) h * x / y));
            } else {
                ch = Math.max(1, (int) ((long) w * y / x));
            }
            bitmap = Bitmap.createBitmap(bitmap, (w - cw) / 2, (h - ch) / 2, cw, ch);
        }
        // This writes a PNG at quality 100, where the library's default output is JPEG.
        File file = File.createTempFile("cropped", ".png", getCacheDir());
        OutputStream output = new FileOutputStream(file);
        try {
            if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, output)) {
                throw new IOException("Cannot write " + file);
            }
        } finally {
            output.close();
        }
        return file;
    }
}
