package com.common.socket;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the maker's common library (not served anywhere): runs a Task on an IO pool and
 * reports its end to the same task.
 */
public class ThreadUtils {
    private static final ExecutorService IO_POOL = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "ThreadUtils-io");
        thread.setDaemon(true);
        return thread;
    });

    public abstract static class Task<T> implements Runnable {
        public abstract T doInBackground() throws Throwable;

        public abstract void onSuccess(T result);

        public abstract void onCancel();

        public abstract void onFail(Throwable t);

        @Override
        public void run() {
            try {
                onSuccess(doInBackground());
            } catch (Throwable t) {
                onFail(t);
            }
        }
    }

    public static <T> void executeByIo(Task<T> task) {
        IO_POOL.execute(task);
    }
}
