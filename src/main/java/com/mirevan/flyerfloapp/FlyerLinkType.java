/*
 * Kinds of link a flyer can carry, including a non-clickable one.
 */
package com.mirevan.flyerfloapp;

public enum FlyerLinkType {
    MIREVAN,
    HTML,
    NON_CLICKABLE,
    NATIVE_BROWSER,
}
