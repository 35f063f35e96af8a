/*
 * Runs PaymentDevice database work through BaseDbHelper.run, using SimpleRunnable objects that
 * carry the caller's ResultCallback, which getData retrieves inside. Saving replaces every stored
 * device and its images; getDevice returns the device row alone, while getAll also attaches each
 * device's images. Both reads deliver their result by posting to getThrowHandler(), whereas
 * saveDevices calls its callback directly from inside the runnable.
 */
package es.fenravel.entities.payment.dao;

import es.fenravel.FenraVelApplication;
import es.fenravel.entities.payment.DeviceImage;
import es.fenravel.entities.payment.PaymentDevice;
import es.fenravel.interfaces.ResultCallback;
import es.fenravel.utils.AppDatabase;
import es.fenravel.utils.SimpleRunnable;

import java.util.List;

public class PaymentDevicesDbHelper extends AppDatabase.BaseDbHelper {

    private static PaymentDevicesDbHelper INSTANCE;

    /**
     * The instance is created on the first call and the same object is returned afterwards.
     */
    public static PaymentDevicesDbHelper getInstance(){
        if(INSTANCE == null){
            INSTANCE = new PaymentDevicesDbHelper();
        }
        return INSTANCE;
    }

    public void saveDevices(final List<PaymentDevice> devices){
        // Saves without notification; the runnable skips the null callback.
        saveDevices(devices, null);
    }

    public void saveDevices(final List<PaymentDevice> devices, final ResultCallback<Boolean> callback){
        run(new SimpleRunnable<ResultCallback<Boolean>>(callback) {
            @Override
            public void run() {
                AppDatabase appDb = AppDatabase.getAppDatabase(FenraVelApplication.getApp());
                // true is reported only when the whole replacement returns without throwing; if it
                // throws, the callback is never called.
                appDb.paymentDeviceDao().insertAllDevicesInTransaction(devices);
                ResultCallback<Boolean> listener = getData();
                if(listener != null){
                    listener.onResult(true);
                }
            }
        });
    }

    public void getDevice(final int deviceId, final ResultCallback<PaymentDevice> callback){
        run(new SimpleRunnable<ResultCallback<PaymentDevice>>(callback) {
            @Override
            public void run() {
                AppDatabase appDb = AppDatabase.getAppDatabase(FenraVelApplication.getApp());
                // getById yields null when no row has that id, and the null is passed on to the
                // callback; images are not loaded on this path.
                final PaymentDevice device = appDb.paymentDeviceDao().getById(deviceId);

                getThrowHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        ResultCallback<PaymentDevice> listener = getData();
                        if(listener != null){
                            listener.onResult(device);
                        }
                    }
                });
            }
        });
    }

    public void getAll(final ResultCallback<List<PaymentDevice>> callback){
        run(new SimpleRunnable<ResultCallback<List<PaymentDevice>>>(callback) {
            @Override
            public void run() {
                AppDatabase appDb = AppDatabase.getAppDatabase(FenraVelApplication.getApp());
                final List<PaymentDevice> devices = appDb.paymentDeviceDao().getAll();
                // Images are fetched with one query per device. A null or empty result skips the
                // loop and is delivered unchanged.
                if(devices != null && devices.size() > 0){
                    for(PaymentDevice device : devices){
                        List<DeviceImage> images = appDb.deviceImageDao().getImagesByDeviceId(device.getId());
                        device.setImages(images);
                    }
                }
                getThrowHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        ResultCallback<List<PaymentDevice>> listener = getData();
                        if(listener != null){
                            listener.onResult(devices);
                        }
                    }
                });
            }
        });
    }
}
