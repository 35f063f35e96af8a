/*
 * Binds a list of notifications to rows showing date, title, message, image and a read or unread
 * look. Each ViewHolder works out whether its title or message is cut off with an ellipsis, using
 * global-layout listeners, and shows an arrow when either one is. A row tap reports the
 * notification to the listener, together with a flag saying whether the row has more to open. Each
 * bound row also registers with AppSkins so its unread mark follows the current skin, and
 * onViewRecycled unregisters it.
 */
package es.fenravel.ui.notification;

import android.content.Context;
import android.graphics.Color;
import android.text.Layout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import es.fenravel.R;
import es.fenravel.common.ActionClickProcessor;
import es.fenravel.entities.notifications.Notification;
import es.fenravel.skins.AppSkins;
import es.fenravel.utils.DebugLogger;
import es.fenravel.utils.TextManager;
import es.fenravel.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class NotificationsAdapter extends RecyclerView.Adapter<NotificationsAdapter.ViewHolder> {
    /**
     * Image loaded for rows whose notification has no image text.
     */
    private static final String MISSING_IMAGE_URL = "https://dummyimage.com/600x400/000/fff&text=No+Image";

    public interface NotificationsAdapterListener {
        void onClickNotification(Notification notification, boolean pressOnButton);
    }
    /**
     * Background color for rows already read; unread rows get 0, which is transparent.
     */
    private static final int COLOR_READ_NOTIFICATION = Color.parseColor("#1A000000");

    private List<Notification> notifications = new ArrayList<>();
    private NotificationsAdapterListener clickListener;
    private SimpleDateFormat dateFormat;

    public NotificationsAdapter(Context context) {
        // The date pattern comes from a string resource and the locale from TextManager, and it is
        // built once here and reused for every row.
        dateFormat = new SimpleDateFormat(
                TextManager.getTextByRes(context,
                        R.string.notifications_value_item_time_place_holder),
                TextManager.getTextManager().getDefaultFormatLocale());
    }

    public void setListener(NotificationsAdapterListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * A null list is ignored and the previous data stays shown. Otherwise the list is kept as
     * given, not copied, and every row is rebound.
     */
    public void setNotifications(List<Notification> notifications) {
        if (notifications != null) {
            this.notifications = notifications;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return notifications.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.notification_item, parent, false)
        );
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final Notification notification = notifications.get(position);
        // The states are reset first so that measurements from the row's previous notification
        // cannot decide the arrow for this one.
        holder.resetArrowStates();
        holder.attachListeners();
        // Dates are treated as epoch milliseconds and the formatted text is lowercased.
        holder.date.setText(dateFormat.format(new Date(notification.getDate())).toLowerCase());
        // The message is shown as plain text from the parsed HTML, with surrounding whitespace
        // trimmed.
        holder.message.setText(Utils.fromHtml(notification.getMessage()).toString().trim());
        holder.title.setText(notification.getTitle());

        //Manually force update arrow by title/message size.
        holder.titleLayoutListener.onGlobalLayout();
        // If the views already have a layout, these calls settle the arrow at once and unregister
        // the listeners. If not, the listeners stay on the view tree until a later layout pass can
        // measure the text.
        holder.messageLayoutListener.onGlobalLayout();

        if (notification.isRead()) {
            holder.itemView.setBackgroundColor(COLOR_READ_NOTIFICATION);
            holder.mark.setVisibility(View.GONE);
        } else {
            holder.mark.setVisibility(View.VISIBLE);
            holder.itemView.setBackgroundColor(0);
        }

        String image = notification.getImage();

        // Both null or empty text and whitespace-only text, such as three spaces, fall back to the
        // missing-image URL.
        if (TextUtils.isEmpty(image) || image.trim().length() == 0) {
            DebugLogger.e(NotificationsAdapter.class.getSimpleName(), "missing image for position: " + position);
            image = MISSING_IMAGE_URL;
        }

        // The placeholder drawable is shown until Glide finishes loading the image.
        Glide.with(holder.image.getContext()).load(image)
                .apply(new RequestOptions().placeholder(R.drawable.notification_placeholder))
                .into(holder.image);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read at tap time, because the row may have moved since binding.
                // NO_POSITION means the row is no longer bound, and such a tap is dropped.
                final int position = holder.getAdapterPosition();

                if (clickListener != null && position != RecyclerView.NO_POSITION) {
                    // The flag is true when the arrow is visible (the text was cut off) or the
                    // notification has a valid action. For example, a short message with no action
                    // gives false.
                    clickListener.onClickNotification(
                            notifications.get(position),
                            holder.arrow.getVisibility() == View.VISIBLE || ActionClickProcessor.isValidForActionClick(notifications.get(position))
                    );
                }
            }
        });

        // A listener is added on every bind and removed only in onViewRecycled, so the mark keeps
        // following skin changes for as long as the row is bound.
        AppSkins.getInstance().addListener(holder.appSkinsListener);
    }

    @Override
    public void onViewRecycled(ViewHolder holder) {
        super.onViewRecycled(holder);
        AppSkins.getInstance().removeListener(holder.appSkinsListener);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView arrow;
        private TextView date;
        private ImageView image;
        private View mark;
        private TextView message;
        private TextView title;
        /**
         * Each field stays UNDEFINED until its view has a layout to measure, then becomes DISPLAY
         * when truncated or HIDE when not.
         */
        private StateArrow messageStateArrow = StateArrow.UNDEFINED;
        private StateArrow titleStateArrow = StateArrow.UNDEFINED;

        /**
         * Looks only at the last line, since that is where the ellipsis falls. If that line has
         * ellipsized characters, for example 12 of them, the state becomes DISPLAY. With 0 it
         * becomes HIDE, and with no layout yet it stays UNDEFINED.
         */
        ViewTreeObserver.OnGlobalLayoutListener messageLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                final Layout layout = message.getLayout();

                if (layout != null) {
                    final int lines = layout.getLineCount();
                    final int ellipsisCount = lines > 0 ? layout.getEllipsisCount(lines - 1) : 0;

                    if (ellipsisCount > 0) {
                        applyMessageState(StateArrow.DISPLAY);
                    } else {
                        applyMessageState(StateArrow.HIDE);
                    }
                } else {
                    applyMessageState(StateArrow.UNDEFINED);
                }

                updateArrowViewByDefinedState();

                if (messageStateArrow != StateArrow.UNDEFINED) {
                    // The listener removes itself once it has a definite answer, so it does not
                    // run on every later layout pass. While the state is UNDEFINED it stays
                    // registered and tries again.
                    message.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        };
        /**
         * Does the same measuring as the message listener, but for the title view and
         * titleStateArrow.
         */
        ViewTreeObserver.OnGlobalLayoutListener titleLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                final Layout layout = title.getLayout();

                if (layout != null) {
                    final int lines = layout.getLineCount();
                    final int ellipsisCount = lines > 0 ? layout.getEllipsisCount(lines - 1) : 0;

                    if (ellipsisCount > 0) {
                        applyTitleState(StateArrow.DISPLAY);
                    } else {
                        applyTitleState(StateArrow.HIDE);
                    }
                } else {
                    applyTitleState(StateArrow.UNDEFINED);
                }

                updateArrowViewByDefinedState();

                if (titleStateArrow != StateArrow.UNDEFINED) {
                    title.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        };
        AppSkins.AppSkinsListener appSkinsListener = new AppSkins.AppSkinsListener() {
            @Override
            public void onAttachSkinListener(String themeName) {
                setupUI(themeName);
            }

            @Override
            public void onChangeSkin(String skin) {
                setupUI(skin);
            }

            // Only the unread mark is restyled for the skin.
            private void setupUI(String skin) {
                AppSkins.getInstance().apply(skin, mark);
            }

        };

        ViewHolder(View itemView) {
            super(itemView);
            arrow = itemView.findViewById(R.id.arrow);
            date = itemView.findViewById(R.id.date);
            image = itemView.findViewById(R.id.image);
            mark = itemView.findViewById(R.id.mark);
            message = itemView.findViewById(R.id.message);
            title = itemView.findViewById(R.id.title);
        }

        private void resetArrowStates() {
            messageStateArrow = StateArrow.UNDEFINED;
            titleStateArrow = StateArrow.UNDEFINED;
        }

        private void updateArrowViewByDefinedState() {
            // Nothing changes until both states are known. Then the arrow is VISIBLE if either
            // text is truncated, and INVISIBLE if neither is, which hides it but keeps its space.
            if (messageStateArrow != StateArrow.UNDEFINED && titleStateArrow != StateArrow.UNDEFINED) {
                if (messageStateArrow == StateArrow.DISPLAY || titleStateArrow == StateArrow.DISPLAY) {
                    arrow.setVisibility(View.VISIBLE);
                } else {
                    arrow.setVisibility(View.INVISIBLE);
                }
            }
        }

        private void applyMessageState(StateArrow stateArrow) {
            this.messageStateArrow = stateArrow;
        }

        private void applyTitleState(StateArrow stateArrow) {
            this.titleStateArrow = stateArrow;
        }

        private void attachListeners() {
            // Removing before adding keeps a rebound holder from having the same listener
            // registered twice on a view tree.
            title.getViewTreeObserver().removeOnGlobalLayoutListener(titleLayoutListener);
            message.getViewTreeObserver().removeOnGlobalLayoutListener(messageLayoutListener);
            title.getViewTreeObserver().addOnGlobalLayoutListener(titleLayoutListener);
            message.getViewTreeObserver().addOnGlobalLayoutListener(messageLayoutListener);
        }
    }

    /**
     * UNDEFINED means not yet measured, and leaves the arrow as it is.
     */
    enum StateArrow {
        UNDEFINED,
        DISPLAY,
        HIDE
    }
}
