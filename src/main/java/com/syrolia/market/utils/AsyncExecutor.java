/*
 * Runs tasks on one shared thread pool, created on the first call to execute; the method is
 * synchronized so only one pool is ever built.
 */
package com.syrolia.market.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class AsyncExecutor
{
    private static ExecutorService executor;
    
    public static synchronized void execute(Runnable command)
    {
        if (executor == null)
        {
            // Three core threads stay alive; the SynchronousQueue holds nothing, so a task
            // arriving with no idle thread starts a new thread.
            executor =
                new ThreadPoolExecutor(3, Integer.MAX_VALUE, 0L, TimeUnit.SECONDS,
                    new SynchronousQueue<Runnable>());
        }
        executor.execute(command);
    }
}
