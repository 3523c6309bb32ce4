// Stand-in for ActiveAndroid's Model (the ORM is not served by any registry): a row of its class's
// table, inserted or updated by save() and removed by delete().
package com.activeandroid;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.activeandroid.annotation.Column;

import java.lang.reflect.Field;

public abstract class Model {
    private Long mId;

    public final Long getId() {
        return mId;
    }

    public final Long save() {
        SQLiteDatabase db = ActiveAndroid.database(getClass());
        ContentValues values = new ContentValues();
        try {
            for (Field field : ActiveAndroid.columns(getClass())) {
                put(values, field.getAnnotation(Column.class).name(), field.get(this));
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        String table = ActiveAndroid.tableName(getClass());
        // Updates first, then inserts when no row matched, so a deleted object is inserted again.
        // The real Model inserts only when the id is null and otherwise just updates.
        if (mId == null || db.update(table, values, ActiveAndroid.ID + "=?", new String[]{mId.toString()}) == 0) {
            mId = db.insert(table, null, values);
        }
        return mId;
    }

    public final void delete() {
        if (mId != null) {
            ActiveAndroid.database(getClass()).delete(ActiveAndroid.tableName(getClass()),
                    ActiveAndroid.ID + "=?", new String[]{mId.toString()});
        }
    }

    /** Fills this object from the cursor's current row. */
    public final void load(Cursor cursor) throws IllegalAccessException {
        mId = cursor.getLong(cursor.getColumnIndexOrThrow(ActiveAndroid.ID));
        for (Field field : ActiveAndroid.columns(getClass())) {
            int index = cursor.getColumnIndex(field.getAnnotation(Column.class).name());
            if (index < 0 || cursor.isNull(index)) {
                continue;
            }
            Class<?> type = field.getType();
            if (type == Integer.class || type == int.class) {
                field.set(this, cursor.getInt(index));
            } else if (type == Long.class || type == long.class) {
                field.set(this, cursor.getLong(index));
            } else if (type == Double.class || type == double.class) {
                field.set(this, cursor.getDouble(index));
            } else if (type == Float.class || type == float.class) {
                field.set(this, cursor.getFloat(index));
            } else if (type == Boolean.class || type == boolean.class) {
                field.set(this, cursor.getInt(index) != 0);
            } else if (type == byte[].class) {
                field.set(this, cursor.getBlob(index));
            } else {
                field.set(this, cursor.getString(index));
            }
        }
    }

    private static void put(ContentValues values, String name, Object value) {
        if (value == null) {
            values.putNull(name);
        } else if (value instanceof Integer) {
            values.put(name, (Integer) value);
        } else if (value instanceof Long) {
            values.put(name, (Long) value);
        } else if (value instanceof Double) {
            values.put(name, (Double) value);
        } else if (value instanceof Float) {
            values.put(name, (Float) value);
        } else if (value instanceof Boolean) {
            values.put(name, (Boolean) value);
        } else if (value instanceof byte[]) {
            values.put(name, (byte[]) value);
        } else {
            // Any other value, a Model included, is stored as its toString(); the real Model
            // stores a related Model's id.
            values.put(name, value.toString());
        }
    }
}
