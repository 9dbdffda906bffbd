/*
 * Runs one quiz level and carries its state between screens as a Parcelable. The numbered
 * constructor loads the level's pictures, button labels, licenses and authors from resources. It
 * then opens QuizDatabase, seeds missing score rows and settings, and resets question tracking.
 * nextQuestion draws unanswered pictures at random until remaining reaches zero. Most game state
 * sits in static fields, so every CLevel shares one question set and a new numbered CLevel resets
 * it for all. Database and other exceptions are reported to EasyTracker and swallowed, leaving
 * defaults such as -1 or 0 in place.
 */
package com.melleria.quiz.film.stars;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.analytics.tracking.android.EasyTracker;
import com.melleria.database.QuizDatabase;
import com.melleria.database.ScoreEntry;
import com.melleria.model.GameConfig;
import com.melleria.model.Level;
import com.melleria.model.Setting;
import com.melleria.model.SortKey;

import java.util.ArrayList;
import java.util.List;

public class CLevel implements Parcelable
{
    /**
     * 1 to 8; selects the resource arrays and, in the Parcel constructor, the Level value.
     */
    private int levelNumber;
    /**
     * Penalty milliseconds added by addPoints for this instance; carried through the parcel.
     */
    private int score;
    /**
     * Set only by the Parcel constructor; the numbered constructor leaves it null.
     */
    public Level level;

	public static int remaining;
	public static int total;
	/**
	 * One flag per picture, true once nextQuestion has shown it; its length equals total.
	 */
	public static boolean[] answered;
	public static String[] authors;
	public static String[] licenses;

    private static int answeredCount;
    private static int currentIndex;
    /**
     * Both in milliseconds; levelScore is the value read from tableLevel at construction, and
     * totalScore is set by callers through setTotalScore.
     */
    private static long totalScore, levelScore;
    private static String title;
    private QuizDatabase database;

    /**
     * Settings read from tableSetting, defaulting to 0, 0, 1 when none are stored.
     */
    private static int vibration, ton, time;
    TypedArray pictures;

    public static String[] buttonLabels;
    public static final Parcelable.Creator CREATOR = new LevelCreator();

	public CLevel(Context ctx, int number)
	{
		levelNumber = number;

        loadQuizData(ctx, levelNumber);

        try
        {
            initDatabase(ctx);

            // The position is levelNumber - 1 because getLevelScoreAt counts rows from 0 in _id
            // order. -1 means the row is absent, so all level rows are rebuilt with score 0.
            levelScore = loadLevelScore(levelNumber - 1);
            if(levelScore == -1)
            {
                database.resetLevelRows();
                levelScore = 0;
            }

            vibration = getSetting(Setting.VIBRATION);
            ton = getSetting(Setting.TON);
            time = getSetting(Setting.TIME);

            // Any -1 means no settings row exists yet, so one is written with vibration 0, ton 0
            // and time 1.
            if(vibration == -1 || ton == -1 || time == -1)
            {
                database.saveSettings(0, 0, 1);
                vibration = 0;
                ton = 0;
                time = 1;
            }
        }
        catch (Exception e)
        {
            EasyTracker.getTracker().sendEvent("Database", "Exception", e.getMessage(), (long) 0);
        }

        try
        {
            // If loadQuizData left pictures null, for a number outside 1 to 8, this throws and the
            // catch reports total.
            total = remaining = pictures.length();
            score = 0;
            answeredCount = 0;
            answered = new boolean[total];

            for(int i = 0; i < total; i++) answered[i] = false;
        }
        catch (Exception e)
        {
            EasyTracker.getTracker().sendEvent("Exception", "CLevel: CLevel", e.getMessage(), (long) total);
        }
	}

    public CLevel(Context ctx)
    {
        try
        {
            initDatabase(ctx);

            // Stores lock 1 on first run, when no lock row exists.
            if(getLevelLock() == -1) setLevelLock(1);
        }
        catch (Exception e)
        {
            EasyTracker.getTracker().sendEvent("Database", "Exception", e.getMessage(), (long) 0);
        }
    }

