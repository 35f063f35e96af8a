/*
 * Shows the details of one stored child temperature reading for the signed-in user, looked up by a
 * string key first and an integer key second, then detached from Realm. The screen shows the
 * temperature in the user's chosen unit, the note when there is one, and an image picked from the
 * Celsius value. If the reading belongs to the thermometer that ChildThermometerService reports as
 * active, a badge appears and two receivers are registered. Temperature broadcasts rewrite the
 * reading and redraw it, and a disconnect hides the badge and stops listening. onPause drops those
 * registrations and onResume restores them while the screen is still live; of the menu items, only
 * share is handled here.
 */
package es.fenravel.ui.measurement.thermometer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.util.Consumer;
import androidx.fragment.app.FragmentActivity;

import es.fenravel.R;
import es.fenravel.db.ChildTemperatureDbHelper;
import es.fenravel.entities.measurements.ChildTemperature;
import es.fenravel.models.User;
import es.fenravel.ui.base.fragment.SkinFragment;
import es.fenravel.ui.measurement.helper.MeasureHelper;
import es.fenravel.ui.measurement.share.ShareEmailActivity;
import es.fenravel.ui.telemedicine.TelemedicineActivity;
import es.fenravel.ui.views.LocalizedButton;
import es.fenravel.ui.views.LocalizedTextView;
import es.fenravel.ui.views.MeasureItemView;
import es.fenravel.utils.Broadcaster;
import es.fenravel.utils.TextManager;
import es.fenravel.utils.UserSessionInfo;
import es.fenravel.utils.Utils;

public class ChildTempHistoryReportFragment extends SkinFragment {
  public static final String TAG = ChildTempHistoryReportFragment.class.getSimpleName();
  /**
   * Detached copy of the reading. It stays null when neither key finds a record, and onViewCreated
   * then stops before filling any view.
   */
  private ChildTemperature mMeasurement;

  private ImageView monkey;
  private LocalizedTextView resultView;
  private MeasureItemView tempMeasureItemView;
  private View line;
  private LocalizedButton callDoctorButton;
  private LocalizedTextView active;

  /**
   * The argument keys must match the ones read in onViewCreated. Passing a null keyId together
   * with a dataKey of -1 makes the screen finish its activity.
   */
  public static ChildTempHistoryReportFragment newInstance(String keyId, int dataKey) {
    Bundle args = new Bundle();
    args.putString("KEY_ID", keyId);
    args.putInt("data_key", dataKey);
    ChildTempHistoryReportFragment fragment = new ChildTempHistoryReportFragment();
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_temp_report, container, false);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    monkey = view.findViewById(R.id.image);
    resultView = view.findViewById(R.id.result_tv);
    tempMeasureItemView = view.findViewById(R.id.temp_measure_item);
    line = view.findViewById(R.id.skin_line);
    callDoctorButton = view.findViewById(R.id.doctor);

    LocalizedTextView noteTitle = view.findViewById(R.id.noteTitle);
    TextView note = view.findViewById(R.id.noteValue);
    View lineTop = view.findViewById(R.id.skin_line_top);

    setHasOptionsMenu(true);
    Bundle args = getArguments();
    // Without arguments there is nothing to look up, so the hosting activity is closed.
    if(args == null){
      closeActivity();
      return;
    }
    String keyId = args.getString("KEY_ID");
    int dataKey = args.getInt("data_key");
    User user = UserSessionInfo.getUserProfile();

