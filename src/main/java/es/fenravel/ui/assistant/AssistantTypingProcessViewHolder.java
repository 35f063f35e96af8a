/*
 * Shows three icons as a typing indicator while the assistant composes a reply. Each icon has a
 * jump animator and a rotation animator built in the constructor. The adapter calls startAnimation
 * when the row is attached to the window and stopAnimation when it is detached. The start delays
 * offset the icons from one another.
 */
package es.fenravel.ui.assistant;

import android.animation.ObjectAnimator;
import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;

import es.fenravel.R;

public class AssistantTypingProcessViewHolder extends BaseAssistantMessageViewHolder {

    protected ImageView ivBanana1;
    protected ImageView ivBanana2;
    protected ImageView ivBanana3;

    private ObjectAnimator animationJumpBanana1;
    private ObjectAnimator animationRotateBanana1;
    private ObjectAnimator animationJumpBanana2;
    private ObjectAnimator animationRotateBanana2;
    private ObjectAnimator animationJumpBanana3;
    private ObjectAnimator animationRotateBanana3;

    public AssistantTypingProcessViewHolder(View itemView) {
        super(itemView);

        Resources res = itemView.getResources();
        // Jump height in pixels from a dimension resource; each jump moves an icon from 0 to
        // -deltaY, which is upward.
        float deltaY = res.getDimensionPixelSize(R.dimen.delta_y_animation_banana_chat);

        ivBanana1 = itemView.findViewById(R.id.iv_banana_1);
        ivBanana2 = itemView.findViewById(R.id.iv_banana_2);
        ivBanana3 = itemView.findViewById(R.id.iv_banana_3);

        // Animation jump banana 1
        animationJumpBanana1 = ObjectAnimator.ofFloat(this.ivBanana1, "translationY", 0F, -deltaY);
        // 500 ms up, and with REVERSE repeat another 500 ms down, so a full hop takes 1000 ms and
        // matches the 1000 ms spin.
        animationJumpBanana1.setDuration(500);
        animationJumpBanana1.setRepeatCount(ObjectAnimator.INFINITE);
        animationJumpBanana1.setRepeatMode(ObjectAnimator.REVERSE);

        // Animation rotation banana 1
        animationRotateBanana1 = ObjectAnimator.ofFloat(this.ivBanana1, "rotation", 0F, 360F);
        animationRotateBanana1.setDuration(1000);
        // Rotation keeps the default RESTART mode, so every second it spins from 0 to 360 degrees
        // again.
        animationRotateBanana1.setRepeatCount(ObjectAnimator.INFINITE);

        // Animation jump banana 2
        animationJumpBanana2 = ObjectAnimator.ofFloat(this.ivBanana2, "translationY", 0F, -deltaY);
        animationJumpBanana2.setDuration(500);
        animationJumpBanana2.setRepeatCount(ObjectAnimator.INFINITE);
        animationJumpBanana2.setRepeatMode(ObjectAnimator.REVERSE);
        // Start delays of 0, 200 and 400 ms for the three icons make them hop one after another.
        // The delay applies once before the first cycle, not before each repeat.
        animationJumpBanana2.setStartDelay(200);

        // Animation rotation banana 2
        animationRotateBanana2 = ObjectAnimator.ofFloat(this.ivBanana2, "rotation", 0F, 360F);
        animationRotateBanana2.setDuration(1000);
        animationRotateBanana2.setRepeatCount(ObjectAnimator.INFINITE);
        animationRotateBanana2.setStartDelay(200);

        // Animation jump banana 3
        animationJumpBanana3 = ObjectAnimator.ofFloat(this.ivBanana3, "translationY", 0F, -deltaY);
        animationJumpBanana3.setDuration(500);
        animationJumpBanana3.setRepeatCount(ObjectAnimator.INFINITE);
        animationJumpBanana3.setRepeatMode(ObjectAnimator.REVERSE);
        animationJumpBanana3.setStartDelay(400);

        // Animation rotation banana 3
        animationRotateBanana3 = ObjectAnimator.ofFloat(this.ivBanana3, "rotation", 0F, 360F);
        animationRotateBanana3.setDuration(1000);
        animationRotateBanana3.setRepeatCount(ObjectAnimator.INFINITE);
        animationRotateBanana3.setStartDelay(400);
    }

    /**
     * All six animators are started together; this is called from the adapter's
     * onViewAttachedToWindow.
     */
    public void startAnimation(){
        animationJumpBanana1.start();
        animationRotateBanana1.start();

        animationJumpBanana2.start();
        animationRotateBanana2.start();

        animationJumpBanana3.start();
        animationRotateBanana3.start();
    }

    /**
     * cancel stops each animator where it is, so an icon can stay partway through its hop or spin
     * until the next start.
     */
    public void stopAnimation(){
        animationJumpBanana1.cancel();
        animationRotateBanana1.cancel();

        animationJumpBanana2.cancel();
        animationRotateBanana2.cancel();

        animationJumpBanana3.cancel();
        animationRotateBanana3.cancel();
    }
}
