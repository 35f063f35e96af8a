/*
 * Drives the telemedicine flows end to end under Robolectric: the hub, the consultation wizard
 * with its coupon, questionnaire and payment, the waiting screen, the push that opens a video
 * call, the call screen, rating and the history list. Activities are built by hand from the
 * intents that earlier screens recorded, and results are passed back explicitly. The test server
 * records treatments, payments, uploads and the call queue, and the assertions read these directly
 * or through the get helper. queuedConsultation and answeredCall chain together to reach a live
 * call.
 */
package es.fenravel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.stripe.android.StripeStandIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import es.fenravel.db.HistoryTreatmentDbHelper;
import es.fenravel.db.SubscriptionPlanRepository;
import es.fenravel.entities.payment.SubscriptionPlan;
import es.fenravel.fcm.FenraVelFirebaseMessagingService;
import es.fenravel.network.ServerCallback;
import es.fenravel.network.api.calls.doctor.DoctorApi;
import es.fenravel.network.api.calls.doctor.models.Doctor;
import es.fenravel.skins.AppSkins;
import es.fenravel.ui.subscription.SubscribeActivity;
import es.fenravel.ui.subscription.SubscribePaymentActivity;
import es.fenravel.ui.telemedicine.TelemedicineActivity;
import es.fenravel.ui.telemedicine.TelemedicineCallActivity;
import es.fenravel.ui.telemedicine.TelemedicineCallingScreenDialogFragment;
import es.fenravel.ui.telemedicine.TelemedicineChoiceActivity;
import es.fenravel.ui.telemedicine.TelemedicineChoosePhotoFragment;
import es.fenravel.ui.telemedicine.TelemedicineConsultationPaymentFragment;
import es.fenravel.ui.telemedicine.TelemedicineDrugAllergiesFragment;
import es.fenravel.ui.telemedicine.TelemedicineGetStartedFragment;
import es.fenravel.ui.telemedicine.TelemedicineGuestConfirmActivity;
import es.fenravel.ui.telemedicine.TelemedicineGuestReminderActivity;
import es.fenravel.ui.telemedicine.TelemedicineHistoryListActivity;
import es.fenravel.ui.telemedicine.TelemedicineImageDialogFragment;
import es.fenravel.ui.telemedicine.TelemedicineMedicalConditionsFragment;
import es.fenravel.ui.telemedicine.TelemedicineMedicationFragment;
import es.fenravel.ui.telemedicine.TelemedicineNotificationPopupActivity;
import es.fenravel.ui.telemedicine.TelemedicinePaymentMethodFragment;
import es.fenravel.ui.telemedicine.TelemedicinePurposeVisitFragment;
import es.fenravel.ui.telemedicine.TelemedicineQuestionDrugAllergiesFragment;
import es.fenravel.ui.telemedicine.TelemedicineQuestionMedicationsFragment;
import es.fenravel.ui.telemedicine.TelemedicineRateActivity;
import es.fenravel.ui.telemedicine.TelemedicineSymptomsFragment;
import es.fenravel.ui.telemedicine.TelemedicineTimePeriodFragment;
import es.fenravel.ui.telemedicine.TelemedicineTreatmentDetailsActivity;
import es.fenravel.utils.TextManager;
import es.fenravel.utils.UserSessionInfo;

/** Telemedicine. */
@RunWith(RobolectricTestRunner.class)
public class TelemedicineJobsTest extends AppTestSupport {

    /** The next test class starts with no one signed in and the billing stand-in unpaid. */
    @After
    public void signOut() {
        StripeStandIn.setPaid(false);
        UserSessionInfo.removeUserProfile();
    }

    @Test
    public void hubOffersANewConsultationOrTheHistory() throws Exception {
        signedInUser();
        TelemedicineChoiceActivity choice = Robolectric.buildActivity(TelemedicineChoiceActivity.class).setup().get();
        // The two hub buttons are checked in turn, each against the next recorded start.
        click(choice, R.id.btn_session);
        nextStarted(TelemedicineNotificationPopupActivity.class);
        click(choice, R.id.btn_my_history);
        nextStarted(TelemedicineHistoryListActivity.class);
    }

