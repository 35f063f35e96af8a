/*
 * Lazily created singleton that configures the encrypted default Realm and hands out instances.
 * Construction fetches a 64-byte key from DbKeyStoreStorage and sets the default configuration
 * with the schema version and delete-on-migration. It also opens one long-lived main-thread
 * instance. getRealm returns that instance on the main thread and a new instance on other threads.
 * closeRealm closes only the latter, so helpers can call it on any instance. A RealmFileException
 * during setup deletes the database file and retries once.
 */
package es.fenravel.db;

import android.os.Handler;
import android.os.Looper;

import es.fenravel.FenraVelApplication;
import es.fenravel.utils.DebugLogger;
import es.fenravel.utils.Utils;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmObject;
import io.realm.exceptions.RealmError;
import io.realm.exceptions.RealmFileException;

import java.util.Date;
import java.util.UUID;

public class RealmHelper {
    /**
     * Realm encryption requires a key of exactly 64 bytes.
     */
    private static final int REALM_DB_ENCRYPTION_KEY_SIZE = 64;
    /**
     * Because the configuration uses deleteRealmIfMigrationNeeded, a schema that no longer matches
     * this version wipes the stored data instead of migrating it.
     */
    public static final long REALM_DB_SCHEME = 14L;
    /**
     * Written only on the main thread. When the helper is built on another thread, it stays null
     * until the posted task has run.
     */
    private volatile Realm mainThreadRealm;
    private static volatile RealmHelper instanceRealmHelper;

    /**
     * Double-checked locking: the volatile field plus the re-check inside the lock ensure that a
     * single instance is created even when several threads call at once.
     */
    public static RealmHelper get() {
        RealmHelper localInst = instanceRealmHelper;
        if (localInst == null) {
            synchronized (RealmHelper.class) {
                localInst = instanceRealmHelper;
                if (localInst == null) {
                    instanceRealmHelper = localInst = new RealmHelper();
                }
            }
        }
        return localInst;
    }

    /**
     * call just for initialization
     */
    public static void init() {
        RealmHelper.get();
    }

    private RealmHelper() {
        initRealmDbInternal();
    }

    private void initRealmDbInternal() {
        final byte[] encryptionKey = DbKeyStoreStorage.getDbKey(REALM_DB_ENCRYPTION_KEY_SIZE, FenraVelApplication.getApp());

        Realm.init(FenraVelApplication.getApp());
        final RealmConfiguration realmConfiguration = new RealmConfiguration.Builder()
                .encryptionKey(encryptionKey)
                .schemaVersion(REALM_DB_SCHEME)
                .deleteRealmIfMigrationNeeded()
                .build();
        try {
            Realm.setDefaultConfiguration(realmConfiguration);
            // A Realm instance is bound to the thread that opens it, so the shared instance is
            // opened on the main looper, posting there when construction runs elsewhere.
            if (isInstanceInMainThread()) {
                mainThreadRealm = Realm.getDefaultInstance();
            } else {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            mainThreadRealm = Realm.getDefaultInstance();
                        } catch (RealmFileException ex) {
                            DebugLogger.e(RealmHelper.class.getSimpleName(), "RealmFileException", ex);
                            // Deleting the file drops all stored rows. The retry method has no
                            // catch block, so a second failure propagates.
                            dropRealm(realmConfiguration);
                            /* try just once - otherwise could be an infinite recursion */
                            initRealmDbInternalUnsafe();
                        }
                    }
                });
            }
        } catch (RealmFileException ex) {
            DebugLogger.e(RealmHelper.class.getSimpleName(), "RealmFileException", ex);
            dropRealm(realmConfiguration);
            /* try just once - otherwise could be an infinite recursion */
            initRealmDbInternalUnsafe();
        } catch (RealmError realmError) {
            // A RealmError is only logged, so mainThreadRealm can remain null afterwards.
            DebugLogger.e(RealmHelper.class.getSimpleName(), "RealmError", realmError);
        }
    }

    private void initRealmDbInternalUnsafe() {
        final byte[] encryptionKey = DbKeyStoreStorage.getDbKey(REALM_DB_ENCRYPTION_KEY_SIZE, FenraVelApplication.getApp());

        Realm.init(FenraVelApplication.getApp());
        Realm.setDefaultConfiguration(new RealmConfiguration.Builder()
                .encryptionKey(encryptionKey)
                .schemaVersion(REALM_DB_SCHEME)
                .deleteRealmIfMigrationNeeded()
                .build());
        if (isInstanceInMainThread()) {
            mainThreadRealm = Realm.getDefaultInstance();
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    mainThreadRealm = Realm.getDefaultInstance();
                }
            });
        }

    }

    private void dropRealm(RealmConfiguration realmConfiguration) {
        Realm.deleteRealm(realmConfiguration);
    }

    /**
     * On other threads each call opens a new instance, which the caller should pass to closeRealm
     * when done.
     */
    public Realm getRealm() {
        if (isInstanceInMainThread()) {
            return mainThreadRealm;
        } else {
            return getNonMainThreadRealm();
        }
    }

    /**
     * Skips null, the shared main-thread instance and already closed instances, and swallows
     * anything close throws.
     */
    public void closeRealm(Realm realm) {
        if (realm != null && !realm.equals(mainThreadRealm) && !realm.isClosed()) {
            try {
                realm.close();
            } catch (Throwable ignored) {
            }
        }
    }

    private boolean isInstanceInMainThread() {
        return Looper.getMainLooper() == Looper.myLooper();
    }

    private Realm getNonMainThreadRealm() {
        return Realm.getDefaultInstance();
    }

    public synchronized static String generateUniqueId() {
        return UUID.randomUUID().toString();
    }

    /**
     * Converts milliseconds to whole seconds by integer division and then narrows to int. Example:
     * 5500 ms gives 5.
     */
    public synchronized static int generateMeasureTime() {
        return (int) (new Date().getTime() / 1000L);
    }

    public synchronized static int obtainMeasureTime(long timeMilis) {
        return Utils.toUnixTime(timeMilis);
    }

    /**
     * An unmanaged object is returned as is. A managed one is replaced by a detached copy that
     * stays usable after its Realm closes.
     */
    public static <T extends RealmObject> T unlink(final T realmObject) {
        if (realmObject.isManaged()) {
            final Realm realm = RealmHelper.get().getRealm();
            try {
                return realm.copyFromRealm(realmObject);
            } finally {
                RealmHelper.get().closeRealm(realm);
            }
        }

        return realmObject;
    }
}
