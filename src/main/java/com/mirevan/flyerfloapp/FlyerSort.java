/*
 * Sort orders for FlyerRepository.getFlyers; FEATURE_DATE_PRIORITY_ID sorts with FlyerComparator.
 */
package com.mirevan.flyerfloapp;

public enum FlyerSort {
    UNSORTED,
    FEATURE_DATE_PRIORITY_ID
}
