package com.kmgAndroid;

import java.util.concurrent.Semaphore;

/**
 * A signal between threads: each send lets one recv through; recv blocks until a send.
 */
public final class kmgSignalChan {
    private final Semaphore signal = new Semaphore(0);

    public static kmgSignalChan New() {
        return new kmgSignalChan();
    }

    public void send() {
        signal.release();
    }

    public void recv() {
        // Ignores interrupts. A send made before recv is kept, so recv then returns at once.
        signal.acquireUninterruptibly();
    }
}
