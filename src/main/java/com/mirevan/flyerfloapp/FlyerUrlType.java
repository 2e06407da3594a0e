/*
 * Kinds of URL a flyer exposes: cover, data and page.
 */
package com.mirevan.flyerfloapp;

public enum FlyerUrlType {
    FLYER_COVER_URL,
    FLYER_DATA_URL,
    FLYER_PAGE_URL
}
