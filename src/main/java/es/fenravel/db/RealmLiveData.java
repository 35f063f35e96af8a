package es.fenravel.db;

import androidx.lifecycle.LiveData;

import io.realm.RealmChangeListener;
import io.realm.RealmResults;

/**
 * LiveData over live Realm results. While it has active observers it listens to the results, so
 * every committed change, and the completion of an async query, is passed on. Results that are
 * not loaded yet are never delivered, so observers do not see an empty list from a query still
 * running.
 */
public class RealmLiveData<T> extends LiveData<RealmResults<T>> {

    private final RealmResults<T> results;

    private final RealmChangeListener<RealmResults<T>> listener = new RealmChangeListener<RealmResults<T>>() {
        @Override
        public void onChange(RealmResults<T> changedResults) {
            setValue(changedResults);
        }
    };

    public RealmLiveData(RealmResults<T> realmResults) {
        results = realmResults;
    }

    /**
     * Changes made while inactive were not heard, so loaded results are delivered again here.
     */
    @Override
    protected void onActive() {
        if (results.isValid()) {
            results.addChangeListener(listener);
            if (results.isLoaded()) {
                setValue(results);
            }
        }
    }

    @Override
    protected void onInactive() {
        if (results.isValid()) {
            results.removeChangeListener(listener);
        }
    }
}
