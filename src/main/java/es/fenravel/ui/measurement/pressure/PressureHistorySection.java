/*
 * One section of the sectioned pressure history list. The header shows the period range with share
 * and graph buttons. Each row shows one measurement: a level image, its date, systolic/diastolic
 * as the title, pulse as the subtitle, and a note marker. Date formats and placeholder strings are
 * built once in the constructor from the given context, and the header buttons call the two
 * listeners the creator supplies. Tapping a row opens that measurement's report by its type and
 * uId.
 */
package es.fenravel.ui.measurement.pressure;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import es.fenravel.R;
import es.fenravel.entities.Pair;
import es.fenravel.interfaces.listener.Listener;
import es.fenravel.interfaces.measure.IPressureModel;
import es.fenravel.models.HistoryAdapterTextManager;
import es.fenravel.ui.measurement.helper.MeasureHelper;
import es.fenravel.ui.measurement.history.HistoryHeaderViewHolder;
import es.fenravel.ui.measurement.history.HistoryItemViewHolder;
import es.fenravel.ui.measurement.history.HistoryReportActivity;
import es.fenravel.utils.TextManager;
import es.fenravel.utils.UiUtil;

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters;
import io.github.luizgrp.sectionedrecyclerviewadapter.StatelessSection;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class PressureHistorySection extends StatelessSection {
    /**
     * Built once from a resource pattern and reused for every row's date text.
     */
    private final SimpleDateFormat descriptionDateFormat;
    private HistoryAdapterTextManager adapterTextManager;

    private final String itemTitlePlaceholder;
    private final String itemTitle2Placeholder;

    private final Listener shareListener;
    private final Listener openGraphListener;

    private List<IPressureModel> data;

    /**
     * first is the period start and second is the period end, both in milliseconds, used only for
     * the header text.
     */
    private final Pair<Long, Long> range;

    public PressureHistorySection(@NonNull final Context context,
                                  @NonNull final List<IPressureModel> data,
                                  @NonNull final Pair<Long, Long> range,
                                  @NonNull final Listener openGraphListener,
                                  @NonNull final Listener shareListener) {
        // Ties the section to the shared row and header layouts that the view holders below
        // expect.
        super(SectionParameters.builder()
                .itemResourceId(R.layout.list_history_item)
                .headerResourceId(R.layout.list_history_header_item)
                .build());
        this.data = data;
        this.itemTitlePlaceholder = TextManager.getText(context, R.string.measure_history_blood_item_title_placeholder);
        this.itemTitle2Placeholder = TextManager.getText(context, R.string.measure_history_blood_item_title2_placeholder);
        this.openGraphListener = openGraphListener;
        this.shareListener = shareListener;

        final String descriptionFormat = TextManager.getText(context, R.string.measure_history_blood_item_description_placeholder);
        // The same locale drives both the row date format and the header range text, so they stay
        // consistent.
        final Locale formatLocale = TextManager.getTextManager().getDefaultFormatLocale();
        descriptionDateFormat = new SimpleDateFormat(descriptionFormat, formatLocale);
        adapterTextManager = new HistoryAdapterTextManager(context, formatLocale);
        this.range = range;
    }

    @Override
    public int getContentItemsTotal() {
        // One row per measurement; the header is separate and not counted here.
        return data.size();
    }

    @Override
    public RecyclerView.ViewHolder getItemViewHolder(View view) {
        return new HistoryItemViewHolder(view);
    }

    @Override
    public void onBindItemViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // The cast relies on the holder having been made by getItemViewHolder from the item
        // layout.
        final HistoryItemViewHolder itemHolder = (HistoryItemViewHolder) holder;

        //Get item measurement data
        final IPressureModel item = data.get(position);

        //Set image
        itemHolder.image.setImageResource(MeasureHelper.getImageIdForPressureHistory(item.getLevel()));

        //Set description data
        final String desc = descriptionDateFormat.format(new Date(item.getMeasureTimeInMilliseconds()));
        itemHolder.dateView.setText(desc);

        //Set title values
        String text = TextManager.formatValues(itemTitlePlaceholder, item.getSystolic(), item.getDiastolic());
        itemHolder.title.setText(text);

        // The second placeholder takes a single value, the pulse.
        text = TextManager.formatValue(itemTitle2Placeholder, item.getBpm());
        itemHolder.secondaryTitle.setText(text);

        //Show/hide list note
        UiUtil.setViewVisibility(itemHolder.noteView, !TextUtils.isEmpty(item.getNote()) ? View.VISIBLE : View.GONE);

        // The listener is set again on every bind, because holders are recycled and must open the
        // item now bound, not a previous one.
        itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Open report
                HistoryReportActivity.start(v.getContext(), item.getMeasureType(), item.getuId());
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder getHeaderViewHolder(View view) {
        return new HistoryHeaderViewHolder(view);
    }

    @Override
    public void onBindHeaderViewHolder(final RecyclerView.ViewHolder holder) {
        final HistoryHeaderViewHolder headerViewHolder = (HistoryHeaderViewHolder) holder;

        // The header date comes from the range, not from the measurements' own times.
        headerViewHolder.dateView.setText(getDateHeader());

        // The header buttons only forward to the callbacks, so what share and graph do is decided
        // by whoever built the section.
        headerViewHolder.share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareListener.onAction();
            }
        });

        headerViewHolder.graph.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openGraphListener.onAction();
            }
        });
    }

    private String getDateHeader() {
        // With no measurements, no range header text is produced and null is returned.
        if (data.size() != 0) {
            return adapterTextManager.getFormattedHeader(new Date(range.first), new Date(range.second));
        } else
            return null;
    }
}
