/*
 * Displays a measurement result read from the arguments: one or two result strings, the Parcelable
 * measure, and its MeasureType, which is mandatory. onViewCreated fills the texts, picks an image
 * from the measure's class and level, and wires three buttons. Next saves through the host and
 * opens the matching history screen, back saves and closes, and add note opens the type-specific
 * AddNoteFragment. Saving goes through the host's IMeasurementView; child thermometer measures are
 * also stored via ChildTemperatureDbHelper and uploaded by the next button.
 */
package es.fenravel.ui.measurement.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.fragment.app.FragmentActivity;

import es.fenravel.R;
import es.fenravel.db.ChildTemperatureDbHelper;
import es.fenravel.entities.measurements.ChildTemperature;
import es.fenravel.entities.measurements.ScaleMeasure;
import es.fenravel.entities.measurements.TemperatureMeasure;
import es.fenravel.enums.MeasureType;
import es.fenravel.interfaces.IMeasurementView;
import es.fenravel.interfaces.measure.IMeasureLevel;
import es.fenravel.interfaces.measure.IMeasureModel;
import es.fenravel.models.User;
import es.fenravel.ui.base.activity.BaseActivity;
import es.fenravel.ui.base.fragment.SkinDialogFragment;
import es.fenravel.ui.measurement.helper.MeasureHelper;
import es.fenravel.ui.measurement.history.MeasurementsHistoryActivity;
import es.fenravel.ui.measurement.pressure.PressureAddNoteFragment;
import es.fenravel.ui.measurement.scale.ScaleAddNoteFragment;
import es.fenravel.ui.measurement.temperature.TemperatureAddNoteFragment;
import es.fenravel.ui.measurement.thermometer.ChildTempAddNoteFragment;
import es.fenravel.ui.measurement.thermometer.ChildTempHistoryListActivity;
import es.fenravel.utils.Throws;
import es.fenravel.utils.UserSessionInfo;
import es.fenravel.utils.ViewHelper;

/**
 * Fragment that shows the measurement result
 */
public class MeasurementResultFragment extends SkinDialogFragment {

    public static final String TAG = "MeasurementResultFragment";

    /**
     * Delay in milliseconds that the add-note handler waits before dismissing this dialog.
     */
    private static final int DELAY = 500;

    /**
     * Read from the arguments in onViewCreated; the next and add-note handlers switch on it to
     * choose the target screen or note dialog.
     */
    private MeasureType measureType = null;
    private View viewLine;
    private Button btnNext;
    private Button btnAddNote;

    /**
     * Every other factory ends here. The keys they set ("MEASURE", "RESULT", "RESULT2",
     * "MEASURE_TYPE", "data_key") are the ones onViewCreated and its handlers read.
     */
    public static MeasurementResultFragment newInstance(Bundle bundle) {
        MeasurementResultFragment measurementResultFragment = new MeasurementResultFragment();
        measurementResultFragment.setArguments(bundle);
        return measurementResultFragment;
    }

