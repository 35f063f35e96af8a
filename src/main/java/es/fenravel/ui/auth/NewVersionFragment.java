/*
 * Tells the user a new app version is available. The update button opens the Play Store, and the
 * skip button's visibility follows the allowSkip argument. Skip forwards to the host activity only
 * when it implements ISkip.
 */
package es.fenravel.ui.auth;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import es.fenravel.R;
import es.fenravel.interfaces.ISkip;
import es.fenravel.ui.base.fragment.SkinFragment;
import es.fenravel.utils.Utils;

public class NewVersionFragment extends SkinFragment {

    private View updateButton;
    private View lineView;

    /**
     * Argument key written by instance and read back in onViewCreated.
     */
    private static final String ALLOW_SKIP_KEY = "a_skip";

    public static NewVersionFragment instance(boolean allowSkip) {
        NewVersionFragment fragment = new NewVersionFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean(ALLOW_SKIP_KEY, allowSkip);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_new_version_available, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        lineView = view.findViewById(R.id.view_line);

        updateButton = view.findViewById(R.id.update_now_btn);

        Bundle args = getArguments();
        View skipButton = view.findViewById(R.id.skip_btn);
        // Hidden only when arguments exist and allowSkip is false, so a fragment with no arguments
        // shows it; INVISIBLE keeps its layout space.
        skipButton.setVisibility(args != null && !args.getBoolean(ALLOW_SKIP_KEY) ? View.INVISIBLE : View.VISIBLE);

        updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Context context = getActivity();
                // Falls back to the button's own context when detached, so the Play Store can
                // still be opened.
                if (context == null) {
                    context = v.getContext();
                }
                Utils.openPlayStore(context);
            }
        });

        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentActivity activity = getActivity();
                // A host that does not implement ISkip makes skip do nothing.
                if (activity instanceof ISkip) {
                    ((ISkip) activity).onSkip();
                }
            }
        });
    }

    @Override
    protected View[] getSkinViews() {
        return new View[]{getView(), lineView, updateButton};
    }
}
