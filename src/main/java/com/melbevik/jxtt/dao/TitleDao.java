/*
 * Stores and reads title names, each with an integer type, in the title table of jxtt.db. Every
 * method builds a new MyHelper from the application context, opens the database, runs one
 * statement and closes it, so calls share no open connection. Any exception is printed and
 * swallowed, so callers never learn that a call failed.
 */
package com.melbevik.jxtt.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.melbevik.jxtt.app.MyApplication;
import com.melbevik.jxtt.model.TitleModel;

import java.util.ArrayList;
import java.util.List;

public class TitleDao {

    /**
     * 将标题插入数据库
     */
    public static void insert(String title_name, int title_type) {
        try {
            MyHelper myHelper = new MyHelper(MyApplication.getContext());
            SQLiteDatabase db = myHelper.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("title_name", title_name);
            values.put("title_type", title_type);
            // A duplicate title_name breaks the unique constraint. insert returns -1 without
            // throwing, so that row is silently skipped.
            db.insert("title", null, values);
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 查询所有标题
     */
    public static List<TitleModel> query() {
        List<TitleModel> list = new ArrayList<TitleModel>();
        try {
            MyHelper myHelper = new MyHelper(MyApplication.getContext());
            SQLiteDatabase db = myHelper.getReadableDatabase();
            Cursor c = db.rawQuery("select title_name,title_type from title", null);
            // Each row becomes a TitleModel built from column 0 (name) and column 1 (type). If
            // reading fails partway, the rows already added are still returned.
            while (c.moveToNext()) {
                TitleModel model = new TitleModel(c.getString(0), c.getInt(1));
                list.add(model);
            }
            c.close();
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 删除所有标题
     */
    public static void deleteAll() {
        try {
            MyHelper myHelper = new MyHelper(MyApplication.getContext());
            SQLiteDatabase db = myHelper.getWritableDatabase();
            db.execSQL("DELETE FROM title");
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
