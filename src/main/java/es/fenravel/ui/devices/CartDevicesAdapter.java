/*
 * Binds a list of PaymentDeviceInfo to cart rows: image, title, subtitle, a quantity spinner
 * limited to 1–100, and prices. Prices use a format string read and unescaped once in the
 * constructor. Discounted devices show the regular price struck through and the discount price as
 * the total. The spinner and remove listeners are stored here and pushed into each holder when it
 * is bound.
 */
package es.fenravel.ui.devices;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;

import es.fenravel.R;
import es.fenravel.common.PositionClickListener;
import es.fenravel.entities.payment.PaymentDevice;
import es.fenravel.entities.payment.PaymentDeviceInfo;
import es.fenravel.interfaces.SpinnerItemClickListener;
import es.fenravel.skins.AppSkins;
import es.fenravel.ui.base.adapter.ArrayAdapter;
import es.fenravel.utils.TextManager;
import es.fenravel.utils.Utils;
import es.fenravel.utils.text.StringEscapeUtils;

import java.util.List;

public class CartDevicesAdapter extends ArrayAdapter<PaymentDeviceInfo, CartDeviceHolder> {

    /**
     * Loaded once from resources and unescaped, so Java-style escape sequences in the resource
     * become real characters before prices are put into it.
     */
    private final String cartPriceFormat;
    private SpinnerItemClickListener<Integer> spinnerItemClickListener;
    private PositionClickListener removeClickListener;

    /**
     * Read once when the adapter is created and applied to every total price.
     */
    private int skinColor = AppSkins.getInstance().getSkinAccentColor();

    public CartDevicesAdapter(Context context) {
        cartPriceFormat = StringEscapeUtils.unescapeJava(TextManager.getTextByRes(context, R.string.cart_price_format));
    }

    /**
     * Replaces the whole list and triggers a full refresh. An empty list leaves the adapter empty.
     */
    public void setPaymentDeviceInfoList(List<PaymentDeviceInfo> items) {
        this.items.clear();
        if (items.size() > 0) {
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    public void setSpinnerItemClickListener(SpinnerItemClickListener<Integer> spinnerItemClickListener) {
        this.spinnerItemClickListener = spinnerItemClickListener;
    }

    public void setRemoveClickListener(PositionClickListener removeClickListener) {
        this.removeClickListener = removeClickListener;
    }

    @Override
    public CartDeviceHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return CartDeviceHolder.init(inflater, parent);
    }

    @Override
    public void onBindViewHolder(CartDeviceHolder holder, int position) {
        PaymentDeviceInfo deviceInfo = items.get(position);
        // Each bind resets the spinner range to 1–100. This must come before applyQuantityItem,
        // which searches those items.
        holder.applySpinnerSettings(1, 100);
        // Listeners are set again on each bind, so a recycled holder always reports to the
        // adapter's current listeners.
        holder.setRemoveClickListener(removeClickListener);
        holder.applyQuantityItem(deviceInfo.getQuantity());
        holder.setSpinnerItemClickListener(spinnerItemClickListener);

        PaymentDevice paymentDevice = deviceInfo.getDevice();

        holder.titleTv.setText(paymentDevice.getCartScreenTitle());

        String imageUrl = paymentDevice.getAvailableImageUrl();

        // A null or empty URL falls back to the launcher icon.
        if (TextUtils.isEmpty(imageUrl)) {
            Glide.with(holder.deviceIv)
                    .load(Integer.valueOf(R.mipmap.ic_launcher))
                    .into(holder.deviceIv);
        } else {
            Glide.with(holder.deviceIv)
                    .load(imageUrl)
                    .into(holder.deviceIv);
        }

        holder.descriptionTv.setText(paymentDevice.getCartScreenSubtitle());

        // Discounted: old price visible and struck through, total shows the discount price.
        // Otherwise only the regular price is shown as the total.
        if (paymentDevice.isUseDiscount()) {
            holder.oldPriceTv.setText(
                    Utils.replacePrice(cartPriceFormat, paymentDevice.getPrice(), paymentDevice.getCurrencySign()));
            holder.oldPriceTv.setVisibility(View.VISIBLE);
            // The strike-through flag is ORed in, keeping the view's other paint flags.
            holder.oldPriceTv.setPaintFlags(holder.oldPriceTv.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

            holder.totalPriceTv.setText(
                    Utils.replacePrice(cartPriceFormat, paymentDevice.getDiscountPrice(), paymentDevice.getCurrencySign()));
        } else {
            holder.oldPriceTv.setVisibility(View.GONE);

            holder.totalPriceTv.setText(
                    Utils.replacePrice(cartPriceFormat, paymentDevice.getPrice(), paymentDevice.getCurrencySign()));
        }

        // The color is set only when it differs from the accent color.
        if (holder.totalPriceTv.getCurrentTextColor() != skinColor) {
            holder.totalPriceTv.setTextColor(skinColor);
        }
    }
}
