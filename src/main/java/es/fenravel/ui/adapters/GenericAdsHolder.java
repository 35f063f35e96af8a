/*
 * Row holder for both data and ad rows of GenericAdsAdapter, with an image, title, description,
 * progress bar, lock overlay and ad container. The progress bar also serves as the ad loading
 * indicator, and adsContainer is the layout AdsHolder fills with the native ad.
 */
package es.fenravel.ui.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import es.fenravel.R;
import es.fenravel.ui.views.image.PercentageImageView;
import es.fenravel.utils.UiUtil;

public class GenericAdsHolder extends AdsHolder {

    public final PercentageImageView imageView;
    public final TextView mainTextView;
    public final TextView descriptionTextView;
    public final ProgressBar progressBar;
    public final RelativeLayout adsContainer;
    public final View lockLayout;

    public GenericAdsHolder(View itemView) {
        super(itemView);
        imageView = itemView.findViewById(R.id.image_view);
        mainTextView = itemView.findViewById(R.id.main_tv);
        descriptionTextView = itemView.findViewById(R.id.description_tv);
        progressBar = itemView.findViewById(R.id.progress_bar);
        adsContainer = itemView.findViewById(R.id.ads_container);
        imageView.setCropYCenterOffsetPct(1.0f);
        lockLayout = itemView.findViewById(R.id.lock_layout);
    }


    @Override
    public void showAdsProgressIndicator() {
        // The same progress bar is toggled by image loading in drawItem, so ad and image loads
        // share one indicator.
        UiUtil.setViewVisible(progressBar);
    }

    @Override
    public void hideAdsProgressIndicator() {
        UiUtil.setViewGone(progressBar);
    }

    @Override
    public RelativeLayout getMainAdsLayout() {
        return adsContainer;
    }

    public static GenericAdsHolder init(LayoutInflater inflater, ViewGroup parent) {
        // Inflates ads_list_item without attaching it; RecyclerView attaches the row itself.
        return new GenericAdsHolder(inflater.inflate(R.layout.ads_list_item, parent, false));
    }
}
