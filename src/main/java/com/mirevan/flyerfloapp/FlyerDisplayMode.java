/*
 * Ways a flyer can be shown, from a regular entry to full-screen featured.
 */
package com.mirevan.flyerfloapp;

public enum FlyerDisplayMode {
    REGULAR,
    FEATURED,
    FULL_SCREEN_FEATURED
}
