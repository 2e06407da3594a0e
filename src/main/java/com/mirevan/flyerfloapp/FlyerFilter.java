/*
 * Filters accepted by FlyerRepository.getFlyers; ALL, the only value, keeps every flyer.
 */
package com.mirevan.flyerfloapp;

/* * * * * * * * * * *
* ACTIVITY ENUMS
* * * * * * * * * * */
public enum FlyerFilter {
     ALL
}
