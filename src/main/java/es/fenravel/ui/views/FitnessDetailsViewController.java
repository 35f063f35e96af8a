/*
 * Details panel that fills shared title, duration, preview image and workout-text views from
 * either a Fitness or a ChallengeVideo. init inflates the layout and caches the child views. It
 * also makes the refreshment view open NutritionActivity and passes play-button taps to an
 * optional callback. The draw methods are called after construction, and both hide the workout
 * section when there is no description. drawSkinStyle restyles the divider line and refreshment
 * view for a named skin.
 */
package es.fenravel.ui.views;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.RequestOptions;

import es.fenravel.R;
import es.fenravel.entities.fitness.Fitness;
import es.fenravel.entities.routines.ChallengeVideo;
import es.fenravel.interfaces.ResultCallback;
import es.fenravel.skins.AppSkins;
import es.fenravel.ui.nutritions.NutritionActivity;
import es.fenravel.ui.views.image.PercentageImageView;
import es.fenravel.utils.UiUtil;
import es.fenravel.utils.helpers.FitnessHelper;

public class FitnessDetailsViewController extends FrameLayout {

    /**
     * Implemented by the host to react to the play button; it is registered through setCallbacks.
     */
    public interface FitnessDetailsCallbacks {
        void onPlayVideoClick();
    }

    private TextView mTitle;
    private TextView mDuration;
    private PercentageImageView mVideoPreview;
    private CardView mVideoPreviewCard;
    private TextView mWorkoutTitle;
    private TextView mWorkoutText;
    private LocalizedTextView level;
    private View mWorkoutLayout;
    private View fitnessLine;
    private View refreshment;
    /**
     * Null until setCallbacks is called; play taps before that are ignored.
     */
    private FitnessDetailsCallbacks mCallbacks;

    public void setCallbacks(FitnessDetailsCallbacks mCallbacks) {
        this.mCallbacks = mCallbacks;
    }

    /**
     * Returns the same instance that the draw methods load images into.
     */
    public ImageView getVideoPreview() {
        return mVideoPreview;
    }

    public CardView getVideoPreviewCard() {
        return mVideoPreviewCard;
    }

    public FitnessDetailsViewController(Context context) {
        super(context);
        init(context);
    }

