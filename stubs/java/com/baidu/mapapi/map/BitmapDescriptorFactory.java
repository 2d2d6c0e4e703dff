// Stand-in for the Baidu map SDK's BitmapDescriptorFactory: icons from a rendered view or an app drawable.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.view.View;

public class BitmapDescriptorFactory {

	public static BitmapDescriptor fromView(View view) {
		int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		view.measure(spec, spec);
		int w = Math.max(1, view.getMeasuredWidth()), h = Math.max(1, view.getMeasuredHeight());
		view.layout(0, 0, w, h);
		Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(b));
		return new BitmapDescriptor(b);
	}

	/** Decodes the drawable with the running application's resources. */
	public static BitmapDescriptor fromResource(int resId) {
		try {
			Context app = (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
			return new BitmapDescriptor(BitmapFactory.decodeResource(app.getResources(), resId));
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
