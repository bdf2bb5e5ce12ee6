/*
 * Keeps the Future of every task it submits to a fixed pool of four threads so cancelAll can reach
 * them; all three methods lock the instance, so the list is never changed concurrently.
 */
package com.dianping.nvnetwork;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Runs the client's requests on a small pool; cancelAll drops every one not finished.
 */
public class Dispatcher {
    private final ExecutorService executor = Executors.newFixedThreadPool(4);
    private final List<Future<?>> running = new ArrayList<Future<?>>();

    synchronized void submit(Runnable task) {
        running.add(executor.submit(task));
    }

    /**
     * Removes every finished future, not only the caller's, and walks backward so a removal does
     * not skip the next entry.
     */
    synchronized void finished() {
        for (int i = running.size() - 1; i >= 0; i--) {
            if (running.get(i).isDone()) {
                running.remove(i);
            }
        }
    }

    public synchronized void cancelAll() {
        for (Future<?> future : running) {
            // cancel(true) interrupts running tasks, and tasks still queued never start.
            future.cancel(true);
        }
        running.clear();
    }
}
