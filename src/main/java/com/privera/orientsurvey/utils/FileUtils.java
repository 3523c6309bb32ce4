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
	private static final int JPEG_QUALITY = 90;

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
		if (source == null || !source.isFile()) {
			return source;
		}
		// Read the size first, then decode at the largest power-of-two step that stays above the
		// limit, so a big photo never needs its full size in memory.
		BitmapFactory.Options bounds = new BitmapFactory.Options();
		bounds.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(source.getAbsolutePath(), bounds);
		int width = bounds.outWidth;
		int height = bounds.outHeight;
		int sampleSize = 1;
		if (width > 0 && height > 0) {
			while (Math.max(width, height) / (sampleSize * 2) >= MAX_IMAGE_SIDE) {
				sampleSize *= 2;
			}
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = sampleSize;
		Bitmap bitmap = BitmapFactory.decodeFile(source.getAbsolutePath(), options);
		if (bitmap == null) {
			return source;
		}

		Bitmap scaled = bitmap;
		int longSide = Math.max(bitmap.getWidth(), bitmap.getHeight());
		if (longSide > MAX_IMAGE_SIDE) {
			float ratio = (float) MAX_IMAGE_SIDE / longSide;
			int newWidth = Math.max(1, Math.round(bitmap.getWidth() * ratio));
			int newHeight = Math.max(1, Math.round(bitmap.getHeight() * ratio));
			scaled = Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
		}

		// Written beside the target first, so a failed write never spoils the source when both
		// are the same file.
		File parent = target.getAbsoluteFile().getParentFile();
		if (parent != null && !parent.isDirectory()) {
			parent.mkdirs();
		}
		File temp = new File(parent, target.getName() + ".tmp");
		OutputStream out = null;
		try {
			out = new FileOutputStream(temp);
			if (!scaled.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out)) {
				throw new IOException("JPEG compression failed");
			}
			out.close();
			out = null;
			// renameTo replaces an existing target on most file systems; where it does not, the
			// old target is removed first.
			if (!temp.renameTo(target) && !(target.delete() && temp.renameTo(target))) {
				throw new IOException("Cannot write " + target);
			}
			return target;
		} catch (IOException e) {
			temp.delete();
			return source;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					// nothing more to do
				}
			}
			if (scaled != bitmap) {
				scaled.recycle();
			}
			bitmap.recycle();
		}
	}
}
