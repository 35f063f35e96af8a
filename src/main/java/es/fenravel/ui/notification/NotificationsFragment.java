/*
 * Shows the signed-in user's notifications in a RecyclerView, with an empty view when the list is
 * empty. While started, it observes the user's notifications from NotificationDbHelper and asks
 * NotificationApi to fetch them, and every list the observer receives replaces the adapter's data.
 * A row tap marks that notification read on screen, in the database and through the API, and opens
 * NotificationDetailsActivity by id when the adapter flags the row as having more to show. Skin
 * changes restyle the whole root view and the bottom menu while the fragment is started.
 */
package es.fenravel.ui.notification;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import es.fenravel.R;
import es.fenravel.entities.notifications.Notification;
import es.fenravel.entities.notifications.NotificationDbHelper;
import es.fenravel.models.User;
import es.fenravel.network.api.NotificationApi;
import es.fenravel.skins.AppSkins;
import es.fenravel.ui.views.BottomMenuView;
import es.fenravel.utils.BottomMenuBuilder;
import es.fenravel.utils.UserSessionInfo;

import java.util.List;

public class NotificationsFragment extends Fragment implements NotificationsAdapter.NotificationsAdapterListener {
    /**
     * Each delivered list replaces the adapter's data. The empty view is refreshed afterwards,
     * because it depends on the adapter's new item count.
     */
    private Observer<List<Notification>> notificationObserver = new Observer<List<Notification>>() {
        @Override
        public void onChanged(List<Notification> notifications) {
            mNotificationsAdapter.setNotifications(notifications);
            updateEmptyView();
        }
    };
    private RecyclerView rvNotifications;
    private NotificationsAdapter mNotificationsAdapter;
    private NotificationApi mNotificationApi;
    private NotificationDbHelper mNotificationDbHelper;
    private User mUser;
    private AppSkins mAppSkins;
    private AppSkins.AppSkinsListener mAppSkinsListener = new AppSkins.AppSkinsListener() {
        @Override
        public void onAttachSkinListener(String skin) {
            setupUI(skin);
        }

        @Override
        public void onChangeSkin(String skin) {
            setupUI(skin);
        }
    };
    private BottomMenuView bottomMenuView;
    private View emptyView;

    public static NotificationsFragment newInstance() {
        return new NotificationsFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mAppSkins = AppSkins.getInstance();
        mNotificationApi = new NotificationApi();
        mNotificationDbHelper = NotificationDbHelper.getInstance();
        // The user is read once here, and later calls use its id to scope both database queries
        // and updates.
        mUser = UserSessionInfo.getUserProfile();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_notifications, container, false);
    }

    @Override
    public void onViewCreated(View rootView, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);

        rvNotifications = rootView.findViewById(R.id.rv_notifications);
        bottomMenuView = rootView.findViewById(R.id.bottom_menu);
        emptyView = rootView.findViewById(R.id.empty_view);

        bottomMenuView.setListener(new BottomMenuBuilder(getActivity()));
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The activity serves as the context that supplies the adapter's date pattern. Tap events
        // come back through onClickNotification.
        mNotificationsAdapter = new NotificationsAdapter(getActivity());
        mNotificationsAdapter.setListener(this);

        rvNotifications.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvNotifications.setAdapter(mNotificationsAdapter);
    }

    @Override
    public void onStart() {
        super.onStart();
        mAppSkins.addListener(mAppSkinsListener);

        // The fragment is the lifecycle owner, so updates arrive only while it is active.
        mNotificationDbHelper.getNotifications(mUser.getId()).observe(this, notificationObserver);
        // A null callback means this fragment gets no direct reply, and its list changes only
        // through notificationObserver.
        mNotificationApi.getNotifications(mUser, null);
    }

    @Override
    public void onStop() {
        super.onStop();
        mNotificationDbHelper.getNotifications(mUser.getId()).removeObserver(notificationObserver);
        mAppSkins.removeListener(mAppSkinsListener);
    }

    @Override
    public void onClickNotification(Notification notification, boolean pressOnButton) {
        // The flag is set on the shared object and the rows are rebound, so the row turns to the
        // read look at once. The database and the server are then told separately.
        notification.setRead(true);
        mNotificationsAdapter.notifyDataSetChanged();
        mNotificationDbHelper.updateNotification(notification, mUser.getId());
        mNotificationApi.markNotificationAsRead(notification.getId(), null);

        // The details screen loads the notification by id and user from the database, which was
        // updated just above.
        if (pressOnButton) {
            final Activity activity = getActivity();

            if (activity != null) {
                Intent intent = new Intent(activity, NotificationDetailsActivity.class);
                intent.putExtra(NotificationDetailsActivity.NOTIFICATION_ID, notification.getId());
                // The slide-in animation here pairs with the slide-out that
                // NotificationDetailsActivity plays in finish.
                activity.startActivity(intent, ActivityOptions.makeCustomAnimation(activity, R.anim.horizontal_slide_in_right, R.anim.horizontal_slide_out_left).toBundle());
            }
        }
    }

    private void updateEmptyView() {
        // An empty list hides the RecyclerView and shows the empty view in its place, and any
        // other count does the reverse.
        if (mNotificationsAdapter.getItemCount() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            rvNotifications.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            rvNotifications.setVisibility(View.VISIBLE);
        }
    }

    private void setupUI(String skin) {
        // Skin callbacks can arrive when there is no view. In that case nothing is styled, and
        // that includes the bottom menu.
        if (getView() != null) {
            mAppSkins.apply(skin, getView());
            bottomMenuView.applySkin(mAppSkins);
        }
    }
}
