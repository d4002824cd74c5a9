/*
 * Stand-in for the afinal library's FinalDb (the library is not served by any registry): maps
 * plain classes to SQLite tables through android.database.sqlite. A table is named by @Table (else
 * the class's simple name), a column by its field, the key column by @Id (else the field "id");
 * fields of types SQLite cannot hold are no columns. Tables are created when first used.
 */
package net.tsz.afinal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;

public class FinalDb {
	private final SQLiteDatabase db;
	private final Set<Class<?>> created = new HashSet<Class<?>>();

	private FinalDb(SQLiteDatabase db) {
		this.db = db;
	}

	public static FinalDb create(Context context) {
		return create(context, "afinal.db");
	}

	public static FinalDb create(Context context, String dbName) {
		java.io.File file = context.getDatabasePath(dbName);
		file.getParentFile().mkdirs();
		return new FinalDb(SQLiteDatabase.openOrCreateDatabase(file, null));
	}

	public <T> List<T> findAll(Class<T> clazz) {
		return query(clazz, "SELECT * FROM " + table(clazz), null);
	}

	public <T> List<T> findAllByWhere(Class<T> clazz, String strWhere) {
		return query(clazz, "SELECT * FROM " + table(clazz) + " WHERE " + strWhere, null);
	}

	public <T> List<T> findAllByWhere(Class<T> clazz, String strWhere, String orderBy) {
		return query(clazz, "SELECT * FROM " + table(clazz) + " WHERE " + strWhere + " ORDER BY " + orderBy, null);
	}

	public <T> T findById(Object id, Class<T> clazz) {
		List<T> list = query(clazz, "SELECT * FROM " + table(clazz) + " WHERE " + column(idField(clazz)) + "=?",
				new String[] { String.valueOf(id) });
		return list.isEmpty() ? null : list.get(0);
	}

	public void save(Object entity) {
		ContentValues values = new ContentValues();
		try {
			for (Field f : columns(entity.getClass())) {
				Object v = f.get(entity);
				if (v == null) {
					values.putNull(column(f));
				} else if (v instanceof Boolean) {
					values.put(column(f), (Boolean) v ? 1 : 0);
				} else {
					values.put(column(f), v.toString());
				}
			}
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
		db.insert(table(entity.getClass()), null, values);
	}

	private <T> List<T> query(Class<T> clazz, String sql, String[] args) {
		List<T> list = new ArrayList<T>();
		Cursor c = db.rawQuery(sql, args);
		try {
			while (c.moveToNext()) {
				T entity = clazz.getDeclaredConstructor().newInstance();
				for (Field f : columns(clazz)) {
					int i = c.getColumnIndex(column(f));
					if (i < 0 || c.isNull(i)) continue;
					Class<?> t = f.getType();
					if (t == String.class) f.set(entity, c.getString(i));
					else if (t == int.class || t == Integer.class) f.set(entity, c.getInt(i));
					else if (t == long.class || t == Long.class) f.set(entity, c.getLong(i));
					else if (t == boolean.class || t == Boolean.class) f.set(entity, c.getInt(i) != 0);
					else if (t == float.class || t == Float.class) f.set(entity, c.getFloat(i));
					else f.set(entity, c.getDouble(i));
				}
				list.add(entity);
			}
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		} finally {
			c.close();
		}
		return list;
	}

	private String table(Class<?> clazz) {
		Table t = clazz.getAnnotation(Table.class);
		String name = t != null ? t.name() : clazz.getSimpleName();
		if (!created.add(clazz)) return name;
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + name + " (");
		Field id = idField(clazz);
		for (Field f : columns(clazz)) {
			// The key column gets no type and no AUTOINCREMENT here, and save stores the key
			// field's own value, unlike afinal, which creates an int or Integer key as INTEGER
			// PRIMARY KEY AUTOINCREMENT so the database fills it in.
			sql.append(column(f)).append(f == id ? " PRIMARY KEY" : "").append(',');
		}
		sql.setCharAt(sql.length() - 1, ')');
		db.execSQL(sql.toString());
		return name;
	}

	private static Field idField(Class<?> clazz) {
		Field byName = null;
		for (Field f : columns(clazz)) {
			if (f.isAnnotationPresent(Id.class)) return f;
			// Without @Id only a field named "id" becomes the key here, unlike afinal, which also
			// takes a field named "_id" and prefers it to "id".
			if ("id".equals(f.getName())) byName = f;
		}
		return byName;
	}

	private static String column(Field f) {
		Id id = f.getAnnotation(Id.class);
		return id != null && id.column().length() > 0 ? id.column() : f.getName();
	}

	private static List<Field> columns(Class<?> clazz) {
		List<Field> list = new ArrayList<Field>();
		for (Field f : clazz.getDeclaredFields()) {
			Class<?> t = f.getType();
			if (Modifier.isStatic(f.getModifiers()) || Modifier.isTransient(f.getModifiers())) continue;
			if (t.isPrimitive() || t == String.class || Number.class.isAssignableFrom(t) || t == Boolean.class) {
				f.setAccessible(true);
				list.add(f);
			}
		}
		return list;
	}
}
