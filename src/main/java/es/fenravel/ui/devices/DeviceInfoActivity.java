/*
 * Shows one payment device passed in the launch intent. It displays an image pager, title,
 * description, price (with an optional struck-through old price) and optional detail sections that
 * hide when empty. The screen closes at once when there is no user profile or no device. Adding to
 * the cart sends a request with the user's id. On success a dialog offers to open the cart list or
 * to close this screen. The toolbar's cart item opens the cart list directly.
 */
package es.fenravel.ui.devices;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.viewpagerindicator.CirclePageIndicator;

import es.fenravel.FenraVelApplication;
import es.fenravel.R;
import es.fenravel.entities.payment.DeviceImage;
import es.fenravel.entities.payment.PaymentDevice;
import es.fenravel.models.User;
import es.fenravel.network.ServerCallback;
import es.fenravel.network.api.PaymentDevicesApi;
import es.fenravel.skins.AppSkins;
import es.fenravel.ui.base.activity.BackToolBarActivity;
import es.fenravel.ui.base.adapter.FragmentModelViewPagerAdapter;
import es.fenravel.ui.views.AppDialogBuilder;
import es.fenravel.utils.CheckoutProcessManager;
import es.fenravel.utils.UiUtil;
import es.fenravel.utils.UserSessionInfo;
import es.fenravel.utils.Utils;
import es.fenravel.utils.text.StringEscapeUtils;

import java.util.ArrayList;
import java.util.List;

public class DeviceInfoActivity extends BackToolBarActivity {

    /**
     * Image key that marks pictures meant for this full-page screen; drawDevice prefers those
     * images.
     */
    public static final String FULL_PAGE_SCREEN_IMAGE = "full_page_screen_image";

    /**
     * Kept so closeDialog can dismiss the add-to-cart choice dialog from either of its buttons.
     */
    private AlertDialog alertDialog;
    private AppDialogBuilder appDialogBuilder = new AppDialogBuilder();

    private ViewPager pager;
    private CirclePageIndicator circlePageIndicator;
    private PaymentDevice paymentDevice;

    private Button addCartButton;
    private TextView titleTv;
    private TextView descriptionTv;
    private TextView oldPriceTv;
    private TextView totalPriceTv;

    private View referenceSection;
    private TextView referenceTv;
    private View ean13Section;
    private TextView ean13Tv;
    private View dimensionSection;
    private TextView dimensionsTv;
    private TextView measurementRangeTv;
    private TextView measurementRangeValueTv;
    private TextView techDetailsTv;
    private TextView techDetailsValueTv;
    private TextView furtherInfoTv;
    private TextView furtherInfoValueTv;

    private DeviceItemAdapter deviceItemAdapter;
    /**
     * Taken from the session profile in onCreate and sent with the add-to-cart request.
     */
    private int userId;

    /**
     * Gives CheckoutProcessManager this activity's fragment manager and context. Choosing the main
     * screen closes the activity, and a non-null error message is shown as a toast; the other
     * events do nothing.
     */
    private CheckoutProcessManager.ICheckoutProcessManagerCallback managerCallback = new CheckoutProcessManager.ICheckoutProcessManagerCallback() {
        @Override
        public FragmentManager obtainFragmentManager() {
            return getSupportFragmentManager();
        }

        @Override
        public void onStartCheckout() {

        }

        @Override
        public void onMainScreenChosen() {
            // Just close this activity
            finish();
        }

        @Override
        public void onErrorConfirmed() {

        }

        @Override
        public void onError(String message) {
            if (message == null) {
                return;
            }

            FenraVelApplication.showToast(message);
        }

        @Override
        public void onUnknownError() {

        }

        @Override
        public Activity getContext() {
            return DeviceInfoActivity.this;
        }
    };

    /**
     * The device travels as a parcelable under "data_key", the same key getPaymentDevice reads.
     */
    public static Intent buildLaunchIntent(Context context, PaymentDevice paymentDevice) {
        final Intent intent = new Intent(context, DeviceInfoActivity.class);
        intent.putExtra("data_key", paymentDevice);
        return intent;
    }

