// Stand-in for xUtils 2's DbUtils: one SQLite table per entity class, columns from its fields, "id" as the key.
package com.lidroid.xutils;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

public class DbUtils {
	private final SQLiteDatabase db;
	private boolean allowTransaction;
	private boolean debug;

	private DbUtils(SQLiteDatabase db) {
		this.db = db;
	}

	public static DbUtils create(Context context, String dbName) {
		return new DbUtils(context.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null));
	}

	/**
	 * This flag and the debug flag are only stored here, whereas xUtils uses them to wrap writes
	 * in transactions and to log SQL.
	 */
	public DbUtils configAllowTransaction(boolean allowTransaction) {
		this.allowTransaction = allowTransaction;
		return this;
	}

	public DbUtils configDebug(boolean debug) {
		this.debug = debug;
		return this;
	}

	public static String tableName(Class<?> type) {
		return type.getName().replace('.', '_');
	}

	/**
	 * Annotations are not read here: every non-static, non-synthetic field becomes a column, and
	 * only a field named "id" is the key, unlike xUtils, which honours its column, id and
	 * transient annotations.
	 */
	private static List<Field> columns(Class<?> type) {
		List<Field> list = new ArrayList<Field>();
		for (Field f : type.getDeclaredFields()) {
			if (!Modifier.isStatic(f.getModifiers()) && !f.isSynthetic()) {
				f.setAccessible(true);
				list.add(f);
			}
		}
		return list;
	}

	private static String sqlType(Class<?> t) {
		if (t == int.class || t == long.class || t == boolean.class || t == short.class || t == byte.class
				|| t == Integer.class || t == Long.class || t == Boolean.class || t == Short.class || t == Byte.class) {
			return "INTEGER";
		}
		if (t == float.class || t == double.class || t == Float.class || t == Double.class) {
			return "REAL";
		}
		return "TEXT";
	}

	private void createTable(Class<?> type) {
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"").append(tableName(type)).append("\" (");
		boolean first = true;
		for (Field f : columns(type)) {
			if (!first) sql.append(", ");
			first = false;
			sql.append('"').append(f.getName()).append("\" ");
			sql.append(f.getName().equals("id") ? "INTEGER PRIMARY KEY AUTOINCREMENT" : sqlType(f.getType()));
		}
		db.execSQL(sql.append(')').toString());
	}

	public void save(Object entity) throws DbException {
		try {
			Class<?> type = entity.getClass();
			createTable(type);
			ContentValues values = new ContentValues();
			Field idField = null;
			for (Field f : columns(type)) {
				if (f.getName().equals("id")) {
					idField = f;
					continue;
				}
				Object v = f.get(entity);
				String k = f.getName();
				if (v == null) values.putNull(k);
				else if (v instanceof Boolean) values.put(k, ((Boolean) v) ? 1 : 0);
				else if (v instanceof Float || v instanceof Double) values.put(k, ((Number) v).doubleValue());
				else if (v instanceof Number) values.put(k, ((Number) v).longValue());
				else values.put(k, v.toString());
			}
			long rowId = db.insertOrThrow("\"" + tableName(type) + "\"", null, values);
			// Writing the new row id back into the entity is something xUtils does in
			// saveBindingId, not in save.
			if (idField != null) {
				Class<?> t = idField.getType();
				if (t == int.class || t == Integer.class) idField.set(entity, (int) rowId);
				else if (t == long.class || t == Long.class) idField.set(entity, rowId);
				else if (t == String.class) idField.set(entity, String.valueOf(rowId));
			}
		} catch (Exception e) {
			throw new DbException(e);
		}
	}

	public void delete(Class<?> entityType, WhereBuilder where) throws DbException {
		try {
			createTable(entityType);
			db.delete("\"" + tableName(entityType) + "\"", where.getClause(), where.getArgs());
		} catch (Exception e) {
			throw new DbException(e);
		}
	}
}
