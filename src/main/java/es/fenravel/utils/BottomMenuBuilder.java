/*
 * Handles bottom menu clicks by opening the chosen section on top of a fresh MainActivity task, so
 * Back from the section returns to the main screen. Measurements and telemedicine require a user
 * profile; without one the registration popup opens instead.
 */
package es.fenravel.utils;

import android.app.Activity;
import android.app.ActivityOptions;
import android.app.TaskStackBuilder;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;

import es.fenravel.R;
import es.fenravel.ui.MainActivity;
import es.fenravel.ui.auth.registration.RegisterNotificationPopupActivity;
import es.fenravel.ui.fitness.FitnessSelectionActivity;
import es.fenravel.ui.measurement.MeasurementsSelectorActivity;
import es.fenravel.ui.nutritions.NutritionActivity;
import es.fenravel.ui.telemedicine.TelemedicineActivity;
import es.fenravel.ui.views.BottomMenuView;

public class BottomMenuBuilder implements BottomMenuView.BottomMenuViewListener {
    private Activity activity;

    public BottomMenuBuilder(@NonNull Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClickMeasurements() {
        // Without a profile only the registration popup opens and no section is started.
        if (UserSessionInfo.getUserProfile() == null) {
            RegisterNotificationPopupActivity.startRegisterPopupScreen(activity);
        } else {
            startActivityWithClearTop(MeasurementsSelectorActivity.class, null);
        }
    }

    @Override
    public void onClickFitness() {
        startActivityWithClearTop(FitnessSelectionActivity.class, null);
    }

    @Override
    public void onClickFood() {
        startActivityWithClearTop(NutritionActivity.class, null);
    }

    @Override
    public void onClickTelemedicine() {
        if (UserSessionInfo.getUserProfile() == null) {
            RegisterNotificationPopupActivity.startRegisterPopupScreen(activity);
        } else {
            // The telemedicine intent arrives asynchronously through the callback, so the stack is
            // built only when onResult runs.
            TelemedicineActivity.createIntent(activity, new Callback<Intent>() {
                @Override
                public void onResult(Intent result) {
                    // Builds the enter and exit animations into an options bundle for
                    // startActivities.
                    Bundle bundle = ActivityOptions.makeCustomAnimation(activity,
                            R.anim.vertical_slide_in_bottom,
                            R.anim.alpha_out).toBundle();

                    // MainActivity goes first, then the result intent with its declared parent
                    // activities, so the back stack leads home.
                    final TaskStackBuilder myTaskStackBuilder = TaskStackBuilder.create(activity)
                            .addNextIntent(getMainIntent())
                            .addNextIntentWithParentStack(result);

                    if (bundle == null) {
                        myTaskStackBuilder.startActivities();
                    } else {
                        myTaskStackBuilder.startActivities(bundle);

                    }
                }
            });
        }
    }

    /**
     * Every call in this class passes a null bundle, so the activities start without extra
     * options.
     */
    private void startActivityWithClearTop(Class clazz, Bundle bundle) {
        final TaskStackBuilder myTaskStackBuilder = getTaskStackBuilder(clazz);
        if (bundle == null) {
            myTaskStackBuilder.startActivities();
        } else {
            myTaskStackBuilder.startActivities(bundle);
        }
    }

    private TaskStackBuilder getTaskStackBuilder(Class clazz) {
        return TaskStackBuilder.create(activity)
                .addNextIntent(getMainIntent())
                .addNextIntentWithParentStack(new Intent(activity, clazz));
    }

    /**
     * CLEAR_TASK with NEW_TASK removes the activities of the existing task, so the built stack
     * replaces whatever was open.
     */
    private Intent getMainIntent() {
        Intent homeIntent = new Intent(activity, MainActivity.class);
        homeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
                | Intent.FLAG_ACTIVITY_NEW_TASK);
        return homeIntent;
    }
}
