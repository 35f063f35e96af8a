/*
 * Holds the avatar, tail and bubble container shared by chat message rows. showInOneThread
 * switches a row between the first-in-run look (avatar and tail visible, tailed bubble) and the
 * continuation look (both hidden, plain bubble). Subclasses supply the two bubble drawables, which
 * are created on first use and then kept for the life of the holder.
 */
package es.fenravel.ui.assistant;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import es.fenravel.R;
import es.fenravel.utils.UiUtil;

public abstract class BaseChatMessageViewHolder extends BaseViewHolder {

    protected ImageView ivProfileImage;
    protected ImageView ivMessageTail;
    protected FrameLayout flMessageContainer;

    private Drawable diffThreadDrawable;
    private Drawable sameThreadDrawable;

    public BaseChatMessageViewHolder(View itemView) {
        super(itemView);

        ivProfileImage = itemView.findViewById(R.id.iv_profile_image);
        ivMessageTail = itemView.findViewById(R.id.iv_message_tail);
        flMessageContainer = itemView.findViewById(R.id.fl_message_container);
    }

    public void setImageBitmap(Bitmap bitmap){
        ivProfileImage.setImageBitmap(bitmap);
    }

    public void setImageResource(int resId){
        ivProfileImage.setImageResource(resId);
    }

    /**
     * Lazy creation: each drawable is built once per holder and reused on every later bind.
     */
    private Drawable getSameThreadDrawable() {
        if (sameThreadDrawable == null) {
            sameThreadDrawable = createSameThreadDrawable();
        }
        return sameThreadDrawable;
    }

    private Drawable getDiffThreadDrawable() {
        if (diffThreadDrawable == null) {
            diffThreadDrawable = createDiffThreadDrawable();
        }
        return diffThreadDrawable;
    }

    public void showInOneThread(boolean isInOneThread) {
        if (isInOneThread) {
            UiUtil.setViewInvisible(ivProfileImage);
            UiUtil.setViewInvisible(ivMessageTail);

            // The background is replaced only when it is not already the cached instance, so
            // repeated binds in the same state skip setBackground.
            if (flMessageContainer.getBackground() == null || !flMessageContainer.getBackground()
                    .equals(getSameThreadDrawable())) {
                flMessageContainer.setBackground(getSameThreadDrawable());
            }
        } else {
            UiUtil.setViewVisible(ivProfileImage);
            UiUtil.setViewVisible(ivMessageTail);

            if (flMessageContainer.getBackground() == null || !flMessageContainer.getBackground()
                    .equals(getDiffThreadDrawable())) {
                flMessageContainer.setBackground(getDiffThreadDrawable());
            }

        }
    }

    /**
     * Exposed so the adapter can load the avatar image into it.
     */
    public ImageView getProfileImageView(){
        return ivProfileImage;
    }

    protected abstract Drawable createDiffThreadDrawable();

    protected abstract Drawable createSameThreadDrawable();
}
