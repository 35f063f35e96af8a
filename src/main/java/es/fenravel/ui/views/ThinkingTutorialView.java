/*
 * A vertical tutorial screen with a header, a scrolling description, an accept button, an animated
 * bubbles view and a video player, whose skin follows AppSkins. The host must forward its
 * lifecycle. onStart starts the bubbles, video and scroll and registers the skin listener; onPause
 * and onResume pause and resume video and scroll; onStop stops the bubbles and unregisters the
 * listener. Detaching from the window runs onStop as well, then stops and releases the video, so
 * the player is freed even if the host never called onStop.
 */
package es.fenravel.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import es.fenravel.R;
import es.fenravel.skins.AppSkins;
import es.fenravel.ui.views.video.CustomMovieView;
import es.fenravel.utils.ASyncUiRunnable;
import es.fenravel.utils.TextManager;

public class ThinkingTutorialView extends LinearLayout {

    private LocalizedTextView headerTextView;
    private VerticalScrollTextView descriptionTextView;
    private LocalizedButton acceptButton;
    private BubblesView bubblesView;
    private CustomMovieView alphaMovieView;
    private AppSkins mAppSkins;
    private View viewLine;

    public ThinkingTutorialView(Context context) {
        super(context);
        initView(context);
    }

    public ThinkingTutorialView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ThinkingTutorialView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.thinking_tutorial_view_layout, this, true);
        headerTextView = findViewById(R.id.tv_thinking_header);
        descriptionTextView = findViewById(R.id.tv_thinking_description);
        acceptButton = findViewById(R.id.btn_accept);
        bubblesView = findViewById(R.id.bubbles_view);
        alphaMovieView = findViewById(R.id.video_player);
        viewLine = findViewById(R.id.view_line);

        setOrientation(VERTICAL);
        setBackgroundResource(R.drawable.background_primary);
        setTag("app_background_primary");

        // The video plays once. The callback below enables and starts the description scroll
        // whenever the player invokes it, whatever the result value.
        alphaMovieView.setLooping(false);
        alphaMovieView.setiLoaderCallback(new ASyncUiRunnable.IResult<Integer>() {
            @Override
            public void onResult(@Nullable Integer result) {
                descriptionTextView.enableScroll();
                descriptionTextView.startScroll();
            }
        });

        // Listener registration waits until onStart, so skin changes are not applied while the
        // view is stopped.
        mAppSkins = AppSkins.getInstance();
    }

    public void setVideoFromAssets(String videoPath) {
        alphaMovieView.setVideoFromAssets(videoPath);
    }

    public void setVideoSource(String videoPath) {
        alphaMovieView.setSource(videoPath);
    }

    public void setOnVideoEndedListener(CustomMovieView.OnVideoEndedListener onVideoEndedListener) {
        alphaMovieView.setOnVideoEndedListener(onVideoEndedListener);
    }

    public void onStart() {
        this.bubblesView.startAnimation();
        this.alphaMovieView.start();
        mAppSkins.addListener(mAppSkinsListener);
        descriptionTextView.startScroll();
    }

    public void onResume() {
        alphaMovieView.onResume();
        descriptionTextView.startScroll();
    }

    public void onPause() {
        // Video and description scroll are paused together. onResume resumes both.
        alphaMovieView.onPause();
        descriptionTextView.pause();
    }

    /**
     * The video is not stopped here; only onDetachedFromWindow stops and releases it.
     */
    public void onStop() {
        this.bubblesView.stopAnimation();
        mAppSkins.removeListener(mAppSkinsListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        onStop();
        // The isStopped and isReleased checks keep stop and release from running a second time on
        // a player already in that state.
        if (!alphaMovieView.isStopped()) {
            alphaMovieView.stop();
        }

        if (!alphaMovieView.isReleased()) {
            alphaMovieView.release();
        }
    }

    public void setHeaderText(int headerRes) {
        this.headerTextView.setText(TextManager.getTextByRes(this.headerTextView.getContext(), headerRes));
    }

    public void setDescriptionText(int descriptionRes) {
        this.descriptionTextView.setText(TextManager.getTextByRes(this.descriptionTextView.getContext(), descriptionRes));
    }

    public void setButtonText(int buttonRes) {
        this.acceptButton.setText(TextManager.getTextByRes(this.acceptButton.getContext(), buttonRes));
    }

    public void setButtonClickListener(OnClickListener clickListener) {
        this.acceptButton.setOnClickListener(clickListener);
    }

    /**
     * Applies the skin to this view and the divider line, for both the attach and the change
     * event.
     */
    private void setupUI(String skinType) {
        mAppSkins.apply(skinType, this, this.viewLine);
    }

    /**
     * Created once with the object, so the same listener instance is added in onStart and removed
     * in onStop.
     */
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
}