    public FitnessDetailsViewController(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FitnessDetailsViewController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * The four-argument FrameLayout constructor exists only from API 21, hence the annotation.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public FitnessDetailsViewController(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * inflate with a non-null parent attaches the layout to this view, which the lookups below
     * rely on. The casts throw ClassCastException if the layout declares different view types for
     * these ids.
     */
    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.fitness_details_view_controller, this);
        mTitle = (TextView) findViewById(R.id.title);
        level = (LocalizedTextView) findViewById(R.id.level);
        mDuration = (TextView) findViewById(R.id.duration);
        mWorkoutTitle = (TextView) findViewById(R.id.workout_title);
        mWorkoutText = (TextView) findViewById(R.id.workout_text);
        mWorkoutLayout = findViewById(R.id.workout_layout);
        mVideoPreview = (PercentageImageView) findViewById(R.id.video_preview);
        mVideoPreviewCard = (CardView) findViewById(R.id.video_preview_card);
        fitnessLine = findViewById(R.id.fitness_extended_details_line);
        refreshment = findViewById(R.id.refreshment);
        refreshment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens NutritionActivity with no extras, using the clicked view's context.
                v.getContext().startActivity(new Intent(v.getContext(), NutritionActivity.class));
            }
        });

        findViewById(R.id.play_video_button).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guarded because the callback is optional.
                if (mCallbacks != null) {
                    mCallbacks.onPlayVideoClick();
                }
            }
        });

    }

    /**
     * The skin name is passed straight to AppSkins together with the two views it restyles.
     */
    public void drawSkinStyle(String skin) {
        AppSkins.getInstance().apply(skin, fitnessLine, refreshment);
    }

    /**
     * Views that a Fitness leaves unset keep whatever an earlier draw put in them. For example, a
     * null getAndroidThumbnail leaves the previous preview image in place.
     */
    public void drawFitnessInfo(Fitness fitness, FragmentManager fragmentManager) {
        String title = fitness.getTitle();
        mTitle.setText(title);
        // The level label is set from the string resource id passed to this callback, not from a
        // return value.
        FitnessHelper.getHighIntensityStringId(fitness, new ResultCallback<Integer>() {
            @Override
            public void onResult(Integer result) {
                level.setLocalizedText(result);
            }
        });
        mDuration.setText(fitness.getDuration());
        if (fitness.getAndroidThumbnail() != null) {
            // The crop offset is set before the load starts, so it is already in place when the
            // image arrives.
            mVideoPreview.setCropYCenterOffsetPct(1.0f);
            Glide.with(mVideoPreview).load(fitness.getAndroidThumbnail()).into(mVideoPreview);
        }
        // The whole workout section depends on the description. The subtitle is shown only inside
        // that section, so a subtitle without a description stays hidden.
        if (fitness.getDescription() != null) {
            mWorkoutLayout.setVisibility(View.VISIBLE);
            if (fitness.getSubTitle() != null) {
                mWorkoutTitle.setText(fitness.getSubTitle());
                mWorkoutTitle.setVisibility(View.VISIBLE);
            } else {
                mWorkoutTitle.setVisibility(View.GONE);
            }
            if (fitness.getDescription() != null) {
                // fromHtml parses the markup and toString drops the resulting spans, so only plain
                // text is shown; for example, "<b>Core</b> work" becomes "Core work".
                mWorkoutText.setText(Html.fromHtml(fitness.getDescription()).toString());
                mWorkoutText.setVisibility(View.VISIBLE);
            } else {
                mWorkoutText.setVisibility(View.GONE);
            }
        } else {
            mWorkoutLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Unlike drawFitnessInfo, this method leaves the level label unchanged.
     */
    public void drawChallengeVideoInfo(ChallengeVideo video) {
        mTitle.setText(video.getTitle());
        mDuration.setText(video.getDuration());
        String availableHomeImageUrl = video.getAvailableHomeImageUrl();
        // isEmpty treats a null URL and an empty URL the same way, and both take the overlay
        // branch.
        if (!TextUtils.isEmpty(availableHomeImageUrl)) {
            // On a failed load, Glide shows the drawable from
            // UiUtil.getTransparencyDrawable(0.6f). ARGB_8888 keeps full colour depth, dontAnimate
            // skips the fade-in, and HIGH priority puts this request ahead of lower-priority
            // requests.
            RequestOptions options = new RequestOptions()
                    .error(UiUtil.getTransparencyDrawable(0.6f))
                    .format(DecodeFormat.PREFER_ARGB_8888)
                    .dontAnimate()
                    .priority(Priority.HIGH);
            Glide.with(mVideoPreview)
                    .load(availableHomeImageUrl)
                    .apply(options)
                    .into(mVideoPreview);
        } else {
            // Posted to the view's queue, so the overlay is applied after pending layout work
            // rather than during this call.
            mVideoPreview.post(new Runnable() {
                @Override
                public void run() {
                    UiUtil.applyDarkOverlay(mVideoPreview, 0.6f);
                }
            });
        }

        // Same visibility rules as the Fitness branch: no description hides the section, including
        // any subtitle.
        if (video.getDescription() != null) {
            mWorkoutLayout.setVisibility(View.VISIBLE);
            if (video.getSubtitle() != null) {
                mWorkoutTitle.setText(video.getSubtitle());
                mWorkoutTitle.setVisibility(View.VISIBLE);
            } else {
                mWorkoutTitle.setVisibility(View.GONE);
            }
            if (video.getDescription() != null) {
                mWorkoutText.setText(Html.fromHtml(video.getDescription()).toString());
                mWorkoutText.setVisibility(View.VISIBLE);
            } else {
                mWorkoutText.setVisibility(View.GONE);
            }
        } else {
            mWorkoutLayout.setVisibility(View.GONE);
        }
    }

}
