/*
 * Stand-in for Google Play Services' GoogleCloudMessaging, which no registry serves. Registration
 * hands out a fresh token made on this device; there is no messaging server behind it.
 */
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.Intent;

import java.io.IOException;
import java.util.UUID;

public class GoogleCloudMessaging
{
    public static final String MESSAGE_TYPE_MESSAGE = "gcm";

    private static GoogleCloudMessaging instance;

    public static synchronized GoogleCloudMessaging getInstance(Context context)
    {
        if (instance == null)
        {
            instance = new GoogleCloudMessaging();
        }
        return instance;
    }

    public String register(String... senderIds) throws IOException
    {
        if (senderIds == null || senderIds.length == 0)
        {
            throw new IllegalArgumentException("No senderIds");
        }
        // Makes a random local token and contacts no server; the real call registers with GCM and
        // can fail with IOException.
        return "APA91" + UUID.randomUUID().toString().replace("-", "");
    }

    /**
     * @return the intent's message_type extra; a message without one is a plain "gcm" message
     */
    public String getMessageType(Intent intent)
    {
        String type = intent.getStringExtra("message_type");
        return type == null ? MESSAGE_TYPE_MESSAGE : type;
    }
}
