/*
 * Renders the body of one notification: title, HTML message and an optional action button. The
 * Notification travels as a Parcelable argument under "data_key", set by newInstance and read back
 * in onCreate. onViewCreated fills the views from it and shows the button only when
 * ActionClickProcessor accepts the notification, and a tap passes it back to that processor. Skin
 * handling comes from SkinFragment: getSkinViews supplies the views to restyle, and applySkin also
 * restyles the bottom menu.
 */
package es.fenravel.ui.notification;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import es.fenravel.R;
import es.fenravel.common.ActionClickProcessor;
import es.fenravel.entities.notifications.Notification;
import es.fenravel.skins.AppSkins;
import es.fenravel.ui.base.fragment.SkinFragment;
import es.fenravel.ui.views.BottomMenuView;
import es.fenravel.utils.BottomMenuBuilder;
import es.fenravel.utils.Utils;

public class NotificationDetailsFragment extends SkinFragment {
    private Notification notification;

    private View rootView;
    private Button actionBtn;
    private ScrollView scrollView;
    private View line;
    private BottomMenuView bottomMenuView;

    /**
     * Use this factory rather than the constructor, because onCreate expects the notification in
     * the arguments under this key.
     */
    public static NotificationDetailsFragment newInstance(Notification notification) {
        NotificationDetailsFragment fragment = new NotificationDetailsFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("data_key", notification);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();

        // If arguments are present but hold no notification, creation fails fast rather than
        // leaving a view with nothing to show.
        if (args != null) {
            notification = args.getParcelable("data_key");

            if (notification == null) {
                throw new RuntimeException("Notification required");
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_notification_details, container, false);

        return rootView;
    }

    @Override
    public void onViewCreated(View rootView, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);

        bottomMenuView = rootView.findViewById(R.id.bottom_menu);
        // The bottom menu gets its listener from a builder bound to the host activity, so its taps
        // are handled there.
        bottomMenuView.setListener(new BottomMenuBuilder(getActivity()));

        ((TextView) rootView.findViewById(R.id.title)).setText(notification.getTitle());
        ((TextView) rootView.findViewById(R.id.message)).setText(Utils.fromHtml(notification.getMessage()));

        // These fields are kept because getSkinViews returns them for restyling.
        line = rootView.findViewById(R.id.line);
        scrollView = rootView.findViewById(R.id.scroll);
        actionBtn = rootView.findViewById(R.id.action_btn);

        // The button is removed from layout entirely (GONE) when there is no valid action, so it
        // takes no space.
        if (ActionClickProcessor.isValidForActionClick(notification)) {
            actionBtn.setVisibility(View.VISIBLE);
            actionBtn.setText(notification.getClickButtonText());
            actionBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tryDoNotificationAction();
                }
            });
        } else {
            actionBtn.setVisibility(View.GONE);
        }
    }

    private void tryDoNotificationAction() {
        FragmentActivity activity = getActivity();

        // A tap can arrive after the fragment has left its activity, in which case getActivity is
        // null and the tap is ignored.
        if (activity != null) {
            new ActionClickProcessor().tryProcessNotificationClick(activity, notification);
        }
    }

    @Override
    protected View[] getSkinViews() {
        // The fields are assigned in onViewCreated, so this array holds views only once that
        // method has run.
        return new View[]{
                rootView,
                scrollView,
                line,
                actionBtn
        };
    }

    @Override
    protected void applySkin(String skinName) {
        super.applySkin(skinName);
        // The bottom menu is styled through its own applySkin with the shared AppSkins instance.
        bottomMenuView.applySkin(AppSkins.getInstance());
    }
}
