/*
 * Runs the patient side of a video call over an OpenTok session whose key, session id, token and
 * doctor id come from the launch intent. onCreate wires the call controls, reports the treatment
 * and loads the doctor's details, retrying until they arrive; onResume checks camera and
 * microphone permissions and connects the session once, then later resumes it. On connect a
 * Publisher fills the small preview container, and the first received stream gets a Subscriber in
 * the main container. A disconnect, a dropped stream, a session or publisher error, or a confirmed
 * end-call all lead to closeScreen (or straight to showRateDialog), which tears the call down once
 * and opens the rating screen. After the doctor's details load, HideableManager fades the header,
 * footer and buttons out after a delay and back in on touch.
 */
package es.fenravel.ui.telemedicine;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.opentok.android.OpentokError;
import com.opentok.android.Publisher;
import com.opentok.android.PublisherKit;
import com.opentok.android.Session;
import com.opentok.android.Stream;
import com.opentok.android.Subscriber;
import com.opentok.android.SubscriberKit;

import es.fenravel.FenraVelApplication;
import es.fenravel.R;
import es.fenravel.entities.medical.TokBoxSessionInfo;
import es.fenravel.network.ServerCallback;
import es.fenravel.network.api.MedicalApi;
import es.fenravel.network.api.calls.doctor.DoctorApi;
import es.fenravel.network.api.calls.doctor.models.Doctor;
import es.fenravel.skins.AppSkins;
import es.fenravel.ui.base.activity.BaseActivity;
import es.fenravel.ui.views.AppDialogBuilder;
import es.fenravel.ui.views.LocalizedTextView;
import es.fenravel.utils.PermissionHelper;
import es.fenravel.utils.PreferencesUtil;
import es.fenravel.utils.PushNotificationHelper;

public class TelemedicineCallActivity extends BaseActivity {

    public final static String KEY = "data_key";

    /**
     * Puts the session info into the intent under KEY; onCreate reads it back through
     * getDataFromIntent and finishes at once if it is absent.
     */
    public static Intent getLaunchIntent(Context context, TokBoxSessionInfo sessionInfo) {
        Intent intent = new Intent(context, TelemedicineCallActivity.class);

        intent.putExtra(KEY, sessionInfo);

        return intent;
    }

    /**
     * Returns null both for a null intent and for an intent without the extra, and the caller
     * treats either as a reason to finish.
     */
    private static TokBoxSessionInfo getDataFromIntent(Intent intent) {

        if (intent != null) {
            return intent.getParcelableExtra(KEY);
        }

        return null;
    }

    /**
     * Compared in onRequestPermissionsResult so that only the result of this camera and microphone
     * request decides whether to connect or finish.
     */
    private static final int REQUEST_CODE_VIDEO_APP_PERMISSIONS = 124;

    /**
     * Milliseconds the controls stay shown after HideableManager is created or after the last
     * touch.
     */
    private static final long HIDE_DELAY = 2000L;

    /**
     * Milliseconds before a failed doctor info request is sent again.
     */
    private static final long DOCTOR_INFO_RETRY_DELAY = 5000L;

    /**
     * Runs the doctor info retries on the main thread; onDestroy clears it with
     * removeCallbacksAndMessages(null) so no retry fires after the screen is gone.
     */
    private final Handler doctorInfoRetryHandler = new Handler(Looper.getMainLooper());

    private TokBoxSessionInfo tokBoxData;

    /**
     * Set only by closeScreen, so teardown and the rating screen happen at most once even when
     * several callbacks (error, disconnect, dropped stream) arrive; it also suppresses later error
     * toasts.
     */
    private boolean isClosing = false;

    /**
     * Stays null until getDoctorInfo succeeds; showRateDialog passes it on as it is, so the rating
     * screen can receive null if the call ends first.
     */
    private Doctor doctor;

    private View rootContainer;

    private ImageView microphoneView;
    private ImageView toggleCameraView;
    private ImageView endCallView;
    private ImageView disableVideoStreamView;

