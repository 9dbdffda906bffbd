/*
 * Wraps the database from DatabaseHelper with the queries the quiz needs on its three tables. open
 * must run before any other call, since every query uses the db field it sets, and close releases
 * the helper. Level scores live in one row per level keyed by _id, rebuilt by resetLevelRows.
 * Settings and the lock are each a single row that is replaced by deleting all rows first.
 * getLevelEntries turns a sorted cursor from queryLevels into ScoreEntry objects, numbering them
 * through the shared rowIndex field.
 */
package com.melleria.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.melleria.model.Level;
import com.melleria.model.Setting;
import com.melleria.model.SortKey;

import java.util.ArrayList;
import java.util.List;

public class QuizDatabase
{
    private String[] levelColumns = {"_id", "name", "score"};
    private String[] settingColumns = {"_id", "vibration", "ton", "time"};
    private String[] lockColumns = {"_id", "lock"};

    private DatabaseHelper helper;
    private SQLiteDatabase db;
    /**
     * Current 1-based position while getLevelEntries walks its cursor; readEntry copies it into
     * each entry as the rank.
     */
    private int rowIndex;

    public QuizDatabase(Context ctx)
    {
        helper = new DatabaseHelper(ctx);
    }

    /**
     * Reads the current row by column position, which matches the _id, name, score order of
     * levelColumns.
     */
    private ScoreEntry readEntry(Cursor cur)
    {
        ScoreEntry entry = new ScoreEntry();

        entry.setId(cur.getLong(0));
        entry.setName(cur.getString(1));
        entry.setScore(cur.getLong(2));
        entry.setRank(rowIndex);

        return entry;
    }

    public int updateLevelScore(int index, String name, long score)
    {
        ContentValues values = new ContentValues();

        values.put("score", score);
        values.put("name", name);

        // index is the _id, 1 to 8 after resetLevelRows; the result is the number of rows changed,
        // 0 if no row has that _id.
        return db.update("tableLevel", values, "_id=" + index, null);
    }

    /**
     * Returns -1 when the table has no row or the chosen column is null; CLevel treats -1 as no
     * settings saved yet.
     */
    public int getSetting(Setting key)
    {
        int val = -1;
        // Only the first row is read, so with the single row saveSettings leaves, the ordering has
        // no effect.
        Cursor cur = db.query("tableSetting", settingColumns, null, null, null, null, "vibration");
        if(cur != null && cur.getCount() > 0)
        {
            cur.moveToFirst();
            switch(key)
            {
                case VIBRATION:
                    if(!cur.isNull(1)) val = cur.getInt(1);
                    break;
                case TON:
                    if(!cur.isNull(2)) val = cur.getInt(2);
                    break;
                case TIME:
                    if(!cur.isNull(3)) val = cur.getInt(3);
                    break;
            }
        }

        cur.close();

        return val;
    }

    /**
     * Picks the row at a 0-based position in _id order, so index 0 is _id 1 after resetLevelRows;
     * -1 comes back for an empty table or a position past the last row.
     */
    public long getLevelScoreAt(Level level, int index)
    {
        long val = -1;
        Cursor cur = db.query("tableLevel", levelColumns, null, null, null, null, "_id");
        if(cur == null || cur.getCount() <= 0)
        {
            cur.close();
        }
        else
        {
            if(cur.moveToPosition(index)) val = cur.getLong(2);
            cur.close();
        }

        return val;
    }

    public List getLevelEntries(Level level, SortKey sort)
    {
        List list = new ArrayList();
        Cursor cur = queryLevels(level, sort);
        if(cur != null && cur.getCount() > 0)
        {
            cur.moveToFirst();
            // Ranks start at 1, so under score ascending order the smallest score gets rank 1.
            rowIndex = 1;
            while(!cur.isAfterLast())
            {
                list.add(readEntry(cur));
                rowIndex++;
                cur.moveToNext();
            }
        }

        cur.close();

        return list;
    }

    /**
     * Must be called before any query; getWritableDatabase may create or upgrade the file through
     * DatabaseHelper.
     */
    public void open()
    {
        db = helper.getWritableDatabase();
    }

    public void setLevelLock(int lock)
    {
        // Clearing first keeps exactly one lock row, which getLevelLock reads as the first row.
        db.delete("tableLevelLock", null, null);
        ContentValues values = new ContentValues();
        values.put("lock", lock);
        db.insert("tableLevelLock", null, values);
    }

    public void saveSettings(int vibrate, int ton, int time)
    {
        // Same delete-then-insert pattern as setLevelLock, leaving one settings row.
        db.delete("tableSetting", null, null);
        ContentValues values = new ContentValues();
        values.put("vibration", vibrate);
        values.put("ton", ton);
        values.put("time", time);
        db.insert("tableSetting", null, values);
    }

    /**
     * Updates the first settings row in place and returns the number of rows changed, or -1 if no
     * row exists, in which case saveSettings must write one.
     */
    public int updateSettings(int vibrate, int ton, int time)
    {
        int index = -1;
        Cursor cur = db.query("tableSetting", settingColumns, null, null, null, null, "vibration");
        if(cur != null && cur.getCount() > 0)
        {
            cur.moveToFirst();
            index = cur.getInt(0);
        }

        cur.close();

        if(index != -1)
        {
            ContentValues values = new ContentValues();
            values.put("vibration", vibrate);
            values.put("ton", ton);
            values.put("time", time);
            index = db.update("tableSetting", values, "_id=" + index, null);
        }

        return index;
    }

    /**
     * Returns a cursor over all level rows in ascending order of the chosen column.
     */
    public Cursor queryLevels(Level level, SortKey sort)
    {
        Cursor cur = null;
        switch(sort)
        {
            case ID:
                cur = db.query("tableLevel", levelColumns, null, null, null, null, "_id ASC");
                break;
            case NAME:
                cur = db.query("tableLevel", levelColumns, null, null, null, null, "name ASC");
                break;
            case SCORE:
                cur = db.query("tableLevel", levelColumns, null, null, null, null, "score ASC");
                break;
        }

        return cur;
    }

    public void close()
    {
        helper.close();
    }

    public void resetScores()
    {
        // Level N's row has _id N, so the loop counter 0 to 7 is passed as _id 1 to 8.
        for(int i = 0; i < Level.values().length; i++)
        {
            updateLevelScore(i + 1, "-", 0);
        }
    }

    /**
     * Returns the lock of the lowest _id row, or -1 when none is stored; CLevel(Context) then
     * stores 1.
     */
    public int getLevelLock()
    {
        int val = -1;
        Cursor cur = db.query("tableLevelLock", lockColumns, null, null, null, null, "_id ASC");
        if(cur != null && cur.getCount() > 0)
        {
            cur.moveToFirst();
            if(!cur.isNull(1)) val = cur.getInt(1);
        }

        cur.close();

        return val;
    }

    public void resetLevelRows()
    {
        // Rebuilds one row per Level with name "-" and score 0. The _id is set to the level
        // number, since autoincrement ids would keep counting up after the delete.
        db.delete("tableLevel", null, null);
        for(int i = 0; i < Level.values().length; i++)
        {
            ContentValues values = new ContentValues();
            values.put("_id", i + 1);
            values.put("name", "-");
            values.put("score", 0);
            db.insert("tableLevel", null, values);
        }
    }
}
