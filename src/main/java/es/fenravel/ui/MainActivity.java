/*
 * Hosts the main screen: a side drawer menu, a top bar with a title, cart and save button, and a
 * content area whose fragment is swapped by menu clicks. onCreate binds the views and configures
 * the bar and header for the current authorization state. It builds the menu through
 * addAdapterItems and registers a local receiver for "lg_changed" that re-reads every localized
 * text. onStart refreshes the header and fetches the profile. Menu, profile and bananas actions
 * close the drawer and post the fragment replacement to the drawer's queue. currentTitleRes,
 * isAuthorizedUser and lastTimeProfileUpdate are shared between these paths and decide the title,
 * access to screens and how often the profile is refetched.
 */
package es.fenravel.ui;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import es.fenravel.FenraVelApplication;
import es.fenravel.R;
import es.fenravel.entities.AIRequestDataModel;
import es.fenravel.entities.notifications.NotificationDbHelper;
import es.fenravel.fcm.FcmUtils;
import es.fenravel.fcm.RegistrationFcmService;
import es.fenravel.interfaces.IBarActivity;
import es.fenravel.interfaces.ILocaleObserver;
import es.fenravel.models.User;
import es.fenravel.network.DataResponse;
import es.fenravel.network.ServerCallback;
import es.fenravel.network.api.CommonApi;
import es.fenravel.network.api.NotificationApi;
import es.fenravel.network.api.UserApi;
import es.fenravel.skins.AppSkins;
import es.fenravel.ui.adapters.MenuAdapter;
import es.fenravel.ui.auth.LogoutActivity;
import es.fenravel.ui.auth.registration.RegisterNotificationPopupActivity;
import es.fenravel.ui.base.activity.SinglePaneActivity;
import es.fenravel.ui.devices.DevicesListActivity;
import es.fenravel.ui.notification.NotificationsFragment;
import es.fenravel.ui.notification.ShareNotificationPopupActivity;
import es.fenravel.ui.reminder.RemindersFragment;
import es.fenravel.ui.user.UserProfileFragment;
import es.fenravel.utils.IntentHelper;
import es.fenravel.utils.TextManager;
import es.fenravel.utils.UiUtil;
import es.fenravel.utils.UserSessionInfo;