	private void loadQuizData(Context ctx, int level)
	{
        try
		{
            // Numbers other than 1 to 8 match no case, leaving pictures null and the static arrays
            // from the previous level.
            switch (level)
            {
                case 1:
                    pictures = ctx.getResources().obtainTypedArray(R.array.resPictureLevel1);
                    buttonLabels = ctx.getResources().getStringArray(R.array.resBtnLevel1);
                    licenses = ctx.getResources().getStringArray(R.array.resLicenseLevel1);
                    authors = ctx.getResources().getStringArray(R.array.resAuthorLevel1);
                    break;
                case 2:
                    pictures = ctx.getResources().obtainTypedArray(R.array.resPictureLevel2);
                    buttonLabels = ctx.getResources().getStringArray(R.array.resBtnLevel2);
                    licenses = ctx.getResources().getStringArray(R.array.resLicenseLevel2);
                    authors = ctx.getResources().getStringArray(R.array.resAuthorLevel2);
                    break;
                case 3:
                    pictures = ctx.getResources().obtainTypedArray(R.array.resPictureLevel3);
                    buttonLabels = ctx.getResources().getStringArray(R.array.resBtnLevel3);
                    licenses = ctx.getResources().getStringArray(R.array.resLicenseLevel3);
                    authors = ctx.getResources().getStringArray(R.array.resAuthorLevel3);
                    break;
                case 4:
                    pictures = ctx.getResources().obtainTypedArray(R.array.resPictureLevel4);
                    buttonLabels = ctx.getResources().getStringArray(R.array.resBtnLevel4);
                    licenses = ctx.getResources().getStringArray(R.array.resLicenseLevel4);
                    authors = ctx.getResources().getStringArray(R.array.resAuthorLevel4);
                    break;
                case 5:
                    pictures = ctx.getResources().obtainTypedArray(R.array.resPictureLevel5);
                    buttonLabels = ctx.getResources().getStringArray(R.array.resBtnLevel5);
                    licenses = ctx.getResources().getStringArray(R.array.resLicenseLevel5);
                    authors = ctx.getResources().getStringArray(R.array.resAuthorLevel5);
                    break;
                case 6:
                    pictures = ctx.getResources().obtainTypedArray(R.array.resPictureLevel6);
                    buttonLabels = ctx.getResources().getStringArray(R.array.resBtnLevel6);
                    licenses = ctx.getResources().getStringArray(R.array.resLicenseLevel6);
                    authors = ctx.getResources().getStringArray(R.array.resAuthorLevel6);
                    break;
                case 7:
                    pictures = ctx.getResources().obtainTypedArray(R.array.resPictureLevel7);
                    buttonLabels = ctx.getResources().getStringArray(R.array.resBtnLevel7);
                    licenses = ctx.getResources().getStringArray(R.array.resLicenseLevel7);
                    authors = ctx.getResources().getStringArray(R.array.resAuthorLevel7);
                    break;
                case 8:
                    pictures = ctx.getResources().obtainTypedArray(R.array.resPictureLevel8);
                    buttonLabels = ctx.getResources().getStringArray(R.array.resBtnLevel8);
                    licenses = ctx.getResources().getStringArray(R.array.resLicenseLevel8);
                    authors = ctx.getResources().getStringArray(R.array.resAuthorLevel8);
                    break;
            }
		}
		catch (Exception e)
		{
            EasyTracker.getTracker().sendEvent("Exception", "CLevel: initQuizData", e.getMessage(), (long) 0);
		}
	}

	public CLevel(Parcel in)
	{
		// Reads fields in the order writeToParcel writes them; levelNumber must be set before the
		// switch below maps it to level.
		readFromParcel(in);

        try
        {
            switch(levelNumber)
            {
                case 1:
                    level = Level.LEVEL1;
                    break;
                case 2:
                    level = Level.LEVEL2;
                    break;
                case 3:
                    level = Level.LEVEL3;
                    break;
                case 4:
                    level = Level.LEVEL4;
                    break;
                case 5:
                    level =Level.LEVEL5;
                    break;
                case 6:
                    level = Level.LEVEL6;
                    break;
                case 7:
                    level = Level.LEVEL7;
                    break;
                case 8:
                    level = Level.LEVEL8;
                    break;
            }
        }
        catch (Exception e)
        {
            EasyTracker.getTracker().sendEvent("Exception", "CLevel: CLevel(Parcel in)", e.getMessage(), (long) levelNumber);
        }
	}

