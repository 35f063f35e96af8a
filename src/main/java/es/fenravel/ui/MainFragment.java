/*
 * Home screen with five feature buttons and a central plan image; for a signed-in user, tapping
 * the plan image fetches an AI request and then picks a screen from the cached subscription. When
 * the preference says so, a one-time personalize-plan overlay is added to the root of the hosting
 * SinglePaneActivity. The overlay is removed when tapped, when the plan flow starts, or when the
 * view is destroyed. isNeedAutoCheckMainButtonLogic records that the subscription check found no
 * cached status, so subscriptionReceiver reruns the check on its next broadcast and also redraws
 * the profile icon. isAuthorizedUser, captured in onCreate, gates the measurements, telemedicine
 * and kids buttons.
 */
package es.fenravel.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import es.fenravel.FenraVelApplication;
import es.fenravel.R;
import es.fenravel.entities.AIRequestDataModel;
import es.fenravel.entities.subscriptions.SubscriptionStatus;
import es.fenravel.interfaces.ILocaleObserver;
import es.fenravel.models.User;
import es.fenravel.network.ServerCallback;
import es.fenravel.network.api.CommonApi;
import es.fenravel.ui.assistant.ChatAIBotActivity;
import es.fenravel.ui.auth.registration.RegisterNotificationPopupActivity;
import es.fenravel.ui.base.activity.SinglePaneActivity;
import es.fenravel.ui.base.fragment.SkinFragment;
import es.fenravel.ui.fitness.FitnessSelectionActivity;
import es.fenravel.ui.kids.KidsChooseMenuActivity;
import es.fenravel.ui.kids.KidsTutorialActivity;
import es.fenravel.ui.measurement.MeasurementsSelectorActivity;
import es.fenravel.ui.nutritions.NutritionActivity;
import es.fenravel.ui.reminder.ReminderWeekInfoActivity;
import es.fenravel.ui.subscription.SubscribeActivity;
import es.fenravel.ui.telemedicine.TelemedicineChoiceActivity;
import es.fenravel.ui.views.ButtonWithCircularPath;
import es.fenravel.ui.views.PersonalizePlanOverlayView;
import es.fenravel.utils.Broadcaster;
import es.fenravel.utils.ButtonsWithCircularPathHelper;
import es.fenravel.utils.PreferencesUtil;
import es.fenravel.utils.UiUtil;
import es.fenravel.utils.UserSessionInfo;
import es.fenravel.utils.Utils;

public class MainFragment extends SkinFragment implements ILocaleObserver
{
    /**
     * Doubles as a busy flag: it is disabled while the AI request runs, and each outcome
     * re-enables it, the success path through checkUsersSubscription.
     */
    ImageView planImageView;
    private ButtonWithCircularPath mMeasurements;
    private ButtonWithCircularPath mFitness;
    private ButtonWithCircularPath mFood;
    private ButtonWithCircularPath mDoctor;
    private ButtonWithCircularPath mKids;

    /**
     * Set only in onCreate, so a change in login state is seen only by a new fragment instance.
     */
    private boolean isAuthorizedUser;
    /**
     * True only after checkUsersSubscription found no cached subscription and asked for a refresh;
     * it is cleared once a status is found.
     */
    private boolean isNeedAutoCheckMainButtonLogic;

    /**
     * Lives on the activity root, not in this fragment's view, so it must be removed explicitly;
     * null whenever no overlay is attached.
     */
    private PersonalizePlanOverlayView planOverlayView;