public class MainActivity extends SinglePaneActivity implements MenuAdapter.MenuAdapterListener, IBarActivity,
        BananasFragment.BananasFragmentListener, SettingsFragment.SettingsEventListener {

    public static final int PROFILE_UPDATE_DELAY = 180 * 1000; // minimum age of the profile before it is refreshed on drawer open (3 minutes)

    private DrawerLayout dlDrawerLayout;
    private MenuAdapter mMenuAdapter;
    private ImageView ivRegisteredUserProfileImage;
    private TextView tvRegisteredUserUsername;
    private View itemCart;
    private ImageView ivUnreadMsg;
    private UserApi mUserApi = new UserApi();
    private TextView tvTitleTopBar;
    /**
     * -1 means no title has been chosen; updateTitleByResource then leaves the text as it is.
     */
    private int currentTitleRes = -1;
    /**
     * Starts at 0, so the first drawer opening always passes the age check. It is set only when
     * the profile response carries data.
     */
    private long lastTimeProfileUpdate;
    private LinearLayout llLeftSideMenu;
    private TextView btnSaveChanges;
    /**
     * Read in onCreate and again on every showBriefUserInfo, so it can change while the activity
     * lives.
     */
    private boolean isAuthorizedUser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        itemCart = findViewById(R.id.btn_cart);
        llLeftSideMenu = (LinearLayout) findViewById(R.id.ll_left_side_menu);
        dlDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        ivUnreadMsg = (ImageView) findViewById(R.id.iv_unread_msg);
        ivRegisteredUserProfileImage = (ImageView) findViewById(R.id.iv_registered_user_profile_image);
        tvRegisteredUserUsername = (TextView) findViewById(R.id.tv_registered_user_name);
        tvTitleTopBar = (TextView) findViewById(R.id.tv_title_top_bar);
        btnSaveChanges = (TextView) findViewById(R.id.btn_save_changes);
        btnSaveChanges.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tag matches the one openProfile passes to replaceFragment. When the profile
                // screen is not showing, the lookup returns null and the click does nothing.
                UserProfileFragment fragment = (UserProfileFragment) getSupportFragmentManager()
                        .findFragmentByTag("UserProfileFragment");
                if (fragment != null) {
                    fragment.saveChanges();
                }
            }
        });

        // Must be set before configureHomeBar, which shows the cart only for authorized users.
        isAuthorizedUser = UserSessionInfo.isAuthorizedUser();
        configureHomeBar();

        LinearLayout llRegisteredUser = (LinearLayout) findViewById(R.id.ll_registered_user);
        llRegisteredUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openProfile();
            }
        });
        LinearLayout llUnregisteredUser = (LinearLayout) findViewById(R.id.ll_unregistered_user);
        llUnregisteredUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dlDrawerLayout.closeDrawer(Gravity.START, true);
                // Checked at click time because showBriefUserInfo may have updated the flag since
                // onCreate.
                if (!isAuthorizedUser) {
                    notifyUnregisteredUser();
                }
            }
        });

        if (isAuthorizedUser) {
            llRegisteredUser.setVisibility(View.VISIBLE);
            llUnregisteredUser.setVisibility(View.GONE);
            User userProfile = UserSessionInfo.getUserProfile();
            if (userProfile != null) {
                // Passes a null callback, so this activity does not handle the result.
                new NotificationApi().getNotifications(userProfile, null);
            }
        } else {
            // For unregistered users the registered-user views still receive the placeholder
            // avatar and text, although their row is hidden.
            ivRegisteredUserProfileImage.setImageResource(AppSkins.getInstance().getResId("ic_avatar_not_registered"));
            tvRegisteredUserUsername.setText(TextManager.getTextByRes(this, R.string.main_menu_unregistered));
            llRegisteredUser.setVisibility(View.GONE);
            llUnregisteredUser.setVisibility(View.VISIBLE);
        }

        // Stays hidden until the unread-count observer reports a value above 0.
        ivUnreadMsg.setVisibility(View.GONE);
        mMenuAdapter = new MenuAdapter(AppSkins.getInstance());
        addAdapterItems();
        mMenuAdapter.setListener(this);
        RecyclerView rvMenu = (RecyclerView) findViewById(R.id.rv_drawer_list);
        rvMenu.setLayoutManager(new LinearLayoutManager(this));

        rvMenu.setAdapter(mMenuAdapter);

        dlDrawerLayout.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerOpened(View drawerView) {
                // Refreshes only if the last successful update is older than PROFILE_UPDATE_DELAY.
                // Example: last update at 1,000,000 ms and opening at 1,100,000 gives 920,000,
                // which is not greater, so no call. Opening at 1,200,000 gives 1,020,000, so the
                // profile is fetched.
                if (System.currentTimeMillis() - PROFILE_UPDATE_DELAY > lastTimeProfileUpdate) {
                    updateUserProfile();
                }
            }

            @Override
            public void onDrawerClosed(View drawerView) {
            }
        });
        if (isAuthorizedUser) {
            // FCM registration starts only for authorized users on devices that pass the Play
            // Services check.
            if (FcmUtils.checkGooglePlayServices(this)) {
                Intent intent = new Intent(this, RegistrationFcmService.class);
                startService(intent);
            }
        }
        itemCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MainActivity.this, DevicesListActivity.class));
            }
        });
        // Paired with the unregister call in onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(languageReceiver,
                new IntentFilter("lg_changed"));
        findViewById(R.id.btn_menu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlDrawerLayout.openDrawer(Gravity.START);
            }
        });
    }

    private void addAdapterItems() {
        // The order of these calls sets the order of the drawer entries.
        mMenuAdapter.createMenuItem(MenuAdapter.MenuItemType.Home, R.drawable.ic_home_menu, TextManager.getTextByRes(this, R.string.main_menu_home));
        mMenuAdapter.createMenuItem(MenuAdapter.MenuItemType.Notifications, R.drawable.ic_notifications_menu, TextManager.getTextByRes(this, R.string.main_menu_notifications), "", true);
        mMenuAdapter.createMenuItem(MenuAdapter.MenuItemType.Settings, R.drawable.ic_settings_menu, TextManager.getTextByRes(this, R.string.main_menu_settings));
        mMenuAdapter.createMenuItem(MenuAdapter.MenuItemType.Share, R.drawable.ic_menu_share, TextManager.getTextByRes(this, R.string.main_menu_share));
        mMenuAdapter.createMenuItem(MenuAdapter.MenuItemType.ContactUs, R.drawable.ic_menu_contact_us, TextManager.getTextByRes(this, R.string.settings_contact_us));

        User user = UserSessionInfo.getUserProfile();
        // The unread counter is observed with this activity as lifecycle owner, and only when a
        // profile exists.
        if (user != null) {
            NotificationDbHelper.getInstance()
                    .getCountUnreadNotifications(user.getId())
                    .observe(this, new Observer<Integer>() {
                        @Override
                        public void onChanged(Integer unreadMsgCount) {
                            // One count drives both the menu badge and the dot in the top bar.
                            mMenuAdapter.updateCountNotifications(unreadMsgCount);
                            ivUnreadMsg.setVisibility(unreadMsgCount > 0 ? View.VISIBLE : View.GONE);
                        }
                    });
        }
    }

    private void onLocalizationChanged() {
        // The broadcast can arrive while the activity is going away; its views must not be touched
        // then.
        if(isFinishing() || isDestroyed())
            return;

        updateTitleByResource();
        Fragment fr = getCurrentFragment();
        // The visible fragment re-localizes itself only if it implements ILocaleObserver.
        if (fr instanceof ILocaleObserver) {
            ((ILocaleObserver) fr).onLocaleChanged();
        }
        if (mMenuAdapter != null) {
            // Clearing and re-adding makes every label be read again through TextManager in the
            // new language. notifyDataSetChanged then redraws the list.
            mMenuAdapter.clear();
            addAdapterItems();
            mMenuAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every return to the screen, so changes made elsewhere, such as in the profile or
        // after login, appear in the header.
        showBriefUserInfo();
    }

    @Override
    protected void onDestroy() {
        // Unregisters before the superclass tears the activity down.
        LocalBroadcastManager.getInstance(FenraVelApplication.getApp()).unregisterReceiver(languageReceiver);
        super.onDestroy();
    }

    @Override
    protected Fragment createFragment() {
        // Supplies the initial content fragment to the SinglePaneActivity base.
        return MainFragment.newInstance();
    }

    private void notifyUnregisteredUser() {
        RegisterNotificationPopupActivity.startRegisterPopupScreen(this);
    }

    private void showBriefUserInfo() {
        // The session may have changed while the activity was stopped.
        isAuthorizedUser = UserSessionInfo.isAuthorizedUser();

        if (isAuthorizedUser) {
            User user = UserSessionInfo.getUserProfile();

            if (user != null) {
                int sizeProfileImg = getResources().getDimensionPixelSize(R.dimen.side_bar_profile_icon_size);
                UiUtil.loadProfileIcon(ivRegisteredUserProfileImage, user, sizeProfileImg, false, true);
                tvRegisteredUserUsername.setText(TextManager.format("%s %s", user.getName(), user.getLastName()));

                // On error, null is stored so the session holds no previous result.
                new CommonApi().getAIRequest(user, new ServerCallback<AIRequestDataModel>() {
                    @Override
                    public void onSuccess(AIRequestDataModel centerData) {
                        UserSessionInfo.updateAIRequestData(centerData);
                    }

                    @Override
                    public void onError(String error, int errorCode) {
                        UserSessionInfo.updateAIRequestData(null);
                    }
                });
            }

            // Runs on every start regardless of PROFILE_UPDATE_DELAY; that delay only guards
            // drawer openings.
            updateUserProfile();

            UserSessionInfo.refreshActiveUserChildNotificationsSettings();
        }
    }

    /**
     * Called after the user was updated in the profile screen: reopens the home fragment
     * and refreshes the brief user info in the side menu.
     */
    public void notifyUserUpdated() {
        // Resets the bar and content to home first, then reloads the header from the updated
        // session.
        openHomeFragment();
        showBriefUserInfo();
    }

    private void updateUserProfile() {
        if (isAuthorizedUser) {
            // Unauthorized users get no request; the result arrives in profileServerCallback.
            mUserApi.getUser(profileServerCallback);
        }
    }

    /**
     * On error nothing happens, including no change to lastTimeProfileUpdate, so the next drawer
     * opening tries again.
     */
    private ServerCallback<DataResponse<User>> profileServerCallback = new ServerCallback<DataResponse<User>>() {

        @Override
        public void onSuccess(DataResponse<User> object) {
            // An empty response is ignored and does not count as an update.
            if (object.getData() == null) {
                return;
            }
            lastTimeProfileUpdate = System.currentTimeMillis();
            UserSessionInfo.updateCurrentSessionProfileInfo(object.getData());
            // The menu's banana count comes from each fresh profile.
            mMenuAdapter.updateCountBananas(object.getData().getBananas());
        }

        @Override
        public void onError(String localizedErrorMsg, int errorCode) {

        }
    };

    @Override
    public void onClickMenuItem(MenuAdapter.MenuItemType item) {
        switch (item) {
            case Home:
                // Home needs no authorization. Fragment entries go through openFragment, which
                // checks it. Share and ContactUs start other screens without changing the title.
                openHomeFragment();
                break;
            case Notifications:
                openFragment(NotificationsFragment.newInstance(), R.string.main_menu_notifications);
                break;
            case Reminders:
                openFragment(new RemindersFragment(), R.string.main_menu_reminders);
                break;
            case Settings:
                openFragment(SettingsFragment.newInstance(), R.string.main_menu_settings);
                break;
            case Share:
                startActivity(new Intent(MainActivity.this, ShareNotificationPopupActivity.class));
                break;
            case ContactUs:
                IntentHelper.contactUs(MainActivity.this);
                break;
        }
    }

    private void openHomeFragment() {
        // The bar is reset at once, while the content swap is posted.
        configureHomeBar();
        dlDrawerLayout.closeDrawer(Gravity.START, true);
        // Posting defers the replacement until after the current click handling returns, when the
        // drawer close has already been started.
        dlDrawerLayout.post(new Runnable() {
            @Override
            public void run() {
                replaceFragment(MainFragment.newInstance(), true);
            }
        });
    }

    private void configureHomeBar() {
        // Restores the home bar: save hidden, cart only for authorized users, and the main title
        // centered.
        btnSaveChanges.setVisibility(View.GONE);
        UiUtil.setViewVisibility(itemCart, isAuthorizedUser ? View.VISIBLE : View.GONE);
        currentTitleRes = R.string.main_title;
        updateTitleByResource();
        tvTitleTopBar.setGravity(Gravity.CENTER);
    }

    private void openFragment(final Fragment fragment, final int titleRes) {
        dlDrawerLayout.closeDrawer(Gravity.START, true);
        dlDrawerLayout.post(new Runnable() {
            @Override
            public void run() {
                // The cart is hidden in both branches, including when the user is sent to the
                // register popup.
                UiUtil.setViewGone(itemCart);

                if (isAuthorizedUser) {
                    btnSaveChanges.setVisibility(View.GONE);

                    applyLeftAlignedDefaultTitle(titleRes);
                    replaceFragment(fragment, true);
                } else {
                    // The fragment the caller built is dropped, and the registration prompt is
                    // shown instead.
                    notifyUnregisteredUser();
                }
            }
        });
    }

    private void applyLeftAlignedDefaultTitle(int titleRes) {
        // The resource id is kept rather than the text, so onLocalizationChanged can resolve it
        // again in the new language.
        currentTitleRes = titleRes;
        updateTitleByResource();
        tvTitleTopBar.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
    }

    private void updateTitleByResource() {
        if (currentTitleRes != -1) {
            tvTitleTopBar.setText(TextManager.getTextByRes(MainActivity.this, currentTitleRes));
        }
    }

    private void openProfile() {
        dlDrawerLayout.closeDrawer(Gravity.START, true);
        // Without a profile the drawer still closes but nothing else happens.
        final User user = UserSessionInfo.getUserProfile();
        if (user == null) {
            return;
        }
        // The profile screen opens only after the AI request finishes, whether it succeeds or
        // fails. Its result, or null, is stored in the session before the fragment is created.
        new CommonApi().getAIRequest(user, new ServerCallback<AIRequestDataModel>() {
            @Override
            public void onSuccess(AIRequestDataModel centerData) {
                onComplete(centerData);
            }

            @Override
            public void onError(String errorMsg, int errorCode) {
                onComplete(null);
            }

            private void onComplete(AIRequestDataModel centerData) {
                UserSessionInfo.updateAIRequestData(centerData);
                // View.post runs the bar and fragment changes on the main thread whatever thread
                // delivered the callback.
                dlDrawerLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        UiUtil.setViewGone(itemCart);
                        UiUtil.setViewVisible(btnSaveChanges);
                        applyLeftAlignedDefaultTitle(R.string.profile_header);
                        // This tag is what the save button's listener uses to find the fragment.
                        replaceFragment(UserProfileFragment.newInstance(), true, "UserProfileFragment");
                    }
                });
            }
        });
    }

    @Override
    public void onTermsClick() {
        TermsAndPolicyActivity.start(this, TermsAndPolicyFragment.Type.TERMS);
    }

    @Override
    public void onLogoutClick() {
        LogoutActivity.start(this);
    }

    @Override
    public void onPrivacyPolicyClick() {
        TermsAndPolicyActivity.start(this, TermsAndPolicyFragment.Type.POLICY);
    }

    @Override
    protected View[] getSkinViews() {
        // The views this activity hands to the base class's skin hook.
        return new View[]{llLeftSideMenu, btnSaveChanges, ivUnreadMsg};
    }

    private BroadcastReceiver languageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            onLocalizationChanged();
        }
    };

    @Override
    public void disableMenuItems() {
        // Only the save button is affected by disable and enable.
        btnSaveChanges.setEnabled(false);
    }

    @Override
    public void enableMenuItems() {
        btnSaveChanges.setEnabled(true);
    }

    @Override
    public void onCloseBananasFragment() {
        // Closing the bananas fragment returns to the home content and resets the bar.
        openHomeFragment();
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_main;
    }

    public static void openMainScreen(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        Intent intent = new Intent(activity, MainActivity.class);
        // If the caller is not the task root, the flags start a new task and clear the old one, so
        // MainActivity becomes the root. The caller is finished in both cases.
        if (!activity.isTaskRoot()) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        activity.startActivity(intent);
        activity.finish();
    }

    public static void openNotRegisteredUserScreen(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // Unlike openMainScreen, the caller stays open; the popup slides in from the right.
        activity.startActivity(new Intent(activity, RegisterNotificationPopupActivity.class),
                ActivityOptions.makeCustomAnimation(activity, R.anim.horizontal_slide_in_right, R.anim.horizontal_slide_out_left).toBundle());
    }
}
