/*
 * Opens the app's SQLite file jxtt.db at schema version 1. On first creation only, it builds the
 * title table that TitleDao reads and writes.
 */
package com.melbevik.jxtt.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MyHelper extends SQLiteOpenHelper {
    public MyHelper(Context context) {
        super(context, "jxtt.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // title_name is unique, so inserting a name that is already stored breaks the constraint.
        // SQLiteDatabase.insert then returns -1 instead of adding a row.
        db.execSQL("create table title(_id integer primary key autoincrement,title_name varchar(20) unique,title_type varchar(20))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
