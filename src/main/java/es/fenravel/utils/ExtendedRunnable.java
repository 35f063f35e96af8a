/*
 * Extends SimpleRunnable with a callback held through a SoftReference, so the callback can be
 * reclaimed under memory pressure. getCallback then yields null, as it also does after release
 * clears and drops the reference.
 */
package es.fenravel.utils;

import java.lang.ref.SoftReference;

public abstract class ExtendedRunnable<Callback, Data> extends SimpleRunnable<Data> {

    private SoftReference<Callback> callbackSoftReference;

    public ExtendedRunnable(final Callback callback, final Data data) {
        super(data);
        callbackSoftReference = new SoftReference<>(callback);
    }

    public Callback getCallback() {
        Callback result = null;
        if (callbackSoftReference != null) {
            result = callbackSoftReference.get();
        }

        return result;
    }

    @Override
    public void release() {
        super.release();
        if (callbackSoftReference != null) {
            callbackSoftReference.clear();
            callbackSoftReference = null;
        }
    }
}
