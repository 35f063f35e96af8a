/*
 * Floating menu overlay: one main button toggles four item buttons that fan out over a dimmed
 * backdrop that blocks touches, then drift slowly and endlessly until the menu closes. showMenu
 * and hideMenu share the visibleMenu flag, the handler that delays the drift start, and
 * movingAnimatorSet, which holds the drift so that hideMenu and detach can cancel it. Tapping an
 * item button runs hideMenu before calling the matching listener method, and the listener may be
 * absent. Positions are read from getLeft/getTop, which animating x or y does not change, so every
 * open and close measures from the same resting layout spots.
 */
package es.fenravel.ui.views;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import es.fenravel.R;
import es.fenravel.skins.AppSkins;

public class BottomMenuView extends FrameLayout {

    /**
     * Callbacks for the four item buttons; each one fires only after hideMenu has already started
     * closing the menu.
     */
    public interface BottomMenuViewListener {
        void onClickMeasurements();
        void onClickFitness();
        void onClickTelemedicine();
        void onClickFood();
    }

    private BottomMenuViewListener mListener;
    private View viewMenuBackground;

    private FloatingActionButton fabMenu;
    private FloatingActionButton fabMeasurements;
    private FloatingActionButton fabFitness;
    private FloatingActionButton fabTelemedicine;
    private FloatingActionButton fabFood;
    /**
     * Scale animation played on the main button on every accepted tap, whether that tap opens or
     * closes the menu.
     */
    private Animation mHyperspaceJumpAnimation;

    /**
     * Time of the last accepted main-button tap, in elapsedRealtime milliseconds, used for the 500
     * ms debounce.
     */
    private long mLastClickTime = 0;
    private boolean visibleMenu = false;
    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that
     * builds the view; it only ever holds the delayed drift start, which is why clearing all its
     * callbacks is enough to cancel that start.
     */
    private Handler animationHandler = new Handler();
    /**
     * Null until the first drift starts. The drift repeats forever, so only a cancel in hideMenu
     * or on detach stops it.
     */
    private AnimatorSet movingAnimatorSet;

    /**
     * Milliseconds for one leg of the drift; with REVERSE repeat, a full out-and-back cycle takes
     * 20 seconds.
     */
    private final static int MOVING_DURATION = 10000;

    public BottomMenuView(@NonNull Context context) {
        this(context, null);
    }

