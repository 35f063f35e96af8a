/*
 * Lazily creates one process-wide holder of the DeviceImageDao, taken from AppDatabase with the
 * application object, and uses it to replace all image rows stored under a PaymentDevice's id with
 * that device's current images. saveDeviceImages runs the replacement within whatever transaction
 * the caller already holds, while saveDeviceImagesInTransaction opens its own.
 */
package es.fenravel.entities.payment.dao;

import androidx.annotation.NonNull;

import es.fenravel.FenraVelApplication;
import es.fenravel.entities.payment.PaymentDevice;
import es.fenravel.utils.AppDatabase;

public class DeviceImageDbHelper {

    private static final Object LOCK_OBJECT = new Object();
    private DeviceImageDao deviceImageDao;
    private static volatile DeviceImageDbHelper sInstance;

    /**
     * Double-checked locking: because the field is volatile, the unsynchronized first read sees a
     * fully constructed instance.
     */
    public static DeviceImageDbHelper getInstance() {
        if (sInstance == null) {
            synchronized (LOCK_OBJECT) {
                if (sInstance == null) {
                    sInstance = new DeviceImageDbHelper();
                }
            }
        }
        return sInstance;
    }

    private DeviceImageDbHelper() {
        AppDatabase appDb = AppDatabase.getAppDatabase(FenraVelApplication.getApp());
        deviceImageDao = appDb.deviceImageDao();
    }

    public void saveDeviceImages(AppDatabase appDb, @NonNull PaymentDevice device){
        deviceImageDao.insertDeviceImages(device.getImages(), device.getId());
    }

    public void saveDeviceImagesInTransaction(@NonNull PaymentDevice device){
        deviceImageDao.insertDeviceImagesInTransaction(device.getImages(), device.getId());
    }
}
