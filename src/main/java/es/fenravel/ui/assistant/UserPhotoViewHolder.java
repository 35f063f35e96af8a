/*
 * Binds a profile photo step in which tapping the photo frame reports an accept and the Skip
 * button reports a skip, both through PhotoClickListener. Each tap is ignored when the holder has
 * no adapter position or no listener has been set. The skip button and the edit icon are styled by
 * the current skin when the holder is created.
 */
package es.fenravel.ui.assistant;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import es.fenravel.R;
import es.fenravel.skins.AppSkins;
import es.fenravel.utils.UiUtil;

public class UserPhotoViewHolder extends BaseViewHolder {


    protected FrameLayout flUserPhoto;

    protected ImageView ivProfileImage;
    protected Button btnSkip;
    protected ImageView ivEditPhoto;

    /**
     * May stay null; both click handlers check for null before calling it.
     */
    private  PhotoClickListener photoClickListener;

    public interface PhotoClickListener{
        void onSkip();
        void onAccept();
    }

    public UserPhotoViewHolder(View itemView) {
        super(itemView);
        ivProfileImage = itemView.findViewById(R.id.iv_profile_image);
        flUserPhoto = itemView.findViewById(R.id.fl_user_photo);
        btnSkip = itemView.findViewById(R.id.btn_skip);
        ivEditPhoto = itemView.findViewById(R.id.iv_edit_photo);

        AppSkins.getInstance().apply(btnSkip,ivEditPhoto);

        flUserPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                int position = getAdapterPosition();

                if (position == RecyclerView.NO_POSITION) return;


                // No position is passed on; the position check only drops taps on unbound holders.
                if(photoClickListener !=null) photoClickListener.onAccept();

            }
        });

        btnSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                int position = getAdapterPosition();

                if (position == RecyclerView.NO_POSITION) return;


                if(photoClickListener !=null) photoClickListener.onSkip();

            }
        });
    }

    public ImageView getIvProfileImage() {
        return ivProfileImage;
    }

    /**
     * Gone removes the button's layout space, not only its pixels.
     */
    public void hideSkip() {
        UiUtil.setViewGone(btnSkip);
    }

    public void setPhotoClickListener(PhotoClickListener photoClickListener) {
        this.photoClickListener = photoClickListener;
    }
}
