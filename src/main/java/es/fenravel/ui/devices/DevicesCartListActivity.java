/*
 * Shows the signed-in user's device cart as loaded from the server, and lets the user change a
 * device's quantity, remove a device, type a coupon code and start checkout. Every cart request
 * (load, quantity change, removal) reports to the single devicesCartServerCallback, whose success
 * path runs updateUI to refresh the list, the totals and the stored coupon. Quantity changes,
 * removals and reloads send the last coupon the server returned as valid; the typed text is sent
 * only when the user finishes editing the coupon field. The cart is reloaded on every onStart, and
 * an empty cart ends the screen.
 */
package es.fenravel.ui.devices;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import es.fenravel.FenraVelApplication;
import es.fenravel.R;
import es.fenravel.common.PositionClickListener;
import es.fenravel.common.VerticalSpaceDecoration;
import es.fenravel.entities.payment.Coupon;
import es.fenravel.entities.payment.DevicesCart;
import es.fenravel.entities.payment.PaymentDevice;
import es.fenravel.entities.payment.PaymentDeviceInfo;
import es.fenravel.interfaces.SpinnerItemClickListener;
import es.fenravel.models.User;
import es.fenravel.network.ServerCallback;
import es.fenravel.network.api.PaymentDevicesApi;
import es.fenravel.ui.base.activity.BackToolBarActivity;
import es.fenravel.ui.views.AppDialogBuilder;
import es.fenravel.ui.views.BottomMenuView;
import es.fenravel.utils.BottomMenuBuilder;
import es.fenravel.utils.CheckoutProcessManager;
import es.fenravel.utils.TextManager;
import es.fenravel.utils.UserSessionInfo;
import es.fenravel.utils.Utils;
import es.fenravel.utils.text.StringEscapeUtils;

public class DevicesCartListActivity extends BackToolBarActivity {

    private RecyclerView recyclerView;
    private CartDevicesAdapter cartDevicesAdapter;
    private String cartSubtotalPriceFormatter;
    private String cartSavePriceFormatter;
    private TextView subtotalTv;
    private TextView discountTv;

    private AlertDialog alertDialog;
    private CheckoutProcessManager checkoutProcessManager;
    private View checkoutBtn;
    private int userId;
    /**
     * Coupon from the latest cart response; it may be invalid or null, and it is passed as is to
     * checkout.
     */
    private Coupon coupon;
    private EditText couponEditText;
    private ImageView editImageView;

