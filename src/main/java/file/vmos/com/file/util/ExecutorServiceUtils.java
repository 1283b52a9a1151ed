/*
 * Gives the whole process one holder object for a fixed pool of eight threads used for image work.
 */
package file.vmos.com.file.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 线程池工具
 */

public class ExecutorServiceUtils {

    private  ExecutorService ImagecachedThreadPool;

    private static class SingletonClassInstance {
        private static final ExecutorServiceUtils manage = new ExecutorServiceUtils();
    }

    //单例模式
    public static ExecutorServiceUtils getInstance() {
        return SingletonClassInstance.manage;
    }

    /**
     * The pool is created on the first call and reused afterwards. Tasks beyond eight running ones
     * wait in the pool's queue.
     */
    public  ExecutorService getImagecachedThreadPool() {
        if(ImagecachedThreadPool==null){
            ImagecachedThreadPool =Executors.newFixedThreadPool(8);
        }
        return ImagecachedThreadPool;
    }

}
