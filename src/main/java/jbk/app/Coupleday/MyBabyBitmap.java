package jbk.app.Coupleday;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class MyBabyBitmap {

	/**
	 * Writes the bitmap to the file as PNG. Returns false when the file can't be written.
	 */
	public static boolean copyFile(Bitmap bmp, File file)
	{
		// The stream is closed on every path. compress also returns false when encoding fails.
		try (FileOutputStream out = new FileOutputStream(file)) {
			return bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (IOException e) {
			return false;
		}
	}
}
