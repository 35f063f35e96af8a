package es.fenravel.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * Work that runs off the main thread and hands its result to the UI thread. Subclasses read their
 * input with getArgument() and report through throwResult().
 *
 * @param <A> type of the argument given to the work
 * @param <R> type of the result delivered to the callback
 */
public abstract class ASyncUiRunnable<A, R> implements Runnable {

    /**
     * Receives the result on the main thread.
     */
    public interface IResult<R> {
        void onResult(R result);
    }

    private final A argument;
    private final IResult<R> iResult;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public ASyncUiRunnable(A argument, IResult<R> iResult) {
        this.argument = argument;
        this.iResult = iResult;
    }

    public A getArgument() {
        return argument;
    }

    /**
     * Posts the result to the main thread. Nothing is delivered when no callback was given.
     */
    protected void throwResult(final R result) {
        if (iResult == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                iResult.onResult(result);
            }
        });
    }
}