    @Test
    public void guestDescribesTheConsultationAndThePaymentIsRefused() throws Exception {
        signedInUser();
        // The id is read right after sign-in so that the server's per-user records can be queried
        // later.
        int userId = UserSessionInfo.getActiveUserId();
        TelemedicineActivity activity = openConsultation();
        waitFor(activity, TelemedicineConsultationPaymentFragment.class);
        TextView message = activity.findViewById(R.id.message);
        // The guest first sees the undiscounted consultation price, 25.0; HALF must bring it to
        // 12.5 once the code is confirmed with the keyboard's done action.
        waitUntil("the price", () -> message.getText().toString().contains("25.0"));
        View coupon = activity.findViewById(R.id.coupon_view);
        // Tapping the hint opens the coupon input inside coupon_view; the code is submitted by the
        // editor action, not by a button.
        coupon.findViewById(R.id.hint_tv).performClick();
        EditText code = coupon.findViewById(R.id.input_ed);
        code.setText("HALF");
        code.onEditorAction(EditorInfo.IME_ACTION_DONE);
        waitUntil("the discount price", () -> message.getText().toString().contains("12.5"));

        walkQuestionnaire(activity);

        // The guest confirms in a separate activity built from the recorded intent; the two
        // activities are not linked under Robolectric, so its result is handed back to the wizard
        // by hand.
        Intent confirm = nextStarted(TelemedicineGuestConfirmActivity.class);
        TelemedicineGuestConfirmActivity guest = Robolectric.buildActivity(TelemedicineGuestConfirmActivity.class, confirm).setup().get();
        TextView info = guest.findViewById(R.id.info_text);
        // btYes becomes enabled and info_text becomes shown once both prices have loaded.
        waitUntil("both prices", () -> guest.findViewById(R.id.btYes).isEnabled() && info.isShown());
        // the coupon lowers both the call (25 to 12.5) and the month plan (9.99 to 5.0)
        assertTrue(info.getText().toString(), info.getText().toString().contains("12.5 €") && info.getText().toString().contains("5.0 €"));
        click(guest, R.id.btYes);
        // The result code that btYes set on the confirm screen is delivered to the wizard as the
        // answer to the recorded request, which moves the wizard on to the payment method step.
        shadowOf(activity).receiveResult(confirm, shadowOf(guest).getResultCode(), null);
        waitFor(activity, TelemedicinePaymentMethodFragment.class);

        ((EditText) activity.findViewById(R.id.et_name)).setText("Ana Lopez");
        ((EditText) activity.findViewById(R.id.et_card_number)).setText("4242424242424242");
        ((EditText) activity.findViewById(R.id.et_card_month)).setText("12");
        ((EditText) activity.findViewById(R.id.et_card_year)).setText("2040");
        ((EditText) activity.findViewById(R.id.et_card_cvv)).setText("123");
        // Next is enabled once all five card fields are filled.
        assertTrue(activity.findViewById(R.id.btn_next).isEnabled());
        click(activity, R.id.btn_next);
        // The error text is read through TextManager so that the check follows the app's current
        // language; a showing dialog must contain it.
        String error = TextManager.getText(activity, R.string.telemedicine_payment_method_error);
        waitUntil("the payment error", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), error) != null);
        // The refused payment leaves no payment record, yet the treatment holding the guest's
        // answers is already stored, one for this consultation.
        assertTrue(server.payments(userId).isEmpty());
        assertEquals(1, server.treatments(userId).size());
        String treatment = server.treatments(userId).get(0);
        // Each answer given in walkQuestionnaire must appear in the stored JSON; "image":"http
        // checks that the photo was saved as a URL rather than null.
        for (String part : new String[]{"Headache since Monday", "past_week", "Fever", "\"image\":\"http", "Ibuprofen", "Penicillin", "Hypertension", "Diabetes"}) {
            assertTrue(part + " in " + treatment, treatment.contains(part));
        }
        // The first pick in the conditions list was cleared by the two later picks, so it must not
        // be stored.
        assertFalse(treatment, treatment.contains("None of the above"));
    }

    @Test
    public void subscriberSkipsPaymentAndCancellingTheWaitRemovesTheCall() throws Exception {
        // queuedConsultation subscribes first, so the wizard skips the payment offer and no
        // telemedicine payment exists.
        TelemedicineActivity activity = queuedConsultation();
        int userId = UserSessionInfo.getActiveUserId();
        assertTrue(server.payments(userId).stream().noneMatch(p -> p.contains("telemedicine")));
        // The consultation sits as one queue entry, with one treatment for the user.
        assertEquals(1, get("/api/calls/queues").getAsJsonArray().size());
        assertEquals(1, server.treatments(userId).size());

        // a push without a call token reports the error and opens no call
        Map<String, String> data = new HashMap<>();
        // This payload carries a doctor id, a key and a session id, but no call token.
        data.put("tokbox", "{\"doctor_id\":\"71\",\"api_key\":\"standin\",\"session_id\":\"2_ab\"}");
        Robolectric.setupService(FenraVelFirebaseMessagingService.class).onMessageReceived(new RemoteMessage(data));
        // The error is reported as a notification, so the wait watches the notification manager.
        NotificationManager notifications = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        waitUntil("the call error", () -> !shadowOf(notifications).getAllNotifications().isEmpty());
        // Two seconds of main-looper time give any delayed reaction a chance to start an activity
        // or close the wizard before the checks run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // The wizard stays open, still waiting for a doctor.
        assertFalse(activity.isFinishing());

        // OK on the waiting dialog opens a confirmation; declining it leaves the queue entry in
        // place.
        waitingDialog(activity).getView().findViewById(R.id.btn_ok).performClick();
        idle();
        dialogView(R.id.decline_dialog_btn).performClick();
        idle();
        assertEquals(1, get("/api/calls/queues").getAsJsonArray().size());
        // The second round accepts, which removes the treatment on the server, empties the queue
        // and finishes the wizard.
        waitingDialog(activity).getView().findViewById(R.id.btn_ok).performClick();
        idle();
        dialogView(R.id.accept_dialog_btn).performClick();
        waitUntil("the call to leave the queue", () -> server.treatments(userId).isEmpty());
        assertEquals(0, get("/api/calls/queues").getAsJsonArray().size());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void doctorAnswersAndTheVideoCallRuns() throws Exception {
        TelemedicineActivity waiting = queuedConsultation();
        // true keeps the server reachable while the call screen opens, so the doctor's details can
        // load.
        TelemedicineCallActivity call = answeredCall(waiting, true);
        int userId = UserSessionInfo.getActiveUserId();
        String treatment = server.treatments(userId).get(0);
        // Pulls doctor_name out of the stored treatment JSON; for ...,"doctor_name":"N",... the
        // result is N. With no match, replaceAll returns the whole string and the name check below
        // fails.
        String doctor = treatment.replaceAll(".*\"doctor_name\":\"([^\"]*)\".*", "$1");
        TextView doctorName = call.findViewById(R.id.doctorName);
        // The name is shown with a "Dr. " prefix, and the license field holds a MED- number.
        waitUntil("the doctor's details", () -> doctorName.getText().toString().trim().equals("Dr. " + doctor));
        assertTrue(((TextView) call.findViewById(R.id.doctorLicense)).getText().toString().contains("MED-"));
        FrameLayout mine = call.findViewById(R.id.user_video_call_container);
        FrameLayout doctors = call.findViewById(R.id.companion_video_call_container);
        // One child in each container means both the user's and the doctor's video views were
        // attached, and the user's own view is visible.
        waitUntil("both streams", () -> mine.getChildCount() == 1 && mine.getVisibility() == View.VISIBLE && doctors.getChildCount() == 1);

        // Each toggle swaps its icon; imageOf compares by the resource id the drawable was created
        // from, which AppSkins looks up by icon name.
        click(call, R.id.iv_microphone);
        assertEquals(AppSkins.getInstance().getResId("ic_mic_off"), imageOf(call, R.id.iv_microphone));
        click(call, R.id.iv_disable_video_stream);
        assertEquals(AppSkins.getInstance().getResId("ic_video_off"), imageOf(call, R.id.iv_disable_video_stream));
        // Turning video off hides the user's preview with INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, mine.getVisibility());
        // Rotating is clicked without a check of its own; the microphone is then toggled back to
        // on.
        click(call, R.id.iv_rotate_camera);
        click(call, R.id.iv_microphone);
        assertEquals(AppSkins.getInstance().getResId("ic_mic_on"), imageOf(call, R.id.iv_microphone));

        // Ending the call asks for confirmation; accepting it finishes the call screen and starts
        // the rating screen.
        click(call, R.id.iv_end_call);
        dialogView(R.id.accept_dialog_btn).performClick();
        nextStarted(TelemedicineRateActivity.class);
        assertTrue(call.isFinishing());
        // The finished call must appear in the user's history on the server.
        waitUntil("the call to be marked as happened", () -> get("/api/calls/treatments/history/" + userId).getAsJsonArray().size() == 1);
    }

    @Test
    public void theDoctorsDetailsAreAskedForAgainAfterAPause() throws Exception {
        // false cuts the server off just before the call screen is built, so its first requests
        // for the doctor fail.
        TelemedicineCallActivity call = answeredCall(queuedConsultation(), false);
        try {
            // The first two seconds let the screen's early requests fail; the count of dropped
            // requests is taken after them.
            long end = System.currentTimeMillis() + 2000;
            waitUntil("the first failures", () -> System.currentTimeMillis() > end);
            int dropped = server.droppedRequests();
            // Over the next two seconds the count must not change, so the screen pauses instead of
            // retrying at once.
            long later = System.currentTimeMillis() + 2000;
            waitUntil("a while", () -> System.currentTimeMillis() > later);
            assertEquals(dropped, server.droppedRequests());
        } finally {
            // Reachability is restored even if the check fails, so the server answers again for
            // the rest of this test and for the tests after it.
            server.setReachable(true);
        }
        TextView doctorName = call.findViewById(R.id.doctorName);
        // Once the server answers again, the details are requested again and the name appears.
        waitUntil("the doctor's details", () -> doctorName.getText().toString().startsWith("Dr. "));
    }

    @Test
    public void guestRatesTheDoctorAndIsRemindedOfTheMonthPlan() throws Exception {
        signedInUser();
        // The doctor's rating and rating count before this test, used to compute the expected new
        // average.
        JsonObject before = get("/api/calls/doctors/72").getAsJsonObject();
        Doctor[] doctor = new Doctor[1];
        // The one-element array is an effectively final holder that the callback can write into;
        // errors are ignored and leave the wait below unsatisfied.
        DoctorApi.getDoctorInfo("72", new ServerCallback<Doctor>() {
            @Override
            public void onSuccess(Doctor result) {
                doctor[0] = result;
            }

            @Override
            public void onError(String message, int code) {
            }
        });
        waitUntil("the doctor", () -> doctor[0] != null);
        // start records the rating screen's intent from a hub activity, and the rating screen is
        // then built from that intent.
        TelemedicineRateActivity.start(Robolectric.buildActivity(TelemedicineChoiceActivity.class).setup().get(), doctor[0], "72");
        TelemedicineRateActivity rate = Robolectric.buildActivity(TelemedicineRateActivity.class, nextStarted(TelemedicineRateActivity.class)).setup().get();
        // The title names the doctor whose info was fetched above.
        assertTrue(((TextView) rate.findViewById(R.id.title)).getText().toString().contains("with John Carter?"));
        // The first child of rateBananas holds the icons; the one at index 3 is the fourth icon,
        // counted as a rating of 4 in the average below.
        LinearLayout bananas = (LinearLayout) ((ViewGroup) rate.findViewById(R.id.rateBananas)).getChildAt(0);
        bananas.getChildAt(3).performClick();
        click(rate, R.id.btYes);
        int count = before.get("ratings_count").getAsInt();
        waitUntil("the rating", () -> get("/api/calls/doctors/72").getAsJsonObject().get("ratings_count").getAsInt() == count + 1);
        // The new average is (old average × count + 4) / (count + 1); for example, 4.5 over 10
        // ratings gives 49 / 11 ≈ 4.4545. The 0.06 tolerance also lets a stored value of 4.5 pass.
        double average = (before.get("rating").getAsDouble() * count + 4) / (count + 1);
        assertEquals(average, get("/api/calls/doctors/72").getAsJsonObject().get("rating").getAsDouble(), 0.06);

        // After rating, the guest gets the month plan reminder, whose price has loaded once
        // info_text is shown.
        Activity reminder = Robolectric.buildActivity(TelemedicineGuestReminderActivity.class, nextStarted(TelemedicineGuestReminderActivity.class)).setup().get();
        TextView info = reminder.findViewById(R.id.info_text);
        waitUntil("the month plan's price", info::isShown);
        assertTrue(info.getText().toString(), info.getText().toString().contains("9.99 €"));
    }

    @Test
    public void pastConsultationsAreListedWithTheirDetails() throws Exception {
        // A completed call is needed so that the history has one consultation to list.
        TelemedicineCallActivity call = answeredCall(queuedConsultation(), true);
        click(call, R.id.iv_end_call);
        dialogView(R.id.accept_dialog_btn).performClick();
        nextStarted(TelemedicineRateActivity.class);
        int userId = UserSessionInfo.getActiveUserId();
        String doctor = server.treatments(userId).get(0).replaceAll(".*\"doctor_name\":\"([^\"]*)\".*", "$1");
        waitUntil("the call to be marked as happened", () -> get("/api/calls/treatments/history/" + userId).getAsJsonArray().size() == 1);

        TelemedicineChoiceActivity choice = Robolectric.buildActivity(TelemedicineChoiceActivity.class).setup().get();
        click(choice, R.id.btn_my_history);
        Activity history = Robolectric.buildActivity(TelemedicineHistoryListActivity.class, nextStarted(TelemedicineHistoryListActivity.class)).setup().get();
        // findText matches the whole text, so the row is found by the doctor's exact name.
        waitUntil("the consultation in the list", () -> findText(history.getWindow().getDecorView(), doctor) != null);
        // Local storage also holds one history record for the user.
        assertEquals(1, new HistoryTreatmentDbHelper().get(userId).size());
        View row = findText(history.getWindow().getDecorView(), doctor);
        // Climbs from the name's TextView to the RecyclerView's direct child, the row view, which
        // takes the click.
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        row.performClick();
        Activity details = Robolectric.buildActivity(TelemedicineTreatmentDetailsActivity.class, nextStarted(TelemedicineTreatmentDetailsActivity.class)).setup().get();
        // Cough was the one symptom picked in queuedConsultation and today was the period, so the
        // details show both; the wording for today is read through TextManager.
        String today = TextManager.getText(details, R.string.telemedicine_start_feeling_today);
        waitUntil("the details", () -> containsText(details.getWindow().getDecorView(), "Cough"));
        assertTrue(containsText(details.getWindow().getDecorView(), today));
    }

    @Test
    public void invalidCouponsEmptyAnswersAndRemovedPhotosAreRefused() throws Exception {
        signedInUser();
        int userId = UserSessionInfo.getActiveUserId();
        TelemedicineActivity activity = openConsultation();
        waitFor(activity, TelemedicineConsultationPaymentFragment.class);
        TextView message = activity.findViewById(R.id.message);
        View coupon = activity.findViewById(R.id.coupon_view);
        coupon.findViewById(R.id.hint_tv).performClick();
        EditText code = coupon.findViewById(R.id.input_ed);
        // An unknown code is refused with a toast, and the price stays at 25.0.
        code.setText("NOPE");
        code.onEditorAction(EditorInfo.IME_ACTION_DONE);
        waitUntil("the coupon's refusal", () -> "The coupon code is not valid".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(message.getText().toString().contains("25.0"));

        click(activity, R.id.btn_yes);
        waitFor(activity, TelemedicineGetStartedFragment.class);
        click(activity, R.id.btn_lets_go);
        waitFor(activity, TelemedicinePurposeVisitFragment.class);
        click(activity, R.id.btn_next);
        waitFor(activity, TelemedicineTimePeriodFragment.class);
        click(activity, R.id.btn_yesterday);
        click(activity, R.id.btn_next);
        waitFor(activity, TelemedicineSymptomsFragment.class);
        // The list fills asynchronously, so the rows are awaited before any click.
        waitUntil("the symptoms", () -> ((RecyclerView) activity.findViewById(R.id.rv_list)).getAdapter().getItemCount() > 0);
        View next = activity.findViewById(R.id.btn_next);
        // Fatigue toggles: the first click enables next, the second clears it and disables next,
        // and the third picks it again so the wizard can go on.
        clickRow(activity, "Fatigue");
        assertTrue(next.isEnabled());
        clickRow(activity, "Fatigue");
        assertFalse(next.isEnabled());
        clickRow(activity, "Fatigue");
        click(activity, R.id.btn_next);

        waitFor(activity, TelemedicineImageDialogFragment.class);
        click(activity, R.id.btn_upload_image);
        waitFor(activity, TelemedicineChoosePhotoFragment.class);
        // A snapshot of the server's uploads; picking a photo adds one, and removing the photo
        // must take it away again.
        Set<String> before = new HashSet<>(server.uploads());
        pickPhoto(activity);
        waitUntil("the uploaded photo", () -> dialogView(R.id.remove_image_btn) != null);
        assertEquals(before.size() + 1, server.uploads().size());
        dialogView(R.id.remove_image_btn).performClick();
        waitFor(activity, TelemedicineQuestionMedicationsFragment.class);
        assertEquals(before, new HashSet<>(server.uploads()));
        // After the removal, the stored treatment carries a null image.
        assertTrue(server.treatments(userId).get(0).contains("\"image\":null"));

        click(activity, R.id.btn_yes);
        waitFor(activity, TelemedicineMedicationFragment.class);
        // An added but empty medication row blocks next with a toast; filling it in lets the
        // wizard move on.
        click(activity, R.id.ll_add_medication);
        click(activity, R.id.btn_next);
        assertEquals("Medication's name cannot be empty", ShadowToast.getTextOfLatestToast());
        waitUntil("the medication's name", () -> activity.findViewById(R.id.et_medication) != null);
        ((EditText) activity.findViewById(R.id.et_medication)).setText("Paracetamol");
        click(activity, R.id.btn_next);
        waitFor(activity, TelemedicineQuestionDrugAllergiesFragment.class);
        click(activity, R.id.btn_yes);
        waitFor(activity, TelemedicineDrugAllergiesFragment.class);
        // An empty allergy row is refused the same way, and nothing reaches the stored
        // drug_allergies list.
        click(activity, R.id.ll_add_allergy);
        click(activity, R.id.btn_next);
        assertEquals("Allergy's name cannot be empty", ShadowToast.getTextOfLatestToast());
        assertTrue(server.treatments(userId).get(0).contains("\"drug_allergies\":[]"));
    }

    @Test
    public void leavingTheConsultationThroughTheMenuDiscardsIt() throws Exception {
        signedInUser();
        int userId = UserSessionInfo.getActiveUserId();
        TelemedicineActivity activity = openConsultation();
        waitFor(activity, TelemedicineConsultationPaymentFragment.class);
        // btn_yes on the guest's consultation offer leads into the questions.
        click(activity, R.id.btn_yes);
        waitFor(activity, TelemedicineGetStartedFragment.class);
        click(activity, R.id.btn_lets_go);
        waitFor(activity, TelemedicinePurposeVisitFragment.class);
        click(activity, R.id.btn_next);
        waitFor(activity, TelemedicineTimePeriodFragment.class);
        click(activity, R.id.btn_past_month);
        click(activity, R.id.btn_next);
        waitFor(activity, TelemedicineSymptomsFragment.class);
        // By the symptoms step, the chosen period is already stored on the server.
        assertTrue(server.treatments(userId).get(0).contains("past_month"));
        // Leaving through the fitness menu button must delete the stored treatment.
        click(activity, R.id.fab_fitness);
        waitUntil("the consultation to be discarded", () -> server.treatments(userId).isEmpty());
    }

    // ---- helpers

    /** A subscribed user (through the app's payment screens) whose consultation waits in the call queue. */
    private static TelemedicineActivity queuedConsultation() throws Exception {
        // A subscribed user's wizard opens at the get-started step, with no payment offer before
        // it.
        signedInUser();
        subscribe();
        TelemedicineActivity activity = openConsultation();
        waitFor(activity, TelemedicineGetStartedFragment.class);
        click(activity, R.id.btn_lets_go);
        waitFor(activity, TelemedicinePurposeVisitFragment.class);
        click(activity, R.id.btn_next);
        waitFor(activity, TelemedicineTimePeriodFragment.class);
        click(activity, R.id.btn_today);
        click(activity, R.id.btn_next);
        waitFor(activity, TelemedicineSymptomsFragment.class);
        waitUntil("the symptoms", () -> ((RecyclerView) activity.findViewById(R.id.rv_list)).getAdapter().getItemCount() > 0);
        clickRow(activity, "Cough");
        click(activity, R.id.btn_next);
        waitFor(activity, TelemedicineImageDialogFragment.class);
        // The photo step is passed with next, and medications and allergies are answered no, so
        // the treatment holds Cough and today but no photo, medications or allergies.
        click(activity, R.id.btn_next);
        waitFor(activity, TelemedicineQuestionMedicationsFragment.class);
        click(activity, R.id.btn_no);
        waitFor(activity, TelemedicineQuestionDrugAllergiesFragment.class);
        click(activity, R.id.btn_no);
        waitFor(activity, TelemedicineMedicalConditionsFragment.class);
        click(activity, R.id.btn_next);
        // The waiting screen has been shown once its dialog fragment exists and has a view.
        waitUntil("the waiting screen", () -> waitingDialog(activity) != null && waitingDialog(activity).getView() != null);
        return activity;
    }

    /**
     * The waiting screen found by its tag, or null before it has been added.
     */
    private static DialogFragment waitingDialog(FragmentActivity activity) {
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(TelemedicineCallingScreenDialogFragment.TAG);
    }

    /**
     * A doctor takes the queued call; its push reaches the app, whose waiting screen opens the call.
     * The server stays reachable as the call opens, or is cut off just before.
     */
    private static TelemedicineCallActivity answeredCall(TelemedicineActivity waiting, boolean reachable) throws Exception {
        // Takes the first queue entry; the callers have queued exactly one consultation.
        int queueId = get("/api/calls/queues").getAsJsonArray().get(0).getAsJsonObject().get("id").getAsInt();
        // The server assigns a doctor to that entry and returns the push payload for the call.
        String payload = server.answerCall(queueId);
        Map<String, String> data = new HashMap<>();
        data.put("tokbox", payload);
        // The payload is delivered as a push through the messaging service, after which the
        // waiting wizard must finish and the call screen's start be recorded.
        Robolectric.setupService(FenraVelFirebaseMessagingService.class).onMessageReceived(new RemoteMessage(data));
        waitUntil("the waiting screen to close", waiting::isFinishing);
        Intent intent = nextStarted(TelemedicineCallActivity.class);
        // Internet, camera and microphone permissions are granted before the call screen is built,
        // so it can set up its streams without asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        // Reachability is set last, so the push and the intent above are handled with the server
        // up in both cases.
        server.setReachable(reachable);
        return Robolectric.buildActivity(TelemedicineCallActivity.class, intent).setup().get();
    }

    /** Subscribes the signed-in user to the month plan through the app's payment screens. */
    private static void subscribe() throws Exception {
        // Plans load asynchronously into this list; the callback ignores errors and leaves the
        // list empty.
        List<SubscriptionPlan> plans = new ArrayList<>();
        SubscriptionPlanRepository.get().load(new ServerCallback<List<SubscriptionPlan>>() {
            @Override
            public void onSuccess(List<SubscriptionPlan> result) {
                plans.addAll(result);
            }

            @Override
            public void onError(String message, int code) {
            }
        }, null);
        waitUntil("the plans", () -> !plans.isEmpty());
        // get() throws if the server offers no month plan.
        SubscriptionPlan month = plans.stream().filter(SubscriptionPlan::isMonthPlan).findFirst().get();
        Activity host = Robolectric.buildActivity(TelemedicineChoiceActivity.class).setup().get();
        SubscribePaymentActivity.start(host, SubscribeActivity.FITNESS, month, true);
        SubscribePaymentActivity payment = Robolectric.buildActivity(SubscribePaymentActivity.class, nextStarted(SubscribePaymentActivity.class)).setup().get();
        // fillAddressAndCard enters an address and this card number; the summary with plan_name is
        // awaited before subscribing.
        fillAddressAndCard(payment, "4242424242424242");
        waitUntil("the summary", () -> payment.findViewById(R.id.plan_name) != null);
        // StripeStandIn.setPaid(true) lets the subscribe click go through; the finally block
        // clears it even if the wait fails, so it never stays set for later steps.
        StripeStandIn.setPaid(true);
        try {
            click(payment, R.id.subscribe);
            waitUntil("the subscription", UserSessionInfo::isSubscribed);
        } finally {
            StripeStandIn.setPaid(false);
        }
    }

    /** The server's answer to the signed-in user's GET request. */
    private static JsonElement get(String path) {
        try {
            // Sends the active user's token in X-Ivy-UserAuthToken and parses the response body as
            // JSON.
            HttpURLConnection connection = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
            connection.setRequestProperty("X-Ivy-UserAuthToken", UserSessionInfo.getActiveUserToken());
            try (InputStream in = connection.getInputStream()) {
                return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }
        } catch (IOException e) {
            // The exception is wrapped as unchecked so that get can be called inside waitUntil
            // lambdas; an error status also ends up here, because getInputStream throws for it.
            throw new UncheckedIOException(e);
        }
    }

    private static int imageOf(Activity activity, int id) {
        // The resource id that the ImageView's drawable was created from, read through the
        // drawable's Robolectric shadow.
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** Through the hub and the first-use pop-up to the consultation wizard. */
    private static TelemedicineActivity openConsultation() {
        // Goes from the hub to the first-use pop-up to the wizard, building each screen from the
        // start that the previous one recorded.
        TelemedicineChoiceActivity choice = Robolectric.buildActivity(TelemedicineChoiceActivity.class).setup().get();
        click(choice, R.id.btn_session);
        Intent popupIntent = nextStarted(TelemedicineNotificationPopupActivity.class);
        Activity popup = Robolectric.buildActivity(TelemedicineNotificationPopupActivity.class, popupIntent).setup().get();
        click(popup, R.id.btn_got_it);
        Intent wizard = nextStarted(TelemedicineActivity.class);
        TelemedicineActivity activity = Robolectric.buildActivity(TelemedicineActivity.class, wizard).setup().get();
        // Waits until the subscription status has loaded before the callers check the wizard's
        // first step.
        waitUntil("the subscription status", () -> UserSessionInfo.getActiveUserSubscription() != null);
        return activity;
    }

    /** From the consultation offer to the end of the questions, answering each; a photo is uploaded. */
    private static void walkQuestionnaire(TelemedicineActivity activity) throws Exception {
        click(activity, R.id.btn_yes);
        waitFor(activity, TelemedicineGetStartedFragment.class);
        click(activity, R.id.btn_lets_go);
        waitFor(activity, TelemedicinePurposeVisitFragment.class);
        ((EditText) activity.findViewById(R.id.et_data)).setText("Headache since Monday");
        click(activity, R.id.btn_next);
        waitFor(activity, TelemedicineTimePeriodFragment.class);
        // Next stays disabled until a period is picked.
        assertFalse(activity.findViewById(R.id.btn_next).isEnabled());
        click(activity, R.id.btn_past_week);
        click(activity, R.id.btn_next);
        waitFor(activity, TelemedicineSymptomsFragment.class);
        waitUntil("the symptoms", () -> ((RecyclerView) activity.findViewById(R.id.rv_list)).getAdapter().getItemCount() > 0);
        clickRow(activity, "Fever");
        click(activity, R.id.btn_next);
        waitFor(activity, TelemedicineImageDialogFragment.class);
        click(activity, R.id.btn_upload_image);
        waitFor(activity, TelemedicineChoosePhotoFragment.class);
        pickPhoto(activity);
        // After the upload, a dialog offers approve_btn; approving it keeps the photo.
        waitUntil("the uploaded photo", () -> dialogView(R.id.approve_btn) != null);
        dialogView(R.id.approve_btn).performClick();
        waitFor(activity, TelemedicineQuestionMedicationsFragment.class);
        click(activity, R.id.btn_yes);
        waitFor(activity, TelemedicineMedicationFragment.class);
        click(activity, R.id.ll_add_medication);
        // Adding a row creates its input asynchronously, so the input is awaited before typing.
        waitUntil("the medication row", () -> activity.findViewById(R.id.et_medication) != null);
        ((EditText) activity.findViewById(R.id.et_medication)).setText("Ibuprofen");
        click(activity, R.id.btn_next);
        waitFor(activity, TelemedicineQuestionDrugAllergiesFragment.class);
        click(activity, R.id.btn_yes);
        waitFor(activity, TelemedicineDrugAllergiesFragment.class);
        click(activity, R.id.ll_add_allergy);
        waitUntil("the allergy row", () -> activity.findViewById(R.id.et_drug_allergy) != null);
        ((EditText) activity.findViewById(R.id.et_drug_allergy)).setText("Penicillin");
        click(activity, R.id.btn_next);
        waitFor(activity, TelemedicineMedicalConditionsFragment.class);
        waitUntil("the conditions", () -> ((RecyclerView) activity.findViewById(R.id.rv_list)).getAdapter().getItemCount() > 0);
        // the last row, "none of the above", clears the others and is cleared by them
        clickRow(activity, "None of the above");
        clickRow(activity, "Hypertension");
        clickRow(activity, "Diabetes");
        click(activity, R.id.btn_next);
    }

    /** Picks an image file in the gallery the photo step opens. */
    private static void pickPhoto(FragmentActivity activity) throws Exception {
        // Storage permission is granted so the gallery opens without a prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        ComponentName gallery = new ComponentName("com.example.gallery", "com.example.gallery.Pick");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(gallery);
        IntentFilter filter = new IntentFilter(Intent.ACTION_GET_CONTENT);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("image/*");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(gallery, filter);
        click(activity, R.id.btn_take_photo_from_gallery);
        // The gallery click records a start for result, which is read here.
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertNotNull("the gallery was not opened", pick);
        // The same start is also queued in the application's list of started activities; taking it
        // off keeps the gallery out of later checks.
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // A temporary .png file holding eight bytes is returned as the picked image.
        File photo = File.createTempFile("symptom", ".png");
        Files.write(photo.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10});
        // The gallery's answer is fed back as RESULT_OK with the file's Uri, after which the
        // callers wait for the upload.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
    }

    private static void waitFor(FragmentActivity activity, Class<? extends Fragment> step) {
        // Waits until the wizard's container holds an instance of step; the class's simple name
        // labels the wait.
        waitUntil(step.getSimpleName(), () -> step.isInstance(activity.getSupportFragmentManager().findFragmentById(R.id.fl_fragment_container)));
    }

    private static void idle() {
        // Runs the main-looper tasks that are already due, without advancing the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A view of the dialog shown last, or null. */
    private static View dialogView(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Null when no dialog has been shown, when the last one is closed, or when it has no view
        // with this id.
        return dialog == null || !dialog.isShowing() ? null : dialog.getWindow().getDecorView().findViewById(id);
    }

    /** Scrolls the step's list to the row that shows this text and clicks it. */
    private static void clickRow(Activity activity, String text) {
        RecyclerView list = activity.findViewById(R.id.rv_list);
        View view = null;
        // Rows are bound only near the visible area, so the list is scrolled one position at a
        // time and given 20 ms to lay out before each search; the loop stops at the first match.
        // An empty list skips the loop and fails the assertion.
        for (int i = 0; view == null && i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            view = findText(list, text);
        }
        assertNotNull("no row " + text, view);
        // Climbs to the list's direct child, the row view, which takes the click.
        while (view.getParent() != list) {
            view = (View) view.getParent();
        }
        view.performClick();
        // Lets the row's click handlers and the step's updates run before the caller checks
        // anything.
        idle();
    }

    private static boolean containsText(View root, String part) {
        // Searches depth-first for any TextView whose text contains part.
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(part)) {
            return true;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (containsText(((ViewGroup) root).getChildAt(i), part)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static View findText(View root, String text) {
        // Searches depth-first for the first TextView whose text equals text exactly, and returns
        // null if there is none.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