	private void readFromParcel(Parcel in)
	{
        try
        {
            levelNumber = in.readInt();
            // readBooleanArray fills the existing static array and throws if it is null or of a
            // different length. In that case the fields after it are not read.
            in.readBooleanArray(answered);
            remaining = in.readInt();
            total = in.readInt();
            currentIndex = in.readInt();
            levelScore = in.readLong();
            totalScore = in.readLong();
            title = in.readString();
            score = in.readInt();
        }
        catch (Exception e)
        {
            EasyTracker.getTracker().sendEvent("Exception", "CLevel: readFromParcel", e.getMessage(), (long) 0);
        }
	}

	public String getButtonLabel(int i) { return buttonLabels[i]; }

	public String getLevelScoreText() { return formatTime(levelScore); }

    public long getLevelScore() { return levelScore; }

    public String getTotalScoreText() { return formatTime(totalScore); }

    public long getTotalScore() { return totalScore; }

    /**
     * Same arithmetic as ScoreEntry.getScoreText but without spaces: 83456 gives 1:23:45 and -1
     * gives 0:0:0.
     */
    private String formatTime(long time)
    {
        int minutes, seconds, milliseconds;
        String millisecondText, result = null;

        try
        {
            if(time == -1)
            {
                result = String.format("%d:%d:%d",0,0,0);
            }
            else
            {
                minutes = (int)(time / 1000 / 60);
                seconds = ((int)(time / 1000)) - (minutes * 60);
                milliseconds = ((int)(time - (minutes * 60 * 1000) - (seconds * 1000)));

                millisecondText = String.format("%03d", milliseconds);
                if(millisecondText.length() > 2)
                    result = String.format("%d:%d:%s",minutes,seconds,millisecondText.substring(0,2));
                else
                    result = String.format("%d:%d:%s",minutes,seconds,millisecondText);
            }
        }
        catch (Exception e)
        {
            EasyTracker.getTracker().sendEvent("Exception", "CLevel: MilliToString", e.getMessage(), (long) time);
            result = String.format("%d:%d:%s",0,0,0);
        }

        return result;
    }

    /**
     * Licenses and authors run parallel to pictures, indexed by the currentIndex that nextQuestion
     * sets.
     */
    public String getLicense(){ return licenses[currentIndex]; }

	public String getAuthor() { return authors[currentIndex]; }
	
	public int getPictureResId()
	{
        // -1 is returned when the entry at currentIndex is not a resource.
        return pictures.getResourceId(currentIndex, -1);
	}
	
	public int getRemaining() { return remaining; }
	
	public int getCount() { return total; }

    public int getRemainingQuestions(){ return remaining; }

    public int getCurrentIndex() { return currentIndex; }

    public int getVibration() { return vibration; }

    public int getTon() { return ton; }

    public int getTime() { return time; }

    public int getScore() { return score; }

	public int getAnsweredCount() { return answeredCount; }

    /**
     * Returns 0 to range - 1 for a positive range, and 0 when range is 0.
     */
    private static int randomIndex(int range)
    {
        int rand = 1;

        try
        {
            rand = (int)(Math.random() * range);
        }
        catch (Exception e)
        {
            EasyTracker.getTracker().sendEvent("Exception", "CLevel: calcRandValue", e.getMessage(), (long)range);
        }

        return rand;
    }

    public void nextQuestion()
    {
        try
        {
            int count = 0;
            // Draws a position among the unanswered pictures. Example: answered [true, false,
            // false, true], remaining 2, random 1: i = 1 gives count 0 and i = 2 matches count 1,
            // so currentIndex becomes 2 and that slot is marked answered. remaining must equal the
            // number of false flags, otherwise the draw may match no picture and currentIndex
            // keeps its old value.
            int random = randomIndex(remaining);

            // pick the random-th question that has not been asked yet
            for(int i = 0; i < total; i++)
            {
                if(!answered[i])
                {
                    if(random == count)
                    {
                        answered[i] = true;
                        currentIndex = i;
                    }
                    count++;
                }
            }
            remaining--;
        }
        catch (Exception e)
        {
            EasyTracker.getTracker().sendEvent("Exception", "CLevel: nextQuestion", e.getMessage(), (long)0);
        }
    }

