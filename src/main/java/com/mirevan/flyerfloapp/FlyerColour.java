/*
 * Colour choices for a flyer, with NO_COLOUR as ordinal zero.
 */
package com.mirevan.flyerfloapp;

public enum FlyerColour {
    NO_COLOUR,
    BLACK,
    BLUE,
    BROWN,
    GREEN,
    ORANGE,
    PINK,
    RED
}
