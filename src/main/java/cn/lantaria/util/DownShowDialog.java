/*
 * Shows a two-option chooser dialog whose options carry fixed ids for one shared click listener.
 * It also shrinks an image file and re-encodes it as a JPEG next to the source. It first reads
 * only the bounds, then decodes at a power-of-two sample size.
 */
package cn.lantaria.util;

import java.io.File;
import java.io.FileOutputStream;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zhejiang116.monitor.R;

public class DownShowDialog {
	private static final int MAX_SIZE = 800; // 保存图片的最大边长(像素)

	/**
	 * 两个选项的对话框:第一项 id 为 client_update(拍照),第二项 client_del(相册)
	 */
	public static AlertDialog showDialog(Context context, View.OnClickListener listener, String opt1, String opt2) {
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		// The listener tells the two options apart by view id, so these ids must match what it
		// checks.
		layout.addView(option(context, R.id.client_update, opt1, listener));
		layout.addView(option(context, R.id.client_del, opt2, listener));
		// The dialog is shown here and also returned, so the listener's owner can dismiss it after
		// a choice.
		AlertDialog dialog = new AlertDialog.Builder(context).setView(layout).create();
		dialog.show();
		return dialog;
	}

	private static TextView option(Context context, int id, String text, View.OnClickListener listener) {
		TextView tv = new TextView(context);
		tv.setId(id);
		tv.setText(text);
		tv.setTextSize(18);
		tv.setPadding(30, 30, 30, 30);
		tv.setOnClickListener(listener);
		return tv;
	}

	/**
	 * 把图片缩小到最长边不超过 MAX_SIZE,以 name 存为 JPEG 放在同一目录,返回新文件路径
	 */
	public static String getImage(String path, String name) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		// With inJustDecodeBounds set, this call fills only outWidth and outHeight and loads no
		// pixels.
		BitmapFactory.decodeFile(path, opts);
		int sample = 1;
		// Doubles the sample until the longest side fits. A 3000x2000 image gives 3000 > 800, then
		// 1500 > 800, then 750, so sample is 4 and it decodes to about 750x500.
		while (Math.max(opts.outWidth, opts.outHeight) / sample > MAX_SIZE) {
			sample *= 2;
		}
		opts.inJustDecodeBounds = false;
		// The decoder uses powers of two as sample sizes, and the loop only produces powers of
		// two.
		opts.inSampleSize = sample;
		Bitmap bitmap = BitmapFactory.decodeFile(path, opts);
		// Null when the file cannot be decoded. Unreadable bounds give negative sizes, which end
		// the loop at sample 1.
		if (bitmap == null) {
			return null;
		}
		// Written in the source image's folder, so an existing file with the same name is
		// overwritten.
		File out = new File(new File(path).getParentFile(), name);
		try {
			FileOutputStream fos = new FileOutputStream(out);
			// Quality 80 trades some detail for a smaller file. Any write error returns null
			// instead of a path.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
			fos.close();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return out.getPath();
	}
}
