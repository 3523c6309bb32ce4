// Stand-in for ActiveAndroid's query builder (the ORM is not served by any registry): the table and
// where clause of a Select or Delete, run on the model's SQLite table.
package com.activeandroid.query;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Model;

import java.util.ArrayList;
import java.util.List;

public final class From {
    private final Class<? extends Model> type;
    private final boolean delete;
    private String where;
    private String[] args = new String[0];

    From(Class<? extends Model> type, boolean delete) {
        this.type = type;
        this.delete = delete;
    }

    /** The clause is used as given; each argument is bound, as text, to its '?'. */
    public From where(String clause, Object... args) {
        this.where = clause;
        this.args = new String[args.length];
        for (int i = 0; i < args.length; i++) {
            this.args[i] = args[i] == null ? null : args[i].toString();
        }
        return this;
    }

    @SuppressWarnings("unchecked")
    public <T extends Model> List<T> execute() {
        SQLiteDatabase db = ActiveAndroid.database(type);
        String table = ActiveAndroid.tableName(type);
        if (delete) {
            db.delete(table, where, args);
            return null;
        }
        return (List<T>) query(db, table, "");
    }

    @SuppressWarnings("unchecked")
    public <T extends Model> T executeSingle() {
        List<Model> rows = query(ActiveAndroid.database(type), ActiveAndroid.tableName(type), " LIMIT 1");
        return rows.isEmpty() ? null : (T) rows.get(0);
    }

    private List<Model> query(SQLiteDatabase db, String table, String limit) {
        String sql = "SELECT * FROM " + table + (where == null ? "" : " WHERE " + where) + limit;
        List<Model> rows = new ArrayList<>();
        try (Cursor cursor = db.rawQuery(sql, args)) {
            while (cursor.moveToNext()) {
                Model row = type.getDeclaredConstructor().newInstance();
                row.load(cursor);
                rows.add(row);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return rows;
    }
}
