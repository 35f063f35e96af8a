/*
 * Shows the details of one stored telemedicine treatment. The treatment id comes in through the
 * launch intent. onCreate loads the record for the active user and sets the title from its
 * creation time. It then starts a background ScreenViewsComposer, which builds one vertical layout
 * of sections from the treatment's fields. The finished layout is posted back through
 * resultCallback on the main thread, where it replaces the contents of the screen's single
 * ScrollView.
 */
package es.fenravel.ui.telemedicine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import es.fenravel.R;
import es.fenravel.db.HistoryTreatmentDbHelper;
import es.fenravel.db.RealmHelper;
import es.fenravel.entities.medical.history.HistoryCondition;
import es.fenravel.entities.medical.history.HistoryDrugAllergy;
import es.fenravel.entities.medical.history.HistorySymptom;
import es.fenravel.entities.medical.history.HistoryTakingMedication;
import es.fenravel.entities.medical.history.HistoryTreatment;
import es.fenravel.interfaces.ResultCallback;
import es.fenravel.ui.base.activity.BackToolBarActivity;
import es.fenravel.utils.ImageHelper;
import es.fenravel.utils.TextManager;
import es.fenravel.utils.UserSessionInfo;
import es.fenravel.utils.Utils;
import es.fenravel.utils.WhenStartFeeling;

import java.lang.ref.SoftReference;

public class TelemedicineTreatmentDetailsActivity extends BackToolBarActivity {
	private ScrollView scrollView;
	/**
	 * Used only in onCreate, to fetch the treatment record by id and user.
	 */
	private HistoryTreatmentDbHelper historyTreatmentDbHelper = new HistoryTreatmentDbHelper();
	/**
	 * Held strongly here but only softly by ScreenViewsComposer. While the activity exists the
	 * callback stays reachable, but the composer alone does not keep the activity or callback
	 * reachable.
	 */
	private ResultCallback<View> resultCallback = new ResultCallback<View>() {

		@Override
		public void onResult(View result) {
			// The composed layout can arrive after the activity has finished. In that case it is
			// dropped instead of being added to a dead view tree.
			if (!Utils.isAliveActivity(TelemedicineTreatmentDetailsActivity.this)) {
				return;
			}

			if (result != null) {
				// Clears earlier content so that a delivered layout replaces it rather than being
				// stacked below it.
				scrollView.removeAllViews();
				scrollView.addView(result);
			}
		}
	};


	/**
	 * The id travels under "data_key", and onCreate reads it back with -1 as the default. A caller
	 * passing -1 therefore gets the same result as passing no id: the screen closes at once.
	 */
	public static void start(Context context, int historyTreatmentId) {
		Intent intent = new Intent(context, TelemedicineTreatmentDetailsActivity.class);
		intent.putExtra("data_key", historyTreatmentId);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int idUser = UserSessionInfo.getActiveUserId();
		Intent intent = getIntent();
		int historyTreatmentId = intent.getIntExtra("data_key", -1);
		// A missing id or an unknown record finishes the activity before setContentView. No UI is
		// ever shown for it.
		if (historyTreatmentId == -1) {
			finish();
			return;
		}
		// The lookup takes both the treatment id and the active user id, so a record that doesn't
		// match both yields null.
		HistoryTreatment historyTreatment = historyTreatmentDbHelper.get(historyTreatmentId, idUser);
		if (historyTreatment == null) {
			finish();
			return;
		}
		HistoryTreatment unlinkHistoryTreatment = RealmHelper.unlink(historyTreatment);
		// The composer thread starts before scrollView is assigned below. This works because the
		// composer delivers its result with Handler.post to the main looper. That posted work
		// cannot run until onCreate, which is itself on the main thread, has returned and
		// scrollView exists.
		prepareDisplayHistoryTreatment(unlinkHistoryTreatment);
		scrollView = new ScrollView(this);
		scrollView.setFillViewport(true);
		scrollView.setTag("app_background_secondary");
		scrollView.setBackgroundResource(R.drawable.background_secondary);
		setContentView(scrollView);
	}

	private void prepareDisplayHistoryTreatment(HistoryTreatment historyTreatment) {
		// The localized title has the treatment's creation time formatted into it, then the whole
		// string is lower-cased.
		String title = TextManager.getTextManager().getFormattedDateTextByKey(this, R.string.telemedicine_history_detail_title,
				historyTreatment.getCreatedAtTime()).toLowerCase();
		Utils.setTitle(this, title);

		Thread thread = new Thread(new ScreenViewsComposer(historyTreatment, this, resultCallback));
		thread.start();
	}

	@Override
	protected View[] getSkinViews() {
		// The one view returned for skinning; it is assigned in onCreate.
		return new View[]{scrollView};
	}

