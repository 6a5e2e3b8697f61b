/*
 * Stand-in for the update-check library, which can't be had here. There is no update server, so
 * update() finds no update and shows nothing.
 */
package com.administration.library;

import android.content.Context;

public class UpdateUtils {

    private static UpdateUtils sInstance;

    public static UpdateUtils getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new UpdateUtils();
        }
        return sInstance;
    }

    public void update() {
    }
}
