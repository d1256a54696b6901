/*
 * Holds one lazily created single-thread executor shared by all callers, so submitted tasks run
 * one at a time. shutDown stops it and clears the field, so the next getInstance builds a new
 * executor.
 */
package com.norrofen.hifish.chat.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FetchMessageUtils {
    private static ExecutorService uniqueInstance;

    public static ExecutorService getInstance() {
        if (uniqueInstance == null) {
            uniqueInstance = Executors.newSingleThreadExecutor();
        }
        return uniqueInstance;
    }
    public static void shutDown() {
        if (uniqueInstance != null) {
            uniqueInstance.shutdown();
            uniqueInstance = null;
        }
    }
}
