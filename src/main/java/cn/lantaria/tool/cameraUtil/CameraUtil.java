package cn.lantaria.tool.cameraUtil;

import java.io.File;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

public class CameraUtil {
	/**
	 * The file name is fixed, so each new capture overwrites the previous photo.
	 */
	private static final String PHOTO_NAME = "lantaria_camera.jpg";

	/** 拍照的照片文件(外部存储根目录下) */
	public static String getRealFilePath() {
		return new File(Environment.getExternalStorageDirectory(), PHOTO_NAME).getPath();
	}

	/** 拍照,照片存到 getRealFilePath() */
	public static Intent getCameraIntent() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// With EXTRA_OUTPUT set, the camera writes the photo to this file rather than returning it
		// in the result, so callers read getRealFilePath() afterwards.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(getRealFilePath())));
		return intent;
	}

	/** 从相册选图片 */
	public static Intent getAlbumIntent() {
		return new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
	}

	/** content:// 或 file:// 的 Uri 转为文件路径 */
	public static String urifilePath(Uri uri, Context context) {
		if (!ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
			return uri.getPath();
		}
		String path = null;
		// Asks only for the DATA column, which is why the value is read from index 0 below.
		Cursor cursor = context.getContentResolver().query(uri,
				new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				path = cursor.getString(0);
			}
			// Closed on both branches, so an empty result does not leak the cursor.
			cursor.close();
		}
		// Null when the query gives no cursor or no rows.
		return path;
	}
}
