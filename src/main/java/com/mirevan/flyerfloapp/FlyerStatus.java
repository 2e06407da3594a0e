/*
 * Lifecycle states of a flyer, from upcoming through current to archived.
 */
package com.mirevan.flyerfloapp;

/* * * * * * * * * * *
 * FLYER ENUMS
 * * * * * * * * * * */
enum FlyerStatus {
    NONE,
    FEATURED,
    UPCOMING,
    CURRENT,
    ARCHIVED
}