	// Builds the detail sections on a background thread and hands the finished layout to the callback on the main thread.
	static private class ScreenViewsComposer implements Runnable {

		/**
		 * Soft references let the callback and the activity context be reclaimed while the thread
		 * runs. The getters below then return null, and run either does nothing or skips delivery.
		 */
		private SoftReference<ResultCallback<View>> softReferenceCallback;
		private SoftReference<Context> softReferenceContext;
		private HistoryTreatment historyTreatment;

		public ScreenViewsComposer(
				HistoryTreatment historyTreatment,
				Context context,
				ResultCallback<View> callback) {
			this.historyTreatment = historyTreatment;
			this.softReferenceCallback = new SoftReference<>(callback);
			this.softReferenceContext = new SoftReference<>(context);
		}

		private ResultCallback<View> getCallback() {
			return softReferenceCallback != null ? softReferenceCallback.get() : null;
		}

		private Context getContext() {
			return softReferenceContext != null ? softReferenceContext.get() : null;
		}

		@Override
		public void run() {
			final Context context = getContext();
			// Copied to a final local so the main-thread runnable for the image can capture it.
			final HistoryTreatment localHistoryTreatment = historyTreatment;

			// If the context is already gone, nothing is built or delivered, and the screen's
			// ScrollView stays empty.
			if (context == null || localHistoryTreatment == null) {
				return;
			}

			// Sections appear in this fixed order: purpose of visit, when symptoms started,
			// symptoms, medications, drug allergies, conditions, image, and medical report. Each
			// is added only when its data is present.
			LayoutInflater inflater = LayoutInflater.from(context);
			final LinearLayout linearLayout = new LinearLayout(context);
			linearLayout.setOrientation(LinearLayout.VERTICAL);

			View section;

			String proposeOfVisit = localHistoryTreatment.getProposeOfVisit();
			if (proposeOfVisit != null) {
				// Inflated with linearLayout as parent but not attached, so it gets the parent's
				// layout params. It is then added explicitly.
				section = inflater.inflate(R.layout.simple_treatment_details_section, linearLayout, false);
				((TextView) section.findViewById(R.id.title_tv)).setText(TextManager.getText(context, R.string.telemedicine_history_purpose_of_vizit));
				((TextView) section.findViewById(R.id.description_tv)).setText("\n" + proposeOfVisit);
				linearLayout.addView(section);
			}

			String whenStartFeeling = localHistoryTreatment.getWhenStartFeeling();
			if (whenStartFeeling != null) {
				// A result of 0 means no message matches the stored value, and the whole section
				// is skipped.
				int startFeelingMessage = WhenStartFeeling.getStartFeelingMessage(whenStartFeeling);
				if (startFeelingMessage != 0) {
					section = inflater.inflate(R.layout.simple_treatment_details_section, linearLayout, false);
					((TextView) section.findViewById(R.id.title_tv)).setText(TextManager.getText(context, R.string.telemedicine_history_detail_when_did_start));
					String startFeelingText = TextManager.getText(context, startFeelingMessage);
					((TextView) section.findViewById(R.id.description_tv)).setText("\n" + startFeelingText);
					linearLayout.addView(section);
				}
			}

			// Null and empty lists are both skipped. Each name is put on its own line after a
			// leading newline. For example, symptoms Fever and Cough give the text
			// "\nFever\nCough", matching the "\n" prefix used by the single-value sections.
			if (localHistoryTreatment.getSymptoms() != null && localHistoryTreatment.getSymptoms().size() > 0) {
				section = inflater.inflate(R.layout.simple_treatment_details_section, linearLayout, false);
				((TextView) section.findViewById(R.id.title_tv)).setText(TextManager.getText(context, R.string.telemedicine_history_detail_symptoms));
				TextView descriptionTextView = (TextView) section.findViewById(R.id.description_tv);
				StringBuilder stringBuilder = new StringBuilder();
				for (HistorySymptom historySymptom : localHistoryTreatment.getSymptoms()) {
					stringBuilder.append("\n");
					stringBuilder.append(historySymptom.getName());
				}
				descriptionTextView.setText(stringBuilder.toString());
				linearLayout.addView(section);
			}

			if (localHistoryTreatment.getTakingMedications() != null && localHistoryTreatment.getTakingMedications().size() > 0) {
				section = inflater.inflate(R.layout.complex_treatment_details_section, linearLayout, false);
				((TextView) section.findViewById(R.id.title_tv)).setText(TextManager.getText(context, R.string.telemedicine_history_detail_taking_mediation));
				((TextView) section.findViewById(R.id.leftTextView)).setText(TextManager.getText(context, R.string.telemedicine_history_detail_medication));
				((TextView) section.findViewById(R.id.rightTextView)).setText(TextManager.getText(context, R.string.telemedicine_history_detail_period_of_time));
				// Two parallel builders form the two columns. Each medication adds one line to
				// both, so line i of the name column lines up with line i of the period column.
				StringBuilder medicationName = new StringBuilder();
				StringBuilder period = new StringBuilder();
				for (HistoryTakingMedication historyTakingMedication : localHistoryTreatment.getTakingMedications()) {
					medicationName.append("\n");
					medicationName.append(historyTakingMedication.getName());

					period.append("\n");
					period.append(historyTakingMedication.getPeriod());
				}
				((TextView) section.findViewById(R.id.leftContentTextView)).setText(medicationName.toString());
				((TextView) section.findViewById(R.id.rightContentTextView)).setText(period.toString());
				linearLayout.addView(section);
			}

			if (localHistoryTreatment.getDrugAllergies() != null && localHistoryTreatment.getDrugAllergies().size() > 0) {
				section = inflater.inflate(R.layout.complex_treatment_details_section, linearLayout, false);
				((TextView) section.findViewById(R.id.title_tv)).setText(TextManager.getText(context, R.string.telemedicine_history_detail_drug_allergy));
				((TextView) section.findViewById(R.id.leftTextView)).setText(TextManager.getText(context, R.string.telemedicine_history_detail_drugs));
				((TextView) section.findViewById(R.id.rightTextView)).setText(TextManager.getText(context, R.string.telemedicine_history_detail_allergy));
				// Same two-column pattern as medications: row i pairs a drug with its allergy
				// text.
				StringBuilder name = new StringBuilder();
				StringBuilder allergy = new StringBuilder();
				for (HistoryDrugAllergy historyDrugAllergy : localHistoryTreatment.getDrugAllergies()) {
					name.append("\n");
					name.append(historyDrugAllergy.getName());

					allergy.append("\n");
					allergy.append(historyDrugAllergy.getAllergy());
				}
				((TextView) section.findViewById(R.id.leftContentTextView)).setText(name.toString());
				((TextView) section.findViewById(R.id.rightContentTextView)).setText(allergy.toString());
				linearLayout.addView(section);
			}

			if (localHistoryTreatment.getConditions() != null && localHistoryTreatment.getConditions().size() > 0) {
				section = inflater.inflate(R.layout.simple_treatment_details_section, linearLayout, false);
				((TextView) section.findViewById(R.id.title_tv)).setText(TextManager.getText(context, R.string.telemedicine_history_detail_conditions));
				TextView descriptionTextView = (TextView) section.findViewById(R.id.description_tv);
				StringBuilder stringBuilder = new StringBuilder();
				for (HistoryCondition historyCondition : localHistoryTreatment.getConditions()) {
					stringBuilder.append("\n");
					stringBuilder.append(historyCondition.getName());
				}
				descriptionTextView.setText(stringBuilder.toString());
				linearLayout.addView(section);
			}

			// TextUtils.isEmpty treats both null and "" as no image.
			if (!TextUtils.isEmpty(localHistoryTreatment.getImage())) {
				section = inflater.inflate(R.layout.image_treatment_section, linearLayout, false);
				final ImageView imageView = (ImageView) section.findViewById(R.id.imageView);
				linearLayout.addView(section);
				// The image load is posted to the main looper rather than run on this worker
				// thread. The ImageView is already in linearLayout, and the loader gets the app
				// icon as its placeholder resource.
				final Handler handler = new Handler(Looper.getMainLooper());
				handler.post(new Runnable() {
					@Override
					public void run() {
						ImageHelper.loadSkipMemory(localHistoryTreatment.getImage(), R.mipmap.ic_launcher, imageView);
					}
				});
			}

			String dischargeForm = localHistoryTreatment.getDischargeForm();
			if (dischargeForm != null) {
				section = inflater.inflate(R.layout.simple_treatment_details_section, linearLayout, false);
				((TextView) section.findViewById(R.id.title_tv)).setText(TextManager.getText(context, R.string.telemedicine_history_detail_medical_report));
				((TextView) section.findViewById(R.id.description_tv)).setText("\n" + dischargeForm);
				linearLayout.addView(section);
			}

			// Read only once the whole layout is built. If the soft reference has been cleared by
			// then, the layout is discarded.
			final ResultCallback<View> callback = getCallback();
			if (callback != null) {
				final Handler handler = new Handler(Looper.getMainLooper());
				handler.post(new Runnable() {
					@Override
					public void run() {
						callback.onResult(linearLayout);
					}
				});
			}
		}
	}
}