    public static MainFragment newInstance()
    {
        return new MainFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        isAuthorizedUser = UserSessionInfo.isAuthorizedUser();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_main, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        mMeasurements = view.findViewById(R.id.btn_measurements);
        mMeasurements.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                onClickMeasurements();
            }
        });

        mFitness = view.findViewById(R.id.btn_fitness);
        mFitness.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                onClickFitness();
            }
        });

        mFood = view.findViewById(R.id.btn_food);
        mFood.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                onClickFood();
            }
        });

        mDoctor = view.findViewById(R.id.btn_doctor);
        mDoctor.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                onClickTelemedicine();
            }
        });

        mKids = view.findViewById(R.id.btn_kids);
        mKids.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                onClickKids();
            }
        });

        ButtonsWithCircularPathHelper.addOnGlobalLayoutListener(view, mDoctor, mKids, mMeasurements, mFitness, mFood);

        planImageView = view.findViewById(R.id.iv_plan);
        final User user = UserSessionInfo.getUserProfile();
        // Clears any overlay left from an earlier view before deciding to add a new one, so a
        // recreated view never stacks two overlays on the root.
        detachPlaneOverlay();
        // Needs a profile, the preference still asking for the overlay, and a host that can take
        // root views; the flag is marked shown as soon as the overlay is added, not when the user
        // taps it.
        if (user != null && PreferencesUtil.isNeedShowPersolizedPlanOverlay() && getActivity() instanceof SinglePaneActivity)
        {
            planOverlayView = new PersonalizePlanOverlayView(view.getContext());
            // The overlay's central view shares the plan image's listener, so tapping either
            // starts the same plan flow.
            planOverlayView.setOnCentralViewClickListener(mainButtonClickListener);
            PreferencesUtil.setShowedPersolizedPlanOverlay();
            ((SinglePaneActivity) getActivity()).addViewToRoot(planOverlayView);
        }

        // Runs after the overlay is created so the icon is also loaded into the overlay's central
        // view.
        drawPlanCircleImageView(user);
        planImageView.setOnClickListener(mainButtonClickListener);

        // Paired with the unregister in onDestroyView, so the receiver is live only while this
        // view exists.
        Broadcaster.registerSubscriptionInfoReceiver(subscriptionReceiver);

        if (planOverlayView != null)
        {
            // A tap on the overlay outside its central view just dismisses it.
            planOverlayView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    detachPlaneOverlay();
                }
            });
            planOverlayView.startViewAnimation();
        }
    }

    @Override
    public void onDestroyView()
    {
        // Without this the overlay would stay on the activity root after the fragment's view is
        // gone.
        detachPlaneOverlay();
        Broadcaster.unregisterReceiver(subscriptionReceiver);

        super.onDestroyView();
    }

    private void detachPlaneOverlay()
    {
        // Does nothing when no overlay is attached, so onViewCreated, the plan click, the overlay
        // tap and onDestroyView can all call it.
        if (planOverlayView != null)
        {
            planOverlayView.stopViewAnimation();
            // If the host is no longer a SinglePaneActivity, for example when getActivity returns
            // null, the view is not removed but the reference is still dropped.
            if (getActivity() instanceof SinglePaneActivity)
            {
                ((SinglePaneActivity) getActivity()).removeViewFromRoot(planOverlayView);
            }
            planOverlayView = null;
        }
    }

    /**
     * Guests get the registration popup; signed-in users trigger the AI request, whose success
     * stores the data and moves on to the subscription check.
     */
    private final View.OnClickListener mainButtonClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            final User user = UserSessionInfo.getUserProfile();
            if (user == null)
            {
                final FragmentActivity activity = getActivity();
                if (activity != null)
                {
                    RegisterNotificationPopupActivity.startRegisterPopupScreen(activity);
                }
            }
            else
            {
                detachPlaneOverlay();
                // Blocks repeat taps while the request is pending.
                planImageView.setEnabled(false);
                final CommonApi api = new CommonApi();
                api.getAIRequest(user, new ServerCallback<AIRequestDataModel>()
                {
                    @Override
                    public void onSuccess(AIRequestDataModel data)
                    {
                        UserSessionInfo.updateAIRequestData(data);
                        checkUsersSubscription();
                    }

                    @Override
                    public void onError(String message, int errorCode)
                    {
                        // The callback can arrive after the host is gone; views are touched only
                        // while the activity is alive.
                        if (Utils.isAliveActivity(getActivity()))
                        {
                            planImageView.setEnabled(true);
                            // 401 logs the session out, -100 continues to the subscription check
                            // as success does, 422 opens the AI chat, and any other code shows the
                            // server message as a toast.
                            switch (errorCode)
                            {
                                case 401:
                                    UserSessionInfo.onLogout(getActivity());
                                    break;
                                case -100:
                                    checkUsersSubscription();
                                    break;
                                case 422:
                                    openChatAIScreen();
                                    break;
                                default:
                                    FenraVelApplication.showToast(message);
                                    break;
                            }
                        }
                    }
                });
            }
        }
    };

    private void openWeekReminderInfo()
    {
        planImageView.setEnabled(true);
        final Intent intent = new Intent(getActivity(), ReminderWeekInfoActivity.class);
        startActivity(intent);
    }

    /**
     * null cached status means a refresh is requested and the receiver will retry; subscribed
     * opens the weekly reminder info; otherwise the subscribe screen opens tagged "ai".
     */
    final void checkUsersSubscription()
    {
        final SubscriptionStatus userSubscription = UserSessionInfo.getActiveUserSubscription();
        if (userSubscription == null)
        {
            isNeedAutoCheckMainButtonLogic = true;
            UserSessionInfo.refreshActiveUserSubscription();
            planImageView.setEnabled(true);
        }
        else
        {
            isNeedAutoCheckMainButtonLogic = false;
            if (Utils.isAliveActivity(getActivity()))
            {
                planImageView.setEnabled(true);
                if (userSubscription.isSubscribed())
                {
                    openWeekReminderInfo();
                }
                else
                {
                    // Request code 101 is the one onActivityResult checks, so the two values must
                    // stay equal.
                    startActivityForResult(SubscribeActivity.buildIntent(getActivity(), "ai"), 101);
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the subscribe screen refreshes the cached subscription;
        // cancellations and other request codes are ignored.
        if (resultCode == Activity.RESULT_OK && requestCode == 101)
        {
            UserSessionInfo.refreshActiveUserSubscription();
        }
    }

    final void openChatAIScreen()
    {
        final FragmentActivity activity = getActivity();
        if (!Utils.isAliveActivity(activity))
        {
            return;
        }
        final Intent intent = new Intent(activity, ChatAIBotActivity.class);
        startActivity(intent);
    }

    private void drawPlanCircleImageView(final User user)
    {
        // getResources below needs an attached fragment, so the method returns early when the host
        // is dead or the fragment is detached.
        if (!Utils.isAliveActivity(getActivity()) || isDetached())
        {
            return;
        }
        final SubscriptionStatus subscriptionStatus = UserSessionInfo.getActiveUserSubscription();
        // The last flag is true only when a status exists and is subscribed, e.g. a null status
        // gives false; the overlay's central view gets the same size and flag.
        UiUtil.loadProfileIcon(planImageView, user, getResources().getDimensionPixelSize(R.dimen.button_with_circular_path_size), true, subscriptionStatus != null && subscriptionStatus.isSubscribed());
        if (planOverlayView != null)
        {
            UiUtil.loadProfileIcon(planOverlayView.getCentralView(), user, getResources().getDimensionPixelSize(R.dimen.button_with_circular_path_size), true, subscriptionStatus != null && subscriptionStatus.isSubscribed());
        }
    }

    private final BroadcastReceiver subscriptionReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            // Rerun only if the previous check ended without a status; the icon is redrawn on
            // every broadcast either way.
            if (isNeedAutoCheckMainButtonLogic)
            {
                checkUsersSubscription();
            }
            drawPlanCircleImageView(UserSessionInfo.getUserProfile());
        }
    };

    private void notifyUnregisteredUser()
    {
        MainActivity.openNotRegisteredUserScreen(getActivity());
    }

    public void onClickMeasurements()
    {
        // Guests are sent to the not-registered screen instead.
        if (isAuthorizedUser)
        {
            final FragmentActivity activity = getActivity();
            if (Utils.isAliveActivity(activity))
            {
                MeasurementsSelectorActivity.start(activity);
            }
        }
        else
        {
            notifyUnregisteredUser();
        }
    }

    /**
     * Fitness and food are open to guests; no authorization check.
     */
    public void onClickFitness()
    {
        final Intent intent = new Intent(getActivity(), FitnessSelectionActivity.class);
        startActivity(intent);
    }

    public void onClickFood()
    {
        final Intent intent = new Intent(getActivity(), NutritionActivity.class);
        startActivity(intent);
    }

    public void onClickTelemedicine()
    {
        if (isAuthorizedUser)
        {
            final FragmentActivity activity = getActivity();
            if (activity == null)
            {
                return;
            }
            final Intent intent = new Intent(activity, TelemedicineChoiceActivity.class);
            startActivity(intent);
        }
        else
        {
            notifyUnregisteredUser();
        }
    }

    public void onClickKids()
    {
        if (isAuthorizedUser)
        {
            final FragmentActivity activity = getActivity();
            if (activity == null)
            {
                return;
            }
            // Shows the tutorial while the tips preference is set, otherwise goes straight to the
            // kids menu.
            if (PreferencesUtil.isShowKidsTipsHelp())
            {
                final Intent intent = new Intent(activity, KidsTutorialActivity.class);
                startActivity(intent);
            }
            else
            {
                final Intent intent = new Intent(activity, KidsChooseMenuActivity.class);
                startActivity(intent);
            }
        }
        else
        {
            notifyUnregisteredUser();
        }
    }


    @Override
    protected View[] getSkinViews()
    {
        // The skin is applied to the whole root view.
        return new View[]{getView()};
    }

    @Override
    public void onLocaleChanged()
    {
        // Before the first onViewCreated the button fields are still null, so a locale change then
        // is ignored.
        if (getView() == null)
        {
            return;
        }
        mMeasurements.updateLocalizedText();
        mFitness.updateLocalizedText();
        mFood.updateLocalizedText();
        mDoctor.updateLocalizedText();
        mKids.updateLocalizedText();
    }

}
