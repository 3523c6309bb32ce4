package com.privera.orientsurvey.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Files for the camera photos: where a capture goes, the Uri the camera writes it through, and
 * the scaled-down copy that the screens decode and store.
 */
public class FileUtils {
	/** The longer side of a resized photo is at most this many pixels. */
	public static final int MAX_IMAGE_SIDE = 1024;

	private FileUtils() {
	}

	/**
	 * The file of that name in the folder of external storage, creating the folder when it is
	 * missing. The file itself is not created.
	 */
	public static File getFile(String folder, String name) {
		File dir = new File(Environment.getExternalStorageDirectory(), folder);
		if (!dir.isDirectory()) {
			dir.mkdirs();
		}
		return new File(dir, name);
	}

	/**
	 * The Uri handed to the camera as MediaStore.EXTRA_OUTPUT, so the capture is written to file.
	 */
	public static Uri getUri(File file, Context context) {
		return Uri.fromFile(file);
	}

	/**
	 * Decodes source, scales it so its longer side is at most MAX_IMAGE_SIDE pixels (a smaller
	 * photo keeps its size) and writes it to target as a JPEG; source and target may be the same
	 * file. Returns target, or source unchanged when it cannot be decoded or target cannot be
	 * written.
	 */
	public static File getResizedImage(Context context, File source, File target) {
		Bitmap bitmap = BitmapFactory.decodeFile(source.getAbsolutePath());
		if (bitmap == null) {
			return source;
		}
		float ratio = Math.min(1f, (float) MAX_IMAGE_SIDE / Math.max(bitmap.getWidth(), bitmap.getHeight()));
		Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * ratio)),
				Math.max(1, Math.round(bitmap.getHeight() * ratio)), true);
		try (OutputStream out = new FileOutputStream(target)) {
			scaled.compress(Bitmap.CompressFormat.JPEG, 90, out);
			return target;
		} catch (IOException e) {
			return source;
		}
	}
}
