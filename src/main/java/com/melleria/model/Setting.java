/*
 * Selects which settings column QuizDatabase.getSetting returns.
 */
package com.melleria.model;

public enum Setting
{
    VIBRATION, TON, TIME
}
