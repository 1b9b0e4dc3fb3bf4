package com.y635481979.wiy.manager;

import okhttp3.Dispatcher;

/** Lets the tests see whether the app's requests are still on their way. */
public final class Requests {
    private Requests() {
    }

    public static boolean busy() {
        Dispatcher dispatcher = HttpManager.getClient().dispatcher();
        return dispatcher.runningCallsCount() + dispatcher.queuedCallsCount() > 0;
    }
}
