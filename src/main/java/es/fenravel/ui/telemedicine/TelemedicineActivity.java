/*
 * Runs a step-by-step telemedicine intake wizard. The Next button, fragment callbacks and server
 * responses largely feed into updateStep, which draws the screen for mCurrentStep (title, Next
 * button state, bottom menu and fragment) and then moves mCurrentStep on by one. Once the
 * time-period screen is done, a treatment is created or updated on the server. The symptom,
 * medication, drug-allergy and condition screens then post their selections against that treatment
 * id. Unsubscribed users pass through a guest confirmation, subscription and payment flow, after
 * which the STAY_TUNED step queues a call and opens the calling dialog. The treatment field is
 * shared state: steps after TIME_PERIOD refuse to draw without it, and it is deleted on the server
 * when the user leaves through the bottom menu or the last back-stack entry.
 */
package es.fenravel.ui.telemedicine;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import es.fenravel.FenraVelApplication;
import es.fenravel.R;
import es.fenravel.entities.medical.BaseDrugAllergy;
import es.fenravel.entities.medical.BaseTreatment;
import es.fenravel.entities.medical.CallQueue;
import es.fenravel.entities.medical.DrugAllergy;
import es.fenravel.entities.medical.Medication;
import es.fenravel.entities.medical.Patient;
import es.fenravel.entities.medical.SimplePatient;
import es.fenravel.entities.medical.TokBoxSessionInfo;
import es.fenravel.entities.medical.Treatment;
import es.fenravel.entities.medical.condition.Condition;
import es.fenravel.entities.medical.condition.ExtendedCondition;
import es.fenravel.entities.medical.condition.PostCondition;
import es.fenravel.entities.medical.symptom.PostSymptom;
import es.fenravel.entities.medical.symptom.Symptom;
import es.fenravel.entities.medical.symptom.TreatmentSymptom;
import es.fenravel.entities.payment.Coupon;
import es.fenravel.entities.subscriptions.SubscriptionStatus;
import es.fenravel.interfaces.ITelemedicineFragmentInstance;
import es.fenravel.models.Products;
import es.fenravel.models.TelemedicineConsultation;
import es.fenravel.models.User;
import es.fenravel.network.ServerCallback;
import es.fenravel.network.api.MedicalApi;
import es.fenravel.network.api.calls.doctor.DoctorApi;
import es.fenravel.skins.AppSkins;
import es.fenravel.ui.base.activity.SinglePaneActivity;
import es.fenravel.ui.base.fragment.BaseManagePhotoFragment;
import es.fenravel.ui.subscription.SubscribeActivity;
import es.fenravel.ui.views.BottomMenuView;
import es.fenravel.ui.views.UploadImageManager;
import es.fenravel.utils.BottomMenuBuilder;
import es.fenravel.utils.Callback;
import es.fenravel.utils.DebugLogger;
import es.fenravel.utils.PreferencesUtil;
import es.fenravel.utils.TextManager;
import es.fenravel.utils.UiUtil;
import es.fenravel.utils.UserSessionInfo;
import es.fenravel.utils.WhenStartFeeling;

import java.util.ArrayList;
import java.util.List;

/**
 * Listens to the wizard fragments and to photo results, so fragments report selections and
 * navigation through the interface methods below instead of changing the step counter themselves.
 */
public class TelemedicineActivity extends SinglePaneActivity implements TelemedicineBaseFragment.TelemedicineBaseFragmentListener, BaseManagePhotoFragment.IPhotoResultFragmentListener {

    /**
     * Intent extra keys that createIntent fills and createFragment reads back; the coupon extra
     * holds a Parcelable Coupon.
     */
    public static String KEY_PRICE = "KEY_PRICE";
    public static String KEY_CURRENCY = "KEY_CURRENCY";
    public static String KEY_COUPON_CODE = "KEY_COUPON_CODE";
    
    /**
     * Step indices in display order. updateStep switches on them, and the back stack stores them
     * as fragment tags, so renumbering changes what onBackPressed restores.
     */
    private static final int INIT_STEP = 0;
    private static final int GET_STARTED_STEP = 1;
    private static final int PURPOSE_VISIT_STEP = 2;
    private static final int TIME_PERIOD = 3;
    private static final int SYMPTOM_CATEGORIES = 4;
    private static final int UPLOAD_IMAGE = 5;
    private static final int CREATE_USER_PHOTO_STEP = 6;
    private static final int MEDICATION = 7;
    private static final int ADD_MEDICATION = 8;
    private static final int DRUG_QUESTION = 9;
    private static final int DRUG_ALLERGIES = 10;
    private static final int MEDICAL_CONDITIONS = 11;
    private static final int PAYMENT = 12;
    private static final int STAY_TUNED = 13;

