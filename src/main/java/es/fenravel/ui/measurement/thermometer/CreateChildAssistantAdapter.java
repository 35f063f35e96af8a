/*
 * Renders a chat-style questionnaire in a RecyclerView, where addChatMessage appends rows and each
 * row's message type picks a layout id that serves as the view type for inflating it and choosing
 * its holder. User answer rows keep an editing flag on their ChatMessage. Clicks on those rows and
 * on the photo row are turned into onInputData, onRequestData or onSkipData calls on the
 * registration listener. Entering edit mode on one row clears it on every other row. The
 * RecyclerView reference, held between attach and detach, is used for scrolling and for updating
 * the mark icon of visible rows that leave edit mode.
 */
package es.fenravel.ui.measurement.thermometer;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import es.fenravel.R;
import es.fenravel.models.ChatMessage;
import es.fenravel.models.User;
import es.fenravel.skins.AppSkins;
import es.fenravel.ui.assistant.AssistantMessageViewHolder;
import es.fenravel.ui.assistant.AssistantTypingProcessViewHolder;
import es.fenravel.ui.assistant.BaseAssistantMessageViewHolder;
import es.fenravel.ui.assistant.BaseViewHolder;
import es.fenravel.ui.assistant.EndRegistrationProcessViewHolder;
import es.fenravel.ui.assistant.UserMessageViewHolder;
import es.fenravel.ui.assistant.UserPhotoViewHolder;
import es.fenravel.ui.assistant.WelcomeMessageViewHolder;
import es.fenravel.ui.auth.registration.RegistrationProcessChatAdapter;
import es.fenravel.utils.TextManager;
import es.fenravel.utils.UiUtil;

import java.util.ArrayList;

