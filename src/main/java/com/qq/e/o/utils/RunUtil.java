/*
 * A singleton giving two executors: an unbounded cached pool for network work and a main-looper
 * executor for callbacks. HttpUtils uses both, running each request in the background and posting
 * its result through mainThread.
 */
package com.qq.e.o.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RunUtil {

    private static final RunUtil INSTANCE = new RunUtil();

    private final ExecutorService background = Executors.newCachedThreadPool();
    private Executor mainThread;

    public static RunUtil get() {
        return INSTANCE;
    }

    /**
     * Posts each task to the main looper.
     */
    public synchronized Executor mainThread() {
        // Created lazily under the lock, so only one Handler is ever made.
        if (mainThread == null) {
            final Handler handler = new Handler(Looper.getMainLooper());
            mainThread = handler::post;
        }
        return mainThread;
    }

    /**
     * Runs network work off the main thread.
     */
    public Executor background() {
        return background;
    }
}
