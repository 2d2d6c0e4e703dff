/*
 * Reads the shefang table through a singleton. findAll returns every row ordered by id as
 * SheFangBean objects, or an empty list when the table has no rows.
 */
package cn.lantaria.db;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.database.Cursor;
import cn.lantaria.pojo.SheFangBean;

/** 设防表 shefang（monitor.db，与 UserSettingDB 共用一个 DBHelper）。 */
public class SheFangDB {
	private static SheFangDB instance;
	private final UserSettingDB.DBHelper helper;

	private SheFangDB(UserSettingDB.DBHelper helper) {
		this.helper = helper;
	}

	public static synchronized SheFangDB getInstance(Context context) {
		if (instance == null) {
			// Going through UserSettingDB.getInstance guarantees the shared helper exists first.
			instance = new SheFangDB(UserSettingDB.getInstance(context).helper);
		}
		return instance;
	}

	public List<SheFangBean> findAll() {
		List<SheFangBean> list = new ArrayList<SheFangBean>();
		Cursor c = helper.getReadableDatabase().query("shefang", null, null, null, null, null, "id");
		try {
			while (c.moveToNext()) {
				SheFangBean b = new SheFangBean();
				b.setId(c.getInt(c.getColumnIndexOrThrow("id")));
				b.setVid(c.getInt(c.getColumnIndexOrThrow("vid")));
				b.setCircle(c.getDouble(c.getColumnIndexOrThrow("circle")));
				list.add(b);
			}
		} finally {
			// The cursor is closed even if a column lookup throws.
			c.close();
		}
		return list;
	}
}
