/*
 * Runnable built from a Context; neither its constructor nor run contains statements.
 */
package com.ks.starwartv.util;

import android.content.Context;

public class Updater implements Runnable {

    public Updater(Context c) {
    }

    @Override
    public void run() {
    }
}
