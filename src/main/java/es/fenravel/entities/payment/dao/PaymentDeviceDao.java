/*
 * Declares Room access to the payment_devices table, along with a bulk replace that empties the
 * table, stores each device with insert-or-update, and then rewrites that device's images through
 * DeviceImageDbHelper.
 */
package es.fenravel.entities.payment.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import es.fenravel.FenraVelApplication;
import es.fenravel.entities.payment.PaymentDevice;
import es.fenravel.utils.AppDatabase;

import java.util.List;

@Dao
public abstract class PaymentDeviceDao {

    /**
     * An ignored insert returns a negative id, and update then overwrites the row by its key. A
     * null list throws on iteration after deleteAll has already run.
     */
    public void insertAllDevicesInTransaction(List<PaymentDevice> devices){
        deleteAll();
        AppDatabase appDb = AppDatabase.getAppDatabase(FenraVelApplication.getApp());
        for(PaymentDevice device : devices){
            long result = insert(device);
            if(result < 0){
                update(device);
            }
            DeviceImageDbHelper.getInstance().saveDeviceImages(appDb, device);
        }
    }

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    public abstract long insert(PaymentDevice device);

    @Update(onConflict = OnConflictStrategy.IGNORE)
    public abstract int update(PaymentDevice device);

    @Query("DELETE FROM payment_devices")
    public abstract void deleteAll();

    @Query("SELECT * FROM payment_devices")
    public abstract List<PaymentDevice> getAll();

    @Query("SELECT * FROM payment_devices WHERE id=:deviceId")
    public abstract PaymentDevice getById(int deviceId);
}
