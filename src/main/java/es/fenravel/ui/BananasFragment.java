/*
 * Shows a count handed in through the fragment arguments and an OK button that asks a registered
 * listener to close the fragment. newInstance stores the count in the argument bundle, onCreate
 * copies it into mCountBananas, and onViewCreated writes it into the text view. The button does
 * nothing unless setListener was called first.
 */
package es.fenravel.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import es.fenravel.R;
import es.fenravel.ui.base.fragment.SkinFragment;

public class BananasFragment extends SkinFragment {
    /**
     * Key under which newInstance stores the count and onCreate reads it back.
     */
    public static final String COUNT_BANANAS = "count_bananas";
    private BananasFragmentListener mListener;
    /**
     * Stays 0 when the fragment was created without arguments.
     */
    private int mCountBananas = 0;
    private Button btnOk;
    private View viewLine;

    /**
     * Passing the count through the argument bundle rather than a field lets it survive the
     * framework re-creating the fragment with the empty constructor.
     */
    public static BananasFragment newInstance(int countBananas) {
        BananasFragment fragment = new BananasFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(COUNT_BANANAS, countBananas);
        fragment.setArguments(bundle);
        return fragment;
    }

    public BananasFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // getInt yields 0 when the key is absent from the bundle.
            mCountBananas = bundle.getInt(COUNT_BANANAS);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_bananas, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewLine = view.findViewById(R.id.view_line);
        btnOk = (Button) view.findViewById(R.id.btn_ok);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clicks made before a listener is set are ignored.
                if (mListener != null) {
                    mListener.onCloseBananasFragment();
                }
            }
        });
        ((TextView) view.findViewById(R.id.tv_count_bananas)).setText(String.valueOf(mCountBananas));
    }

    public void setListener(BananasFragmentListener listener) {
        mListener = listener;
    }

    public interface BananasFragmentListener {
        void onCloseBananasFragment();
    }

    @Override
    protected View[] getSkinViews() {
        // getView() is null outside the view's lifetime, and viewLine and btnOk stay null until
        // onViewCreated has run.
        return new View[]{getView(), viewLine, btnOk};
    }
}