    private ProgressBar progress;

    private AlertDialog alertDialog;

    private FrameLayout subscriberVideoCallContainer;
    private FrameLayout publisherUserVideoCallContainer;

    private Session activePatientSession;

    private Publisher publisherPatientSession;
    private Subscriber subscriberPatientSession;

    /**
     * Wanted video state, kept apart from the publisher so a toggle made before the session
     * connects is applied when onConnected builds the publisher.
     */
    private boolean isPublishVideo = true;

    private HideableManager hideableManager;

    /**
     * Flips audio publishing on the publisher and refreshes the microphone icon; before a
     * publisher exists the tap does nothing.
     */
    private void closePublishAudio() {

        if (publisherPatientSession != null) {
            publisherPatientSession.setPublishAudio(!publisherPatientSession.getPublishAudio());

            updateAudioStreamIcon();
        }
    }

    private void changePublisherView(int visible) {

        publisherUserVideoCallContainer.setVisibility(visible);
    }

    /**
     * The flag always flips, but without a publisher the preview container is hidden whichever way
     * it flipped; publisherListener.onStreamCreated makes it visible again once the publisher's
     * stream exists.
     */
    private void togglePublishVideo() {

        isPublishVideo = !isPublishVideo;

        if (publisherPatientSession == null) {
            changePublisherView(View.INVISIBLE);
        } else {
            publisherPatientSession.setPublishVideo(isPublishVideo);

            if (isPublishVideo) {
                changePublisherView(View.VISIBLE);
            } else {
                changePublisherView(View.INVISIBLE);
            }

        }

        updateVideoStreamIcon();
    }

    /**
     * The icon is looked up by name through AppSkins so the current skin's drawable is used;
     * applySkin calls this again after a skin change.
     */
    private void updateVideoStreamIcon() {

        String name = isPublishVideo ? "ic_video_on" : "ic_video_off";

        int image = AppSkins.getInstance().getResId(name);

        disableVideoStreamView.setImageResource(image);
    }

    /**
     * With no publisher yet the icon shows the microphone as on.
     */
    private void updateAudioStreamIcon() {

        String name = publisherPatientSession == null || publisherPatientSession.getPublishAudio() ? "ic_mic_on" : "ic_mic_off";

        int image = AppSkins.getInstance().getResId(name);

        microphoneView.setImageResource(image);
    }

    /**
     * Dismisses only a dialog that is still showing and clears the reference, so repeated calls do
     * nothing.
     */
    private void closeDialog() {

        if (alertDialog != null) {

            if (alertDialog.isShowing()) {
                alertDialog.dismiss();
            }

            alertDialog = null;
        }

    }