	/**
	 * index is the row _id, 1-based, unlike the 0-based position loadLevelScore takes; returns
	 * rows changed, or -1 on failure.
	 */
	public int updateLevelScore(int index, String name, long score)
	{
		int result = -1;
		
		try
		{
			result = database.updateLevelScore(index, name, score);
		}
		catch (Exception e)
		{
            EasyTracker.getTracker().sendEvent("DatabaseException", "updateNScoreEntry", e.getMessage(), (long) 0);
		}
		
		return result;
	}
	
	public int getSetting(Setting key)
	{
		// Returns 0 if the query throws, but -1 from QuizDatabase when no row exists; the
		// constructor only checks for -1.
		int setting = 0;
		
		try
		{
			setting = database.getSetting(key);
		}
		catch (Exception e)
		{
            EasyTracker.getTracker().sendEvent("DatabaseException", "getSettingFromDB", e.getMessage(), (long) 0);
		}
		
		return setting;
	}

	public long loadLevelScore(int index)
	{
		long score = -1;
		
		try
		{
			score = database.getLevelScoreAt(level, index);
		}
		catch (Exception e)
		{
            EasyTracker.getTracker().sendEvent("DatabaseException", "getNScoreDbEntry", e.getMessage(), (long) 0);
		}
		
		return score;
	}

	/**
	 * Returns an empty list when the query fails.
	 */
	public List getAllEntries(SortKey sort)
	{
		List<ScoreEntry> entries = new ArrayList<ScoreEntry>();
		
		try
		{
			entries = database.getLevelEntries(level, sort);
		}
        catch (Exception e)
		{
            EasyTracker.getTracker().sendEvent("DatabaseException", "getAllEntrys", e.getMessage(), (long) 0);
		}

		return entries;
	}
	
	public void openDatabase()
	{
		try
		{
			database.open();
		}
		catch (Exception e)
		{
            EasyTracker.getTracker().sendEvent("DatabaseException", "OpenDatabase", e.getMessage(), (long) 0);
		}
	}

	public void incrementAnswered()
	{
		// answeredCount is static, so it counts across all CLevel instances until a numbered
		// constructor resets it to 0.
		answeredCount ++;
	}

    /**
     * Adds GameConfig.penaltyTime, 3000 by default, for each call.
     */
    public void addPoints()
    {
        score += GameConfig.penaltyTime;
    }
	
	public void setTotalScore(long total) { totalScore = total; }
	
	/**
	 * Must run before any other database method here, since each uses the database field it sets.
	 */
	public void initDatabase(Context ctx)
	{
		try
		{
			database = new QuizDatabase(ctx);
			database.open();
		}
		catch (Exception e)
		{
            EasyTracker.getTracker().sendEvent("DatabaseException", "InitDatabase", e.getMessage(), (long) 0);
		}
	}
	
	public void closeDatabase()
	{
		try
		{
			database.close();
		}
		catch (Exception e)
		{
            EasyTracker.getTracker().sendEvent("DatabaseException", "CloseDatabase", e.getMessage(), (long) 0);
		}
	}
	
	public void setLevelLock(int lock)
	{
		try
		{
			database.setLevelLock(lock);
		}
		catch (Exception e)
		{
            EasyTracker.getTracker().sendEvent("DatabaseException", "setLevelLockDbData", e.getMessage(), (long) 0);
		}
	}
	
	public int getLevelLock()
	{
		// -1 means no lock row or a failed query.
		int lock = -1;
		
		try
		{
			lock = database.getLevelLock();
		}
		catch (Exception e)
		{
            EasyTracker.getTracker().sendEvent("DatabaseException", "getSettingFromDB", e.getMessage(), (long) 0);
		}
		
		return lock;
	}

	@Override
	public int describeContents()
	{
		// No file descriptors are written.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
        // The order must stay in step with readFromParcel; answered is written with its length,
        // which readBooleanArray checks.
        try
        {
            dest.writeInt(levelNumber);
            dest.writeBooleanArray(answered);
            dest.writeInt(remaining);
            dest.writeInt(total);
            dest.writeInt(currentIndex);
            dest.writeLong(levelScore);
            dest.writeLong(totalScore);
            dest.writeString(title);
            dest.writeInt(score);
        }
        catch (Exception e)
        {
            EasyTracker.getTracker().sendEvent("Exception", "CLevel: writeToParcel", e.getMessage(), (long) 0);
        }
	}
}
