/*
 * Holds one level row read by QuizDatabase. It keeps the id, player name, score in milliseconds
 * and 1-based rank in the sorted list, and renders the score as a time string.
 */
package com.melleria.database;

public class ScoreEntry
{
	private long id;
	public String getName()
    {
		return name;
	}

	private String name;
	private long score;
	private long rank;

	public void setId(long id)
    {
		this.id = id;
	}

	public void setName(String name)
    {
		this.name = name;
	}
	
	public long getScore()
    {
		return score;
	}
	
	public void setScore(long score)
    {
		this.score = score;
	}
	
	/**
	 * Formats milliseconds as minutes : seconds : the first two digits of the three-digit
	 * millisecond part, and -1 as 0:0:0. Example: 83456 gives 1 : 23 : 45.
	 */
	public String getScoreText()
    {
		String scoreText = null;
		int seconds;
		int minutes;
		int milliseconds;
		String millisecondText;
		
		// -1 stands for no score and is shown as 0:0:0 without spaces.
		if(score == -1)
		{
			scoreText = String.format("%d:%d:%d",0,0,0);
		}
		else
		{
			minutes = (int)(score / 1000 / 60);
			seconds = ((int)(score / 1000)) - (minutes * 60);
			milliseconds = ((int)(score - (minutes * 60 * 1000) - (seconds * 1000)));
			
			// Zero-padding to three digits keeps leading zeros, so 7 ms becomes "007" and is shown
			// as 00.
			millisecondText = String.format("%03d", milliseconds);
			if(millisecondText.length() > 2)
				scoreText = String.format("%d : %d : %s",minutes,seconds,millisecondText.substring(0,2));
			else
				scoreText = String.format("%d : %d : %s",minutes,seconds,millisecondText);
		}
		return scoreText;
	}
	
	/**
	 * Receives the 1-based list position that getLevelEntries assigns.
	 */
	public void setRank(long rowPos)
    {
		this.rank = rowPos;
	}
}
