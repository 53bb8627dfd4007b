/*
 * Keeps saved stations in the SQLite table record in the file radio.db, at version 1.
 * SQLiteOpenHelper calls onCreate to make the table the first time the database is opened.
 * getAllData and deleteRecord open the database on demand. Records are matched by id, the primary
 * key, so one id names at most one row.
 */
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

    public DatabaseHandler(Context context) {
        super(context, "radio.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE record (id TEXT PRIMARY KEY, name TEXT, url TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Every record, in the order they were stored. */
    public ArrayList<ItemRadio> getAllData() {
        ArrayList<ItemRadio> list = new ArrayList<>();
        // The indexes 0 to 2 used below follow this select list, id, name, url, and not the
        // table's layout.
        Cursor cursor = getReadableDatabase().rawQuery("SELECT id, name, url FROM record ORDER BY rowid", null);
        while (cursor.moveToNext()) {
            list.add(new ItemRadio(cursor.getString(0), cursor.getString(1), cursor.getString(2)));
        }
        cursor.close();
        return list;
    }

    public void deleteRecord(ItemRadio itemRadio) {
        // Deletes the row whose id equals the station's id; an id with no matching row deletes
        // nothing.
        getWritableDatabase().delete("record", "id = ?", new String[]{itemRadio.getRadio_id()});
    }
}