    /**
     * Set only by deleteDevice and cleared after each response, so a cart that is empty after a
     * removal just closes the screen instead of opening EmptyCartActivity.
     */
    private boolean isAllowAutoClose;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.devices_cart_list);
        User user = UserSessionInfo.getUserProfile();
        // Without a signed-in user the screen closes before any view or listener is set up, so
        // userId is valid for every later request.
        if (user == null) {
            finish();
            return;
        }

        userId = user.getId();
        checkoutProcessManager = new CheckoutProcessManager(userId);
        recyclerView = findViewById(R.id.recycler_view);
        subtotalTv = findViewById(R.id.subtotal_tv);
        discountTv = findViewById(R.id.discount_tv);
        couponEditText = findViewById(R.id.coupon_ed);
        editImageView = findViewById(R.id.edit_iv);
        checkoutBtn = findViewById(R.id.checkout_btn);
        BottomMenuView bottomMenuView = findViewById(R.id.bottom_menu);
        bottomMenuView.setListener(new BottomMenuBuilder(this));
        Utils.setTitle(this, getContent(R.string.cart_title));
        // unescapeJava turns escape sequences in the resource text into real characters before the
        // text is used as a price format.
        cartSubtotalPriceFormatter = StringEscapeUtils.unescapeJava(getContent(R.string.cart_subtotal_price));
        cartSavePriceFormatter = StringEscapeUtils.unescapeJava(getContent(R.string.cart_save_price));
        cartDevicesAdapter = new CartDevicesAdapter(this);
        recyclerView.setAdapter(cartDevicesAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        int paddingPx = getResources().getDimensionPixelSize(R.dimen.devices_item_spacing);
        recyclerView.addItemDecoration(new VerticalSpaceDecoration(paddingPx));
        cartDevicesAdapter.setRemoveClickListener(new PositionClickListener() {
            @Override
            public void onClick(int position) {
                PaymentDeviceInfo paymentDeviceInfo = cartDevicesAdapter.getItem(position);
                if (paymentDeviceInfo != null) {
                    showDeleteDeviceDialog(paymentDeviceInfo.getDevice());
                }
            }
        });

        cartDevicesAdapter.setSpinnerItemClickListener(new SpinnerItemClickListener<Integer>() {
            @Override
            public void onSelected(int position, Integer result) {
                PaymentDeviceInfo paymentDeviceInfo = cartDevicesAdapter.getItem(position);
                if (paymentDeviceInfo != null) {
                    // A request is sent only when the chosen value differs from the current
                    // quantity, and it carries the currently valid coupon.
                    if (paymentDeviceInfo.getQuantity() != result) {
                        applyDeviceCount(paymentDeviceInfo, result, getLoadedCouponText());
                    }
                }
            }
        });
        checkoutBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checkout is started with the stored coupon object rather than the typed text;
                // with no items a toast is shown instead.
                if (cartDevicesAdapter.getItemCount() > 0) {
                    checkoutProcessManager.startCheckout(coupon, null, processManagerCallback);
                } else {
                    FenraVelApplication.showToast("Nothing to buy");
                }
            }
        });

        couponEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The icon update is posted to run after the current main-thread work, and it is
                // skipped once the activity is finishing.
                editImageView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!isFinishing()) {
                            checkEditImageResource();
                        }
                    }
                });
            }
        });

        editImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While the field has focus, the icon acts as a clear button; otherwise it focuses
                // the field and opens the keyboard on a later pass, after focus has been taken.
                if (couponEditText.isFocused()) {
                    if (couponEditText.getText() != null && couponEditText.getText().length() > 0) {
                        couponEditText.setText("");
                        couponEditText.setSelection(0);
                    }
                } else {
                    couponEditText.requestFocus();
                    couponEditText.post(new Runnable() {
                        @Override
                        public void run() {
                            showKeyBoard();
                        }
                    });
                }
            }
        });


        couponEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
                // Applies the typed coupon on the Done action or on any key-down event, such as
                // Enter from a hardware keyboard, then drops focus after 300 ms if the field still
                // holds it.
                if (actionId == EditorInfo.IME_ACTION_DONE ||
                        (event != null && event.getAction() == KeyEvent.ACTION_DOWN)) {
                    invalidateCoupon();
                    couponEditText.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (couponEditText.isFocused()) {
                                couponEditText.clearFocus();
                            }
                        }
                    }, 300);
                }
                // Returning false lets the framework run its default handling of the action as
                // well.
                return false;
            }
        });
    }

    /**
     * An invalid or absent coupon yields null, so requests other than the coupon edit do not
     * resend a code the server rejected.
     */
    private String getLoadedCouponText() {
        if (coupon != null && coupon.isValidCoupon()) {
            return coupon.getCode();
        }
        return null;
    }

    private String getEnteredCouponText() {
        Editable editedText = couponEditText.getText();
        // Never returns null; surrounding spaces are trimmed.
        return editedText == null ? "" : editedText.toString().trim();
    }

    /**
     * Reloads the whole cart with the typed text so the server can validate it and recompute the
     * prices.
     */
    private void invalidateCoupon() {
        String couponText = getEnteredCouponText();
        notifyCartDevices(couponText);
    }

    /**
     * A focused field shows the delete icon without tint; an unfocused field shows the pencil
     * tinted black.
     */
    private void checkEditImageResource() {
        if (couponEditText.isFocused()) {
            editImageView.clearColorFilter();
            editImageView.setImageResource(R.drawable.ic_delete_input);
        } else {
            editImageView.setColorFilter(Color.BLACK);
            editImageView.setImageResource(R.drawable.ic_pencil_dark);
        }
    }

    private void showKeyBoard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reloading on each start picks up cart changes made while another screen was in front,
        // such as during checkout steps.
        invalidateContent();
    }

    @Override
    protected View[] getSkinViews() {
        return new View[]{checkoutBtn};
    }

    /**
     * Changes count for specified device, on server-side
     */
    private void applyDeviceCount(PaymentDeviceInfo deviceInfo, int newCount, String couponText) {
        showProgressDialog();
        PaymentDevicesApi.get().setDeviceToCart(deviceInfo.getDevice().getId(), newCount, userId, couponText, devicesCartServerCallback);
    }

    private void showDeleteDeviceDialog(final PaymentDevice paymentDevice) {
        String title = TextManager.getTextByRes(this, R.string.payment_remove_item_message, paymentDevice.getCartScreenTitle());
        String removeText = TextManager.getTextByRes(this, R.string.payment_remove_text_remove);
        String keepText = TextManager.getTextByRes(this, R.string.payment_remove_text_keep);
        alertDialog = new AppDialogBuilder().showChooseDialog(this, title, removeText, keepText,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        closeDialog();
                        deleteDevice(paymentDevice);
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        closeDialog();
                    }
                }, true);
    }

    private void deleteDevice(PaymentDevice paymentDevice) {
        showProgressDialog();
        // Set before the request so that updateUI can tell an empty result followed a removal.
        isAllowAutoClose = true;
        PaymentDevicesApi
                .get()
                .removeDevicesFromCart(userId, paymentDevice.getId(), getLoadedCouponText(),devicesCartServerCallback);
    }

    private void invalidateContent() {
        notifyCartDevices(getLoadedCouponText());
    }


    private CheckoutProcessManager.ICheckoutProcessManagerCallback processManagerCallback = new CheckoutProcessManager.ICheckoutProcessManagerCallback() {
        @Override
        public Activity getContext() {
            return DevicesCartListActivity.this;
        }

        @Override
        public void onStartCheckout() {

        }

        @Override
        public void onError(String errorMessage) {
            // A null message shows nothing.
            if (errorMessage == null) return;
            FenraVelApplication.showToast(errorMessage);
        }

        @Override
        public void onErrorConfirmed() {

        }

        @Override
        public void onMainScreenChosen() {
            // Returning to this screen from checkout refreshes the cart and its prices.
            invalidateContent();
        }

        @Override
        public void onUnknownError() {

        }

        @Override
        public FragmentManager obtainFragmentManager() {
            return getSupportFragmentManager();
        }
    };

    private void calculatePrice(DevicesCart devicesCart) {
        String currencySign = devicesCart.getCurrencySign();
        subtotalTv.setText(Utils.replacePrice(cartSubtotalPriceFormatter, devicesCart.getPrice(), currencySign));
        // The savings line is shown only for a positive discount: a discount of 5 shows it and 0
        // hides it.
        if (devicesCart.getDiscount() > 0) {
            discountTv.setText(Utils.replacePrice(cartSavePriceFormatter, devicesCart.getDiscount(), currencySign));
            discountTv.setVisibility(View.VISIBLE);
        } else {
            discountTv.setVisibility(View.GONE);
        }
    }

    private void notifyCartDevices(String couponText) {
        showProgressDialog();
        // The progress dialog shown here is dismissed by updateUI or by the callback's onError.
        PaymentDevicesApi.get().getDevicesCart(userId, TextManager.getPossibleLanguageId(), couponText, devicesCartServerCallback);
    }

    private ServerCallback<DevicesCart> devicesCartServerCallback = new ServerCallback<DevicesCart>() {

        @Override
        public void onSuccess(DevicesCart devicesCart) {
            updateUI(devicesCart);
        }

        @Override
        public void onError(String error, int errorType) {
            // On failure the auto-close flag is cleared, so a later empty result opens
            // EmptyCartActivity as usual.
            FenraVelApplication.showToast(error);
            dismissProgressDialog();
            isAllowAutoClose = false;
        }
    };

    private void updateUI(DevicesCart devicesCart) {
        // If the list is empty right after a removal, the screen finishes at once and skips the
        // rest; if it is empty on a plain load, the UI still updates, then EmptyCartActivity opens
        // and this screen finishes.
        boolean cartEmpty = devicesCart.getDeviceInfoList().size() == 0;
        if (cartEmpty && isAllowAutoClose) {
            finish();
            return;
        }
        coupon = devicesCart.getCoupon();
        cartDevicesAdapter.setPaymentDeviceInfoList(devicesCart.getDeviceInfoList());
        String couponText = getEnteredCouponText();

        // The validation message is shown only when the server marks the coupon invalid and the
        // field holds text, so a cleared field raises no warning.
        if (coupon != null && !coupon.isValidCoupon() && !TextUtils.isEmpty(couponText)) {
            FenraVelApplication.showToast(coupon.getValidationMessage());
        }

        calculatePrice(devicesCart);
        dismissProgressDialog();
        isAllowAutoClose = false;
        if (cartEmpty) {
            startActivity(new Intent(this, EmptyCartActivity.class));
            finish();
        }
    }

    /**
     * Dismisses the choose dialog if it is showing and drops the reference; calling it again does
     * nothing.
     */
    private void closeDialog() {
        if (alertDialog != null) {
            if (alertDialog.isShowing()) {
                alertDialog.dismiss();
            }
            alertDialog = null;
        }
    }

    @Override
    public void onBackPressed() {
        // Back with the coupon field focused applies the typed coupon and stays on the screen;
        // only back with the field unfocused leaves.
        if (couponEditText.isFocused()) {
            couponEditText.clearFocus();
            invalidateCoupon();
        } else
            super.onBackPressed();
    }
}
