/*
 * Declares Room access to the payment_devices_img table: a full read, a read by device, and a
 * replace step that deletes one device's image rows and then stores the given list, falling back
 * to an update when an insert is ignored. The transaction variant only delegates here; the
 * overriding implementation is what wraps it in a transaction.
 */
package es.fenravel.entities.payment.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import es.fenravel.entities.payment.DeviceImage;

import java.util.List;

@Dao
public abstract class DeviceImageDao {

    public void insertDeviceImagesInTransaction(List<DeviceImage> images, int deviceId){
        insertDeviceImages(images, deviceId);
    }

    /**
     * Deleting first means a null or empty list simply clears the device's images. An ignored
     * insert returns a negative id, and the update then rewrites the row with that id.
     */
    public void insertDeviceImages(List<DeviceImage> images, int deviceId){
        delete(deviceId);
        if(images == null || images.size() == 0){
            return;
        }
        for(DeviceImage image : images){
            long id = insert(image);
            if(id < 0){
                update(image);
            }
        }
    }

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    public abstract long insert(DeviceImage image);

    @Update(onConflict = OnConflictStrategy.IGNORE)
    public abstract int update(DeviceImage image);

    @Query("DELETE FROM payment_devices_img WHERE device_id=:deviceId")
    public abstract void delete(int deviceId);

    @Query("SELECT * FROM payment_devices_img")
    public abstract List<DeviceImage> getAll();

    @Query("SELECT * FROM payment_devices_img WHERE device_id=:deviceId")
    public abstract List<DeviceImage> getImagesByDeviceId(int deviceId);
}
