/*
 * HTTP verbs that RestRequest turns into matching request objects.
 */
package com.mirevan.utils;

public enum HttpMethod
{
    GET,
    DELETE,
    POST,
    PUT,
}
