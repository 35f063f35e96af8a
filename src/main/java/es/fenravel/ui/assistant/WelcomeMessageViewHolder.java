/*
 * Binds a welcome card with a title, a description, a profile image and five star icons, all found
 * once in the constructor. The stars are styled through the current skin at creation, while the
 * text is set later through the setters. The profile image view is handed out so the caller can
 * load a picture into it.
 */
package es.fenravel.ui.assistant;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import es.fenravel.R;
import es.fenravel.skins.AppSkins;

public class WelcomeMessageViewHolder extends BaseViewHolder {

    private final TextView titleTextView;
    private final TextView descriptionTextView;
    private ImageView ivProfileImage;
    protected ImageView ivStar1;
    protected ImageView ivStar2;
    protected ImageView ivStar3;
    protected ImageView ivStar4;
    protected ImageView ivStar5;

    public WelcomeMessageViewHolder(View itemView) {
        super(itemView);

        this.titleTextView = itemView.findViewById(R.id.tv_title);
        this.descriptionTextView = itemView.findViewById(R.id.tv_description);

        // The casts are redundant with the generic findViewById, but they do not change behaviour.
        this.ivProfileImage = (ImageView) itemView.findViewById(R.id.iv_profile_image);
        this.ivStar1 = (ImageView) itemView.findViewById(R.id.iv_start1);
        this.ivStar2 = (ImageView) itemView.findViewById(R.id.iv_start2);
        this.ivStar3 = (ImageView) itemView.findViewById(R.id.iv_start3);
        this.ivStar4 = (ImageView) itemView.findViewById(R.id.iv_start4);
        this.ivStar5 = (ImageView) itemView.findViewById(R.id.iv_start5);


        // Only the stars are skinned here; the title, the description and the profile image keep
        // their layout styling.
        AppSkins.getInstance().apply(ivStar1, ivStar2,
                ivStar3, ivStar4, ivStar5);
    }

    public void setTitleText(CharSequence text) {
        titleTextView.setText(text);
    }

    public void setDescriptionText(CharSequence text) {
        descriptionTextView.setText(text);
    }

    /**
     * Exposes the view itself, so the caller is responsible for loading and clearing the image.
     */
    public ImageView getProfileImageView() {
        return ivProfileImage;
    }
}
