/*
 * Eight levels, each matching a tableLevel row whose _id is ordinal plus one.
 */
package com.melleria.model;

public enum Level
{
    LEVEL1, LEVEL2, LEVEL3, LEVEL4, LEVEL5, LEVEL6, LEVEL7, LEVEL8
}
