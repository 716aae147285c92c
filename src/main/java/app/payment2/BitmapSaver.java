/*
 * Writes a bitmap to a file as JPEG at quality 90. The whole image is compressed into memory
 * first, then written to the file with a single write call.
 */
package app.payment2;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public abstract class BitmapSaver {

	public static void saveJpeg(Context context, Bitmap bitmap, File targetFile) throws IOException {
		
		
		if (!targetFile.exists()) {
			targetFile.createNewFile();
		}
		
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 90, bos);
		byte[] bitmapdata = bos.toByteArray();
		
		// The stream is opened without append, so any existing content of the file is replaced.
		FileOutputStream fos = new FileOutputStream(targetFile);
		try {
			fos.write(bitmapdata);
		} finally {
			fos.close();
		}

	}
}
