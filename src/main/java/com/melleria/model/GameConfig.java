/*
 * Shared tunable values; addPoints adds penaltyTime milliseconds per call.
 */
package com.melleria.model;

public class GameConfig
{
    public static int penaltyTime = 3000;
    public static int maxNameLength = 20;

    public static int timeLimit = 45000;
    public static int startValue = 0;
}