    /**
     * Matches the literal 14 used as the progress divisor in updateStep; the Next handler also
     * finishes the activity when mCurrentStep equals this value.
     */
    private static final int COUNT_STEPS = 14;
    private BottomMenuView bottomMenuView;
    private Toolbar toolbar;
    private TextView tvTitle;
    private ProgressBar pbProgress;
    private Button btnNext;
    /**
     * Holds the step to draw next, not the one on screen, because updateStep increments it after
     * drawing; while TIME_PERIOD is visible it already equals SYMPTOM_CATEGORIES.
     */
    private int mCurrentStep = INIT_STEP;
    /**
     * Answers kept from the purpose and time-period fragments until prepareTreatment sends them to
     * the server.
     */
    private String purposeOfVisit;
    private String periodText;
    /**
     * Remote path of the uploaded session photo; set when the upload is approved and cleared when
     * the image is removed.
     */
    private String uploadedTelemedicineSessionImageUrl;
    /**
     * Next button text colours: the active one follows the skin accent and the inactive one comes
     * from a colour resource, both read in onCreate.
     */
    private int mColorActiveTelemedicineText;
    private int mColorInactiveTelemedicineText;
    private User user;
    /**
     * Server-side treatment for this intake; most steps after TIME_PERIOD post data against its
     * id, and it is null until the first treatment response arrives.
     */
    private Treatment treatment;
    /**
     * Coupon received through nextPage(Coupon); it is passed on to the guest confirmation activity
     * and the payment method fragment.
     */
    private Coupon coupon;
    private MedicalApi medicalApi = new MedicalApi();

    /**
     * On success the calling dialog opens with the new queue id, unless the activity is finishing.
     * On error Next is re-enabled; because STAY_TUNED never advances the step, pressing Next again
     * retries the queue request.
     */
    private ServerCallback<CallQueue> createQueueCallback = new ServerCallback<CallQueue>() {
        @Override
        public void onSuccess(CallQueue result) {
            Log.e(TelemedicineActivity.class.getSimpleName(), "onSuccess:");

            if (!isFinishing()) {
                showCallingScreen(result.getId());
            }
        }

        @Override
        public void onError(String message, int code) {
            FenraVelApplication.showToast(message);
            Log.e(TelemedicineActivity.class.getSimpleName(), "error:" + message);
            onEnableNextButton();
        }
    };

    /**
     * Fetches the product list and hands the callback an intent carrying the consultation price,
     * currency sign and coupon. On error only a toast is shown and the callback is never invoked.
     */
    public static void createIntent(final Context context, final Callback<Intent> callback) {
        DoctorApi.getProducts(new ServerCallback<Products>() {
            @Override
            public void onSuccess(Products products) {
                TelemedicineConsultation consultation = products.getTelemedicineConsultation();

                callback.onResult(new Intent(context, TelemedicineActivity.class)
                        .putExtra(KEY_PRICE, consultation.getPrice())
                        .putExtra(KEY_CURRENCY, consultation.getCurrencySign())
                        .putExtra(KEY_COUPON_CODE, products.getCoupon()));
            }

            @Override
            public void onError(String message, int code) {
                FenraVelApplication.showToast(message);
            }
        }, null);
    };

    /**
     * If the help-video preference is set, the notification popup activity opens directly without
     * loading products; otherwise this activity starts only after createIntent has delivered its
     * intent.
     */
    public static void startWithAnimation(final Context context) {
        if (PreferencesUtil.isShowDoctorHelpVideo()) {
            startWithAnimation(context, new Intent(context, TelemedicineNotificationPopupActivity.class));

        } else {
            createIntent(context, new Callback<Intent>() {
                @Override
                public void onResult(Intent intent) {
                    startWithAnimation(context, intent);
                }
            });
        }
    }

