/*
 * Opens the chat friend database through SQLiteOpenHelper. onCreate builds the friend table only
 * when the file is first created. onUpgrade does nothing, so raising the version leaves the
 * existing table and rows as they are.
 */
package com.lorlazo.keyanzhushou.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The local database of chat friends: table friend(id, username, avatar).
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // id is the primary key, so a second insert with the same id fails unless the caller uses
        // a replace or conflict strategy.
        db.execSQL("create table friend(id text primary key, username text, avatar text)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
