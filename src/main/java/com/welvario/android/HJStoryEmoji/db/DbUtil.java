package com.welvario.android.HJStoryEmoji.db;

import android.database.Cursor;

import java.lang.reflect.Field;
import java.util.ArrayList;

/**
 * Maps cursor rows onto model objects: each String field takes the column of its name.
 */
public class DbUtil {

	/**
	 * One new instance of the template's class per row; the cursor is closed afterwards.
	 */
	@SuppressWarnings({ "unchecked", "deprecation" })
	public static <T> ArrayList<T> getObjectListFromTable(Cursor cursor, T template)
			throws IllegalAccessException, IllegalArgumentException, InstantiationException {
		ArrayList<T> list = new ArrayList<T>();
		Class<T> type = (Class<T>) template.getClass();
		try {
			for (boolean row = cursor.moveToFirst(); row; row = cursor.moveToNext()) {
				T object = type.newInstance();
				for (Field field : type.getDeclaredFields()) {
					int index = cursor.getColumnIndex(field.getName());
					if (index < 0 || field.getType() != String.class)
						continue;
					field.setAccessible(true);
					field.set(object, cursor.getString(index));
				}
				list.add(object);
			}
		} finally {
			cursor.close();
		}
		return list;
	}
}
