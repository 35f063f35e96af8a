/*
 * Shows a single image taken from the fragment arguments: either a URL loaded together with a
 * drawable id, or a drawable resource alone. When no drawable argument is given, a fixed default
 * drawable is used.
 */
package es.fenravel.ui.nutritions;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import es.fenravel.R;
import es.fenravel.utils.ImageHelper;

public class ImageFragment extends Fragment {

    public static final String RES_INTENT_KEY = "res_key";
    public static final String URL_INTENT_KEY = "url_key";

    private int drawableId;
    private String urlImage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            // -1 marks that no drawable was given, and getDrawableId turns it into the default.
            drawableId = getArguments().getInt(RES_INTENT_KEY, -1);
            urlImage = getArguments().getString(URL_INTENT_KEY, null);
        }

        if (drawableId == 0 && urlImage == null) {
            throw new RuntimeException("Invalid display data");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.nutrition_details_image_layout, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ImageView image = view.findViewById(R.id.iv_nutrition_details_slide);
        // A null or empty URL loads the drawable alone. Otherwise the URL load also receives the
        // drawable id.
        if (TextUtils.isEmpty(urlImage)) {
            ImageHelper.loadSkipMemory(getDrawableId(), image);
        } else {
            ImageHelper.loadSkipMemory(urlImage, getDrawableId(), image);
        }
    }

    /**
     * Example: arguments without RES_INTENT_KEY read as -1, so nutrition_image_3 is used.
     */
    private int getDrawableId() {
        return drawableId == -1 ? R.drawable.nutrition_image_3 : drawableId;
    }
}
