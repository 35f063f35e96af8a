/*
 * Builds the photo-offer step of the telemedicine flow: onCreateView inflates the layout, then
 * onViewCreated fills the message and button with text from getContent and wires the button to the
 * listener's nextPage. getSkinViews hands the root view and that button to the skin.
 */
package es.fenravel.ui.telemedicine;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import es.fenravel.R;

/**
 * Offers to add a photo of the symptoms. Its button moves on to the image source picker; the
 * activity's Next button, labelled skip, goes past the photo steps.
 */
public class TelemedicineImageDialogFragment extends TelemedicineBaseFragment {

    /**
     * Kept as a field so getSkinViews can return it, and null until onViewCreated runs.
     */
    private Button btnUploadImage;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_telemedicine_upload_image, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView tvMessage = view.findViewById(R.id.tv_message);
        tvMessage.setText(getContent(R.string.telemedicine_upload_image_message));

        btnUploadImage = view.findViewById(R.id.btn_upload_image);
        btnUploadImage.setText(getContent(R.string.telemedicine_upload_image_button));
        btnUploadImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap with no listener attached does nothing.
                if (mListener != null) {
                    mListener.nextPage();
                }
            }
        });
    }

    @Override
    protected View[] getSkinViews() {
        // Before the view is created both entries are null.
        return new View[]{getView(), btnUploadImage};
    }
}
