/*
 * Lazily creates one pool of five fixed threads; synchronization makes concurrent first calls
 * share the same executor.
 */
package com.norrofen.hifish.chat.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 获取固定数量的线程池
 */

public class ThreadPoolUtils {
    private static ExecutorService uniqueInstance = null;

    public static synchronized ExecutorService getInstance() {
        if (uniqueInstance == null) {
            uniqueInstance = Executors.newFixedThreadPool(5);
        }
        return uniqueInstance;
    }
}
