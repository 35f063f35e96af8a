/*
 * Reloads the app's texts asynchronously whenever this receiver gets a broadcast, whatever its
 * action.
 */
package es.fenravel.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import es.fenravel.utils.TextManager;

public class LocaleReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        TextManager.getTextManager().loadTextAsync();
    }

}
