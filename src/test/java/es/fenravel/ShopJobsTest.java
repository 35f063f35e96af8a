/*
 * Robolectric tests that drive two flows against a test server: subscribing to a plan, and buying
 * devices through the shop, cart and checkout. Each test builds its activities from the intent the
 * previous screen started and acts on their views. It waits for background work with polling loops
 * that idle the main looper. It then checks both the screens and the server's state, which it
 * reads over HTTP with the user's token. Two static settings are shared between tests, so the
 * after-test method resets both: the StripeStandIn paid flag, which decides whether billing
 * succeeds, and the temporary coupon.
 */
package es.fenravel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.stripe.android.StripeStandIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import es.fenravel.entities.payment.PaymentDevice;
import es.fenravel.entities.payment.dao.PaymentDevicesDbHelper;
import es.fenravel.entities.screens.Screen;
import es.fenravel.entities.screens.ScreenDbHelper;
import es.fenravel.ui.MainActivity;
import es.fenravel.ui.auth.registration.RegisterNotificationPopupActivity;
import es.fenravel.ui.devices.BillingAddressDialogFragment;
import es.fenravel.ui.devices.CheckoutPaymentDialogFragment;
import es.fenravel.ui.devices.DeviceInfoActivity;
import es.fenravel.ui.devices.DevicesCartListActivity;
import es.fenravel.ui.devices.DevicesListActivity;
import es.fenravel.ui.devices.EmptyCartActivity;
import es.fenravel.ui.devices.OrderSummaryDialogFragment;
import es.fenravel.ui.devices.ShippingAddressDialogFragment;
import es.fenravel.ui.reminder.ReminderWeekInfoActivity;
import es.fenravel.ui.subscription.SubscribeActivity;
import es.fenravel.ui.subscription.SubscribePaymentActivity;
import es.fenravel.ui.views.complex.SubscriptionPlanView;
import es.fenravel.utils.PreferencesUtil;
import es.fenravel.utils.UserSessionInfo;

/** Subscribing to a plan, and the device shop, cart and checkout. */
@RunWith(RobolectricTestRunner.class)
public class ShopJobsTest extends AppTestSupport {

    /**
     * The current year plus one, as a string, so that an expiry of month 12 of this year is in the
     * future whenever the tests run.
     */
    private static final String NEXT_YEAR = String.valueOf(Calendar.getInstance().get(Calendar.YEAR) + 1);

    /**
     * Resets static state that outlives a test. With a coupon left over, the next test's prices
     * would be off: the monthly plan would show €8,99 instead of €9,99.
     */
    @After
    public void unpaid() {
        StripeStandIn.setPaid(false);
        PreferencesUtil.setTemporaryCoupon(null);
    }

    // ---- subscribing to a plan

    @Test
    public void subscribeToAPlanPaysOnlyWhenBillingAnswersPaid() throws Exception {
        signedInUser();
        int userId = UserSessionInfo.getActiveUserId();
        // Opens the fitness plans: screen 96 must be cached first, and the teaser must read "Every
        // class".
        SubscribeActivity subscribe = plansOf(SubscribeActivity.FITNESS, 96, "Every class");
        // the annual plan is selected by default (is_selected_by_default)
        click(subscribe, R.id.subscribe_button);
        // The subscribe button started the payment screen; this builds that screen and checks it
        // kept the fitness mode.
        SubscribePaymentActivity pay = payment(SubscribeActivity.FITNESS);
        fillAddressAndCard(pay, "4242 4242 4242 4242");
        // The plan summary appears only once the address and card have passed their checks.
        waitUntil("the summary", () -> pay.findViewById(R.id.plan_name) != null);
        assertEquals("Annual", text(pay, R.id.plan_name));
        // Only the last four digits of the card number stay visible.
        assertEquals("•••• •••• •••• 4242", text(pay, R.id.card_number));

        // While billing does not answer paid, the subscribe attempt only shows a toast.
        click(pay, R.id.subscribe);
        waitUntil("the payment error", () -> ShadowToast.getTextOfLatestToast() != null
                && ShadowToast.getTextOfLatestToast().contains("Payments are not available"));
        // Nothing may reach the server in that case: no payment is recorded, payment_status stays
        // false, and the screen stays open for a retry.
        assertTrue(server.payments(userId).isEmpty());
        assertFalse(call("GET", "/api/payment/subscriptions/" + userId + "/payment_status").getAsJsonObject()
                .get("subscription_status").getAsBoolean());
        assertFalse(pay.isFinishing());

        // The same button, now that billing answers paid, records one payment and finishes the
        // screen.
        StripeStandIn.setPaid(true);
        click(pay, R.id.subscribe);
        waitUntil("the payment", () -> !server.payments(userId).isEmpty());
        JsonObject paid = JsonParser.parseString(server.payments(userId).get(0)).getAsJsonObject();
        // The annual plan was the default, so the charge is its yearly price, 59.99, shown as
        // €59,99.
        assertEquals("subscription price_year", paid.get("type").getAsString());
        assertEquals(59.99, paid.get("amount").getAsDouble(), 0.001);
        waitUntil("the subscription", UserSessionInfo::isSubscribed);
        waitUntil("the payment screen to close", pay::isFinishing);
        // RESULT_OK tells the screen that started the payment that the subscription went through.
        assertEquals(Activity.RESULT_OK, shadowOf(pay).getResultCode());
    }

