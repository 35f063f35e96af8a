/*
 * Dialog for choosing one of five report periods. Tapping a row highlights it and records its
 * position in viewsArray. Accept closes the dialog and passes ReportPeriod.values() at that
 * position to the callback, while the close icon dismisses without a callback. The rows must be
 * stored in the same order as the enum declares its values.
 */
package es.fenravel.ui.measurement.thermometer;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import es.fenravel.R;
import es.fenravel.enums.ReportPeriod;
import es.fenravel.skins.AppSkins;

public class ReportFragment extends DialogFragment {

    /**
     * Receives the chosen period after the dialog has been dismissed.
     */
    public interface ReportCallback {
        void onSelected(ReportPeriod selectedReport);
    }

    //UI
    private View[] viewsArray = new View[5];
    //callback
    private ReportCallback reportCallback;

    /**
     * -1 means nothing is chosen, and accept ignores the tap.
     */
    private int selectedIndex = -1;

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            selectView(v.getId());
        }
    };

    /**
     * Clears the selection first, so it ends at -1 if the id matches no row. For example, tapping
     * weekView gives index 2 with that row tinted at alpha 115 of 255 and the other four
     * transparent.
     */
    private void selectView(int viewId) {
        selectedIndex = -1;
        for (int i = 0; i < viewsArray.length; i++) {
            View aView = viewsArray[i];
            if (aView.getId() == viewId) {
                selectedIndex = i;
                aView.setBackgroundColor(Color.argb(115, 145, 198, 225));
            }
            else {
                aView.setBackgroundColor(Color.TRANSPARENT);
            }
        }
    }

    /**
     * A transparent, full-width window that neither the back button nor an outside touch can
     * cancel, so only the close icon or accept ends it.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Dialog dialog = getDialog();

        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            }
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Button acceptButton = view.findViewById(R.id.accept_dialog_btn);

        // Position here is the index into ReportPeriod.values() used on accept.
        viewsArray[0] = view.findViewById(R.id.dayView);
        viewsArray[1] = view.findViewById(R.id.daysView);
        viewsArray[2] = view.findViewById(R.id.weekView);
        viewsArray[3] = view.findViewById(R.id.weeksView);
        viewsArray[4] = view.findViewById(R.id.monthView);

        for (View aView : viewsArray) {
            aView.setOnClickListener(clickListener);
        }

        acceptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedIndex >= 0) {
                    // Dismisses before notifying, and the callback is optional.
                    dismiss();
                    if (ReportFragment.this.reportCallback != null) ReportFragment.this.reportCallback.onSelected(ReportPeriod.values()[selectedIndex]);
                }
            }
        });
        AppSkins.getInstance().apply(acceptButton);

        View closeView = view.findViewById(R.id.close_iv);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    public void setReportCallback(ReportCallback reportCallback) {
        this.reportCallback = reportCallback;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Only inflates here; the rows and buttons are wired in onViewCreated.
        View contentView = inflater.inflate(R.layout.send_report_layout, container, false);
        return contentView;
    }
}