public class CreateChildAssistantAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    /**
     * May stay null; every call on it is guarded, so clicks then only change local row state.
     */
    private RegistrationProcessChatAdapter.RegistrationProcessChatAdapterListener mListener;
    private final ArrayList<ChatMessage> chatMessages = new ArrayList<>();
    /**
     * Both callbacks act on the first message whose TypeUserData is Photo; if the list has none,
     * skip and accept do nothing.
     */
    private final UserPhotoViewHolder.PhotoClickListener photoClickListener = new UserPhotoViewHolder.PhotoClickListener() {
        @Override
        public void onSkip() {
            ChatMessage chatMessage = getChatMessageByTypeUserData(ChatMessage.TypeUserData.Photo);
            if (chatMessage != null && mListener != null) {
                mListener.onSkipData(chatMessage.getTypeUserData());
            }
        }

        @Override
        public void onAccept() {
            ChatMessage chatMessage = getChatMessageByTypeUserData(ChatMessage.TypeUserData.Photo);
            if (chatMessage != null && mListener != null) {
                mListener.onRequestData(chatMessage.getTypeUserData());
            }
        }
    };
    /**
     * Pixel size read once from a dimension resource and passed to loadProfileIcon for every user
     * row.
     */
    private int profileImageCachedSize;
    private User userProfile;
    private RecyclerView mRecyclerView;
    /**
     * Positions passed in are adapter positions used directly as list indexes, so get throws for
     * an index at or past the list size. destroy sets this to null, so holders created afterwards
     * receive a null listener.
     */
    private UserMessageViewHolder.IActionListener iActionListener = new UserMessageViewHolder.IActionListener() {
        @Override
        public void onEditModeChanged(boolean isEditMode, int position) {
            // Only the flag changes; nothing is rebound here, so the holder is expected to update
            // its own views.
            ChatMessage chatMessage = chatMessages.get(position);
            chatMessage.setEditingMode(isEditMode);
        }

        @Override
        public boolean isDataAvailable(int position) {
            // Lets a holder check a position before the other callbacks index the list; with 3
            // messages, position 3 gives false.
            return chatMessages.size() > position;
        }

        @Override
        public void onDataAccepted(int position) {
            if (mListener != null) {
                ChatMessage chatMessage = chatMessages.get(position);
                mListener.onInputData(
                        chatMessage.getTypeUserData(),
                        chatMessage.getStringData(),
                        chatMessage.getLongData(),
                        chatMessage.getItemRuler()
                );
            }
        }

        @Override
        public void applyTextData(String value, int position) {
            ChatMessage chatMessage = chatMessages.get(position);
            if (chatMessage != null) {
                chatMessage.setStringData(value);
            }
        }

        @Override
        public void onMarkClicked(UserMessageViewHolder holder, int position) {
            // Toggles the row: an editing row is committed and reported, and a non-editing row
            // enters edit mode.
            ChatMessage chatMessage = chatMessages.get(position);
            if (chatMessage != null) {
                if (chatMessage.isEditingMode()) {
                    // An empty NAME keeps the row in edit mode, so the check mark does nothing
                    // until text is entered.
                    if (chatMessage.isTypeUserData(ChatMessage.TypeUserData.NAME) && TextUtils.isEmpty(chatMessage.getStringData())) {
                        return;
                    }
                    // Leaving edit mode restores the pencil icon; a NAME row also swaps the input
                    // back to the text view and drops focus and keyboard before the value is
                    // reported.
                    chatMessage.setEditingMode(false);
                    holder.setMarkImageResource(R.drawable.ic_pencil);
                    if (chatMessage.isTypeUserData(ChatMessage.TypeUserData.NAME)) {
                        holder.goneInputView();
                        holder.showTextDataView();
                        holder.clearFocusAndKeyboard();
                    }

                    if (mListener != null) {
                        mListener.onInputData(
                                chatMessage.getTypeUserData(),
                                chatMessage.getStringData(),
                                chatMessage.getLongData(),
                                chatMessage.getItemRuler()
                        );
                    }
                } else {
                    // Clears the editing flag on every other row. Visible rows get the pencil icon
                    // at once; rows off screen pick it up when bound, since onBindViewHolder
                    // derives the icon from the flag.
                    int count = getItemCount();
                    for (int i = 0; i < count; i++) {
                        ChatMessage message = chatMessages.get(i);
                        if (i != position && message.isEditingMode()) {
                            message.setEditingMode(false);
                            if (mRecyclerView != null) {
                                RecyclerView.ViewHolder prevEditItem = mRecyclerView.findViewHolderForAdapterPosition(i);
                                if (prevEditItem instanceof UserMessageViewHolder) {
                                    ((UserMessageViewHolder) prevEditItem).setMarkImageResource(R.drawable.ic_pencil);
                                }
                            }
                        }
                    }
                    chatMessage.setEditingMode(true);
                    // NAME is edited inline with the stored string placed in the input. Other
                    // types show the check mark and ask the listener to supply the value through
                    // onRequestData.
                    if (chatMessage.isTypeUserData(ChatMessage.TypeUserData.NAME)) {
                        holder.showInputView();
                        holder.goneTextDataView();
                        holder.setInputViewData("", chatMessage.getStringData());
                        holder.requestFocusAndKeyboard();
                    } else {
                        holder.setMarkImageResource(R.drawable.ic_check_white);
                        if (mListener != null) {
                            mListener.onRequestData(chatMessage.getTypeUserData());
                        }
                    }
                }
            }
        }

        @Override
        public void onDataClicked(UserMessageViewHolder holder, int position) {
            ChatMessage chatMessage = chatMessages.get(position);
            if (chatMessage != null) {
                if (chatMessage.isEditingMode()) {
                    return;
                }
                int count = getItemCount();
                for (int i = 0; i < count; i++) {
                    ChatMessage message = chatMessages.get(i);
                    if (i != position && message.isEditingMode()) {
                        message.setEditingMode(false);
                        if (mRecyclerView != null) {
                            RecyclerView.ViewHolder prevEditItem = mRecyclerView.findViewHolderForAdapterPosition(i);
                            if (prevEditItem instanceof UserMessageViewHolder) {
                                ((UserMessageViewHolder) prevEditItem).setMarkImageResource(R.drawable.ic_pencil);
                            }
                        }
                    }
                }
                chatMessage.setEditingMode(true);
                if (chatMessage.isTypeUserData(ChatMessage.TypeUserData.NAME)) {
                    holder.setInputViewData("", chatMessage.getStringData());
                    holder.showInputView();
                    holder.goneTextDataView();
                    holder.requestFocusAndKeyboard();
                } else {
                    holder.setMarkImageResource(R.drawable.ic_check_white);
                    if (mListener != null) {
                        mListener.onRequestData(chatMessage.getTypeUserData());
                    }
                }
            }
        }
    };

    /**
     * Keeps the profile used for user-row avatars and reads the avatar size once from resources.
     */
    public CreateChildAssistantAdapter(Context context, User userProfile) {
        this.userProfile = userProfile;
        profileImageCachedSize = context.getResources().getDimensionPixelSize(R.dimen.adapter_profile_image_size);
    }

    public void setListener(RegistrationProcessChatAdapter.RegistrationProcessChatAdapterListener mListener) {
        this.mListener = mListener;
    }

    /**
     * A trailing typing indicator is replaced in place. With [Welcome, Typing], count drops to 1,
     * the new message lands at index 1 and item 1 is reported as changed; with [Welcome], it is
     * inserted at index 1.
     */
    public void addChatMessage(ChatMessage chatMessage) {
        int count = getItemCount();
        if (count > 0 && chatMessages.get(count - 1).getTypeChatMessage() == ChatMessage.TypeChatMessage.ProcessTyping) {
            // The pre-decrement makes count both the removed index and the index of the new
            // message, so one change notification covers the swap.
            chatMessages.remove(--count);
            chatMessages.add(chatMessage);
            notifyItemChanged(count);
        } else {
            chatMessages.add(chatMessage);
            notifyItemInserted(count);
        }
        // Scrolls to the newest row only while attached; getItemCount is re-read because the list
        // has just grown.
        if (mRecyclerView != null) {
            mRecyclerView.smoothScrollToPosition(getItemCount() - 1);
        }
    }

    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The view type is itself a layout resource id, so it is inflated directly before the
        // matching holder is chosen.
        View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        switch (viewType) {
            case R.layout.registration_process_chat_item_welcome_messsage:
                return new WelcomeMessageViewHolder(view);
            case R.layout.registration_process_chat_item_assistant_typing_text:
                return new AssistantTypingProcessViewHolder(view);
            case R.layout.registration_process_chat_item_assistant_text:
                return new AssistantMessageViewHolder(view);
            case R.layout.registration_process_chat_item_user_text:
                return new UserMessageViewHolder(view, iActionListener);
            case R.layout.registration_process_chat_item_user_photo:
                return new UserPhotoViewHolder(view);
            case R.layout.registration_process_chat_item_end:
                return new EndRegistrationProcessViewHolder(view, true);
            default:
                break;
        }
        // Reached for any unknown type, including the 0 that getItemViewType returns for an
        // unmatched message type.
        throw new RuntimeException("Invalid holder view type");
    }

    @Override
    public void onViewAttachedToWindow(@NonNull BaseViewHolder holder) {
        // The typing animation runs only while its row is attached and is stopped on detach, so
        // recycled rows do not keep animating.
        if (holder instanceof AssistantTypingProcessViewHolder) {
            ((AssistantTypingProcessViewHolder) holder).startAnimation();
        }
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull BaseViewHolder holder) {
        if (holder instanceof AssistantTypingProcessViewHolder) {
            ((AssistantTypingProcessViewHolder) holder).stopAnimation();
        }
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        // The previous message lets consecutive messages from the same side be drawn as one
        // thread; the first row has none.
        ChatMessage prevChatMessage = position > 0 ? chatMessages.get(position - 1) : null;
        ChatMessage chatMessage = chatMessages.get(position);

        if (holder instanceof WelcomeMessageViewHolder) {
            WelcomeMessageViewHolder welcomeMessageViewHolder = (WelcomeMessageViewHolder) holder;
            Context context = holder.itemView.getContext();
            welcomeMessageViewHolder.setTitleText(TextManager.getText(context, R.string.thermometer_assistant_name));
            welcomeMessageViewHolder.setDescriptionText(TextManager.getText(context, R.string.thermometer_assistant_description));
            UiUtil.loadCircleGaryIcon(welcomeMessageViewHolder.getProfileImageView());
        } else {
            if (holder instanceof BaseAssistantMessageViewHolder) {
                BaseAssistantMessageViewHolder baseAssistantPhraseViewHolder = (BaseAssistantMessageViewHolder) holder;
                // True only when the message just above is an AssistantMessage.
                baseAssistantPhraseViewHolder.showInOneThread(
                        prevChatMessage != null && prevChatMessage.getTypeChatMessage() == ChatMessage.TypeChatMessage.AssistantMessage
                );
                UiUtil.loadCircleGaryIcon(baseAssistantPhraseViewHolder.getProfileImageView());
                // Only plain assistant messages get text; other BaseAssistantMessageViewHolder
                // rows show just the avatar and threading.
                if (baseAssistantPhraseViewHolder instanceof AssistantMessageViewHolder) {
                    AssistantMessageViewHolder assistantMessageViewHolder = (AssistantMessageViewHolder) holder;
                    assistantMessageViewHolder.setMessageText(chatMessage.getStringData());
                }
            } else if (holder instanceof UserMessageViewHolder) {
                UserMessageViewHolder userPhraseViewHolder = (UserMessageViewHolder) holder;
                userPhraseViewHolder.showInOneThread(
                        prevChatMessage != null && prevChatMessage.getTypeChatMessage() == ChatMessage.TypeChatMessage.UserMessage
                );
                // A NAME row in edit mode shows the input, filled with the prefilled text and the
                // stored string. In every other case the text view shows the prefilled text.
                if (chatMessage.isTypeUserData(ChatMessage.TypeUserData.NAME)) {
                    if (chatMessage.isEditingMode()) {
                        userPhraseViewHolder.goneTextDataView();
                        userPhraseViewHolder.showInputView();
                        userPhraseViewHolder.setInputViewData(chatMessage.getPrefilledText(), chatMessage.getStringData());
                    } else {
                        userPhraseViewHolder.showTextDataView();
                        userPhraseViewHolder.goneInputView();
                        userPhraseViewHolder.setDataText(chatMessage.getPrefilledText());
                    }
                } else {
                    userPhraseViewHolder.goneInputView();
                    userPhraseViewHolder.showTextDataView();
                    userPhraseViewHolder.setDataText(chatMessage.getPrefilledText());
                }
                UiUtil.loadProfileIcon(userPhraseViewHolder.getProfileImageView(), userProfile, profileImageCachedSize, false, true);
                // The icon follows the editing flag on each bind, which restores the right icon on
                // recycled or refreshed rows.
                userPhraseViewHolder.setMarkImageResource(chatMessage.isEditingMode() ? R.drawable.ic_check_white : R.drawable.ic_pencil);
            } else if (holder instanceof EndRegistrationProcessViewHolder) {
                EndRegistrationProcessViewHolder endRegistrationProcessViewHolder = (EndRegistrationProcessViewHolder) holder;
                endRegistrationProcessViewHolder.btnContinue.setAllCaps(true);
                // The click listener is set again on each bind, so a recycled holder always
                // reports to the current mListener.
                endRegistrationProcessViewHolder.setButtonText(TextManager.getText(endRegistrationProcessViewHolder.itemView.getContext(), R.string.thermometer_assistant_done));
                endRegistrationProcessViewHolder.btnContinue.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mListener != null) {
                            mListener.onEndRegistrationProcess();
                        }
                    }
                });
            } else if (holder instanceof UserPhotoViewHolder) {
                UserPhotoViewHolder userPhotoViewHolder = (UserPhotoViewHolder) holder;
                // The skip option is hidden on every bind, and the adapter-wide photo listener is
                // attached.
                userPhotoViewHolder.hideSkip();
                userPhotoViewHolder.setPhotoClickListener(photoClickListener);
                // An empty stored string shows the skin's placeholder icon; otherwise the string
                // is passed to loadCircleIcon as the image source.
                if (TextUtils.isEmpty(chatMessage.getStringData())) {
                    UiUtil.loadUnregisteredIcon(AppSkins.getInstance(), userPhotoViewHolder.getIvProfileImage());
                } else {
                    UiUtil.loadCircleIcon(chatMessage.getStringData(), userPhotoViewHolder.getIvProfileImage());
                }
            }
        }
    }

    /**
     * Hides the keyboard, then takes every row still in edit mode out of it and reports its
     * current values as if it had been accepted.
     */
    public void resetEditingMode(Activity activity) {
        UiUtil.hideKeyboard(activity);
        // A copy is walked: the listener's assistant adds its next messages to the list at once.
        for (ChatMessage chatMessage: new ArrayList<>(chatMessages)) {
            if (chatMessage.isEditingMode()) {
                chatMessage.setEditingMode(false);
                if (mListener != null) {
                    mListener.onInputData(
                            chatMessage.getTypeUserData(),
                            chatMessage.getStringData(),
                            chatMessage.getLongData(),
                            chatMessage.getItemRuler()
                    );
                }
            }
        }
        // Every row is rebound because icons and input views of any row may have changed.
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Maps each message type to the layout id later handed to onCreateViewHolder; unmatched
        // types fall through to 0.
        ChatMessage chatMessage = chatMessages.get(position);
        switch (chatMessage.getTypeChatMessage()) {
            case ProcessTyping:
                return R.layout.registration_process_chat_item_assistant_typing_text;
            case UserMessage:
                return R.layout.registration_process_chat_item_user_text;
            case AssistantMessage:
                return R.layout.registration_process_chat_item_assistant_text;
            case WelcomeMessage:
                return R.layout.registration_process_chat_item_welcome_messsage;
            case EndRegistrationProcess:
                return R.layout.registration_process_chat_item_end;
            case UserPhoto:
                return R.layout.registration_process_chat_item_user_photo;
            default:
                break;
        }
        return 0;
    }

    /**
     * Rebinds only the first row carrying that data type; later rows of the same type are not
     * refreshed.
     */
    public void updateChatMessageByTypeUserData(ChatMessage.TypeUserData typeUserData) {
        for (int i = 0; i < chatMessages.size(); i++) {
            if (chatMessages.get(i).isTypeUserData(typeUserData)) {
                notifyItemChanged(i);
                return;
            }
        }
    }

    /**
     * Returns the first message whose data type is the given one, or null when none matches.
     */
    public ChatMessage getChatMessageByTypeUserData(ChatMessage.TypeUserData typeUserData) {
        for (ChatMessage chatMessage: chatMessages) {
            if (chatMessage.getTypeUserData() == typeUserData) {
                return chatMessage;
            }
        }
        return null;
    }

    @Override
    public int getItemCount() {
        return chatMessages.size();
    }

    /**
     * Drops the view reference and the action listener and empties the message list.
     */
    public void destroy() {
        mRecyclerView = null;
        iActionListener = null;
        chatMessages.clear();
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        // Kept so addChatMessage can scroll and the click handlers can reach visible holders;
        // cleared again on detach.
        mRecyclerView = recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        mRecyclerView = null;
    }
}