    public static MeasurementResultFragment newInstance(Parcelable measurement, String result,
                                                        String result2, MeasureType measureType) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("MEASURE", measurement);
        bundle.putString("RESULT", result);
        bundle.putString("RESULT2", result2);
        bundle.putSerializable("MEASURE_TYPE", measureType);
        return newInstance(bundle);
    }

    public static MeasurementResultFragment newInstance(Parcelable measurement, String result, MeasureType measureType) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("MEASURE", measurement);
        bundle.putString("RESULT", result);
        bundle.putSerializable("MEASURE_TYPE", measureType);
        return newInstance(bundle);
    }

    /**
     * Child thermometer variant. The int under "data_key" is what the next button passes to
     * ChildTempHistoryListActivity.
     */
    public static MeasurementResultFragment newInstance(Parcelable measurement, String result, int id) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("MEASURE", measurement);
        bundle.putString("RESULT", result);
        bundle.putInt("data_key", id);
        bundle.putSerializable("MEASURE_TYPE", MeasureType.CHILD_THERMOMETER);
        return newInstance(bundle);
    }

    public static MeasurementResultFragment newInstance(MeasureType measureType) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("MEASURE_TYPE", measureType);
        return newInstance(bundle);
    }

    public static MeasurementResultFragment newInstance(Parcelable measurement, MeasureType measureType) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("MEASURE", measurement);
        bundle.putSerializable("MEASURE_TYPE", measureType);
        return newInstance(bundle);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.measurement_result_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewLine = view.findViewById(R.id.view_line);

        btnNext = view.findViewById(R.id.next);
        btnAddNote = view.findViewById(R.id.add_note);

        final Bundle bundle = getArguments();
        // Arguments are mandatory; a fragment built without one of the factories fails here.
        if (bundle == null) {
            throw Throws.bundleIsNull();
        }

        /*  Measure type, if the measureType is not found an exception is thrown */
        measureType = (MeasureType) bundle.getSerializable("MEASURE_TYPE");
        // getSerializable returns null for a missing key, and switching on a null enum throws, so
        // a missing type is rejected up front.
        if (measureType == null) {
            throw new RuntimeException("Invalid MeasureType");
        }

        /*  We obtain the result from the bundle to be able to display it */
        final String result = bundle.getString("RESULT");
        String result2 = bundle.getString("RESULT2");

        /*  In case that the result of the measure is empty we hide the corresponding TextView */
        final TextView tvResult = view.findViewById(R.id.result);
        TextView tvResult2 = view.findViewById(R.id.result2);
        // An empty or null first result hides both its text view and the divider line.
        if (TextUtils.isEmpty(result)) {
            ViewHelper.goneViews(tvResult, viewLine);
        } else {
            tvResult.setText(result);
        }
        // The second text is set first and hidden afterwards when empty, so a null RESULT2 leaves
        // an empty view that is gone.
        tvResult2.setText(result2);
        if (TextUtils.isEmpty(result2)) {
            tvResult2.setVisibility(View.GONE);
        }

        /*  Next screen button, if it is clicked we save the measure
            and show the next screen depending on the measured type */
        final IMeasureModel measure = bundle.getParcelable("MEASURE");
        // uid is null when no measure was passed; the add-note button then opens no note dialog
        // and only closes this one after the delay.
        final String uid = measure == null ? null : measure.getuId();
        btnNext.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The host is notified before dismiss and before any navigation, for every measure
                // type including child thermometer.
                saveMeasure();

                dismiss();

                if (view.getId() == R.id.next) {

                    // Each history case opens MeasurementsHistoryActivity with the measure's uid
                    // and finishes the host. Types without a case only get the save and dismiss
                    // above.
                    switch (measureType) {
                        case SCALE:
                            launchHistoryScreen(MeasureType.SCALE, uid);
                            break;
                        case THERMOMETER:
                            launchHistoryScreen(MeasureType.THERMOMETER, uid);
                            break;
                        case ARM_PRESSURE:
                            launchHistoryScreen(MeasureType.ARM_PRESSURE, uid);
                            break;
                        case WRIST_PRESSURE:
                            launchHistoryScreen(MeasureType.WRIST_PRESSURE, uid);
                            break;
                        case CHILD_THERMOMETER:
                            // Child measures get an extra local save, an upload and a different
                            // history screen. If the measure is not a ChildTemperature or no user
                            // is logged in, nothing happens after the dismiss.
                            if (measure instanceof ChildTemperature) {
                                final ChildTemperature temperature = (ChildTemperature) measure;
                                final User userProfile = UserSessionInfo.getUserProfile();
                                if (userProfile == null) return;

                                // If we can get the current user store the measure.
                                ChildTemperatureDbHelper childTemperatureDbHelper = new ChildTemperatureDbHelper();
                                childTemperatureDbHelper.save(temperature, userProfile.getId());
                                UserSessionInfo.uploadChildTemperature(temperature);
                                final Activity act = getActivity();
                                if (act != null) {
                                    // Bundle.getInt returns 0 when "data_key" was not stored, that
                                    // is when the fragment was built by a factory other than the
                                    // id one.
                                    ChildTempHistoryListActivity.start(act, bundle.getInt("data_key"));
                                    act.finish();
                                }
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
        });

        /*  Back button, by clicking we notify the measure and dismiss the dialog */
        view.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                // Back saves through the host just like next but stays on the current activity.
                saveMeasure();
                dismiss();
            }
        });

        /*  The image corresponding to the obtained result is loaded */
        final int image;
        int level;
        if (measure instanceof ScaleMeasure) {
            ScaleMeasure scaleMeasure = (ScaleMeasure) measure;
            // Manual scale entries use -1 as the level instead of the measure's own. The
            // background is constrained to 40% of the parent height with a 0.64 vertical bias; the
            // cast requires the layout root to be a ConstraintLayout.
            if (scaleMeasure.isManually()) {
                level = -1;
                ConstraintLayout layout = (ConstraintLayout) view;
                ConstraintSet set = new ConstraintSet();
                // clone copies the current constraints, so applying the set changes only the two
                // background values.
                set.clone(layout);
                set.constrainPercentHeight(R.id.background, 0.4f);
                set.setVerticalBias(R.id.background, 0.64f);
                layout.setConstraintSet(set);
            } else {
                level = scaleMeasure.getLevel();
            }
            // The scale image set depends on whether the session belongs to a child profile.
            if (UserSessionInfo.isChild()) {
                image = MeasureHelper.getImageIdForBodyChildResult(level);
            } else {
                image = MeasureHelper.getImageIdForBodyResult(level);
            }
        } else if (measure instanceof ChildTemperature) {
            // Both temperature classes map their temperature through the same child result lookup.
            image = MeasureHelper.getImageIdForChildResult(((ChildTemperature) measure).getTemperature());
        } else if (measure instanceof TemperatureMeasure) {
            image = MeasureHelper.getImageIdForChildResult(((TemperatureMeasure) measure).getTemperature());
        } else if (measure instanceof IMeasureLevel) {
            image = MeasureHelper.getImageIdForPressureResult(((IMeasureLevel) measure).getLevel());
        } else {
            // A missing measure or an unhandled class ends here. Every factory used with this
            // fragment must therefore supply a measure of one of the classes above.
            throw new RuntimeException("Unknown measure type");
        }

        ImageView ivl = view.findViewById(R.id.image);
        ivl.setImageResource(image);

        /*  The add note button allows the user to add a text note.
            The text note will be able to be shown in the measurement history */
        btnAddNote.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                FragmentActivity activity = getActivity();
                // A note dialog opens only from a BaseActivity host and for a measure with a uid;
                // in every other case only the delayed dismiss runs.
                if (activity instanceof BaseActivity && uid != null) {
                    AddNoteFragment fragment;
                    switch (measureType) {
                        case SCALE:
                            // The scale and pressure note dialogs receive the result image chosen
                            // above, while the thermometer ones do not.
                            fragment = ScaleAddNoteFragment.create(uid, image);
                            break;
                        case ARM_PRESSURE:
                            fragment = PressureAddNoteFragment.createArmAddNote(uid, image);
                            break;
                        case WRIST_PRESSURE:
                            fragment = PressureAddNoteFragment.createWristAddNote(uid, image);
                            break;
                        case CHILD_THERMOMETER:
                            // The child variant receives the measure object itself, cast to
                            // ChildTemperature, instead of its uid.
                            fragment = ChildTempAddNoteFragment.create((ChildTemperature) measure);
                            break;
                        case THERMOMETER:
                            fragment = TemperatureAddNoteFragment.create(uid);
                            break;
                        default:
                            // Other types return here before the delayed dismiss, so this dialog
                            // stays open.
                            return;
                    }
                    ((BaseActivity) activity).showDialog(fragment);
                }

                // Dismissal is deferred by DELAY on a Handler bound to the current thread's
                // Looper, after showDialog has been called.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dismiss();
                    }
                }, DELAY);
            }
        });
    }

    /*  Launches the history screen of the corresponding measurement type
        and finish the current activity */
    protected void launchHistoryScreen(MeasureType measureType, String recordId) {
        // Unlike AddNoteFragment.launchHistoryScreen this does not dismiss; the next handler
        // dismisses before calling it.
        Activity activity = getActivity();
        if (activity != null) {
            MeasurementsHistoryActivity.start(activity, measureType, recordId);
            activity.finish();
        }
    }

    /**
     * Notifies that the measure is completed and allows to store the measure in the database.
     * Only has effect from {@link IMeasurementView} activities
     */
    private void saveMeasure() {
        // Hosts not implementing IMeasurementView get no notification, so for them this method
        // stores nothing.
        FragmentActivity activity = getActivity();
        if (activity instanceof IMeasurementView) {
            ((IMeasurementView) activity).notifySaveMeasure();
        }
    }

    @Override
    protected View[] getSkinViews() {
        // Relies on the fields set in onViewCreated.
        return new View[]{
                getView(),
                viewLine,
                btnNext,
                btnAddNote
        };
    }
}
