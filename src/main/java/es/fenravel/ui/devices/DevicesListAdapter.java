/*
 * Binds a list of PaymentDevice entries into RecyclerView rows showing an image, title, subtitle
 * and a price that is either plain or split into a struck-through old price and a discounted
 * price. A caller fills the adapter with setPaymentDevices, which also records the skin active at
 * that moment. notifyBySkinName later redraws rows only when the skin name differs, and
 * onBindViewHolder reads that stored name to tint prices with the skin accent colour. The price
 * format is loaded once in the constructor and shared by every row, and row clicks go to the
 * PositionClickListener set on the adapter.
 */
package es.fenravel.ui.devices;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;

import es.fenravel.R;
import es.fenravel.common.ClickHolder;
import es.fenravel.common.PositionClickListener;
import es.fenravel.entities.payment.PaymentDevice;
import es.fenravel.skins.AppSkins;
import es.fenravel.ui.base.adapter.ArrayAdapter;
import es.fenravel.utils.TextManager;
import es.fenravel.utils.Utils;
import es.fenravel.utils.text.StringEscapeUtils;

import java.util.List;

public class DevicesListAdapter extends ArrayAdapter<PaymentDevice, DevicesListAdapter.Holder> {

    /**
     * Price format text, filled in by Utils.replacePrice with a price and currency sign for every
     * row and for both old and discounted prices.
     */
    private String pricePlaceHolder;
    /**
     * Skin whose accent colour tints the prices. It is null until setPaymentDevices runs, so a
     * notifyBySkinName call before then always triggers a redraw.
     */
    private String skinName;
    private PositionClickListener itemClickListener;

    public DevicesListAdapter(Context context) {
        pricePlaceHolder = TextManager.getTextByRes(context, R.string.devices_list_item_price_format);
        pricePlaceHolder = StringEscapeUtils.unescapeJava(pricePlaceHolder);
    }

    public void setItemClickListener(PositionClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Replaces the whole list rather than appending, so an empty list leaves the adapter empty.
     * The current skin is captured here so the following binds use its accent colour.
     */
    public void setPaymentDevices(List<PaymentDevice> devices) {
        items.clear();
        if (devices.size() > 0) {
            items.addAll(devices);
        }
        skinName = AppSkins.getInstance().getCurrentSkin();
        notifyDataSetChanged();
    }

    /**
     * Redraws every row only when the skin really changed, so repeated calls with the same name do
     * no work.
     */
    public void notifyBySkinName(String skinName) {
        if(skinName.equals(this.skinName)){
            return;
        }
        this.skinName = skinName;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return Holder.init(LayoutInflater.from(parent.getContext()), parent);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        PaymentDevice device = items.get(position);

        String productImageUrl = device.getAvailableImageUrl();
        // Rows without an image URL show the cart drawable. Loading it explicitly also replaces
        // any image left in a recycled view.
        if (TextUtils.isEmpty(productImageUrl)) {
            Glide.with(holder.imageView).load(R.drawable.ic_cart).into(holder.imageView);
        } else {
            Glide.with(holder.imageView).load(productImageUrl).into(holder.imageView);
        }

        holder.title.setText(device.getAllProductsScreenTitle());
        holder.description.setText(device.getAllProductsScreenSubtitle());

        // Exactly one price layout is visible per row. Both branches set both visibilities because
        // a recycled holder may still carry the other state from a previous device.
        if(device.isUseDiscount()){
            holder.totalPriceView.setVisibility(View.GONE);
            holder.discountContainer.setVisibility(View.VISIBLE);
            holder.discountOldPriceView.setText(Utils.replacePrice(pricePlaceHolder, device.getPrice(), device.getCurrencySign()));
            // OR-ing adds strike-through while keeping the paint flags already set on the view.
            holder.discountOldPriceView.setPaintFlags(holder.discountOldPriceView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            holder.discountTotalPriceView.setText(Utils.replacePrice(pricePlaceHolder, device.getDiscountPrice(), device.getCurrencySign()));
        } else {
            holder.totalPriceView.setVisibility(View.VISIBLE);
            holder.discountContainer.setVisibility(View.GONE);
            holder.totalPriceView.setText(Utils.replacePrice(pricePlaceHolder, device.getPrice(), device.getCurrencySign()));
        }

        // Both price views are tinted whichever one is visible, so a recycled row is correct after
        // either branch.
        int skinAccentColor = AppSkins.getInstance().getSkinAccentColor(skinName);
        holder.totalPriceView.setTextColor(skinAccentColor);
        holder.discountTotalPriceView.setTextColor(skinAccentColor);

        // The listener is handed to the holder on every bind, so rows bound after
        // setItemClickListener use the new listener.
        holder.setItemClickListener(itemClickListener);
    }

    /**
     * Caches the row's child views so binding does no repeated lookups. Only init creates it,
     * inflating list_item_device without attaching it to the parent, as RecyclerView requires.
     */
    public static class Holder extends ClickHolder {
        public final ImageView imageView;
        public final TextView title;
        public final TextView description;
        final TextView discountOldPriceView;
        final TextView discountTotalPriceView;
        final TextView totalPriceView;
        private final View discountContainer;

        private Holder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.image_view);
            title = itemView.findViewById(R.id.title);
            description = itemView.findViewById(R.id.description);
            discountOldPriceView = itemView.findViewById(R.id.discount_old_price_view);
            totalPriceView = itemView.findViewById(R.id.total_price_view);
            discountContainer = itemView.findViewById(R.id.container_with_discount);
            discountTotalPriceView = itemView.findViewById(R.id.discount_total_price_view);
        }

        public static Holder init(LayoutInflater inflater, ViewGroup parent) {
            return new Holder(inflater.inflate(R.layout.list_item_device, parent, false));
        }
    }

}
