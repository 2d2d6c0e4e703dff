/*
 * Stores per-session UserSetting rows through a SQLite helper singleton. findUserSettingByUVId
 * reads the row for (uid, kind) or inserts a default one. updateUserSetting writes one named
 * column of an existing row. values and read map every UserSetting field to and from the column of
 * the same name. The helper is package-visible so SheFangDB shares the same database.
 */
package cn.lantaria.db;

import java.util.ArrayList;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import cn.lantaria.model.UserSetting;

/**
 * 用户设置表 user_setting（库 monitor.db），每个 (uid, kind) 一行，列名与 UserSetting 的字段同名。
 */
public class UserSettingDB {
	public static final String DB_NAME = "monitor.db";
	private static UserSettingDB instance;
	final DBHelper helper;

	/** monitor.db 的两张表：user_setting 与 shefang。 */
	static class DBHelper extends SQLiteOpenHelper {
		DBHelper(Context context) {
			super(context, DB_NAME, null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// The composite primary key allows one row per (uid, kind); a second insert for the
			// same pair is rejected, and insert returns -1.
			db.execSQL("CREATE TABLE user_setting (uid INTEGER, kind INTEGER, shebeiid INTEGER, sim INTEGER,"
					+ " shebeitime INTEGER, state INTEGER, speed INTEGER, oil INTEGER, temp INTEGER, mil INTEGER,"
					+ " vhcalltrack INTEGER, gpstimetrack INTEGER, youjia REAL, stopAlarmTime INTEGER, interval INTEGER,"
					+ " mapProvider INTEGER, mapType INTEGER, showSheBeiName INTEGER, showOtherSheBei INTEGER,"
					+ " showBiaoZhu INTEGER, showInfoBtns INTEGER, PRIMARY KEY (uid, kind))");
			db.execSQL("CREATE TABLE shefang (id INTEGER PRIMARY KEY, vid INTEGER, circle REAL)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}

	private UserSettingDB(Context context) {
		helper = new DBHelper(context);
	}

	public static synchronized UserSettingDB getInstance(Context context) {
		if (instance == null) {
			// Keeps the application context rather than the caller's, so the singleton holds no
			// activity.
			instance = new UserSettingDB(context.getApplicationContext());
		}
		return instance;
	}

	/** 取 (uid, kind) 的设置；没有时插入默认设置并返回。 */
	public UserSetting findUserSettingByUVId(int uid, int kind) {
		// Opened writable because a missing row is inserted below.
		SQLiteDatabase db = helper.getWritableDatabase();
		Cursor c = db.query("user_setting", null, "uid=? AND kind=?",
				new String[] { uid + "", kind + "" }, null, null, null);
		try {
			// Only the first row is read; the primary key allows at most one.
			if (c.moveToFirst()) {
				return read(c);
			}
		} finally {
			c.close();
		}
		UserSetting s = new UserSetting();
		s.setUid(uid);
		s.setKind(kind);
		// 气泡各项默认显示（0），八个按钮全开
		s.setVhcalltrack(0);
		s.setGpstimetrack(1); // 按接收时间，与轨迹条件界面不勾的“按GPS时间排序”框一致
		s.setYoujia(7.5);
		s.setStopAlarmTime(5);
		s.setInterval(30);
		s.setMapProvider(0);
		s.setMapType(0);
		s.setShowSheBeiName(true);
		s.setShowOtherSheBei(true);
		s.setShowBiaoZhu(true);
		// 255 sets all eight button bits that SheZhiQiPaoActivity reads.
		s.setShowInfoBtns(255);
		// The default object is returned whether or not the insert succeeded.
		db.insert("user_setting", null, values(s));
		return s;
	}

	/** 只更新该 (uid, kind) 行的一列，column 为 UserSetting 的字段名。 */
	public int updateUserSetting(UserSetting s, String column) {
		// Builds every column and then removes all keys but column; for example, "oil" leaves only
		// oil in the UPDATE. A name not among the keys empties cv, which SQLiteDatabase.update
		// rejects with IllegalArgumentException.
		ContentValues cv = values(s);
		// Loops over a copy of the keys, because removing from cv while iterating its own key set
		// would throw ConcurrentModificationException.
		for (String k : new ArrayList<String>(cv.keySet())) {
			if (!k.equals(column)) {
				cv.remove(k);
			}
		}
		// Returns the number of rows changed, which is 0 when the pair has no row.
		return helper.getWritableDatabase().update("user_setting", cv, "uid=? AND kind=?",
				new String[] { s.getUid() + "", s.getKind() + "" });
	}

	private static ContentValues values(UserSetting s) {
		ContentValues cv = new ContentValues();
		cv.put("uid", s.getUid());
		cv.put("kind", s.getKind());
		cv.put("shebeiid", s.getShebeiid());
		cv.put("sim", s.getSim());
		cv.put("shebeitime", s.getShebeitime());
		cv.put("state", s.getState());
		cv.put("speed", s.getSpeed());
		cv.put("oil", s.getOil());
		cv.put("temp", s.getTemp());
		cv.put("mil", s.getMil());
		cv.put("vhcalltrack", s.getVhcalltrack());
		cv.put("gpstimetrack", s.getGpstimetrack());
		cv.put("youjia", s.getYoujia());
		cv.put("stopAlarmTime", s.getStopAlarmTime());
		cv.put("interval", s.getInterval());
		cv.put("mapProvider", s.getMapProvider());
		cv.put("mapType", s.getMapType());
		// Booleans are stored as INTEGER 1 or 0 and read back as true for any non-zero value.
		cv.put("showSheBeiName", s.getShowSheBeiName());
		cv.put("showOtherSheBei", s.getShowOtherSheBei());
		cv.put("showBiaoZhu", s.getShowBiaoZhu());
		cv.put("showInfoBtns", s.getShowInfoBtns());
		return cv;
	}

	private static UserSetting read(Cursor c) {
		UserSetting s = new UserSetting();
		s.setUid(c.getInt(c.getColumnIndexOrThrow("uid")));
		s.setKind(c.getInt(c.getColumnIndexOrThrow("kind")));
		s.setShebeiid(c.getInt(c.getColumnIndexOrThrow("shebeiid")));
		s.setSim(c.getInt(c.getColumnIndexOrThrow("sim")));
		s.setShebeitime(c.getInt(c.getColumnIndexOrThrow("shebeitime")));
		s.setState(c.getInt(c.getColumnIndexOrThrow("state")));
		s.setSpeed(c.getInt(c.getColumnIndexOrThrow("speed")));
		s.setOil(c.getInt(c.getColumnIndexOrThrow("oil")));
		s.setTemp(c.getInt(c.getColumnIndexOrThrow("temp")));
		s.setMil(c.getInt(c.getColumnIndexOrThrow("mil")));
		s.setVhcalltrack(c.getInt(c.getColumnIndexOrThrow("vhcalltrack")));
		s.setGpstimetrack(c.getInt(c.getColumnIndexOrThrow("gpstimetrack")));
		s.setYoujia(c.getDouble(c.getColumnIndexOrThrow("youjia")));
		s.setStopAlarmTime(c.getInt(c.getColumnIndexOrThrow("stopAlarmTime")));
		s.setInterval(c.getInt(c.getColumnIndexOrThrow("interval")));
		s.setMapProvider(c.getInt(c.getColumnIndexOrThrow("mapProvider")));
		s.setMapType(c.getInt(c.getColumnIndexOrThrow("mapType")));
		s.setShowSheBeiName(c.getInt(c.getColumnIndexOrThrow("showSheBeiName")) != 0);
		s.setShowOtherSheBei(c.getInt(c.getColumnIndexOrThrow("showOtherSheBei")) != 0);
		s.setShowBiaoZhu(c.getInt(c.getColumnIndexOrThrow("showBiaoZhu")) != 0);
		s.setShowInfoBtns(c.getInt(c.getColumnIndexOrThrow("showInfoBtns")));
		return s;
	}
}
