/*
 * Base for a SQLite table that stores objects of type T as rows. Subclasses give the column
 * definitions and convert a T into ContentValues; createTable builds the DDL with an autoincrement
 * _id key plus those columns, and insert writes one row. Failures in either method are reported or
 * logged, not thrown.
 */
package com.ralnevan.insight.storage;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.ralnevan.insight.ExceptionReporter;
import com.ralnevan.insight.util.ErrorLogHelper;

import java.util.HashMap;
import java.util.Iterator;

public abstract class BaseSqliteTable<T> {

    protected final String tableName;
    protected final String idColumn = "_id";

    protected BaseSqliteTable(String tableName) {
        this.tableName = tableName;
    }


    public void createTable(SQLiteDatabase db) {
        try {
            StringBuilder ddl = new StringBuilder();
            ddl.append("CREATE TABLE ").append(tableName)
                    .append(" (")
                    .append(idColumn).append(" INTEGER PRIMARY KEY AUTOINCREMENT, ");
            HashMap<String, String> map = getColumns();
            // A null column map means no table is created and nothing is reported.
            if (map == null) return;
            for (Iterator<String> it = map.keySet().iterator(); it.hasNext(); ) {
                String key = it.next();
                // Columns follow HashMap iteration order, not the order the subclass added them.
                ddl.append(key).append(" ").append(map.get(key)).append(",");
            }
            // Drops the trailing comma, so {name: TEXT} gives "CREATE TABLE t (_id INTEGER PRIMARY
            // KEY AUTOINCREMENT, name TEXT)".
            ddl.delete(ddl.length() - 1, ddl.length());
            ddl.append(")");
            db.execSQL(ddl.toString());
        } catch (Throwable e) {
            ExceptionReporter.getInstance().reportException("NPTH_CATCH", e);
        }
    }

    protected abstract HashMap<String, String> getColumns();

    protected abstract ContentValues toContentValues(T t);

    public void insert(SQLiteDatabase db, T t) {
        // A null database or object is skipped without any error; the returned row id is not used.
        if (db == null || t == null) return;
        try {
            db.insert(tableName, null, toContentValues(t));
        } catch (Throwable e) {
            ErrorLogHelper.logError(e);
        }
    }


}