    @Test
    public void guestGetsTheRegisterPopupInsteadOfPaying() {
        // With no user profile, the flow runs as a guest.
        UserSessionInfo.removeUserProfile();
        SubscribeActivity subscribe = plansOf(SubscribeActivity.NUTRITION, 97, "Every recipe");
        click(subscribe, R.id.subscribe_button);
        nextStarted(RegisterNotificationPopupActivity.class);
        // The register popup is the only activity started; nothing is started after it.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** Plan prices and savings, a temporary coupon, card checks, a change of plan from the summary; ai mode. */
    @Test
    public void pricesCouponChangeOfPlanAndCardChecks() throws Exception {
        signedInUser();
        int userId = UserSessionInfo.getActiveUserId();
        SubscribeActivity plain = plansOf(SubscribeActivity.FITNESS, 96, "Every class");
        SubscriptionPlanView left = plain.findViewById(R.id.left_subscription_view);
        SubscriptionPlanView right = plain.findViewById(R.id.right_subscription_view);
        // The left plan view is the monthly plan and the right one is the annual plan.
        assertEquals("€9,99", text(left, R.id.total_price_view));
        assertEquals("€59,99", text(right, R.id.total_price_view));
        // 59.99 spread over 12 months is 5.00 a month.
        assertEquals("€5,00 a month", text(right, R.id.interval_price_view));
        // Twelve monthly payments cost 119.88; 59.99 is about 50% of that, hence "Save 50". The
        // monthly plan shows no saving text at all.
        assertEquals("Save 50", text(right, R.id.discount_view));
        assertEquals("", text(left, R.id.discount_view));
        click(plain, R.id.no_thanks_view);
        // Either outcome counts as closed: the view is gone, or the activity is finishing.
        waitUntil("the plans to close", () -> plain.findViewById(R.id.no_thanks_view) == null || plain.isFinishing());

        // SAVE10 takes 10% off every plan price: 9.99 × 0.9 = 8.991, shown as €8,99, and 59.99 ×
        // 0.9 = 53.991, shown as €53,99.
        PreferencesUtil.setTemporaryCoupon("SAVE10");
        SubscribeActivity subscribe = plansOf(SubscribeActivity.AI, 150, "Your week plan");
        left = subscribe.findViewById(R.id.left_subscription_view);
        assertEquals("€8,99", text(left, R.id.total_price_view));
        assertEquals("€53,99", text(subscribe.findViewById(R.id.right_subscription_view), R.id.total_price_view));
        // Tapping the left plan view selects the monthly plan in place of the default annual one.
        tap(left);
        click(subscribe, R.id.subscribe_button);
        SubscribePaymentActivity pay = payment(SubscribeActivity.AI);

        // A number ending in 4241 is rejected. A toast appears and the summary never shows.
        fillAddressAndCard(pay, "4242 4242 4242 4241");
        assertEquals("Card information invalid", ShadowToast.getTextOfLatestToast());
        assertNull(pay.findViewById(R.id.plan_name));
        ((TextView) pay.findViewById(R.id.card_number)).setText("4242 4242 4242 4242");
        // After the number is corrected, the subscribe button runs the checks again.
        click(pay, R.id.subscribe);
        waitUntil("the summary", () -> pay.findViewById(R.id.plan_name) != null);
        assertEquals("Monthly", text(pay, R.id.plan_name));

        // change of plan: the plan screen, started for a result, hands the annual plan back
        click(pay, R.id.plan_name);
        // Clicking the plan name started the plan screen for a result; its intent is taken from
        // the payment screen's shadow.
        Intent change = shadowOf(pay).getNextStartedActivityForResult().intent;
        ActivityController<SubscribeActivity> controller = Robolectric.buildActivity(SubscribeActivity.class, change);
        // Setting the calling activity makes the plan screen see that it was started for a result.
        shadowOf(controller.get()).setCallingActivity(new ComponentName(pay, SubscribePaymentActivity.class));
        SubscribeActivity chooser = controller.setup().get();
        waitUntil("the plans", () -> text(chooser.findViewById(R.id.right_subscription_view), R.id.total_price_view).length() > 0);
        tap(chooser.findViewById(R.id.right_subscription_view));
        click(chooser, R.id.subscribe_button);
        // Started for a result, the subscribe button closes the plan screen instead of opening a
        // new payment.
        assertTrue(chooser.isFinishing());
        // Robolectric does not carry the result back by itself, so the result code and intent are
        // handed to the payment screen here. Idling the main looper then runs its result handling.
        shadowOf(pay).receiveResult(change, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Annual", text(pay, R.id.plan_name));

        StripeStandIn.setPaid(true);
        click(pay, R.id.subscribe);
        waitUntil("the payment", () -> !server.payments(userId).isEmpty());
        JsonObject paid = JsonParser.parseString(server.payments(userId).get(0)).getAsJsonObject();
        assertEquals("subscription price_year", paid.get("type").getAsString());
        // The coupon code travels with the payment, and the charge is the discounted annual price:
        // 53.99.
        assertEquals("SAVE10", paid.get("coupon_code").getAsString());
        assertEquals(53.99, paid.get("amount").getAsDouble(), 0.001);
        // in ai mode the week plan opens once the status says subscribed
        nextStarted(ReminderWeekInfoActivity.class);
    }

    /** SubscribeActivity in a mode, past its teaser (checked for its page), showing the two plans. */
    private static SubscribeActivity plansOf(String mode, int screenId, String teaser) {
        // the app caches the localized screens from the server as it starts
        List<Screen> cached = new ArrayList<>();
        // Each poll asks for the cached screen again, and later(100) gives the callback time to
        // land. The cached list may therefore gain several entries; only whether it is empty
        // matters.
        waitUntil("the cached screens", () -> {
            ScreenDbHelper.getInstance().loadLocalizedOptionScreenInfo(screenId, 1, screen -> {
                if (screen != null) cached.add(screen);
            });
            later(100);
            return !cached.isEmpty();
        });
        // setup() runs the activity through create, start and resume before returning it.
        SubscribeActivity subscribe = Robolectric.buildActivity(SubscribeActivity.class,
                SubscribeActivity.buildIntent(RuntimeEnvironment.getApplication(), mode)).setup().get();
        ViewPager pages = subscribe.findViewById(R.id.view_pager);
        waitUntil("the teaser", () -> pages.getChildCount() > 0);
        // The teaser is the first page of the view pager; its title identifies the mode's screen.
        assertEquals(teaser, text(pages.getChildAt(0), R.id.title_subscription_title));
        assertTrue(text(subscribe, R.id.title).length() > 0);
        // The subscribe button on the teaser leads to the two plans. The wait ends once the left
        // plan view exists and has drawn a price.
        click(subscribe, R.id.subscribe);
        waitUntil("the plans", () -> subscribe.findViewById(R.id.left_subscription_view) != null
                && text(subscribe.findViewById(R.id.left_subscription_view), R.id.total_price_view).length() > 0);
        return subscribe;
    }

    /**
     * Sleeps in real time so background threads can finish, then idles the main looper so their
     * posted callbacks run. An interrupt fails the test with an AssertionError.
     */
    private static void later(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static SubscribePaymentActivity payment(String mode) {
        // Builds the payment screen from the intent the plan screen started, and checks it
        // received the same mode.
        Intent intent = nextStarted(SubscribePaymentActivity.class);
        SubscribePaymentActivity pay = Robolectric.buildActivity(SubscribePaymentActivity.class, intent).setup().get();
        assertEquals(mode, pay.getMode());
        return pay;
    }

    // ---- the device shop

    @Test
    public void browseTheShopAndADeviceWithItsImages() throws Exception {
        signedInUser();
        PreferencesUtil.setShowedPersolizedPlanOverlay();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.btn_cart);
        // On the first visit no devices are stored yet. Building the list makes the app store the
        // server's devices in Room.
        Robolectric.buildActivity(DevicesListActivity.class, nextStarted(DevicesListActivity.class)).setup();
        List<PaymentDevice> stored = storedDevices(2);
        // The Room order is not assumed; the arm monitor is picked by its id, 801.
        PaymentDevice storedArm = stored.get(0).getId() == 801 ? stored.get(0) : stored.get(1);
        assertEquals(2, storedArm.getImages().size());

        // the next visit draws the stored devices, then the server's
        click(main, R.id.btn_cart);
        // The second visit draws the stored devices, then the server's.
        DevicesListActivity list = Robolectric.buildActivity(DevicesListActivity.class, nextStarted(DevicesListActivity.class)).setup().get();
        RecyclerView grid = list.findViewById(R.id.view_pager);
        waitForDevices(grid);
        View arm = grid.getChildAt(0);
        assertEquals("Arm monitor", text(arm, R.id.title));
        // The arm monitor is discounted from 59.90 to 49.90, so it shows the old-price and
        // discounted-price views. The undiscounted thermometer uses the plain total price view.
        assertEquals("€59.90", text(arm, R.id.discount_old_price_view));
        assertEquals("€49.90", text(arm, R.id.discount_total_price_view));
        assertEquals("€24.90", text(grid.getChildAt(1), R.id.total_price_view));

        arm.performClick();
        // Clicking the first cell opens the details of the arm monitor.
        DeviceInfoActivity info = Robolectric.buildActivity(DeviceInfoActivity.class, nextStarted(DeviceInfoActivity.class)).setup().get();
        assertEquals("Arm blood pressure monitor", text(info, R.id.title_tv));
        assertEquals("€59.90", text(info, R.id.old_price_view));
        assertEquals("€49.90", text(info, R.id.total_price_view));
        assertEquals("ARM-01", text(info, R.id.reference_tv));
        // only the full page image of the two
        ViewPager pager = info.findViewById(R.id.view_pager);
        // The arm monitor has two images, but its pager shows a single page.
        assertEquals(1, pager.getAdapter().getCount());

        // As a guest, tapping a device opens the register popup instead of its details.
        UserSessionInfo.removeUserProfile();
        DevicesListActivity guestList = Robolectric.buildActivity(DevicesListActivity.class).setup().get();
        RecyclerView guestGrid = guestList.findViewById(R.id.view_pager);
        waitForDevices(guestGrid);
        guestGrid.getChildAt(0).performClick();
        nextStarted(RegisterNotificationPopupActivity.class);
    }

    @Test
    public void addADeviceThenCheckoutOrGoOnShopping() throws Exception {
        signedInUser();
        int userId = UserSessionInfo.getActiveUserId();
        // Position 1 in the grid is the thermometer, id 802 on the server.
        DeviceInfoActivity info = deviceInfo(1);
        click(info, R.id.btn_add_cart);
        Dialog added = latestDialog("the added dialog");
        assertEquals("Thermometer was added to the cart", ((TextView) added.findViewById(R.id.title_tv)).getText().toString());
        // The decline button of the added dialog goes to the cart, which now holds one
        // thermometer.
        added.findViewById(R.id.decline_dialog_btn).performClick();
        nextStarted(DevicesCartListActivity.class);
        assertEquals(1, quantities(userId).get("802").getAsInt());

        DeviceInfoActivity again = deviceInfo(1);
        click(again, R.id.btn_add_cart);
        Dialog second = latestDialog("the added dialog");
        // The accept button closes the details so shopping can go on. Adding the same device again
        // raises its quantity to 2; it does not add a second entry.
        second.findViewById(R.id.accept_dialog_btn).performClick();
        assertTrue(again.isFinishing());
        assertEquals(2, quantities(userId).get("802").getAsInt());
    }

    @Test
    public void quantitiesCouponRemovalAndTheEmptyCart() throws Exception {
        signedInUser();
        int userId = UserSessionInfo.getActiveUserId();
        // The cart is filled on the server directly, so the cart screen loads both devices on
        // creation.
        call("POST", "/api/payment/addDevice/" + userId + "/801");
        call("POST", "/api/payment/addDevice/" + userId + "/802");
        DevicesCartListActivity cart = Robolectric.buildActivity(DevicesCartListActivity.class).setup().get();
        RecyclerView rows = cart.findViewById(R.id.recycler_view);
        waitUntil("the cart", () -> rows.getAdapter().getItemCount() == 2);
        // 49.90 + 24.90 = 74.80. The €10 saving is the arm monitor's 59.90 − 49.90.
        assertEquals("Subtotal €74.80", text(cart, R.id.subtotal_tv));
        assertEquals("You save €10", text(cart, R.id.discount_tv));

        assertEquals("Thermometer", text(row(rows, 1), R.id.title_tv));
        Spinner thermometerQty = row(rows, 1).findViewById(R.id.spinner_quantity);
        // Spinner positions start at 0, so selection 2 means a quantity of 3. The subtotal becomes
        // 49.90 + 3 × 24.90 = 124.60, and the server gets the new quantity.
        thermometerQty.setSelection(2);
        awaitText("Subtotal €124.60", cart, R.id.subtotal_tv);
        assertEquals(3, quantities(userId).get("802").getAsInt());

        EditText coupon = cart.findViewById(R.id.coupon_ed);
        coupon.setText("BOGUS");
        coupon.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // An invalid coupon only shows a toast and leaves the subtotal as it was.
        waitUntil("the coupon message", () -> "The coupon code is not valid".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Subtotal €124.60", text(cart, R.id.subtotal_tv));
        coupon.setText("SAVE10");
        coupon.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // SAVE10 takes 10% off the subtotal: 124.60 × 0.9 = 112.14. The saving grows to 10 + 12.46
        // = 22.46.
        awaitText("Subtotal €112.14", cart, R.id.subtotal_tv);
        assertEquals("You save €22.46", text(cart, R.id.discount_tv));

        // Removes row 0, the arm monitor. In the remove dialog, the decline button is the one that
        // confirms the removal.
        tap(row(rows, 0).findViewById(R.id.remove_tv));
        latestDialog("the remove dialog").findViewById(R.id.decline_dialog_btn).performClick();
        waitUntil("one row", () -> rows.getAdapter().getItemCount() == 1);
        // With the thermometers left, 3 × 24.90 = 74.70, and after the coupon 74.70 × 0.9 = 67.23.
        assertEquals("Subtotal €67.23", text(cart, R.id.subtotal_tv));
        tap(row(rows, 0).findViewById(R.id.remove_tv));
        latestDialog("the remove dialog").findViewById(R.id.decline_dialog_btn).performClick();
        // Removing the last row closes the cart and empties the cart on the server.
        waitUntil("the cart to close", cart::isFinishing);
        assertTrue(quantities(userId).size() == 0);

        // Opening the cart while it is empty starts the empty-cart screen, whose button leads back
        // to the shop.
        Robolectric.buildActivity(DevicesCartListActivity.class).setup();
        EmptyCartActivity empty = Robolectric.buildActivity(EmptyCartActivity.class, nextStarted(EmptyCartActivity.class)).setup().get();
        click(empty, R.id.bt);
        nextStarted(DevicesListActivity.class);
    }

    @Test
    public void checkOutAndPayOnlyWhenBillingAnswersPaid() throws Exception {
        signedInUser();
        int userId = UserSessionInfo.getActiveUserId();
        call("POST", "/api/payment/addDevice/" + userId + "/801");
        DevicesCartListActivity cart = Robolectric.buildActivity(DevicesCartListActivity.class).setup().get();
        // The cart's single row must be drawn before checkout can start.
        waitUntil("the cart", () -> ((RecyclerView) cart.findViewById(R.id.recycler_view)).getChildCount() == 1);
        click(cart, R.id.checkout_btn);

        View shipping = dialogView(cart, ShippingAddressDialogFragment.class);
        // No shipping address has been saved yet, so the zip field starts empty.
        assertEquals("", text(shipping, R.id.zip));
        fillAddress(cart, shipping, "ana@example.com");
        // Submitting the shipping form saves the address on the server and opens the card dialog.
        shipping.findViewById(R.id.subscribe).performClick();
        View card = dialogView(cart, CheckoutPaymentDialogFragment.class);
        JsonObject saved = call("GET", "/api/payment/getShippingAddress/" + userId).getAsJsonObject();
        assertEquals("Calle Mayor 1", saved.get("street").getAsString());
        fillCard(card, "Ana Lopez", "4242424242424242");
        card.findViewById(R.id.subscribe).performClick();
        View summary = dialogView(cart, OrderSummaryDialogFragment.class);
        awaitText("Order total €49.90", summary, R.id.orderTotal);
        assertEquals("You save €10", text(summary, R.id.discount_tv));
        assertEquals("Ana Lopez", text(summary, R.id.shippingName));
        // The summary shows the card number in groups of four digits.
        assertEquals("4242 4242 4242 4242", text(summary, R.id.creditCardNumber));
        // the list and the rows under it scroll with the summary, none cut off
        waitUntil("the cart row", () -> ((RecyclerView) summary.findViewById(R.id.cart)).getChildCount() == 1
                && summary.findViewById(R.id.cart).getHeight() > 0 && summary.findViewById(R.id.creditCardInfo).getHeight() > 0);

        summary.findViewById(R.id.subscribe).performClick();
        // While billing does not answer paid, no card token is created and nothing is paid.
        waitUntil("the token error", () -> "Error create token".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(server.payments(userId).isEmpty());

        StripeStandIn.setPaid(true);
        // Once paid, the order is sent with its type, its total and the shipping address, and the
        // server's cart is emptied.
        summary.findViewById(R.id.subscribe).performClick();
        waitUntil("the payment", () -> !server.payments(userId).isEmpty());
        JsonObject paid = JsonParser.parseString(server.payments(userId).get(0)).getAsJsonObject();
        assertEquals("devices order", paid.get("type").getAsString());
        assertEquals(49.9, paid.get("amount").getAsDouble(), 0.001);
        assertEquals("Madrid", paid.getAsJsonObject("shipping").get("city").getAsString());
        assertTrue(quantities(userId).size() == 0);
    }

    /** Address and card checks of the checkout, and a separate billing address. */
    @Test
    public void addressAndCardChecksAndABillingAddress() throws Exception {
        signedInUser();
        int userId = UserSessionInfo.getActiveUserId();
        call("POST", "/api/payment/addDevice/" + userId + "/802");
        DevicesCartListActivity cart = Robolectric.buildActivity(DevicesCartListActivity.class).setup().get();
        waitUntil("the cart", () -> ((RecyclerView) cart.findViewById(R.id.recycler_view)).getChildCount() == 1);
        click(cart, R.id.checkout_btn);

        View shipping = dialogView(cart, ShippingAddressDialogFragment.class);
        // An invalid email stops the shipping step. An error dialog shows, and no address is
        // saved, so the lookup returns 404 and reads as JSON null.
        fillAddress(cart, shipping, "not-an-email");
        shipping.findViewById(R.id.subscribe).performClick();
        dismissError("Checkout ship address error empty fields");
        assertTrue(call("GET", "/api/payment/getShippingAddress/" + userId).isJsonNull());
        ((TextView) shipping.findViewById(R.id.email)).setText("ana@example.com");
        ((android.widget.CheckBox) shipping.findViewById(R.id.billingAddressCheck)).setChecked(true);
        // With the billing box checked, the next step is the billing address, not the card.
        shipping.findViewById(R.id.subscribe).performClick();

        View billing = dialogView(cart, BillingAddressDialogFragment.class);
        // fillAddress enters "Ana Lopez" as the name; the next line replaces it so that billing
        // differs from shipping.
        fillAddress(cart, billing, "bills@example.com");
        ((TextView) billing.findViewById(R.id.name)).setText("Luis Perez");
        billing.findViewById(R.id.subscribe).performClick();
        View card = dialogView(cart, CheckoutPaymentDialogFragment.class);
        fillCard(card, "Luis Perez", "4242424242424241");
        card.findViewById(R.id.subscribe).performClick();
        // The card check fails on its format and shows an error dialog. The dialog is closed so
        // the number can be corrected.
        dismissError("Checkout card error invalid format");
        ((TextView) card.findViewById(R.id.card_number)).setText("4242424242424242");
        card.findViewById(R.id.subscribe).performClick();
        View summary = dialogView(cart, OrderSummaryDialogFragment.class);
        // The total is one thermometer, 24.90. The summary shows the shipping and billing names
        // separately.
        awaitText("Order total €24.90", summary, R.id.orderTotal);
        assertEquals("Ana Lopez", text(summary, R.id.shippingName));
        assertEquals("Luis Perez", text(summary, R.id.billingName));
    }

    // ---- helpers

    /**
     * The grid's two devices, drawn with no refresh pending: a row tapped while the second list
     * (stored, then the server's) waits for layout has no position, and the tap is ignored.
     */
    private static void waitForDevices(RecyclerView grid) {
        waitUntil("the devices", () -> grid.getChildCount() == 2 && !grid.hasPendingAdapterUpdates());
    }

    /** A device's details, from the shop's list on a visit after the devices were stored. */
    private static DeviceInfoActivity deviceInfo(int position) {
        // This first visit makes the app store the devices; the second visit, built below, draws
        // them.
        Robolectric.buildActivity(DevicesListActivity.class).setup();
        storedDevices(2);
        DevicesListActivity list = Robolectric.buildActivity(DevicesListActivity.class).setup().get();
        RecyclerView grid = list.findViewById(R.id.view_pager);
        waitForDevices(grid);
        grid.getChildAt(position).performClick();
        return Robolectric.buildActivity(DeviceInfoActivity.class, nextStarted(DeviceInfoActivity.class)).setup().get();
    }

    /**
     * The shop's devices in Room, once there are this many. The list draws the stored devices and
     * the server's, whichever come last: on the first visit (none stored) the stored may come last.
     */
    private static List<PaymentDevice> storedDevices(int count) {
        // Each poll appends one getAll result. Only the latest result decides the outcome, and it
        // may be null or still too short.
        List<List<PaymentDevice>> stored = new ArrayList<>();
        waitUntil("the devices in Room", () -> {
            PaymentDevicesDbHelper.getInstance().getAll(stored::add);
            // Leaves time for the Room callback to run before the list is checked.
            later(100);
            return !stored.isEmpty() && stored.get(stored.size() - 1) != null && stored.get(stored.size() - 1).size() == count;
        });
        return stored.get(stored.size() - 1);
    }

    /** The row at a position of a list, scrolled into view. */
    private static View row(RecyclerView list, int position) {
        // A row exists only once it has been laid out, so the list is scrolled first. The view
        // holder stays null until layout reaches that position.
        list.scrollToPosition(position);
        waitUntil("row " + position, () -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static Dialog latestDialog(String what) {
        // Only a showing dialog that has a decline button counts. This keeps an error AlertDialog
        // or a dialog that has closed from matching.
        waitUntil(what, () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.decline_dialog_btn) != null);
        return ShadowDialog.getLatestDialog();
    }

    /** Dismisses the error dialog showing this message. */
    private static void dismissError(String message) {
        Dialog error = ShadowDialog.getLatestDialog();
        // The error must be an AppCompat AlertDialog that is still showing, with exactly this
        // message.
        assertTrue(error instanceof androidx.appcompat.app.AlertDialog && error.isShowing());
        assertEquals(message, ((TextView) error.findViewById(android.R.id.message)).getText().toString());
        // The error is closed so the form under it can be changed and submitted again.
        error.dismiss();
    }

    /** The view of the checkout dialog of this type once it shows. */
    private static View dialogView(FragmentActivity activity, Class<? extends DialogFragment> type) {
        // The array lets the lambda store the fragment it finds.
        DialogFragment[] found = new DialogFragment[1];
        waitUntil(type.getSimpleName(), () -> {
            // The match is on the exact class, so a subclass does not count. The fragment must
            // also have a view and a showing dialog; if several match, the last one wins.
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                if (type.equals(f.getClass()) && f.getView() != null && ((DialogFragment) f).getDialog().isShowing()) {
                    found[0] = (DialogFragment) f;
                }
            }
            return found[0] != null;
        });
        return found[0].getView();
    }

    /**
     * Fills an address form with fixed values and the given email. The country is picked from its
     * own dialog.
     */
    private static void fillAddress(FragmentActivity activity, View form, String email) {
        ((TextView) form.findViewById(R.id.name)).setText("Ana Lopez");
        ((TextView) form.findViewById(R.id.email)).setText(email);
        ((TextView) form.findViewById(R.id.street_address)).setText("Calle Mayor 1");
        ((TextView) form.findViewById(R.id.city)).setText("Madrid");
        ((TextView) form.findViewById(R.id.zip)).setText("28013");
        form.findViewById(R.id.country).performClick();
        View countries = dialogView(activity, es.fenravel.ui.devices.ChooseCountryDialog.class);
        // The country dialog's root view is expected to hold its list as its first child.
        RecyclerView list = (RecyclerView) ((android.view.ViewGroup) countries).getChildAt(0);
        waitUntil("the countries", () -> list.getChildCount() > 0);
        // Picks the first country. Idling then lets the choice reach the form, so the country
        // field is no longer empty.
        list.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(text(form, R.id.country).length() > 0);
    }

    /**
     * Fills a card form with the given holder and number, an expiry of 12 of next year, and a cvv
     * of 123.
     */
    private static void fillCard(View form, String holder, String number) {
        ((TextView) form.findViewById(R.id.name)).setText(holder);
        ((TextView) form.findViewById(R.id.card_number)).setText(number);
        ((TextView) form.findViewById(R.id.month)).setText("12");
        ((TextView) form.findViewById(R.id.year)).setText(NEXT_YEAR);
        ((TextView) form.findViewById(R.id.cvv)).setText("123");
    }

    private static void awaitText(String expected, Object parent, int id) {
        // For an activity, the text is looked up under its content view.
        View view = parent instanceof Activity ? ((Activity) parent).findViewById(android.R.id.content) : (View) parent;
        try {
            waitUntil(expected, () -> expected.equals(text(view, id)));
        } catch (AssertionError e) {
            assertEquals(expected, text(view, id));
            throw e;
        }
    }

    private static String text(Activity activity, int id) {
        return text(activity.findViewById(android.R.id.content), id);
    }

    private static String text(View parent, int id) {
        TextView view = parent.findViewById(id);
        // When the view is missing, the failure message names the id's resource entry.
        assertNotNull(parent.getResources().getResourceEntryName(id), view);
        return view.getText().toString();
    }

    /** The quantities in the user's cart on the server, by device id. */
    private static JsonObject quantities(int userId) throws Exception {
        JsonObject out = new JsonObject();
        // The cart comes from GET /api/payment/{userId}. Each entry of its devices array has a
        // device with an id, and a qty.
        JsonArray devices = call("GET", "/api/payment/" + userId).getAsJsonObject().getAsJsonArray("devices");
        for (JsonElement e : devices) {
            JsonObject d = e.getAsJsonObject();
            // Ids are stored as strings, so callers read them as "802". A repeated id keeps the
            // last quantity.
            out.addProperty(d.getAsJsonObject("device").get("id").getAsString(), d.get("qty").getAsInt());
        }
        return out;
    }

    /** Asks the server over HTTP with the signed-in user's token. */
    private static JsonElement call(String method, String path) throws Exception {
        // Opens a connection to the test server's base URL plus the path, using the given method.
        HttpURLConnection connection = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        connection.setRequestMethod(method);
        // The server identifies the user by this header, which carries the active user's token.
        connection.setRequestProperty("X-Ivy-UserAuthToken", UserSessionInfo.getActiveUserToken());
        // A 404, for example when no shipping address has been saved, reads as JSON null. Other
        // error codes make getInputStream throw, which fails the test.
        if (connection.getResponseCode() == 404) {
            return JsonNull.INSTANCE;
        }
        try (InputStream in = connection.getInputStream()) {
            // The body is read in full as UTF-8 and parsed as JSON.
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }
}
