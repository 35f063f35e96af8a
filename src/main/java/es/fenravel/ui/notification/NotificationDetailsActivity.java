/*
 * Shows one stored notification on its own screen, looked up by the id passed in the launching
 * intent and by the session user's id. The record is loaded before the base onCreate, and
 * createFragment hands it to NotificationDetailsFragment for the body. The top bar shows only the
 * notification's formatted date. Every way of leaving the screen goes through finish, which plays
 * a slide-out animation.
 */
package es.fenravel.ui.notification;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import es.fenravel.R;
import es.fenravel.entities.notifications.Notification;
import es.fenravel.entities.notifications.NotificationDbHelper;
import es.fenravel.models.User;
import es.fenravel.ui.base.activity.SinglePaneActivity;
import es.fenravel.utils.TextManager;
import es.fenravel.utils.UserSessionInfo;

import java.text.SimpleDateFormat;
import java.util.Date;

public class NotificationDetailsActivity extends SinglePaneActivity {
    public static final String NOTIFICATION_ID = "notification_id";

    private Notification notification;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A missing extra yields 0, which fails the check below, so the screen then closes without
        // a lookup.
        int notificationId = getIntent().getIntExtra(NOTIFICATION_ID, 0);

        if (notificationId > 0) {
            // With no signed-in user there is nothing to look up against, and the screen closes.
            User user = UserSessionInfo.getUserProfile();

            if (user != null) {
                notification = NotificationDbHelper.getInstance().getNotification(notificationId, user.getId());
            }
        }

        // createFragment reads the notification field, so the field is filled before the base
        // onCreate runs.
        super.onCreate(savedInstanceState);

        // An unknown id, or one not belonging to this user, leaves the field null and closes the
        // screen at once.
        if (notification == null) {
            finish();
        } else {
            ((TextView) findViewById(R.id.tv_title_top_bar)).setText(
                    new SimpleDateFormat(
                            TextManager.getTextByRes(this,
                                    R.string.notifications_detail_header_place_holder),
                            TextManager.getTextManager().getDefaultFormatLocale()
                    ).format(new Date(notification.getDate())));

            findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_notification_details;
    }

    @Override
    protected Fragment createFragment() {
        if (notification == null) {
            return null;
        } else {
            return NotificationDetailsFragment.newInstance(notification);
        }
    }

    @Override
    public void finish() {
        // The animation is set right after super.finish so that it applies to this screen's exit.
        super.finish();
        overridePendingTransition(R.anim.horizontal_slide_in_left, R.anim.horizontal_slide_out_right);
    }
}
