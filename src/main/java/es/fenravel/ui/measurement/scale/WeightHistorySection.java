/*
 * Supplies one header and a run of item rows to a sectioned RecyclerView adapter for the scale
 * measurements of one period. The constructor reads the localized title and date templates once.
 * Each item bind fills a row from one measurement. The header shows the period range, with a share
 * button that calls the creator's listener and a graph button that opens the graph for every
 * measurement in the section.
 */
package es.fenravel.ui.measurement.scale;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import es.fenravel.R;
import es.fenravel.entities.Pair;
import es.fenravel.entities.measurements.ScaleMeasure;
import es.fenravel.enums.MeasureType;
import es.fenravel.interfaces.listener.Listener;
import es.fenravel.models.HistoryAdapterTextManager;
import es.fenravel.ui.measurement.graph.HistoryGraphActivity;
import es.fenravel.ui.measurement.helper.MeasureHelper;
import es.fenravel.ui.measurement.history.HistoryHeaderViewHolder;
import es.fenravel.ui.measurement.history.HistoryItemViewHolder;
import es.fenravel.ui.measurement.history.HistoryReportActivity;
import es.fenravel.utils.TextManager;
import es.fenravel.utils.UiUtil;
import es.fenravel.utils.UserSessionInfo;

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters;
import io.github.luizgrp.sectionedrecyclerviewadapter.StatelessSection;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class WeightHistorySection extends StatelessSection {

    /**
     * Measurements shown as rows, in the order the creator gave them; the position in
     * onBindItemViewHolder indexes this list directly.
     */
    private List<ScaleMeasure> data;
    /**
     * Start and end of the period in milliseconds, used only to format the header.
     */
    private final Pair<Long, Long> range;
    private final Listener shareListener;

    /**
     * Templates loaded once in the constructor and then formatted on every row bind.
     */
    private final String itemTitlePlaceholder;
    private final String itemTitle2Placeholder;
    private final SimpleDateFormat descriptionDateFormat;

    private HistoryAdapterTextManager adapterTextManager;

    public WeightHistorySection(Context context, List<ScaleMeasure> data, Pair<Long, Long> range, Listener share) {
        super(SectionParameters.builder()
                .itemResourceId(R.layout.list_history_item)
                .headerResourceId(R.layout.list_history_header_item)
                .build());

        this.data = data;
        this.range = range;
        this.shareListener = share;

        itemTitlePlaceholder = TextManager.getTextByRes(context, R.string.measure_history_weight_item_title1_placeholder);
        itemTitle2Placeholder = TextManager.getTextByRes(context, R.string.measure_history_weight_item_title2_placeholder);
        String descriptionPlaceholder = TextManager.getTextByRes(context, R.string.measure_history_weight_item_description_placeholder);
        Locale locale = TextManager.getTextManager().getDefaultFormatLocale();
        // The description placeholder is used as a SimpleDateFormat pattern, so it must be a valid
        // pattern or this constructor throws.
        descriptionDateFormat = new SimpleDateFormat(descriptionPlaceholder, locale);

        adapterTextManager = new HistoryAdapterTextManager(context, locale);
    }

    @Override
    public int getContentItemsTotal() {
        return data.size();
    }

    @Override
    public RecyclerView.ViewHolder getItemViewHolder(View view) {
        return new HistoryItemViewHolder(view);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        final HistoryItemViewHolder itemHolder = (HistoryItemViewHolder) holder;
        final ScaleMeasure item = data.get(position);

        // A manual measurement passes -1 to the image lookup instead of its stored level.
        int levelId = item.isManually() ? -1 : item.getLevel();

        // Child status is read from the session at bind time, not from the measurement.
        boolean isChild = UserSessionInfo.isChild();
        int imageResId = isChild ? MeasureHelper.getImageIdForBodyChildHistory(levelId) : MeasureHelper.getImageIdForBodyHistory(levelId);
        itemHolder.image.setImageResource(imageResId);

        String date = descriptionDateFormat.format(new Date(item.getMeasureTimeInMilliseconds()));
        itemHolder.dateView.setText(date);

        // The row title and subtitle are the weight and the BMI inserted into their templates.
        String itemTitle = TextManager.format(itemTitlePlaceholder, item.getWeight());
        itemHolder.title.setText(itemTitle);

        String itemTitle2 = TextManager.format(itemTitle2Placeholder, item.getBmi());
        itemHolder.secondaryTitle.setText(itemTitle2);

        // The note marker appears only for measurements with a non-empty note.
        int visibility = TextUtils.isEmpty(item.getNote()) ? View.GONE : View.VISIBLE;
        UiUtil.setViewVisibility(itemHolder.noteView, visibility);

        // Tapping the row opens the history report for this measurement by its uId.
        itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HistoryReportActivity.start(
                        view.getContext(),
                        MeasureType.SCALE,
                        item.getuId()
                );
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder getHeaderViewHolder(View view) {
        return new HistoryHeaderViewHolder(view);
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) {
        HistoryHeaderViewHolder headerViewHolder = (HistoryHeaderViewHolder) holder;
        headerViewHolder.dateView.setText(getDateHeader());
        headerViewHolder.share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareListener.onAction();
            }
        });
        headerViewHolder.graph.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The uId array is built at click time from the current data, one entry per row,
                // in row order.
                String[] uIds = new String[data.size()];
                for (int i = 0; i < data.size(); i++) {
                    uIds[i] = data.get(i).getuId();
                }

                HistoryGraphActivity.start(view.getContext(), 3, uIds);
            }
        });
    }

    private String getDateHeader() {
        // Returns null for an empty section; otherwise formats the range start and end as dates
        // for the header.
        return data.size() != 0 ? adapterTextManager.getFormattedHeader(new Date(range.first), new Date(range.second)) : null;
    }
}
