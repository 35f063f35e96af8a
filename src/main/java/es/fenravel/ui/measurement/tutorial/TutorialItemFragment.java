/*
 * Shows one tutorial page: an image and a localized message whose resource ids come from the
 * getInstance arguments. A button on the page acts as Back for the host activity. Only the circle
 * view is handed to the skin base class, and that reference is dropped when the view is destroyed.
 */
package es.fenravel.ui.measurement.tutorial;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import es.fenravel.R;
import es.fenravel.ui.base.fragment.SkinFragment;
import es.fenravel.ui.views.LocalizedTextView;

public class TutorialItemFragment extends SkinFragment {

    private static final String IMAGE_ID = "IMAGE_ID";
    private static final String MESSAGE_ID = "MESSAGE_ID";
    /**
     * Kept only so that getSkinViews can return it; it is null outside the view lifecycle.
     */
    private View circle;

    public static TutorialItemFragment getInstance(final int imageId, final int messageId) {
        Bundle bundle = new Bundle();

        bundle.putInt(IMAGE_ID, imageId);
        bundle.putInt(MESSAGE_ID, messageId);

        TutorialItemFragment fragment = new TutorialItemFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater,
                             final ViewGroup container,
                             final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.tutorial_fragment, container, false);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        // The circle is looked up before the arguments are checked, so skinning works even when no
        // arguments were set.
        circle = view.findViewById(R.id.circle);

        final Bundle args = getArguments();
        if (args != null) {
            final ImageView ivImage = view.findViewById(R.id.image);

            ivImage.setImageResource(args.getInt(IMAGE_ID));
            final LocalizedTextView message = view.findViewById(R.id.message);
            // The message is set from its resource id through LocalizedTextView, not as plain
            // text.
            message.setLocalizedText(args.getInt(MESSAGE_ID));
        }
        // The button reuses the activity's back handling, so leaving the page behaves the same as
        // the system Back key.
        view.findViewById(R.id.bt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Activity activity = getActivity();
                if (activity != null) {
                    activity.onBackPressed();
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        // Clearing the reference keeps the destroyed view hierarchy from being held by the
        // fragment.
        circle = null;
        super.onDestroyView();
    }

    @Override
    protected View[] getSkinViews() {
        return new View[]{circle};
    }
}