    /**
     * Starts the intent with a slide-in-from-bottom enter animation and a fade-out exit.
     */
    private static void startWithAnimation(final Context context, Intent intent) {
        ActivityOptions options = ActivityOptions.makeCustomAnimation(context, R.anim.vertical_slide_in_bottom, R.anim.alpha_out);
        context.startActivity(intent, options.toBundle());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The wizard needs the logged-in profile for the patient id. Without it the activity
        // finishes, and the return stops all view setup.
        final User user = UserSessionInfo.getUserProfile();

        if (user == null) {
            finish();
            return;
        }

        this.user = user;

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        pbProgress = (ProgressBar) findViewById(R.id.pb_progress);
        btnNext = (Button) findViewById(R.id.btn_next);

        // The visible fragment may consume the click first. Because mCurrentStep points one past
        // the visible screen, each test names the following step. SYMPTOM_CATEGORIES means the
        // time-period screen is showing, so Next saves the treatment and the server response
        // advances the wizard.
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Fragment currentFragment = getCurrentFragment();
                // If onNextClicked returns true, the fragment has handled Next itself and the
                // wizard does not move.
                if( currentFragment instanceof ITelemedicineFragmentInstance)
                    if(((ITelemedicineFragmentInstance)currentFragment).onNextClicked()) return;

                if(mCurrentStep == SYMPTOM_CATEGORIES) {
                    // Next stays disabled until treatmentServerCallback answers, so a second tap
                    // cannot send a duplicate treatment request.
                    onDisableNextButton();
                    prepareTreatment(getPatientId());

                } else if(mCurrentStep == COUNT_STEPS) {
                    // Closes the wizard once the counter has reached COUNT_STEPS.
                    finish();

                } else if (mCurrentStep > UPLOAD_IMAGE &&
                        mCurrentStep < MEDICATION) {

                    // The only value in this range is 6, meaning the upload-image screen is
                    // showing, so Next skips straight to MEDICATION.
                    skipUploadImage();
                } else {
                    updateStep();
                }
            }
        });

        bottomMenuView = (BottomMenuView) findViewById(R.id.bottom_menu);
        // Each of these bottom menu entries first deletes the pending treatment on the server,
        // then performs the normal navigation.
        bottomMenuView.setListener(new BottomMenuBuilder(this) {
            @Override
            public void onClickFitness() {
                tryDeleteTreatment();
                super.onClickFitness();
            }

            @Override
            public void onClickFood() {
                tryDeleteTreatment();
                super.onClickFood();
            }

            @Override
            public void onClickMeasurements() {
                tryDeleteTreatment();
                super.onClickMeasurements();
            }

            @Override
            public void onClickTelemedicine() {
                tryDeleteTreatment();
                super.onClickTelemedicine();
            }
        });

        // The toolbar starts hidden; GET_STARTED_STEP keeps it hidden and PURPOSE_VISIT_STEP shows
        // it.
        toolbar.setVisibility(View.GONE);

        AppSkins skins = AppSkins.getInstance();
        mColorActiveTelemedicineText = skins.getSkinAccentColor();

        mColorInactiveTelemedicineText = getResources().getColor(R.color.color_inactive_telemedicine_text);

        // The progress bar drawable is looked up from the current skin by the name "progress".
        pbProgress.setProgressDrawable(getDrawable(skins.getResId("progress")));

        // Draws INIT_STEP, which waits for the subscription status before choosing the first
        // screen.
        updateStep();

        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();

        // Reloads the subscription status; INIT_STEP keeps polling until this value is non-null.
        UserSessionInfo.refreshActiveUserSubscription();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request 101 is the subscription screen started below. On failure the payment method
        // screen is drawn for PAYMENT, and mCurrentStep is then set to STAY_TUNED so the next
        // advance queues the call. On success updateStep draws the pending step.
        if (requestCode == 101) {

            if (resultCode != Activity.RESULT_OK) {
                mCurrentStep = PAYMENT;
                drawPaymentState();
                mCurrentStep = STAY_TUNED;

            } else {
                updateStep();
            }
        } else if (requestCode == 104) {

            // An OK result for request 104 opens the subscription screen with request code 101 and
            // the flag true. Any other result falls back to the payment method screen, as in the
            // branch above.
            if (resultCode == Activity.RESULT_OK) {
                SubscribeActivity.startActivity(
                        this,
                        "ai",
                        101,
                        true
                );

            } else {
                mCurrentStep = PAYMENT;
                drawPaymentState();
                mCurrentStep = STAY_TUNED;
            }
        }
    }

    /**
     * Shows the payment method fragment with the stored coupon and disables Next. Like every
     * two-argument replaceFragment call, the fragment is tagged with the current step.
     */
    private void drawPaymentState() {
        tvTitle.setText(TextManager.getTextByRes(this, R.string.telemedicine_payment_method));

        onDisableNextButton();

        replaceFragment(TelemedicinePaymentMethodFragment.newInstance(coupon), false);
    }

    /**
     * Treatments and the STAY_TUNED call queue use the logged-in user's id as the patient id.
     */
    private int getPatientId() {
        return user.getId();
    }

    /**
     * Builds the initial fragment from the launch extras. If the extras are absent, the price
     * defaults to 0 and the currency and coupon are null.
     */
    @Override
    protected Fragment createFragment() {
        Intent intent = getIntent();

        float price = intent.getFloatExtra(KEY_PRICE, 0f);
        String currency = intent.getStringExtra(KEY_CURRENCY);
        Coupon promoCode = intent.getParcelableExtra(KEY_COUPON_CODE);

        return TelemedicineConsultationPaymentFragment.create(price, currency, promoCode);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_telemedicine;
    }

    /**
     * Stores the coupon chosen on the payment fragment before advancing, so later steps can pass
     * it on.
     */
    @Override
    public void nextPage(Coupon coupon) {
        this.coupon = coupon;

        nextPage();
    }

    @Override
    public void nextPage() {
        updateStep();
    }

    /**
     * The text colour is changed only when it differs, then the button is enabled;
     * onDisableNextButton does the same with the inactive colour.
     */
    @Override
    public void onEnableNextButton() {
        if(btnNext.getCurrentTextColor() != mColorActiveTelemedicineText)
            btnNext.setTextColor(mColorActiveTelemedicineText);

        btnNext.setEnabled(true);
    }

    @Override
    public void onDisableNextButton() {
        if(btnNext.getCurrentTextColor() != mColorInactiveTelemedicineText)
            btnNext.setTextColor(mColorInactiveTelemedicineText);

        btnNext.setEnabled(false);
    }

    @Override
    public void onChangeNextButtonName(int idNextName){
        btnNext.setText(TextManager.getTextByRes(this, idNextName));
    }

    /**
     * Jumps to MEDICATION, passing over the remaining photo screens.
     */
    @Override
    public void skipUploadImage() {
        mCurrentStep = MEDICATION;
        updateStep();
    }

    /**
     * Queues the call for the first patient returned. With an empty list a patient is created
     * first, and createPatientCallback queues the call with the new id.
     */
    private ServerCallback<List<Patient>> patientsServerCallback = new ServerCallback<List<Patient>>() {
        @Override
        public void onSuccess(List<Patient> result) {
            if (result.size() > 0) {
                prepareCallQueue(result.get(0).getId());

            } else {
                createTestPatient();
            }
        }

        @Override
        public void onError(String message, int code) {
            FenraVelApplication.showToast(message);
        }
    };

    @Override
    public void applyVisitPurpose(String purpose) {
        purposeOfVisit = purpose;
    }

    @Override
    public void applyTimePeriodFeeling(String period) {
        periodText = period;
    }

    /**
     * Starts the patient-list path: getPatients, then patientsServerCallback, decides which
     * patient id reaches prepareCallQueue.
     */
    private void prepareForCall() {
        getPatients();
    }

    /**
     * Re-reads the profile and checks its auth token on each attempt; if either is missing, a
     * toast is shown and no request is sent.
     */
    private void prepareCallQueue(int patientId) {
        final User user = UserSessionInfo.getUserProfile();

        if (user == null) {
            FenraVelApplication.showToast("Invalid user info");
            return;
        }

        if (user.getAuthToken() == null) {
            FenraVelApplication.showToast("Invalid user auth token");
            return;
        }

        medicalApi.createCallQueue(patientId, createQueueCallback);
    }

    /**
     * If there is no treatment, the dialog receives treatment id 0.
     */
    private void showCallingScreen(int callQueueId) {
        int treatmentId = treatment != null ? treatment.getId() : 0;

        TelemedicineCallingScreenDialogFragment.show(getSupportFragmentManager(), callQueueId, treatmentId);
    }

    private void getPatients() {
        medicalApi.getPatients(patientsServerCallback);
    }

    /**
     * Builds the treatment body from the stored purpose and the feeling period, converting the
     * period text to a key. A treatment with a non-zero id is updated instead of created, so going
     * back to TIME_PERIOD and pressing Next again reuses the same server record.
     */
    private void prepareTreatment(int patientId) {
        BaseTreatment baseTreatment = new BaseTreatment();
        baseTreatment.setPatientId(patientId);
        baseTreatment.setProposeOfVisit(purposeOfVisit);
        baseTreatment.setWhenStartFeeling(WhenStartFeeling.getStartFeelingKey(this, periodText));

        if (treatment != null && treatment.getId() != 0) {
            medicalApi.updateTreatment(treatment.getId(), baseTreatment, treatmentServerCallback);

        } else {
            medicalApi.createTreatment(baseTreatment, treatmentServerCallback);
        }
    }

    /**
     * Used by both prepareTreatment and updateTreatmentByImage. On success it stores the
     * treatment, saves its id in preferences and draws the next step; on error it re-enables Next.
     * Both branches do nothing once the activity is finishing.
     */
    private ServerCallback<Treatment> treatmentServerCallback = new ServerCallback<Treatment>() {
        @Override
        public void onSuccess(Treatment result) {
            if (!isFinishing()) {
                PreferencesUtil.setLastTreatmentId(result.getId());
                treatment = result;
                updateStep();
                onEnableNextButton();
            }
        }

        @Override
        public void onError(String message, int code) {
            if (!isFinishing()) {
                FenraVelApplication.showToast(message);
                onEnableNextButton();
            }
        }
    };

    /**
     * Queues the call using the id of the newly created patient.
     */
    private ServerCallback<Patient> createPatientCallback = new ServerCallback<Patient>() {
        @Override
        public void onSuccess(Patient result) {
            prepareCallQueue(result.getId());
        }

        @Override
        public void onError(String message, int code) {
            FenraVelApplication.showToast(message);
            Log.e(TelemedicineActivity.class.getSimpleName(), "error:" + message);
        }
    };

    /**
     * Builds a patient from fixed field values and sends it; createPatientCallback then queues the
     * call with the returned id.
     */
    private void createTestPatient() {
        SimplePatient patient = new SimplePatient();

        patient.setName("Sam");
        patient.setPatientServiceId("fkgjfkg11");
        patient.setDate("2006-02-01");
        patient.setDateBirth("2006-02-01");
        patient.setGender("male");
        patient.setLanguage("english");
        patient.setMainAddress("sample road 1");
        patient.setWorkPhone("+000-00-000-00-00");
        patient.setEmail("patient@mail.example");

        medicalApi.createPatient(patient, createPatientCallback);
    }

    /**
     * The single and batch symptom callbacks behave the same way: success advances through
     * onStepProcessed, and failure re-enables Next so the user can send again.
     */
    private ServerCallback<TreatmentSymptom> createSymptomCallback = new ServerCallback<TreatmentSymptom>() {
        @Override
        public void onSuccess(TreatmentSymptom result) {
            onStepProcessed();
        }

        @Override
        public void onError(String message, int code) {
            onEnableNextButton();
            FenraVelApplication.showToast(message);
        }
    };

    private ServerCallback<List<TreatmentSymptom>> createSymptomsCallback = new ServerCallback<List<TreatmentSymptom>>() {
        @Override
        public void onSuccess(List<TreatmentSymptom> result) {
            onStepProcessed();
        }

        @Override
        public void onError(String message, int code) {
            onEnableNextButton();
            FenraVelApplication.showToast(message);
        }
    };

    /**
     * Jumps from the medications question to DRUG_QUESTION, passing over ADD_MEDICATION.
     */
    @Override
    public void skipMedications() {
        mCurrentStep = DRUG_QUESTION;
        updateStep();
    }

    /**
     * Jumps to MEDICAL_CONDITIONS, passing over the DRUG_ALLERGIES list.
     */
    @Override
    public void skipDrugAllergies() {
        mCurrentStep = MEDICAL_CONDITIONS;
        updateStep();
    }

    /**
     * Posts the chosen symptoms against the treatment, each wrapped as a PostSymptom with the
     * treatment id. One symptom uses the single-item request; two or more go in one batch. Without
     * a treatment nothing happens and Next keeps its state.
     */
    @Override
    public void onSymptomsAccepted(List<Symptom> selectedSymptoms) {
        if (treatment != null) {

            // An empty selection needs no request, so the step completes immediately.
            if (selectedSymptoms.size() == 0) {
                onStepProcessed();

                return;
            }

            onDisableNextButton();

            if (selectedSymptoms.size() == 1) {
                Symptom symptom = selectedSymptoms.get(0);

                PostSymptom postSymptom = new PostSymptom(symptom.getName(), treatment.getId());

                medicalApi.createSymptom(postSymptom, createSymptomCallback);

            } else {
                List<PostSymptom> symptoms = new ArrayList<>();

                for (Symptom symptom : selectedSymptoms) {
                    symptoms.add(new PostSymptom(symptom.getName(), treatment.getId()));
                }

                medicalApi.createSymptoms(symptoms, createSymptomsCallback);
            }
        }
    }

    /**
     * The medication callbacks follow the same advance-or-re-enable pattern as the symptom
     * callbacks.
     */
    private ServerCallback<Medication> createMedicationCallback = new ServerCallback<Medication>() {
        @Override
        public void onSuccess(Medication result) {
            onStepProcessed();
        }

        @Override
        public void onError(String message, int code) {
            onEnableNextButton();
            FenraVelApplication.showToast(message);
        }
    };

    private ServerCallback<List<Medication>> createMedicationListCallback = new ServerCallback<List<Medication>>() {
        @Override
        public void onSuccess(List<Medication> result) {
            onStepProcessed();
        }

        @Override
        public void onError(String message, int code) {
            onEnableNextButton();
            FenraVelApplication.showToast(message);
        }
    };

    /**
     * Sets the treatment id on each medication and posts it: exactly one item goes through the
     * single request, and any other count, zero included, goes through the list request.
     */
    @Override
    public void onMedicationsAccepted(List<Medication> selectedMedications) {
        if (treatment != null) {
            onDisableNextButton();

            if (selectedMedications.size() == 1) {
                Medication medication = selectedMedications.get(0);

                medication.setTreatmentId(treatment.getId());

                medicalApi.createTakingMedications(medication, createMedicationCallback);

            } else {
                for (Medication med : selectedMedications) {
                    med.setTreatmentId(treatment.getId());
                }

                medicalApi.createTakingMedicationList(selectedMedications, createMedicationListCallback);
            }
        }
    }

    private ServerCallback<DrugAllergy> createDrugAllergyCallback = new ServerCallback<DrugAllergy>() {
        @Override
        public void onSuccess(DrugAllergy result) {
            onStepProcessed();
        }

        @Override
        public void onError(String message, int code) {
            onEnableNextButton();
            FenraVelApplication.showToast(message);
        }
    };

    private ServerCallback<List<DrugAllergy>> createDrugAllergiesCallback = new ServerCallback<List<DrugAllergy>>() {
        @Override
        public void onSuccess(List<DrugAllergy> result) {
            onStepProcessed();
        }

        @Override
        public void onError(String message, int code) {
            onEnableNextButton();
            FenraVelApplication.showToast(message);
        }
    };

    /**
     * Same shape as onSymptomsAccepted: an empty list advances at once, and one item or many go
     * through the two createDrugAllergies overloads after each has been given the treatment id.
     */
    @Override
    public void onDrugAllergiesAccepted(List<BaseDrugAllergy> selectedDrugAllergies) {
        if (treatment != null) {
            if (selectedDrugAllergies.size() == 0) {
                onStepProcessed();

                return;
            }

            onDisableNextButton();

            if (selectedDrugAllergies.size() == 1) {
                BaseDrugAllergy drugAllergy = selectedDrugAllergies.get(0);

                drugAllergy.setTreatmentId(treatment.getId());

                medicalApi.createDrugAllergies(drugAllergy, createDrugAllergyCallback);

            } else {
                for (BaseDrugAllergy drugAllergy : selectedDrugAllergies) {
                    drugAllergy.setTreatmentId(treatment.getId());
                }

                medicalApi.createDrugAllergies(selectedDrugAllergies, createDrugAllergiesCallback);
            }
        }
    }

    private ServerCallback<ExtendedCondition> createConditionCallback = new ServerCallback<ExtendedCondition>() {
        @Override
        public void onSuccess(ExtendedCondition result) {
            onStepProcessed();
        }

        @Override
        public void onError(String message, int code) {
            onEnableNextButton();
            FenraVelApplication.showToast(message);
        }
    };

    private ServerCallback<List<ExtendedCondition>> createConditionsCallback = new ServerCallback<List<ExtendedCondition>>() {
        @Override
        public void onSuccess(List<ExtendedCondition> result) {
            onStepProcessed();
        }

        @Override
        public void onError(String message, int code) {
            onEnableNextButton();
            FenraVelApplication.showToast(message);
        }
    };

    /**
     * Each condition becomes a PostCondition of treatment id and condition id. An empty list
     * advances, one condition uses createCondition, and more use createConditions.
     */
    @Override
    public void onConditionsAccepted(List<Condition> selectedConditions) {
        if (treatment != null) {
            if (selectedConditions.size() == 0) {
                onStepProcessed();

                return;
            }

            onDisableNextButton();

            if (selectedConditions.size() == 1) {
                PostCondition postCondition = new PostCondition(treatment.getId(), selectedConditions.get(0).getId());
                medicalApi.createCondition(postCondition, createConditionCallback);

            }  else {
                ArrayList<PostCondition> conditions = new ArrayList<>();

                for (Condition condition : selectedConditions) {
                    conditions.add(new PostCondition(treatment.getId(), condition.getId()));
                }

                medicalApi.createConditions(conditions, createConditionsCallback);
            }
        }
    }

    /**
     * Shared success path for the selection posts: re-enables Next, then draws the next step.
     */
    private void onStepProcessed() {
        onEnableNextButton();
        updateStep();
    }

    private void launchTempCall() {
        startActivity(TelemedicineCallActivity.getLaunchIntent(this, new TokBoxSessionInfo("1", "YOUR_TOKBOX_API_KEY",
                "T1==cGFydG5lcl9pZD00NjA1MzA1MiZzZGtfdmVyc2lvbj1kZWJ1Z2dlciZzaWc9MzQ1MmJlYzBjN2YzMWExMjBjMDg2MTM3NzczZTkyNjlkOGNkNzNlYjpzZXNzaW9uX2lkPTFfTVg0ME5qQTFNekExTW41LU1UVXpNak16TURBNU1EWTFOSDVhU1V0RWNTczRTR2R2TlhsQ1JuWmljR0p4VW5wbVZYaC1mZyZjcmVhdGVfdGltZT0xNTMyMzMwMDkwJnJvbGU9bW9kZXJhdG9yJm5vbmNlPTE1MzIzMzAwOTAuNjc3ODEwOTkyMDMxNTkmZXhwaXJlX3RpbWU9MTUzNDkyMjA5MA==",
                "1_MX40NjA1MzA1Mn5-MTUzMjMzMDA5MDY1NH5aSUtEcSs4SGdvNXlCRnZicGJxUnpmVXh-fg")));

    }

    /**
     * Back-stack entries are named with the step they showed, so the top tag minus one is the step
     * before it. updateStep(false) redraws that step's title and buttons without adding a
     * fragment, then super pops the entry. For example, popping tag 5 sets mCurrentStep to 4,
     * redraws SYMPTOM_CATEGORIES and leaves the counter at 5.
     */
    @Override
    public void onBackPressed() {
        int i = getSupportFragmentManager().getBackStackEntryCount() - 1;
        if(i >= 0) {
            FragmentManager.BackStackEntry back = getSupportFragmentManager().getBackStackEntryAt(i);
            String tag = back.getName();
            if (tag != null){
                // Integer.parseInt relies on every non-null tag being a step number, as the
                // two-argument replaceFragment sets; entries with a null tag leave the step
                // unchanged.
                mCurrentStep = Integer.parseInt(tag) - 1;
                updateStep(false);
            }
        }
        // When zero or one entry remains, the pending treatment is deleted on the server before
        // the pop.
        if(i <= 0) tryDeleteTreatment();
        super.onBackPressed();
    }

    /**
     * Deletes without a callback and clears the field immediately, so repeated calls send only one
     * delete per treatment.
     */
    private void tryDeleteTreatment() {
        if(treatment != null) {
            MedicalApi.deleteTreatment(treatment.getId(), null);
            treatment = null;
        }
    }

    /**
     * Tags every fragment added through this overload with the step being drawn; onBackPressed
     * later parses this tag.
     */
    @Override
    public void replaceFragment(Fragment newFragment, boolean onFist) {
        replaceFragment(newFragment, onFist, true, mCurrentStep + "");
    }

    private void updateStep() {
        updateStep(true);
    }

    /**
     * Draws the screen for mCurrentStep and then increments it. withNewFragment is false when
     * restoring from the back stack, so only the title, buttons and menu are redrawn. A subscribed
     * user at INIT_STEP or PAYMENT is moved on through a recursive call. INIT_STEP without a
     * status and STAY_TUNED return without incrementing.
     */
    private void updateStep(boolean withNewFragment){
        // Delayed retries and late server callbacks can arrive after finish, so drawing is skipped
        // then.
        if(isFinishing()) return;

        // Steps after TIME_PERIOD need the server treatment; without it a toast is shown and the
        // step does not advance.
        if(mCurrentStep > TIME_PERIOD && treatment == null) {
            FenraVelApplication.showToast("Missing data for prepare information for call");
            return;
        }

        // The bottom menu is hidden on these six screens and shown on all others.
        if (mCurrentStep == INIT_STEP || mCurrentStep == MEDICAL_CONDITIONS
                || mCurrentStep == DRUG_ALLERGIES || mCurrentStep == ADD_MEDICATION
                || mCurrentStep == STAY_TUNED || mCurrentStep == PAYMENT) {

            UiUtil.setViewGone(bottomMenuView);

        } else {
            UiUtil.setViewVisible(bottomMenuView);
        }

        switch (mCurrentStep) {
            case INIT_STEP: {
                SubscriptionStatus activeSubscriptionStatus = UserSessionInfo.getActiveUserSubscription();

                // The return below keeps mCurrentStep at INIT_STEP, so each 200 ms retry enters
                // this case again until the refresh started in onStart has filled in the status.
                if(activeSubscriptionStatus == null) {
                    // Subscription status not loaded yet, retry shortly
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            DebugLogger.e(TelemedicineActivity.class.getSimpleName(), "postDelayed");

                            updateStep();
                        }
                    }, 200L);

                    return;

                } else if (!activeSubscriptionStatus.isSubscribed()) {
                    UiUtil.setViewGone(toolbar);

                } else {
                    // A subscribed user is moved on and GET_STARTED_STEP is drawn immediately. An
                    // unsubscribed user gets no new fragment here and leaves this call with
                    // mCurrentStep at 1.
                    mCurrentStep++;
                    updateStep();

                    return;
                }
            }break;

            case GET_STARTED_STEP: {
                // This fragment gets a null tag, so going back over it does not reset the step.
                if(withNewFragment) replaceFragment(TelemedicineGetStartedFragment.newInstance(), false, false, null);
                UiUtil.setViewGone(toolbar);
            }break;

            case PURPOSE_VISIT_STEP: {
                if(withNewFragment) replaceFragment(TelemedicinePurposeVisitFragment.newInstance(), false);
                UiUtil.setViewVisible(toolbar);
                tvTitle.setText(TextManager.getTextByRes(this, R.string.telemedicine_vizit_title));

                onEnableNextButton();

                // Next is enabled and labelled as skip, so the user can move on without a purpose
                // answer.
                btnNext.setText(TextManager.getTextByRes(this, R.string.telemedicine_skip));
            }break;

            case TIME_PERIOD: {
                UiUtil.hideKeyboard(this);
                tvTitle.setText(TextManager.getTextByRes(this, R.string.telemedicine_time_period));

                // Next starts disabled; when pressed on this screen, the click handler saves the
                // treatment instead of advancing directly.
                onDisableNextButton();

                btnNext.setText(TextManager.getTextByRes(this, R.string.telemedicine_next));

                if(withNewFragment) replaceFragment(TelemedicineTimePeriodFragment.newInstance(), false);

            }break;

            case SYMPTOM_CATEGORIES: {
                tvTitle.setText(TextManager.getTextByRes(this, R.string.telemedicine_symptoms_title));

                onDisableNextButton();

                if(withNewFragment) replaceFragment(TelemedicineSymptomsFragment.newInstance(), false);
            }break;

            case UPLOAD_IMAGE: {
                tvTitle.setText(TextManager.getTextByRes(this, R.string.telemedicine_upload_image_title));

                onEnableNextButton();

                btnNext.setText(TextManager.getTextByRes(this, R.string.telemedicine_skip));

                if(withNewFragment) replaceFragment(new TelemedicineImageDialogFragment(), false);
            }break;

            // Only the fragment changes; the title and Next keep the settings from the
            // upload-image step.
            case CREATE_USER_PHOTO_STEP: {
                if(withNewFragment) replaceFragment(new TelemedicineChoosePhotoFragment(), false);
            }break;

            case MEDICATION: {
                tvTitle.setText(TextManager.getTextByRes(this, R.string.telemedicine_medications_dialog_title));

                btnNext.setText(TextManager.getTextByRes(this, R.string.telemedicine_next));
                // Next is hidden on MEDICATION and DRUG_QUESTION; ADD_MEDICATION, DRUG_ALLERGIES
                // and MEDICAL_CONDITIONS make it visible again.
                UiUtil.setViewInvisible(btnNext);

                if(withNewFragment) replaceFragment(TelemedicineQuestionMedicationsFragment.newInstance(), false);
            }break;

            case ADD_MEDICATION: {
                tvTitle.setText(TextManager.getTextByRes(this, R.string.telemedicine_medications_title));
                UiUtil.setViewVisible(btnNext);

                onEnableNextButton();

                if(withNewFragment) replaceFragment(TelemedicineMedicationFragment.newInstance(), false);
            } break;

            case DRUG_QUESTION: {
                tvTitle.setText(TextManager.getTextByRes(this, R.string.telemedicine_drug_allergies_dialog_title));
                UiUtil.setViewInvisible(btnNext);

                if(withNewFragment) replaceFragment(TelemedicineQuestionDrugAllergiesFragment.newInstance(), false);
            } break;

            case DRUG_ALLERGIES: {
                tvTitle.setText(TextManager.getTextByRes(this, R.string.telemedicine_drug_allergies_title));
                UiUtil.setViewVisible(btnNext);

                onEnableNextButton();

                if(withNewFragment) replaceFragment(TelemedicineDrugAllergiesFragment.newInstance(), false);
            } break;

            case MEDICAL_CONDITIONS: {
                tvTitle.setText(TextManager.getTextByRes(this, R.string.telemedicine_medical_conditions));
                UiUtil.setViewVisible(btnNext);

                onEnableNextButton();

                if(withNewFragment) replaceFragment(TelemedicineMedicalConditionsFragment.newInstance(), false);
            } break;

            case PAYMENT: {
                // Subscribers skip payment and go straight to STAY_TUNED. For others, a forward
                // move opens the guest confirmation activity with the coupon, and a back-stack
                // redraw shows the payment method fragment; either way the break then sets
                // mCurrentStep to STAY_TUNED.
                if(UserSessionInfo.isSubscribed()) {
                    mCurrentStep++;
                    updateStep();
                    return;
                }

                if(withNewFragment) {
                    TelemedicineGuestConfirmActivity.start(this, coupon);

                } else {
                    drawPaymentState();
                }
            } break;

            case STAY_TUNED: {
                // Queues the call for the user's id and returns before the increment, so
                // mCurrentStep stays at STAY_TUNED and pressing Next again retries.
                onDisableNextButton();
                prepareCallQueue(getPatientId());
                return;
            }

            default:
                break;
        }

        // After a step is drawn, mCurrentStep points at the next one
        mCurrentStep++;

        // Integer percentage of the step count. For example, after PURPOSE_VISIT_STEP is drawn,
        // mCurrentStep is 3 and the bar shows 3 * 100 / 14 = 21.
        pbProgress.setProgress(mCurrentStep * 100 / 14);
    }

    /**
     * Receives a local photo path; the upload result arrives in uploadImageManagerCallback.
     */
    @Override
    public void onCreatedPhoto(String path) {
        new UploadImageManager(path, uploadImageManagerCallback).uploadImage(this);
    }

    /**
     * On approval, the remote path is stored and attached to the treatment, and the update
     * response then advances the wizard. On removal, the path is cleared and the wizard advances
     * without a server update.
     */
    private UploadImageManager.IUploadImageManagerCallback uploadImageManagerCallback = new UploadImageManager.IUploadImageManagerCallback() {
        @Override
        public void onError(String message) {
            FenraVelApplication.showToast(message);
        }

        @Override
        public void onApprove(String remotePath) {
            uploadedTelemedicineSessionImageUrl = remotePath;

            updateTreatmentByImage();
        }

        @Override
        public void onCanceled() {

        }

        @Override
        public void onRemoveImage(String imagePath) {
            uploadedTelemedicineSessionImageUrl = null;

            updateStep();
        }
    };

    /**
     * Sends the treatment's current patient id, feeling period and purpose again together with the
     * image path, because the update body is built from scratch. Does nothing unless both an
     * uploaded path and a treatment exist.
     */
    private void updateTreatmentByImage() {
        if (uploadedTelemedicineSessionImageUrl == null || treatment == null)
            return;

        BaseTreatment baseTreatment = new BaseTreatment();
        baseTreatment.setPatientId(treatment.getPatientId());
        baseTreatment.setWhenStartFeeling(treatment.getWhenStartFeeling());
        baseTreatment.setProposeOfVisit(treatment.getProposeOfVisit());
        baseTreatment.setImage(uploadedTelemedicineSessionImageUrl);

        medicalApi.updateTreatment(treatment.getId(), baseTreatment, treatmentServerCallback);
    }
}
