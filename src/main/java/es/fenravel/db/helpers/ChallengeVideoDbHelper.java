/*
 * Caches challenge videos per language in pages. Every database read and write happens inside
 * run(), and results go back by posting the callback to the main handler. loadPage reads one page.
 * save replaces the rows of that same page by deleting what the page currently returns and
 * inserting the new list inside one transaction. Both public methods use the page arithmetic in
 * the private loadPage, so a save and a later load with the same langId, page and countOnPage
 * address the same slice.
 */
package es.fenravel.db.helpers;

import es.fenravel.FenraVelApplication;
import es.fenravel.entities.routines.ChallengeVideo;
import es.fenravel.interfaces.PageResultCallback;
import es.fenravel.utils.AppDatabase;
import es.fenravel.utils.DebugLogger;
import es.fenravel.utils.ExtendedRunnable;
import es.fenravel.utils.SimpleRunnable;

import java.util.ArrayList;
import java.util.List;

public class ChallengeVideoDbHelper extends AppDatabase.BaseDbHelper {

    /**
     * Created on the first get() call and reused afterwards; the constructor is private, so get()
     * is the only way to obtain one.
     */
    private static ChallengeVideoDbHelper INSTANCE;

    public static ChallengeVideoDbHelper get() {
        if (INSTANCE == null) {
            INSTANCE = new ChallengeVideoDbHelper();
        }

        return INSTANCE;
    }

    private ChallengeVideoDbHelper() {
    }

    /**
     * Returns nothing directly: the page is read inside run(), and the callback, if present when
     * the read finishes, receives the list on the main handler.
     */
    public void loadPage(int langId, int page, int countOnPage, PageResultCallback<List<ChallengeVideo>> callback) {
        run(new SimpleRunnable<PageResultCallback<List<ChallengeVideo>>>(callback) {
            @Override
            public void run() {
                AppDatabase appDatabase = AppDatabase.getAppDatabase(FenraVelApplication.getApp());
                List<ChallengeVideo> challengeVideos = loadPage(appDatabase, langId, page, countOnPage);
                // The callback is taken from the runnable's stored data, not the parameter. When
                // it is null nothing is posted, but the query has already run.
                PageResultCallback<List<ChallengeVideo>> callback = getData();
                if (callback != null) {
                    getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResult(challengeVideos);
                        }
                    });
                }
            }
        });
    }

    /**
     * Pages are 1-based; a page of zero or less returns the empty list created here without
     * touching the database.
     */
    private List<ChallengeVideo> loadPage(AppDatabase database, int langId, int page, int countOnPage) {
        List<ChallengeVideo> challengeVideos = new ArrayList<>();
        if (page > 0) {
            if (page == 1){
                challengeVideos = database.challengeVideoDao().get(langId, countOnPage);
            }else {
                // Later pages skip the earlier rows: page 3 with countOnPage 20 passes an offset
                // of (3 - 1) * 20 = 40 and a limit of 20.
                challengeVideos = database.challengeVideoDao().get(langId,(page - 1) * countOnPage, countOnPage);
            }
        }

        return challengeVideos;
    }

    /**
     * The callback gets true only when every delete and insert finished without an exception. A
     * null list reports false without opening the database.
     */
    public void save(List<ChallengeVideo> recipes, int langId, int page, int countOnPage, PageResultCallback<Boolean> resultCallback) {
        run(new ExtendedRunnable<PageResultCallback<Boolean>, List<ChallengeVideo>>(resultCallback, recipes) {
            @Override
            public void run() {
                List<ChallengeVideo> recipesForSave = getData();
                if (recipesForSave != null) {
                    AppDatabase db = AppDatabase.getAppDatabase(FenraVelApplication.getApp());

                    // The current page is read before the transaction starts, using the same
                    // arithmetic as loadPage, so only rows that page returns are deleted and rows
                    // of other pages stay.
                    List<ChallengeVideo> recipesInDb = loadPage(db, langId, page, countOnPage);
                    // A one-element array lets the inner Runnable set the flag, since locals used
                    // from an anonymous class must be effectively final.
                    Boolean[] isSuccess = {false};
                    try {
                    db.runInTransaction(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if (recipesInDb.size() > 0) {
                                    deleteWithRelationShips(db, recipesInDb);
                                }

                                for (ChallengeVideo r : recipesForSave) {
                                    saveWithRelations(db, r);
                                }

                                isSuccess[0] = true;
                            } catch (Exception ex) {
                                DebugLogger.e(ChallengeVideoDbHelper.class.getSimpleName(), "runInTransaction", ex);
                                // Rethrown so the transaction is not marked successful. It is
                                // caught outside the transaction, so the callback below still
                                // reports false.
                                throw ex;
                            }
                        }
                    });
                    } catch (Exception ex) {
                        isSuccess[0] = false;
                    }

                    PageResultCallback<Boolean> callback = getCallback();
                    if (callback != null) {
                        getMainHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onResult(isSuccess[0]);
                            }
                        });
                    }
                } else {
                    PageResultCallback<Boolean> callback = getCallback();
                    if (callback != null) {
                        getMainHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onResult(false);
                            }
                        });
                    }
                }
            }
        });
    }
    /**
     * Deletes exactly the given entities; the empty check skips a DAO call with nothing to delete.
     */
    private void deleteWithRelationShips(AppDatabase database, List<ChallengeVideo> challengeVideos) {
        if (challengeVideos.size() > 0) {
            database.challengeVideoDao().delete(challengeVideos);
        }
    }
    /**
     * Inserts one video and is called once per element of the saved list, inside the caller's
     * transaction.
     */
    private void saveWithRelations(AppDatabase database, ChallengeVideo challengeVideo) {
        database.challengeVideoDao().insert(challengeVideo);
    }


}
