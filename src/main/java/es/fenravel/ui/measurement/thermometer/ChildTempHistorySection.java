/*
 * One section of a sectioned RecyclerView history list: a header for a date range and one row for
 * each child temperature reading in it. The constructor fixes the unit, the date format, the row
 * title pattern and the header range formatter once, so a later change of the unit setting is not
 * seen by an existing section. Each row shows the date, the temperature in the chosen unit, a note
 * marker, an active-thermometer badge and an image, and tapping it opens the report screen. The
 * header shows the formatted range and offers sharing of the whole range and a graph of all
 * readings.
 */
package es.fenravel.ui.measurement.thermometer;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.util.Consumer;
import androidx.recyclerview.widget.RecyclerView;

import es.fenravel.R;
import es.fenravel.entities.Pair;
import es.fenravel.entities.measurements.ChildTemperature;
import es.fenravel.enums.MeasureType;
import es.fenravel.models.AbstractRangerFormatter;
import es.fenravel.ui.measurement.graph.HistoryGraphActivity;
import es.fenravel.ui.measurement.helper.MeasureHelper;
import es.fenravel.ui.measurement.history.HistoryHeaderViewHolder;
import es.fenravel.ui.measurement.history.HistoryItemViewHolder;
import es.fenravel.ui.measurement.history.HistoryReportActivity;
import es.fenravel.ui.measurement.share.ShareEmailActivity;
import es.fenravel.utils.TextManager;
import es.fenravel.utils.UiUtil;
import es.fenravel.utils.UserSessionInfo;
import es.fenravel.utils.Utils;

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters;
import io.github.luizgrp.sectionedrecyclerviewadapter.StatelessSection;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ChildTempHistorySection extends StatelessSection {

  private List<ChildTemperature> data;
  /**
   * Start and end times in milliseconds. They feed both the header text and the share action.
   */
  private final Pair<Long, Long> range;  //from <-> to
  private int headerColor;
  private final SimpleDateFormat descriptionDateFormat;
  private final AbstractRangerFormatter adapterTextManager;
  /**
   * Read once in the constructor; the row titles and the graph data both follow this flag.
   */
  private boolean isCelcius;
  private final String itemTitlePlaceholder;

  ChildTempHistorySection(@NonNull Context context,
                          @NonNull List<ChildTemperature> list, @NonNull Pair<Long, Long> range) {
    super(SectionParameters.builder().itemResourceId(R.layout.list_history_item)
        .headerResourceId(R.layout.list_history_header_item).build());
    this.data = list;
    // An empty list gets no header; getDateHeader also returns an empty string in that case.
    setHasHeader(list.size() > 0);
    this.range = range;
    this.headerColor = ContextCompat.getColor(context, R.color.default_blue);
    String dateFormat = TextManager.getText(context, R.string.history_temp_item_date_format);
    Locale defaultFormatLocale = TextManager.getTextManager().getDefaultFormatLocale();
    this.descriptionDateFormat = new SimpleDateFormat(dateFormat, defaultFormatLocale);
    // The anonymous subclass only supplies the string resources that the base formatter uses for
    // the from part, the to part and the placeholders of the range header.
    this.adapterTextManager = new AbstractRangerFormatter(context.getApplicationContext(), defaultFormatLocale) {

        @Override
        protected int getDefaultPlaceHolder() {
          return R.string.history_temp_divider_place_holder;
        }

        @Override
        protected int getFromPartFormatPattern() {
          return R.string.history_temp_divider_from_part;
        }

        @Override
        protected int getRangePlaceHolder() {
          return R.string.history_temp_range_divider_place_holder;
        }

        @Override
        protected int getToPartFormatPattern() {
          return R.string.history_temp_divider_to_part;
        }
      };

    this.isCelcius = UserSessionInfo.isCelsiusChildUnit();
    if(isCelcius){
      itemTitlePlaceholder = TextManager.getTextByRes(context, R.string.history_temp_item_title_C);
    }else{
      itemTitlePlaceholder = TextManager.getTextByRes(context, R.string.history_temp_item_title_F);
    }
  }

  @Override
  public int getContentItemsTotal() {
    return data.size();
  }

  @Override
  public RecyclerView.ViewHolder getItemViewHolder(final View view) {
    // ColorDrawable(0) is fully transparent, so rows show whatever lies behind them.
    view.setBackground(new ColorDrawable(0));
    return new HistoryItemViewHolder(view);
  }

  @Override
  public void onBindItemViewHolder(final RecyclerView.ViewHolder holder, int position) {
    final HistoryItemViewHolder itemHolder = (HistoryItemViewHolder) holder;
    final ChildTemperature item = data.get(position);
    // Both branches set the badge visibility, so a recycled holder never keeps a badge left from
    // an earlier row.
    ChildThermometerService.getActiveId(itemHolder.active.getContext(), new Consumer<String>() {
      @Override
      public void accept(String uid) {
        // equals is called on the item's id, so a null uid leaves the badge hidden.
        if(item.getuId().equals(uid)){
          itemHolder.active.setVisibility(View.VISIBLE);
        }else{
          itemHolder.active.setVisibility(View.GONE);
        }
      }
    });

    itemHolder.dateView.setText(descriptionDateFormat.format(item.getMeasureTimeInMilliseconds()));
    double temperature = item.getTemperature();
    // The placeholder was chosen for the same unit as the converted number, so the value and the
    // unit label always agree.
    itemHolder.title.setText(TextManager.format(itemTitlePlaceholder,
        isCelcius ? temperature : Utils.toFahrenheit(temperature)));
    UiUtil.setViewGone(itemHolder.secondaryTitle);
    // Only the presence of a note is shown in the list; the note text itself appears on the report
    // screen.
    UiUtil.setViewVisibility(itemHolder.noteView, TextUtils.isEmpty(item.getNote()) ? View.GONE : View.VISIBLE);
    itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Both the local uId and the server id are passed, so the report screen has two ways to
        // find the reading.
        HistoryReportActivity.start(v.getContext(), MeasureType.CHILD_THERMOMETER,
            item.getuId(), item.getServerId());
      }
    });

    // the image is always chosen from the Celsius value
    itemHolder.image.setBackgroundResource(MeasureHelper.getImageIdForChildHistory(temperature));
  }

  @Override
  public RecyclerView.ViewHolder getHeaderViewHolder(@NonNull View view) {
    view.setBackgroundColor(headerColor);
    return new HistoryHeaderViewHolder(view);
  }

  @Override
  public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) {
    HistoryHeaderViewHolder historyHeaderViewHolder = (HistoryHeaderViewHolder) holder;

    historyHeaderViewHolder.dateView.setText(getDateHeader());
    historyHeaderViewHolder.share.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Shares the whole section range, unlike the report screen, which shares a single time.
        ShareEmailActivity.start(v.getContext(), 2, range.first, range.second);
      }
    });
    historyHeaderViewHolder.graph.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        // Builds (temperature, time) pairs in list order, with the temperature converted to
        // Fahrenheit when that is the chosen unit, so the graph uses the same unit as the rows.
        ArrayList<Pair<Double, Long>> graphData = new ArrayList<>(data.size());
        if(isCelcius) {
          for (int i = 0; i < data.size(); i++) {
            graphData.add(new Pair<Double, Long>(data.get(i).getTemperature(), data.get(i).getMeasureTimeInMilliseconds()));
          }
        }else{
          for (int i = 0; i < data.size(); i++) {
            graphData.add(new Pair<Double, Long>(Utils.toFahrenheit(data.get(i).getTemperature()), data.get(i).getMeasureTimeInMilliseconds()));
          }
        }
        HistoryGraphActivity.startChildTemperature(v.getContext(), graphData);
      }
    });
  }

  private String getDateHeader() {
    if (data.size() > 0) {
      String formattedHeader = adapterTextManager.getFormattedHeader(
          new Date(range.first), new Date(range.second));
      // Keeps the first character as the formatter gives it and lowercases the rest; for example
      // "FROM MAY" becomes "From may".
      return formattedHeader.substring(0,1) + formattedHeader.substring(1).toLowerCase();
    } else {
      return "";
    }
  }

}
