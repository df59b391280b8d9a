package com.kmgAndroid;

import android.os.Handler;
import android.os.Looper;

public final class kmgThread {

    /**
     * Runs at once when called on the main thread, otherwise posts to the main looper.
     */
    public static void RunOnMainThread(Runnable r) {
        // On the main thread r runs before this returns; from other threads it runs later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            new Handler(Looper.getMainLooper()).post(r);
        }
    }

    public static Thread RunOnAsyncThread(Runnable r) {
        Thread t = new Thread(r);
        // Daemon, so a running task does not keep the process alive at exit.
        t.setDaemon(true);
        t.start();
        return t;
    }

    /**
     * Runs r on a background thread now and then every ms milliseconds, until that thread is
     * interrupted.
     */
    public static Thread RunRepeat(final long ms, final Runnable r) {
        return RunOnAsyncThread(new Runnable() {
            @Override
            public void run() {
                try {
                    while (true) {
                        r.run();
                        // The wait starts after r returns, so runs drift by r's own duration. An
                        // exception thrown by r ends the loop.
                        Thread.sleep(ms);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
