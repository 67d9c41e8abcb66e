/*
 * Creates the schema of the SQLite database "fonts" at version 1: one table named mark and two
 * font-list tables. fontslist and lfontslist carry the same columns, except that lfontslist adds
 * an integer dtime column.
 */
package com.rentanex.easyfonts.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class FontDbHelper extends SQLiteOpenHelper {

    public FontDbHelper(Context context) {
    	// Passing a null cursor factory selects the default cursors, and version 1 is the number
    	// later compared to decide whether onUpgrade runs.
    	super(context, "fonts", null, 1);
    }

    public final void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS \"mark\" (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,\"mid\" INTEGER,\"mtype1\" INTEGER DEFAULT 0,\"mtype2\" INTEGER DEFAULT 0,\"mvalue1\" INTEGER DEFAULT 0,\"mvalue2\" INTEGER DEFAULT 0,\"mvalue3\" VARCHAR,\"mvalue4\" VARCHAR);");
        db.execSQL("CREATE TABLE IF NOT EXISTS \"fontslist\" (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,\"sfont\" INTEGER DEFAULT 0,\"cfont\" INTEGER DEFAULT 0,\"efont\" INTEGER DEFAULT 0,\"od\" INTEGER DEFAULT 0,\"preview1\" VARCHAR,\"preview2\" VARCHAR,\"file\" VARCHAR,\"size\" VARCHAR,\"name\" VARCHAR,\"other\" INTEGER DEFAULT 0,\"others\" VARCHAR);");
        db.execSQL("CREATE TABLE IF NOT EXISTS \"lfontslist\" (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,\"sfont\" INTEGER DEFAULT 0,\"cfont\" INTEGER DEFAULT 0,\"efont\" INTEGER DEFAULT 0,\"od\" INTEGER DEFAULT 0,\"dtime\" INTEGER DEFAULT 0,\"preview1\" VARCHAR,\"preview2\" VARCHAR,\"file\" VARCHAR,\"size\" VARCHAR,\"name\" VARCHAR,\"other\" INTEGER DEFAULT 0,\"others\" VARCHAR);");
    }

    /**
     * Does nothing, so an installed database keeps its version 1 tables when the version number is
     * raised.
     */
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {}
}