    /**
     * Returns null for a missing intent or extra, which makes onCreate finish.
     */
    private static PaymentDevice getPaymentDevice(Intent intent) {
        if (intent != null) {
            return intent.getParcelableExtra("data_key");
        }
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Checked before any layout is set, so without a profile the activity finishes having
        // drawn nothing.
        final User userProfile = UserSessionInfo.getUserProfile();
        if (userProfile == null) {
            finish();
            return;
        }
        setContentView(R.layout.device_info);
        pager = findViewById(R.id.view_pager);
        addCartButton = findViewById(R.id.btn_add_cart);
        addCartButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAddToCartClick();
            }
        });
        titleTv = findViewById(R.id.title_tv);
        descriptionTv = findViewById(R.id.description_tv);
        oldPriceTv = findViewById(R.id.old_price_view);
        totalPriceTv = findViewById(R.id.total_price_view);
        circlePageIndicator = findViewById(R.id.circle_page_indicator);
        referenceSection = findViewById(R.id.reference_section);
        referenceTv = findViewById(R.id.reference_tv);
        ean13Section = findViewById(R.id.ean13_section);
        ean13Tv = findViewById(R.id.ean13_tv);
        dimensionSection = findViewById(R.id.dimension_section);
        dimensionsTv = findViewById(R.id.dimensions_tv);
        measurementRangeTv = findViewById(R.id.measurement_range_tv);
        measurementRangeValueTv = findViewById(R.id.measurement_range_value_tv);
        techDetailsTv = findViewById(R.id.tech_details_tv);
        techDetailsValueTv = findViewById(R.id.tech_details_value_tv);
        furtherInfoTv = findViewById(R.id.further_info_tv);
        furtherInfoValueTv = findViewById(R.id.further_info_value_tv);
        // Captured before the device check, so userId is set whenever drawDevice and the cart
        // button run.
        userId = userProfile.getId();
        Utils.setTitle(this, getContent(R.string.device_detail_title));
        paymentDevice = getPaymentDevice(getIntent());
        // Without a device there is nothing to draw, so the screen closes.
        if (paymentDevice == null) {
            finish();
            return;
        }
        drawDevice(paymentDevice);
    }

    /**
     * Each optional section is hidden when its text is empty and shown with the text otherwise; it
     * reads the paymentDevice field set in onCreate.
     */
    private void drawAdditionalPaymentDeviceInfo() {

        // Reference
        if (TextUtils.isEmpty(paymentDevice.getReference())) {
            referenceSection.setVisibility(View.GONE);
        } else {
            referenceSection.setVisibility(View.VISIBLE);
            referenceTv.setText(paymentDevice.getReference());
        }

        // EAN13
        if (TextUtils.isEmpty(paymentDevice.getEan13())) {
            ean13Section.setVisibility(View.GONE);
        } else {
            ean13Section.setVisibility(View.VISIBLE);
            ean13Tv.setText(paymentDevice.getEan13());
        }

        // EAN13
        if (TextUtils.isEmpty(paymentDevice.getEan13())) {
            ean13Section.setVisibility(View.GONE);
        } else {
            ean13Section.setVisibility(View.VISIBLE);
            ean13Tv.setText(paymentDevice.getEan13());
        }

        // Dimensions
        String dimensions = paymentDevice.getDimensionsText();
        if (TextUtils.isEmpty(dimensions)) {
            // Hidden through UiUtil when there is no dimensions text; this branch has no matching
            // VISIBLE call.
            UiUtil.setViewGone(dimensionSection);
        } else {
            dimensionsTv.setText(dimensions);
        }

        // Measurement Range
        String measurement_range = paymentDevice.getFormattedMeasurementRanges();

        if (TextUtils.isEmpty(measurement_range)) {
            measurementRangeTv.setVisibility(View.GONE);
            measurementRangeValueTv.setVisibility(View.GONE);
        } else {
            measurementRangeTv.setVisibility(View.VISIBLE);
            measurementRangeValueTv.setVisibility(View.VISIBLE);
        }
        // Set after the visibility choice on every call, so an empty range also clears any earlier
        // text.
        measurementRangeValueTv.setText(measurement_range);

        // Technical Details
        String techDetails = paymentDevice.getFormattedTechDetails();
        if (TextUtils.isEmpty(techDetails)) {
            techDetailsTv.setVisibility(View.GONE);
            techDetailsValueTv.setVisibility(View.GONE);
        } else {
            techDetailsTv.setVisibility(View.VISIBLE);
            techDetailsValueTv.setVisibility(View.VISIBLE);
        }
        techDetailsValueTv.setText(techDetails);

        // Further Info
        if (TextUtils.isEmpty(paymentDevice.getFurtherInfo())) {
            furtherInfoTv.setVisibility(View.GONE);
            furtherInfoValueTv.setVisibility(View.GONE);
        } else {
            furtherInfoTv.setVisibility(View.VISIBLE);
            furtherInfoValueTv.setVisibility(View.VISIBLE);
        }
        // Further info follows the same pattern: the label and value hide together, and the text
        // is always replaced.
        furtherInfoValueTv.setText(paymentDevice.getFurtherInfo());

    }

    private void drawDevice(PaymentDevice paymentDevice) {
        // Picks the pager images in three tiers. If the device has links A
        // (full_page_screen_image) and B (another key), the list is [A]. With no keyed image, the
        // list is the main image URL alone, or failing that, every non-empty link.
        List<String> images = new ArrayList<>();
        if (paymentDevice.getImages() != null) {
            // Take only images with key == full_page_screen_image. If there are none, use the main image
            // or, without it, all images.
            for (DeviceImage deviceImage :
                    paymentDevice.getImages()) {
                if (!TextUtils.isEmpty(deviceImage.getLink()) && FULL_PAGE_SCREEN_IMAGE.equals(deviceImage.getKey())) {
                    images.add(deviceImage.getLink());
                }
            }
        }
        if (images.size() == 0) {
            if (!TextUtils.isEmpty(paymentDevice.getMainImageUrl())) {
                images.add(paymentDevice.getMainImageUrl());
            } else {
                if (paymentDevice.getImages() != null) {
                    for (DeviceImage deviceImage :
                            paymentDevice.getImages()) {
                        if (!TextUtils.isEmpty(deviceImage.getLink())) {
                            images.add(deviceImage.getLink());
                        }
                    }
                }
            }
        }
        // An empty list is still valid, because the adapter then shows a single placeholder page.
        deviceItemAdapter = new DeviceItemAdapter(images, getSupportFragmentManager());
        pager.setAdapter(deviceItemAdapter);
        titleTv.setText(paymentDevice.getFullPageScreenTitle());
        if (TextUtils.isEmpty(paymentDevice.getFullPageDescription())) {
            UiUtil.setViewGone(descriptionTv);
        } else {
            descriptionTv.setText(paymentDevice.getFullPageDescription());
        }
        // Unescapes the resource so that escape sequences written in it, such as \n, become real
        // characters before the price is inserted.
        String priceFormat = StringEscapeUtils.unescapeJava(getContent(R.string.device_detail_price_format));
        // With a discount, the regular price is shown struck through and the discounted price
        // becomes the total. Without one, the old-price view is hidden and cleared.
        if (paymentDevice.isUseDiscount()) {
            // Show old price struck through
            oldPriceTv.setPaintFlags(oldPriceTv.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            oldPriceTv.setText(Utils.replacePrice(priceFormat, paymentDevice.getPrice(), paymentDevice.getCurrencySign()));
            oldPriceTv.setVisibility(View.VISIBLE);
            // Show price with discount
            totalPriceTv.setText(Utils.replacePrice(priceFormat, paymentDevice.getDiscountPrice(), paymentDevice.getCurrencySign()));
        } else {
            oldPriceTv.setVisibility(View.GONE);
            oldPriceTv.setText("");
            totalPriceTv.setText(Utils.replacePrice(priceFormat, paymentDevice.getPrice(), paymentDevice.getCurrencySign()));
        }
        // The indicator is bound after the adapter is set, so it can count the pages.
        if (pager != null) {
            circlePageIndicator.setViewPager(pager);
        }
        // After all other info is shown, show additional information.
        drawAdditionalPaymentDeviceInfo();
    }

    @Override
    protected void applySkin(String skinResourceName) {
        super.applySkin(skinResourceName);
        // Uses the skin's accent colour for the page dots and the total price.
        final int accentColor = AppSkins.getInstance().getSkinAccentColor();
        circlePageIndicator.setStrokeColor(accentColor);
        circlePageIndicator.setFillColor(accentColor);
        totalPriceTv.setTextColor(accentColor);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_cart, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.item_cart) {
            startActivity(new Intent(this, DevicesCartListActivity.class));
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }

    }

    @Override
    protected View[] getSkinViews() {
        return new View[]{addCartButton};
    }

    private void onAddToCartClick() {
        // Both values are set in onCreate and drawDevice, so a tap before the device is drawn does
        // nothing.
        if (deviceItemAdapter != null && paymentDevice != null) {
            // start loader
            showProgressDialog();
            // Make request to add certain device into the cart
            PaymentDevicesApi.get().addDevice(userId, paymentDevice.getId(), new ServerCallback<String>() {

                // The loader is stopped before the choice dialog opens. Checkout opens the cart
                // list, and continue closes this screen; both first close the dialog.
                @Override
                public void onSuccess(String data) {
                    // stop loader
                    dismissProgressDialog();
                    String existMesssage = getContent(R.string.added_device_dialog_message, paymentDevice.getCartScreenTitle());
                    String checkout = getContent(R.string.added_device_dialog_checkout);
                    String continueString = getContent(R.string.added_device_dialog_continue);
                    // show alert dialog
                    alertDialog = appDialogBuilder.showChooseDialog(DeviceInfoActivity.this, existMesssage, checkout, continueString, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            closeDialog();
                            startActivity(new Intent(DeviceInfoActivity.this, DevicesCartListActivity.class));
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            closeDialog();
                            finish();
                        }
                    }, false);
                }

                @Override
                public void onError(String message, int tag) {
                    // The server message is shown as a toast and the loader is stopped, leaving
                    // the user on this screen to try again.
                    FenraVelApplication.showToast(message);
                    // stop loader
                    dismissProgressDialog();
                }
            });
        }
    }

    /**
     * Dismisses only a showing dialog, then drops the reference so that repeat calls do nothing.
     */
    private void closeDialog() {
        if (alertDialog != null) {
            if (alertDialog.isShowing()) {
                alertDialog.dismiss();
            }
            alertDialog = null;
        }
    }

    /**
     * Pager adapter that turns each image link into a swipe page.
     */
    private static class DeviceItemAdapter extends FragmentModelViewPagerAdapter<String> {

        public DeviceItemAdapter(List<String> models, FragmentManager fragmentManager) {
            super(models, fragmentManager);
        }

        @Override
        public Fragment getItem(int position) {
            // A position inside the list gives a page for that link. An empty list gives the
            // cart-icon placeholder. Any other position gives null.
            if (models.size() > position) {
                return PaymentDeviceSwipeFragment.build(models.get(position));
            } else if (models.size() == 0) {
                return PaymentDeviceSwipeFragment.build(R.drawable.ic_cart);
            } else {
                return null;
            }
        }

        @Override
        public int getCount() {
            // Never reports zero: no models gives one page, whose position 0 falls into the
            // placeholder branch of getItem.
            return models.size() == 0 ? 1 : models.size();
        }

    }

}