    // A missing user or no usable key ends the activity instead of showing an empty report.
    if((keyId == null && dataKey == -1) || user == null){
      if(Utils.isAliveActivity(getActivity())) {
        getActivity().finish();
      }
      return;
    }
    int userId = user.getId();
    ChildTemperatureDbHelper childTemperatureDbHelper = new ChildTemperatureDbHelper();
    ChildTemperature measure = null;
    // The string key is tried first. The integer key is the fallback, also when a keyId was given
    // but matched nothing: with keyId null and dataKey 7, only get(7, userId) runs.
    if(keyId != null) {
      measure = childTemperatureDbHelper.get(keyId, userId);
    }
    if(measure == null) {
      measure = childTemperatureDbHelper.get(dataKey, userId);
    }
    if(measure != null){
      // copyFromRealm gives an unmanaged object, so the later setTemperature calls change only
      // this screen's copy and not the stored record.
      mMeasurement = measure.getRealm().copyFromRealm(measure);
      callDoctorButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          FragmentActivity activity = getActivity();
          if(activity == null){
            return;
          }
          TelemedicineActivity.startWithAnimation(activity);
        }
      });
    }

    Context context = getContext();
    // When no record was found the doctor button gets no listener and the views keep their layout
    // defaults.
    if(context == null || mMeasurement == null){
      return;
    }
    active = view.findViewById(R.id.active);

    ChildThermometerService.getActiveId(context, new Consumer<String>() {
      @Override
      public void accept(String uid) {
        // equals is called on the reading's id, so a null uid from the service simply counts as
        // not active.
        if(mMeasurement.getuId().equals(uid)){
          active.setVisibility(View.VISIBLE);
          // A non-null thermometerDisconnectedReceiver also marks this screen as following a live
          // thermometer; onResume and onPause check it. On disconnect it hides the badge,
          // unregisters both receivers and clears the field.
          thermometerDisconnectedReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
              active.setVisibility(View.GONE);
              Broadcaster.unregisterReceiver(thermometerTemperatureReceiver);
              Broadcaster.unregisterReceiver(this);
              thermometerDisconnectedReceiver = null;
            }
          };
          // Both receivers are registered together here, and they are unregistered together in
          // onPause and in the disconnect receiver.
          Broadcaster.registerReceiver(thermometerTemperatureReceiver, "TEMPERATURE_CHANGED");
          Broadcaster.registerReceiver(thermometerDisconnectedReceiver, "THERMOMETER_DISCONNECTED");
        }
      }
    });

    Utils.setTitle(getActivity(), TextManager.getTextManager().getFormattedDateTextByKey(context, R.string.measure_temperature_history_detail_header, mMeasurement.getMeasureTimeInMilliseconds()));


    // The note views and the top line change only when the note is non-empty; otherwise they keep
    // the visibility the layout gives them.
    if(!TextUtils.isEmpty(mMeasurement.getNote())){
      noteTitle.setVisibility(View.VISIBLE);
      note.setVisibility(View.VISIBLE);
      note.setText(mMeasurement.getNote());
      lineTop.setVisibility(View.VISIBLE);
    }
    updateTemperature();
  }

  /**
   * Converts only for display: mMeasurement keeps the Celsius value, and Utils.toFahrenheit is
   * applied when the user prefers Fahrenheit. This method is called on first display and again
   * after each live temperature update.
   */
  private void updateTemperature() {
    double measuredTemperature;
    String unit;
    if(UserSessionInfo.isCelsiusChildUnit()){
      measuredTemperature = mMeasurement.getTemperature();
      unit = getContent(R.string.thermometer_measure_details_temperature_unit_C);
    }else{
      measuredTemperature = Utils.toFahrenheit(mMeasurement.getTemperature());
      unit = getContent(R.string.thermometer_measure_details_temperature_unit_F);
    }
    resultView.applyLocalizedText(TextManager.format(
        getContent(R.string.measure_temperature_result_label_temperature_status),
        measuredTemperature, unit));


    // The item view's own localized pattern receives only the number, without the unit string.
    tempMeasureItemView.applyLocalizedValueText(
        TextManager.format(
            tempMeasureItemView.getValueLocalizedTextByKey(),
            measuredTemperature
        )
    );
    // The image is chosen from the raw Celsius value whatever unit is shown.
    monkey.setBackgroundResource(MeasureHelper.getImageIdForChildReport(mMeasurement.getTemperature()));
  }

  /**
   * Overwrites the copy's temperature with the value unpacked from the broadcast and redraws every
   * temperature view; a null intent is ignored.
   */
  private BroadcastReceiver thermometerTemperatureReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      if(intent == null){
        return;
      }
      mMeasurement.setTemperature(ChildThermometerService.unpackTemperature(intent));
      updateTemperature();
    }
  };

  private BroadcastReceiver thermometerDisconnectedReceiver = null;

  @Override
  public void onResume() {
    super.onResume();
    // Registration is restored only for a screen that was live when paused. If no thermometer is
    // active any more, or another one is, the badge is hidden and the live marker is cleared.
    if(thermometerDisconnectedReceiver != null) {
      Context context = getContext();
      if(context == null){
        return;
      }
      ChildThermometerService.getActiveId(context, new Consumer<String>() {
        @Override
        public void accept(String uid) {
          if(uid == null || !uid.equals(mMeasurement.getuId())) {
            active.setVisibility(View.GONE);
            thermometerDisconnectedReceiver = null;
            return;
          }
          Broadcaster.registerReceiver(thermometerTemperatureReceiver,"TEMPERATURE_CHANGED");
          Broadcaster.registerReceiver(thermometerDisconnectedReceiver,"THERMOMETER_DISCONNECTED");
        }
      });
    }
  }

  @Override
  public void onPause() {
    // The live-marker field is left set here, so onResume knows it has to re-register.
    if(thermometerDisconnectedReceiver != null) {
      Broadcaster.unregisterReceiver(thermometerTemperatureReceiver);
      Broadcaster.unregisterReceiver(thermometerDisconnectedReceiver);
    }
    super.onPause();
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    super.onCreateOptionsMenu(menu, inflater);
    inflater.inflate(R.menu.menu_share, menu);
    inflater.inflate(R.menu.menu_delete_report, menu);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    int id = item.getItemId();
    if(id == R.id.share){
      Context context = getContext();
      if(context == null){
        return super.onOptionsItemSelected(item);
      }
      // Both ends of the shared range are this reading's time.
      long time = mMeasurement.getMeasurementTimeInMillis();
      ShareEmailActivity.start(context, 2, time, time);
    }
    return super.onOptionsItemSelected(item);
  }

  @Override
  protected View[] getSkinViews() {
    // Views handed to the SkinFragment base. The root comes from getView(), which is null before
    // onCreateView has run.
    return new View[]{
        line,
        callDoctorButton,
        getView(),
    };
  }
}
