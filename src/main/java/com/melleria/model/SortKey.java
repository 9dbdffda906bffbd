/*
 * Selects the ascending sort column used by QuizDatabase.queryLevels.
 */
package com.melleria.model;

public enum SortKey
{
     ID, NAME, SCORE
}
