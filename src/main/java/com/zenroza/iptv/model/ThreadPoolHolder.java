/*
 * Holds one shared pool of five worker threads in a public static field. shutdownNow interrupts
 * running tasks and leaves the field null until createExecutor runs, which resetExecutor does at
 * once.
 */
package com.zenroza.iptv.model;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadPoolHolder {
    public static ExecutorService executor = Executors.newFixedThreadPool(5);

    public static void createExecutor() {
        executor = Executors.newFixedThreadPool(5);
    }

    public static void shutdownExecutor() {
        ThreadPoolHolder.executor.shutdownNow();
        ThreadPoolHolder.executor = null;
    }

    public static void resetExecutor() {
        shutdownExecutor();
        createExecutor();
    }
}
