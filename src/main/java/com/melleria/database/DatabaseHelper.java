/*
 * Creates and versions the SQLite file behind QuizDatabase. onCreate builds three tables: level
 * scores, settings and the level lock. onUpgrade drops all three and rebuilds them, so any version
 * change wipes stored data.
 */
package com.melleria.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DatabaseHelper extends SQLiteOpenHelper
{
    /**
     * Raising this number makes Android call onUpgrade on existing installs, which clears every
     * table.
     */
    private static final int DATABASE_VERSION = 6;
    private static final String DATABASE_NAME = "FilmStarsQuizScore5.db";
	
	public DatabaseHelper(Context context)
	{
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}
	
	@Override
	public void onCreate(SQLiteDatabase db)
	{
		db.execSQL("create table tableLevel(_id integer primary key autoincrement, name text not null, " +
                    "score INTEGER NOT NULL);");
		
		db.execSQL("create table tableSetting(_id integer primary key autoincrement, vibration INTEGER NOT NULL, " +
                    "ton INTEGER NOT NULL, time INTEGER NOT NULL);");
		
		// Holds the lock as a single row; QuizDatabase.setLevelLock deletes all rows before
		// inserting to keep it that way.
		db.execSQL("create table tableLevelLock(_id integer primary key autoincrement, lock INTEGER NOT NULL);");
	}
	
	@Override
	public void onUpgrade(SQLiteDatabase database, int old, int current)
	{
		Log.w(DatabaseHelper.class.getName(), "Upgrading database from version " + old + " to " +
				current + ", which will destroy all old data");
		database.execSQL("DROP TABLE IF EXISTS tableLevel");
		database.execSQL("DROP TABLE IF EXISTS tableSetting");
		database.execSQL("DROP TABLE IF EXISTS tableLevelLock");
		onCreate(database);
	}
}
