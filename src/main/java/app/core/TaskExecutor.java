/*
 * Runs background tasks on a shared thread pool sized from the CPU count. getInstance builds the
 * pool on first use, and execute hands each task to it. Threads are named MangoTask #n, numbered
 * in creation order.
 */
package app.core;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class TaskExecutor {

    public static  TaskExecutor instance;
    public static  TaskExecutor getInstance(){
        if (instance==null){
            instance = new TaskExecutor();
        }
        return instance;
    }
    public TaskExecutor(){createExecutor();}

    public static  ExecutorService executor;
    public final static int cpuCount = Runtime.getRuntime().availableProcessors();
    public final static int corePoolSize = cpuCount ;
    public final static int maxPoolSize = corePoolSize * 2;
    /**
     * With 4 CPUs this gives 4 core threads, a queue of 4 and at most 8 threads. New tasks fill
     * the core threads first, then the queue, and only then extra threads up to the maximum. A
     * 13th task that arrives while 8 run and 4 wait goes to TaskRejectHandler.
     */
    public static final BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<Runnable>(corePoolSize);
    public static final ThreadFactory threadFactory = new ThreadFactory() {
        // The counter is shared by every thread this factory makes, so the numbers do not repeat
        // within the process.
        public final AtomicInteger threadNumer = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable r) {
            return new Thread(r, "MangoTask #" + threadNumer.getAndIncrement());
        }
    };

    public static class TaskRejectHandler implements RejectedExecutionHandler {
        public TaskRejectHandler() {
        }

        @Override
        public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
            // With every thread busy and the queue full, the task runs on the caller's thread.
            r.run();
        }
    }
    public final void createExecutor(){
        // Threads beyond the core count end after being idle for 60 seconds.
        executor = new ThreadPoolExecutor(corePoolSize, maxPoolSize, 60L, TimeUnit.SECONDS, workQueue, threadFactory, new TaskRejectHandler()) {
            @Override
            public void execute(final Runnable command) {
                super.execute(command);
            }
        };
    }


    public void execute(Runnable task){
        executor.execute(task);
    }
}
