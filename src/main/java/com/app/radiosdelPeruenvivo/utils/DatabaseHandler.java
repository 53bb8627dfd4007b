package com.app.radiosdelPeruenvivo.utils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.app.radiosdelPeruenvivo.models.ItemRadio;

import java.util.ArrayList;

/**
 * The saved records: one row a station, with its id, name and stream address.
 */
public class DatabaseHandler extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "radio.db";
    public static final String TABLE_RECORD = "record";
    public static final String KEY_ID = "id";
    public static final String KEY_NAME = "name";
    public static final String KEY_URL = "url";

    public DatabaseHandler(Context context) {
        super(context, DATABASE_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE_RECORD + " (" + KEY_ID + " TEXT PRIMARY KEY, " + KEY_NAME + " TEXT, " + KEY_URL + " TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Every record, in the order they were stored.
     */
    public ArrayList<ItemRadio> getAllData() {
        ArrayList<ItemRadio> list = new ArrayList<>();
        Cursor cursor = getReadableDatabase().query(TABLE_RECORD, new String[]{KEY_ID, KEY_NAME, KEY_URL}, null, null, null, null, "rowid");
        while (cursor.moveToNext()) {
            list.add(new ItemRadio(cursor.getString(0), cursor.getString(1), cursor.getString(2)));
        }
        cursor.close();
        return list;
    }

    public void deleteRecord(ItemRadio itemRadio) {
        getWritableDatabase().delete(TABLE_RECORD, KEY_ID + " = ?", new String[]{itemRadio.getRadio_id()});
    }
}