    /**
     * Shows a confirmation dialog; confirming disconnects the session and goes through
     * closeScreen, or goes straight to the rating screen when no session exists (before
     * connecting, or after a session error cleared it); cancelling only closes the dialog.
     */
    private void endCall() {

        alertDialog = new AppDialogBuilder().showCloseCallDialog(this, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeDialog();

                // The field is nulled before closeScreen runs, so closeScreen only destroys the
                // publisher and subscriber; if onDisconnected fires afterwards, isClosing makes
                // closeScreen return early.
                if (activePatientSession != null) {
                    activePatientSession.setConnectionListener(null);
                    activePatientSession.disconnect();
                    activePatientSession = null;

                    closeScreen();

                } else {
                    showRateDialog();
                }
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeDialog();
            }
        });
    }

    @Override
    @SuppressWarnings("ConstantConditions")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        TokBoxSessionInfo data;

        // Without session data the activity finishes before setContentView, which leaves every
        // view field null; onDestroy checks for that.
        if ((data = getDataFromIntent(getIntent())) != null) {
            tokBoxData = data;
        } else {
            finish();
            return;
        }

        setContentView(R.layout.activity_video_call);

        progress = (ProgressBar) findViewById(R.id.progress);

        rootContainer = findViewById(R.id.root_container);
        // Returning false leaves the touch unconsumed, so it still reaches the views below.
        rootContainer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // The manager only exists once the doctor info has been loaded
                if (hideableManager != null) {
                    hideableManager.onTouch();
                }
                return false;
            }
        });

        toggleCameraView = (ImageView) findViewById(R.id.iv_rotate_camera);
        endCallView = (ImageView) findViewById(R.id.iv_end_call);
        disableVideoStreamView = (ImageView) findViewById(R.id.iv_disable_video_stream);
        microphoneView = (ImageView) findViewById(R.id.iv_microphone);

        subscriberVideoCallContainer = (FrameLayout) findViewById(R.id.companion_video_call_container);
        publisherUserVideoCallContainer = (FrameLayout) findViewById(R.id.user_video_call_container);

        microphoneView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closePublishAudio();
            }
        });

        disableVideoStreamView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                togglePublishVideo();
            }
        });

        endCallView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                endCall();
            }
        });

        toggleCameraView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (publisherPatientSession != null) {
                    publisherPatientSession.cycleCamera();
                }
            }
        });

        // Reports the last stored treatment id with a null callback, so the result of the request
        // is not used.
        MedicalApi.notifyTreatmentHappen(PreferencesUtil.getLastTreatmentId(), null);

        // The doctor lookup runs independently of the session, which is connected later from
        // onResume.
        getDoctorInfo();

        PushNotificationHelper.cancelVideoCallNotification(getApplicationContext());
    }

    private void checkPermissions() {

        // checkPermissions connects at once when all are granted; otherwise it asks, and
        // onRequestPermissionsResult then connects or finishes.
        String[] perms = {Manifest.permission.INTERNET, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};

        if (PermissionHelper.checkPermissions(this, perms)) {

            connectSession();

        } else {
            PermissionHelper.requestPermissions(this, "This app needs access to your camera and mic to make video calls", perms, REQUEST_CODE_VIDEO_APP_PERMISSIONS);
        }
    }

    /**
     * Does nothing while a session exists, so repeated resumes or permission results never build a
     * second one; the listeners are attached before connect so early callbacks reach them.
     */
    private void connectSession() {

        if (activePatientSession == null) {

            activePatientSession = new Session.Builder(this, tokBoxData.getApiKey(), tokBoxData.getSessionId()).build();

            activePatientSession.setSessionListener(sessionPatientListener);
            activePatientSession.setReconnectionListener(sessionReconnectionListener);

            activePatientSession.connect(tokBoxData.getToken());
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Other request codes are ignored; an empty result array and any single denial both finish
        // the screen.
        if (requestCode == REQUEST_CODE_VIDEO_APP_PERMISSIONS) {

            if (grantResults.length > 0) {

                boolean accessToAll = true;

                for (int grantResult : grantResults) {
                    if (grantResult != PackageManager.PERMISSION_GRANTED) {
                        accessToAll = false;
                        break;
                    }
                }

                if (accessToAll) {

                    connectSession();

                } else {

                    finish();
                }

            } else {

                finish();
            }
        }
    }

    /**
     * Forwards the activity's resume to the session, tolerating null.
     */
    private void resumeSession(Session session) {

        if (session != null) {
            session.onResume();
        }
    }

    /**
     * Forwards the activity's pause to the session, tolerating null.
     */
    private void pauseSession(Session session) {

        if (session != null) {
            session.onPause();
        }
    }

    /**
     * The first resume has no session, so it goes through the permission check and connects; later
     * resumes only resume the existing session.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if (activePatientSession == null) {
            checkPermissions();
        } else {
            resumeSession(activePatientSession);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        pauseSession(activePatientSession);
    }

    /**
     * Disconnects the session first when there is one, then destroys the publisher and subscriber;
     * both branches destroy the same objects, so only the disconnect depends on the session. After
     * closeScreen all three fields are null and this does nothing.
     */
    private void destroySessionInfo(Session session, Publisher publisherSession, Subscriber subscriberSession) {

        if (session != null) {

            session.disconnect();

            if (publisherSession != null) {
                publisherSession.destroy();
            }

            if (subscriberSession != null) {
                subscriberSession.destroy();
            }

        } else {

            if (publisherSession != null) {
                publisherSession.destroy();
            }

            if (subscriberSession != null) {
                subscriberSession.destroy();
            }
        }
    }

    @Override
    protected void onDestroy() {

        // The containers are missing when onCreate finished early without session data
        if (publisherUserVideoCallContainer != null) {
            publisherUserVideoCallContainer.removeAllViews();
        }

        if (subscriberVideoCallContainer != null) {
            subscriberVideoCallContainer.removeAllViews();
        }

        // Runs after the video views are detached from their containers; clearing the retry
        // handler afterwards keeps getDoctorInfo from running on a destroyed screen.
        destroySessionInfo(activePatientSession, publisherPatientSession, subscriberPatientSession);
        doctorInfoRetryHandler.removeCallbacksAndMessages(null);

        super.onDestroy();
    }

    /**
     * Attaches the listener, asks for video that fills the view, and adds the preview to its
     * container; a GLSurfaceView is made transparent and set as a media overlay so the preview
     * draws over the remote video. Publishing needs activePatientSession, which is set whenever
     * onConnected calls this.
     */
    private void updatePublisherState(FrameLayout bgContainer, Publisher publisher, PublisherKit.PublisherListener publisherListener) {

        publisher.setPublisherListener(publisherListener);

        publisher.getRenderer().setStyle("STYLE_VIDEO_SCALE", "STYLE_VIDEO_FILL");

        bgContainer.addView(publisher.getView());

        if (publisher.getView() instanceof GLSurfaceView) {
            ((GLSurfaceView) publisher.getView()).getHolder().setFormat(PixelFormat.TRANSPARENT);
            ((GLSurfaceView) publisher.getView()).setZOrderMediaOverlay(true);
        }

        activePatientSession.publish(publisher);
    }

    /**
     * Shows the preview once the publisher's stream exists; on error it shows a toast unless
     * already closing and then closes the call, doing nothing at all while finishing.
     */
    private PublisherKit.PublisherListener publisherListener = new PublisherKit.PublisherListener() {
        @Override
        public void onStreamCreated(PublisherKit publisherKit, Stream stream) {
            changePublisherView(View.VISIBLE);
        }

        @Override
        public void onStreamDestroyed(PublisherKit publisherKit, Stream stream) {

        }

        @Override
        public void onError(PublisherKit publisherKit, OpentokError opentokError) {

            if (isFinishing()) return;

            if (!isClosing) {
                FenraVelApplication.showToast("Error: " + opentokError.getMessage());
            }

            closeScreen();
        }
    };

    private final Session.SessionListener sessionPatientListener = new Session.SessionListener() {
        @Override
        public void onConnected(Session session) {

            // The null check keeps a repeated onConnected from creating a second publisher.
            if (publisherPatientSession == null) {

                publisherPatientSession = new Publisher.Builder(TelemedicineCallActivity.this).build();
                publisherPatientSession.setPublishVideo(isPublishVideo);

                updatePublisherState(publisherUserVideoCallContainer, publisherPatientSession, publisherListener);
            }
        }

        @Override
        public void onDisconnected(Session session) {
            closeScreen();
        }

        @Override
        public void onStreamReceived(Session session, Stream stream) {

            // Only the first stream is subscribed; later streams are ignored while a subscriber
            // exists. Keeping the remote surface off the top lets the preview overlay sit above
            // it.
            if (subscriberPatientSession == null) {

                subscriberPatientSession = new Subscriber.Builder(TelemedicineCallActivity.this, stream).build();

                activePatientSession.subscribe(subscriberPatientSession);

                subscriberVideoCallContainer.addView(subscriberPatientSession.getView());

                if (subscriberPatientSession.getView() instanceof GLSurfaceView) {
                    ((GLSurfaceView) subscriberPatientSession.getView()).setZOrderOnTop(false);
                }

                subscriberPatientSession.setVideoListener(videoListener);
            }
        }

        // Any dropped stream ends the call, whether or not it is the subscribed one.
        @Override
        public void onStreamDropped(Session session, Stream stream) {

            if (subscriberPatientSession != null) {
                subscriberPatientSession = null;
            }

            closeScreen();
        }

        // Disconnects and forgets the session, then closes the screen.
        @Override
        public void onError(Session session, OpentokError opentokError) {

            if (activePatientSession != null) {
                activePatientSession.disconnect();
                activePatientSession = null;
            }

            // No toast when the screen is already closing or finishing, so only the first error is
            // reported.
            if (!isClosing && !isFinishing()) {
                FenraVelApplication.showToast("Error: " + opentokError.getMessage());
            }

            closeScreen();
        }
    };

    /**
     * Shows the progress bar during reconnection: it fades to full opacity over 300 ms and becomes
     * VISIBLE when the fade ends; on reconnection it fades out and becomes GONE.
     */
    private final Session.ReconnectionListener sessionReconnectionListener = new Session.ReconnectionListener() {
        @Override
        public void onReconnecting(Session session) {
            progress.
                    animate()
                    .alpha(1f)
                    .setDuration(300L).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    progress.setVisibility(View.VISIBLE);
                }
            });
        }

        @Override
        public void onReconnected(Session session) {
            progress
                    .animate()
                    .alpha(0f)
                    .setDuration(300L)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            progress.setVisibility(View.GONE);
                        }
                    });
        }
    };

    /**
     * Returns at once if already closing or finishing. The publisher's listener is removed before
     * destroy so its onError cannot re-enter, then the session is disconnected, the subscriber
     * destroyed and both containers emptied before the rating screen opens.
     */
    private void closeScreen() {

        if (isClosing || isFinishing()) return;

        isClosing = true;

        if (publisherPatientSession != null) {

            publisherPatientSession.setPublisherListener(null);
            publisherPatientSession.destroy();
            publisherPatientSession = null;
        }

        if (activePatientSession != null) {

            activePatientSession.setConnectionListener(null);
            activePatientSession.disconnect();
            activePatientSession = null;
        }

        if (subscriberPatientSession != null) {

            subscriberPatientSession.destroy();
            subscriberPatientSession = null;
        }

        subscriberVideoCallContainer.removeAllViews();

        publisherUserVideoCallContainer.removeAllViews();

        showRateDialog();
    }

    /**
     * Hides the remote video container when the remote side's video is disabled and shows it again
     * when re-enabled; the other callbacks do nothing.
     */
    private SubscriberKit.VideoListener videoListener = new SubscriberKit.VideoListener() {
        @Override
        public void onVideoDataReceived(SubscriberKit subscriberKit) {
        }

        @Override
        public void onVideoDisabled(SubscriberKit subscriberKit, String s) {
            subscriberVideoCallContainer.setVisibility(View.GONE);
        }

        @Override
        public void onVideoDisableWarning(SubscriberKit subscriberKit) {
        }

        @Override
        public void onVideoDisableWarningLifted(SubscriberKit subscriberKit) {
        }

        @Override
        public void onVideoEnabled(SubscriberKit subscriberKit, String s) {
            subscriberVideoCallContainer.setVisibility(View.VISIBLE);
        }
    };

    private void getDoctorInfo() {

        // On failure the request is repeated after a pause until one succeeds, while the screen
        // is open.
        DoctorApi.getDoctorInfo(tokBoxData.getDoctorId(), new ServerCallback<Doctor>() {
            @Override
            public void onSuccess(Doctor doctor) {

                // Kept so showRateDialog can pass the doctor to the rating screen.
                TelemedicineCallActivity.this.doctor = doctor;

                LocalizedTextView doctorName = (LocalizedTextView) findViewById(R.id.doctorName);

                LocalizedTextView doctorLicense = (LocalizedTextView) findViewById(R.id.doctorLicense);

                setText(doctorName, R.string.telemedicine_call_doctor_name, doctor.getName(), "");

                setText(doctorLicense, R.string.telemedicine_call_doctor_license, doctor.getLicence());

                // The controls are only auto-hidden once this manager exists, since the touch
                // listener ignores touches while it is null. Success happens at most once, because
                // retries follow only errors.
                hideableManager = new HideableManager(
                        findViewById(R.id.header),
                        doctorName,
                        doctorLicense,
                        findViewById(R.id.footer),
                        endCallView,
                        disableVideoStreamView,
                        microphoneView,
                        toggleCameraView
                );
            }

            @Override
            public void onError(String error, int status) {
                // After destruction no retry is scheduled, which ends the retry loop; onDestroy
                // also removes any retry already pending.
                if (!isDestroyed()) {
                    doctorInfoRetryHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            getDoctorInfo();
                        }
                    }, DOCTOR_INFO_RETRY_DELAY);
                }
            }
        });
    }

    /**
     * Opens the rating screen with the doctor (null if never loaded) and the doctor id from the
     * session data, then finishes this screen; no dialog is shown here.
     */
    private void showRateDialog() {
        TelemedicineRateActivity.start(this, doctor, tokBoxData.getDoctorId());
        finish();
    }

    // Fades the call controls out after a delay and back in on touch
    private class HideableManager {

        /**
         * Each animation is loaded once and shared by all hideable views.
         */
        private final Animation animationIn = AnimationUtils.loadAnimation(TelemedicineCallActivity.this, R.anim.alpha_in);
        private final Animation animationOut = AnimationUtils.loadAnimation(TelemedicineCallActivity.this, R.anim.alpha_out);
        private final Handler handler = new Handler(Looper.getMainLooper());
        /**
         * Marks the controls hidden and fades every hideable view out to GONE.
         */
        private final Runnable hideTask = new Runnable() {
            @Override
            public void run() {
                visible = false;
                applyViewsVisibility(View.GONE, animationOut);
            }
        };

        private final View[] hideableViews;

        private boolean visible = true;

        /**
         * Starts the hide countdown as soon as the manager is built, so the controls hide after
         * HIDE_DELAY unless touched.
         */
        private HideableManager(View... hideableViews) {
            this.hideableViews = hideableViews;
            handler.postDelayed(hideTask, HIDE_DELAY);
        }

        /**
         * A touch while visible only restarts the countdown; while hidden it fades the views back
         * in. Either way hiding is rescheduled: touches at 0 s and 1.5 s hide the controls at 3.5
         * s.
         */
        private void onTouch() {

            if (visible) {
                handler.removeCallbacks(hideTask);

            } else {
                visible = true;
                applyViewsVisibility(View.VISIBLE, animationIn);
            }

            handler.postDelayed(hideTask, HIDE_DELAY);
        }

        /**
         * Starts the same Animation on every view and then sets the final visibility.
         */
        private void applyViewsVisibility(int visibility, Animation animation) {

            for (View hideableView : hideableViews) {
                hideableView.startAnimation(animation);
                hideableView.setVisibility(visibility);
            }

        }
    }

    /**
     * The stream icons are chosen by name through AppSkins, so they are looked up again after the
     * skin changes.
     */
    @Override
    protected void applySkin(String skinName) {
        super.applySkin(skinName);

        updateVideoStreamIcon();

        updateAudioStreamIcon();
    }

    /**
     * Lists the root container and the camera and end-call buttons as the views this screen hands
     * to BaseActivity for skinning.
     */
    @Override
    protected View[] getSkinViews() {
        return new View[]{
                rootContainer,
                toggleCameraView,
                endCallView
        };
    }

}
