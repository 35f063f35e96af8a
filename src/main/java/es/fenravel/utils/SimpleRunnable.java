/*
 * Abstract Runnable base that holds its payload and the creating thread's Looper only through soft
 * references, so the garbage collector may reclaim either before run executes. Subclasses read the
 * payload with getData, which returns null once it is collected or released, and get handlers for
 * posting results: a fresh handler on the creating thread's looper each call, or one main handler
 * shared by every instance.
 */
package es.fenravel.utils;

import android.os.Handler;
import android.os.Looper;

import java.lang.ref.SoftReference;

public abstract class SimpleRunnable<Data> implements Runnable{
    private SoftReference<Data> softReference;
    private SoftReference<Looper> looperSoftReference;

    /**
     * Static, so initMainHandler replaces the handler every instance sees; getMainHandler builds
     * one on the main looper lazily, only when none was set.
     */
    private volatile static Handler mainHandler;

    public SimpleRunnable(Data data) {
        if(data != null){
            this.softReference = new SoftReference<>(data);
        }
        else{
            this.softReference = null;
        }
        looperSoftReference = new SoftReference<>(Looper.myLooper());
    }

    /**
     * Returns a handler on the looper of the creating thread, falling back to the
     * current thread's looper and then to the main looper.
     */
    public Handler getThrowHandler() {
        Looper looper = null;
        if(looperSoftReference != null){
            looper = looperSoftReference.get();
        }
        if(looper == null){
            looper = Looper.myLooper();
        }
        if(looper == null){
            looper = Looper.getMainLooper();
        }
        return new Handler(looper);
    }

    public synchronized Handler getMainHandler() {
        if(mainHandler == null){
            mainHandler = new Handler(Looper.getMainLooper());
        }

        return mainHandler;
    }

    public static synchronized void initMainHandler(Looper looper) {
        mainHandler = new Handler(looper);
    }

    public Data getData(){
        Data data = null;
        if(softReference != null) {
            data = softReference.get();
        }
        return data;
    }

    public void release(){
        if(this.softReference != null){
            this.softReference.clear();
            this.softReference = null;
        }
    }
}
