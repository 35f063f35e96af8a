package es.fenravel.ui.telemedicine;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import es.fenravel.R;

/**
 * A yes/no step whose question is the activity's title. Yes moves on to the next page, No skips
 * the list the question is about.
 */
public abstract class TelemedicineQuestionFragment extends TelemedicineBaseFragment {

    private Button btnYes;
    private Button btnNo;

    /**
     * Skips the list the question is about; called only with a listener attached.
     */
    protected abstract void skip();

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_telemedicine_question, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        btnYes = view.findViewById(R.id.btn_yes);
        btnYes.setText(getContent(R.string.yes));
        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing happens if no listener is attached.
                if (mListener != null) {
                    mListener.nextPage();
                }
            }
        });

        btnNo = view.findViewById(R.id.btn_no);
        btnNo.setText(getContent(R.string.no));
        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    skip();
                }
            }
        });
    }

    @Override
    protected View[] getSkinViews() {
        return new View[]{getView(), btnYes, btnNo};
    }
}