    public BottomMenuView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.bottom_menu_view, this, true);

        viewMenuBackground = findViewById(R.id.view_menu_background);

        fabMenu = findViewById(R.id.fab_menu);
        fabMenu.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Protect double click
                if (SystemClock.elapsedRealtime() - mLastClickTime < 500) return;
                // A rejected tap does not refresh the timestamp, so the 500 ms window is always
                // measured from the last accepted tap.
                mLastClickTime = SystemClock.elapsedRealtime();

                // Change state
                if (visibleMenu) {
                    hideMenu();
                } else {
                    showMenu();
                }
                // mHyperspaceJumpAnimation is assigned further down the constructor, which works
                // because clicks can only arrive after the constructor has returned.
                fabMenu.startAnimation(mHyperspaceJumpAnimation);
            }
        });

        fabMeasurements = findViewById(R.id.fab_measurements);
        fabMeasurements.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing first means the item callback runs with the backdrop already hidden and
                // any pending drift start removed; the same order is used for all four item
                // buttons.
                hideMenu();
                if (mListener != null) {
                    mListener.onClickMeasurements();
                }
            }
        });

        fabFitness = findViewById(R.id.fab_fitness);
        fabFitness.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hideMenu();
                if (mListener != null) {
                    mListener.onClickFitness();
                }
            }
        });

        fabTelemedicine = findViewById(R.id.fab_telemedicine);
        fabTelemedicine.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hideMenu();
                if (mListener != null) {
                    mListener.onClickTelemedicine();
                }
            }
        });

        fabFood = findViewById(R.id.fab_food);
        fabFood.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hideMenu();
                if (mListener != null) {
                    mListener.onClickFood();
                }
            }
        });

        // Animation to jump when the button is pushed
        mHyperspaceJumpAnimation = AnimationUtils.loadAnimation(context, R.anim.resize_menu_button);

        // Initial configuration
        viewMenuBackground.setBackgroundColor(Color.BLACK);
        // Alpha 0 together with GONE below is the closed state that showMenu's fade from 0.0 and
        // the item fade-ins to alpha 1 assume.
        viewMenuBackground.setAlpha(0);

        // Items start invisible in place; showMenu fades them to 1 while moving them out, and
        // hideMenu fades them back to 0.
        fabMeasurements.setAlpha(0);
        fabFitness.setAlpha(0);
        fabTelemedicine.setAlpha(0);
        fabFood.setAlpha(0);

        viewMenuBackground.setVisibility(View.GONE);

        // Empty listener to consume event touches and ignore touches in the background when
        // menu button are displayed
        viewMenuBackground.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true claims every touch, including ACTION_DOWN, so nothing under the
                // backdrop reacts while it is VISIBLE; tapping the backdrop does not close the
                // menu.
                return true;
            }
        });
    }

    /**
     * Replaces any previous listener; with null, item taps just close the menu without a callback.
     */
    public void setListener(BottomMenuViewListener listener) {
        mListener = listener;
    }

    /**
     * Starts the open animation at once and schedules the endless drift 400 ms later; it does not
     * check visibleMenu, and the animators have only end values, so a repeated call animates from
     * wherever the buttons currently are.
     */
    public void showMenu() {
        visibleMenu = true;

        viewMenuBackground.setVisibility(View.VISIBLE);

        // The close icon is drawn centered; hideMenu switches back to FIT_XY with the other icon.
        fabMenu.setScaleType(ImageView.ScaleType.CENTER);
        fabMenu.setImageResource(R.drawable.ic_close_menu);

        // Background transparency animation
        ValueAnimator systemAnimation = ValueAnimator.ofFloat(0.0f, 0.6f);
        systemAnimation.setDuration(300);
        systemAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                viewMenuBackground.setAlpha((float) animation.getAnimatedValue());
            }
        });

        float measurementsInitialPos = fabMeasurements.getTop();
        // Measurements rises straight up by three of its own heights, e.g. top 1000 px and height
        // 100 px gives y = 700.
        PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat("y", measurementsInitialPos - fabMeasurements.getHeight() * 3);
        PropertyValuesHolder pvhA = PropertyValuesHolder.ofFloat("alpha", 1);
        ValueAnimator measurementsAnimation = ObjectAnimator.ofPropertyValuesHolder(fabMeasurements, pvhY, pvhA);
        measurementsAnimation.setDuration(100);
        measurementsAnimation.setInterpolator(new DecelerateInterpolator());

        float fitnessInitialPosX = fabFitness.getLeft();
        float fitnessInitialPosY = fabFitness.getTop();
        float desplL = fabFitness.getWidth() * 3;
        float up = fabFitness.getHeight() * 3;
        // Fitness moves along a 30° line, left by 3·width·cos30 and up by 3·height·sin30, e.g. a
        // 100 px button at left 600, top 1000 ends at x ≈ 340.2, y = 850; these targets are reused
        // by the drift runnable.
        float fitnessFinalPosX = (float) (fabFitness.getLeft() - desplL * Math.cos(Math.toRadians(30)));
        float fitnessFinalPosY = (float) (fitnessInitialPosY - Math.abs(up * Math.sin(Math.toRadians(30))));

        PropertyValuesHolder pvhX = PropertyValuesHolder.ofFloat("x", fitnessFinalPosX);
        pvhY = PropertyValuesHolder.ofFloat("y", fitnessFinalPosY);
        pvhA = PropertyValuesHolder.ofFloat("alpha", 1);
        ObjectAnimator fitnessAnimation = ObjectAnimator.ofPropertyValuesHolder(fabFitness, pvhX, pvhY, pvhA);
        fitnessAnimation.setDuration(100);
        fitnessAnimation.setInterpolator(new DecelerateInterpolator());

        desplL = fabTelemedicine.getWidth() * 3;
        up = fabTelemedicine.getHeight() * 3;
        // Telemedicine uses 60° instead, so it goes up more and left less: the same 100 px button
        // at left 600, top 1000 ends at x = 450, y ≈ 740.2.
        float telemedicineFinalPosX = (float) (fabTelemedicine.getLeft() - desplL * Math.cos(Math.toRadians(60)));
        float telemedicineFinalPosY = (float) (fabTelemedicine.getTop() - Math.abs(up * Math.sin(Math.toRadians(60))));

        pvhX = PropertyValuesHolder.ofFloat("x", telemedicineFinalPosX);
        pvhY = PropertyValuesHolder.ofFloat("y", telemedicineFinalPosY);
        pvhA = PropertyValuesHolder.ofFloat("alpha", 1);
        ObjectAnimator telemedicineAnimation = ObjectAnimator.ofPropertyValuesHolder(fabTelemedicine, pvhX, pvhY, pvhA);
        telemedicineAnimation.setDuration(100);
        telemedicineAnimation.setInterpolator(new DecelerateInterpolator());

        // Food slides only left, by three widths of the measurements button rather than its own,
        // e.g. from left 600 to x = 300.
        float positionX = fabFood.getLeft() - fabMeasurements.getWidth() * 3;
        PropertyValuesHolder pvhX2 = PropertyValuesHolder.ofFloat("x", positionX);
        PropertyValuesHolder pvhA2 = PropertyValuesHolder.ofFloat("alpha", 1);
        ValueAnimator foodAnimation = ObjectAnimator.ofPropertyValuesHolder(fabFood, pvhX2, pvhA2);
        foodAnimation.setDuration(100);
        foodAnimation.setInterpolator(new DecelerateInterpolator());

        AnimatorSet animatorSeq = new AnimatorSet();
        // The four 100 ms item moves run one after another, 400 ms in all, while the 300 ms
        // backdrop fade runs alongside them.
        animatorSeq.playSequentially(measurementsAnimation, telemedicineAnimation, fitnessAnimation, foodAnimation);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(systemAnimation, animatorSeq);
        animatorSet.start();

        // Depending on the final position we launch the animation of each button.
        // Check very well the initial and final positions
        animationHandler.removeCallbacksAndMessages(null);
        // Dropping any earlier pending start keeps two quick showMenu calls from queuing two
        // drifts; the 400 ms delay equals the four 100 ms steps, so the drift begins once the
        // fan-out has finished.
        animationHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Drift distance is the horizontal gap from the fitness button's resting left to
                // the backdrop's left, e.g. 600 - 0 = 600 px, and all four drift targets derive
                // from it.
                float desplTotal = Math.abs(fitnessInitialPosX - viewMenuBackground.getLeft());

                // Measurements drifts vertically to |restingTop - gap|, e.g. |1000 - 600| = 400,
                // starting from where the fan-out left it (700 in the example).
                float finalY = Math.abs(measurementsInitialPos - desplTotal);
                PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat("y", finalY);
                ValueAnimator measurementsAnimation = ObjectAnimator.ofPropertyValuesHolder(fabMeasurements, pvhY);
                measurementsAnimation.setDuration(MOVING_DURATION);
                measurementsAnimation.setInterpolator(new LinearInterpolator());
                measurementsAnimation.setRepeatCount(ValueAnimator.INFINITE);
                measurementsAnimation.setRepeatMode(ValueAnimator.REVERSE);

                // Fitness and telemedicine drift diagonally by half the gap on both axes beyond
                // their fan-out targets, e.g. fitness from (340.2, 850) toward (40.2, 550).
                float finalX = fitnessFinalPosX - desplTotal/2;
                float finalYf = fitnessFinalPosY - desplTotal/2;
                PropertyValuesHolder pvhX = PropertyValuesHolder.ofFloat("x", finalX);
                PropertyValuesHolder pvhY2 = PropertyValuesHolder.ofFloat("y", finalYf);
                ObjectAnimator fitnessAnimation = ObjectAnimator.ofPropertyValuesHolder(fabFitness, pvhX, pvhY2);
                fitnessAnimation.setDuration(MOVING_DURATION);
                fitnessAnimation.setInterpolator(new LinearInterpolator());
                fitnessAnimation.setRepeatCount(ValueAnimator.INFINITE);
                fitnessAnimation.setRepeatMode(ValueAnimator.REVERSE);

                finalX = telemedicineFinalPosX - desplTotal/2;
                finalYf = telemedicineFinalPosY - desplTotal/2;
                pvhX = PropertyValuesHolder.ofFloat("x", finalX);
                pvhY2 = PropertyValuesHolder.ofFloat("y", finalYf);
                ObjectAnimator telemedicineAnimation = ObjectAnimator.ofPropertyValuesHolder(fabTelemedicine, pvhX, pvhY2);
                telemedicineAnimation.setDuration(MOVING_DURATION);
                telemedicineAnimation.setInterpolator(new LinearInterpolator());
                telemedicineAnimation.setRepeatCount(ValueAnimator.INFINITE);
                telemedicineAnimation.setRepeatMode(ValueAnimator.REVERSE);

                // Food drifts horizontally to |fitness resting left - gap|, which is 0 when the
                // backdrop starts at x 0 as in the example.
                finalX = Math.abs(fitnessInitialPosX - desplTotal);
                PropertyValuesHolder pvhX2 = PropertyValuesHolder.ofFloat("x", finalX);
                ValueAnimator foodAnimation = ObjectAnimator.ofPropertyValuesHolder(fabFood, pvhX2);
                foodAnimation.setDuration(MOVING_DURATION);
                foodAnimation.setInterpolator(new LinearInterpolator());
                foodAnimation.setRepeatCount(ValueAnimator.INFINITE);
                foodAnimation.setRepeatMode(ValueAnimator.REVERSE);

                movingAnimatorSet = new AnimatorSet();
                movingAnimatorSet.playTogether(measurementsAnimation, foodAnimation, fitnessAnimation, telemedicineAnimation);
                movingAnimatorSet.start();
            }
        }, 300 + 100);
    }

    /**
     * Without this, a delayed drift start could still fire after detach, and a running drift would
     * keep updating a view that is off screen.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Remove all pending callbacks when this component is detached
        animationHandler.removeCallbacksAndMessages(null);
        if (movingAnimatorSet != null) {
            movingAnimatorSet.cancel();
        }
    }

    /**
     * Closes the menu whether or not it is open: it marks it hidden, drops a pending drift start
     * so it cannot fire mid-close, and cancels any running drift so its animators do not compete
     * with the return moves.
     */
    public void hideMenu() {
        visibleMenu = false;
        animationHandler.removeCallbacksAndMessages(null);

        if (movingAnimatorSet != null) {
            movingAnimatorSet.cancel();
        }

        // The backdrop goes GONE at once, so touches reach the content behind it immediately; its
        // alpha is still animated down to 0 below, matching the constructor's closed state.
        viewMenuBackground.setVisibility(View.GONE);

        fabMenu.setScaleType(ImageView.ScaleType.FIT_XY);
        fabMenu.setImageResource(R.drawable.ic_heart_search_circle);

        // Background transparency animation
        ValueAnimator systemAnimation = ValueAnimator.ofFloat(0.6f, 0.0f);
        systemAnimation.setDuration(300);
        systemAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                viewMenuBackground.setAlpha((float) animation.getAnimatedValue());
            }
        });

        // Targets are the resting layout positions from getTop/getLeft, so each button returns to
        // where the constructor left it, starting from whatever point the cancelled drift had
        // reached.
        float finalPosY = fabMeasurements.getTop();
        PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat("y", finalPosY);
        PropertyValuesHolder pvhA2 = PropertyValuesHolder.ofFloat("alpha", 0);
        ValueAnimator measurementsAnimation = ObjectAnimator.ofPropertyValuesHolder(fabMeasurements, pvhY, pvhA2);
        measurementsAnimation.setDuration(100);
        measurementsAnimation.setInterpolator(new DecelerateInterpolator());

        float finalPosX = fabFitness.getLeft();
        finalPosY = fabFitness.getTop();
        PropertyValuesHolder pvhX2 = PropertyValuesHolder.ofFloat("x", finalPosX);
        pvhY = PropertyValuesHolder.ofFloat("y", finalPosY);
        pvhA2 = PropertyValuesHolder.ofFloat("alpha", 0);
        ObjectAnimator fitnessAnimation = ObjectAnimator.ofPropertyValuesHolder(fabFitness, pvhX2, pvhY, pvhA2);
        fitnessAnimation.setDuration(100);
        fitnessAnimation.setInterpolator(new DecelerateInterpolator());

        finalPosX = fabTelemedicine.getLeft();
        finalPosY = fabTelemedicine.getTop();
        pvhX2 = PropertyValuesHolder.ofFloat("x", finalPosX);
        pvhY = PropertyValuesHolder.ofFloat("y", finalPosY);
        pvhA2 = PropertyValuesHolder.ofFloat("alpha", 0);
        ObjectAnimator telemedicineAnimation = ObjectAnimator.ofPropertyValuesHolder(fabTelemedicine, pvhX2, pvhY, pvhA2);
        telemedicineAnimation.setDuration(100);
        telemedicineAnimation.setInterpolator(new DecelerateInterpolator());

        finalPosX = fabFood.getLeft();
        pvhX2 = PropertyValuesHolder.ofFloat("x", finalPosX);
        pvhA2 = PropertyValuesHolder.ofFloat("alpha", 0);
        ValueAnimator foodAnimation = ObjectAnimator.ofPropertyValuesHolder(fabFood, pvhX2, pvhA2);
        foodAnimation.setDuration(100);
        foodAnimation.setInterpolator(new DecelerateInterpolator());

        AnimatorSet animatorSeq = new AnimatorSet();
        // Exact reverse of the opening order: food goes first and measurements last.
        animatorSeq.playSequentially(foodAnimation, fitnessAnimation, telemedicineAnimation, measurementsAnimation);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(systemAnimation, animatorSeq);
        animatorSet.start();
    }

    /**
     * Only the four item buttons are passed to the skin; the main button and the backdrop are not.
     */
    public void applySkin(AppSkins appSkins) {
        appSkins.apply(fabMeasurements, fabFitness, fabTelemedicine, fabFood);
    }
}
