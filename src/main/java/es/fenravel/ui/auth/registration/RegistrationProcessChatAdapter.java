/*
 * Shows the registration flow as a chat list in a RecyclerView, backed by an ordered list of
 * ChatMessage items where each list index is the adapter position. Each message's chat type maps
 * to a layout resource that doubles as the view type, and onCreateViewHolder inflates it and picks
 * the matching holder. User answers are edited through the two anonymous callback objects, which
 * update the ChatMessage and pass the value to the registered listener with onInputData. The
 * hosting screen appends messages with addChatMessage, sets the avatar, and can later rebind,
 * scroll to or end editing of messages found by their user-data type.
 */
package es.fenravel.ui.auth.registration;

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
import es.fenravel.skins.AppSkins;
import es.fenravel.ui.assistant.AssistantMessageViewHolder;
import es.fenravel.ui.assistant.AssistantTypingProcessViewHolder;
import es.fenravel.ui.assistant.BaseAssistantMessageViewHolder;
import es.fenravel.ui.assistant.BaseViewHolder;
import es.fenravel.ui.assistant.EndRegistrationProcessViewHolder;
import es.fenravel.ui.assistant.UserMessageViewHolder;
import es.fenravel.ui.assistant.UserPhotoViewHolder;
import es.fenravel.ui.assistant.WelcomeMessageViewHolder;
import es.fenravel.ui.views.ruler.RulerAdapter;
import es.fenravel.utils.TextManager;
import es.fenravel.utils.UiUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the registration chat messages, binds each one to its holder, and forwards user actions to
 * a RegistrationProcessChatAdapterListener.
 */
public class RegistrationProcessChatAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    /**
     * May be null, so every call on it is wrapped in a null check and is silently skipped when no
     * listener is set.
     */
    private RegistrationProcessChatAdapterListener mListener;
    /**
     * Ordered chat history; getItemCount and every position-based lookup read this list directly.
     */
    private List<ChatMessage> mData = new ArrayList<>();

    private AppSkins mAppSkins;
    /**
     * Empty or null means the unregistered icon from mAppSkins is drawn instead of a loaded
     * avatar.
     */
    private String avatarPath;

    /**
     * Set only while attached, so scrolling can be driven from addChatMessage and
     * scrollToChatMessageByTypeUserData.
     */
    private RecyclerView mRecyclerView;

    /**
     * Handles callbacks from text-answer holders, addressed by adapter position into mData.
     */
    private UserMessageViewHolder.IActionListener actionListener = new UserMessageViewHolder.IActionListener() {
        @Override
        public void onEditModeChanged(boolean isEditing, int position) {
            mData.get(position).setEditingMode(isEditing);
        }

        @Override
        public boolean isDataAvailable(int position) {
            // Checks the index range and the null entry before the holder reads the message, so an
            // out-of-range position returns false instead of throwing.
            return mData.size() > position && mData.get(position) != null;
        }

        @Override
        public void onDataAccepted(int position) {
            if (mListener != null) {
                ChatMessage chatMessage = mData.get(position);
                mListener.onInputData(chatMessage.getTypeUserData(), chatMessage.getStringData(), chatMessage.getLongData(), chatMessage.getItemRuler());
            }
        }

        @Override
        public void applyTextData(String text, int position) {
            ChatMessage chatMessage = mData.get(position);
            if (chatMessage != null) {
                chatMessage.setStringData(text);
            }
        }

        @Override
        public void onMarkClicked(UserMessageViewHolder holder, int position) {
            ChatMessage chatMessage = mData.get(position);
            if (chatMessage != null) {
                // The mark toggles editing: leaving edit mode commits the current value, and
                // entering it starts an edit.
                if (chatMessage.isEditingMode()) {
                    chatMessage.setEditingMode(false);
                    holder.setMarkImageResource(R.drawable.ic_pencil);
                    // First and last names are typed inline, so the keyboard is dismissed before
                    // the value is reported.
                    if (chatMessage.isTypeUserData(ChatMessage.TypeUserData.FirstName) || chatMessage.isTypeUserData(ChatMessage.TypeUserData.LastName)) {
                        holder.clearFocusAndKeyboard();
                    }
                    if (mListener != null) {
                        mListener.onInputData(chatMessage.getTypeUserData(), chatMessage.getStringData(), chatMessage.getLongData(), chatMessage.getItemRuler());
                    }
                } else {
                    chatMessage.setEditingMode(true);
                    // Names are edited in the row's own input, so only focus and keyboard are
                    // needed; other types show the check mark and ask the listener to supply the
                    // value with onRequestData.
                    if (chatMessage.isTypeUserData(ChatMessage.TypeUserData.FirstName) || chatMessage.isTypeUserData(ChatMessage.TypeUserData.LastName)) {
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
            ChatMessage chatMessage = mData.get(position);
            if (chatMessage != null) {
                // Tapping the shown value always starts editing the same way the mark does for
                // non-name types.
                chatMessage.setEditingMode(true);
                holder.setMarkImageResource(R.drawable.ic_check_white);
                if (mListener != null) {
                    mListener.onRequestData(chatMessage.getTypeUserData());
                }
            }
        }
    };

    /**
     * Photo actions find the Photo message by its type rather than by position, so they still work
     * when the holder's position is unknown.
     */
    private final UserPhotoViewHolder.PhotoClickListener photoClickListener = new UserPhotoViewHolder.PhotoClickListener() {
        @Override
        public void onSkip() {
            ChatMessage photo = getChatMessageByTypeUserData(ChatMessage.TypeUserData.Photo);
            if (photo != null && mListener != null) {
                mListener.onSkipData(photo.getTypeUserData());
            }
        }

        @Override
        public void onAccept() {
            ChatMessage photo = getChatMessageByTypeUserData(ChatMessage.TypeUserData.Photo);
            if (photo != null && mListener != null) {
                mListener.onInputData(photo.getTypeUserData(),
                        photo.getStringData(), photo.getLongData(),
                        photo.getItemRuler());
            }
        }
    };

    public RegistrationProcessChatAdapter(AppSkins appSkins) {
        this.mAppSkins = appSkins;
    }

    /**
     * Appends a message and scrolls to the end. For example, with 3 items whose last is a typing
     * indicator, index 2 is replaced and changed while the size stays 3; otherwise the item is
     * inserted at index 3.
     */
    public void addChatMessage(ChatMessage chatMessage) {
        int size = getItemCount();
        if (size > 0) {
            // A trailing typing indicator is replaced by the new message
            if (mData.get(size - 1).getTypeChatMessage() == ChatMessage.TypeChatMessage.ProcessTyping) {
                mData.remove(size - 1);
                mData.add(chatMessage);
                notifyItemChanged(size - 1);
            } else {
                mData.add(chatMessage);
                notifyItemInserted(size);
            }
        } else {
            mData.add(chatMessage);
            notifyItemInserted(size);
        }

        // Scrolling is skipped while detached, because the reference is cleared in
        // onDetachedFromRecyclerView.
        if (mRecyclerView != null) {
            mRecyclerView.smoothScrollToPosition(getItemCount() - 1);
        }
    }

    public void setListener(RegistrationProcessChatAdapterListener listener) {
        this.mListener = listener;
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is a layout resource id produced by getItemViewType, so it is inflated directly
        // before choosing the holder.
        final View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        switch (viewType) {
            case R.layout.registration_process_chat_item_welcome_messsage:
                return new WelcomeMessageViewHolder(view);
            case R.layout.registration_process_chat_item_assistant_text:
                return new AssistantMessageViewHolder(view);
            case R.layout.registration_process_chat_item_user_text:
                return new UserMessageViewHolder(view, actionListener);
            case R.layout.registration_process_chat_item_assistant_typing_text:
                return new AssistantTypingProcessViewHolder(view);
            case R.layout.registration_process_chat_item_end:
                return new EndRegistrationProcessViewHolder(view, false);
            case R.layout.registration_process_chat_item_user_photo:
                return new UserPhotoViewHolder(view);
            default:
                throw new RuntimeException("Invalid holder type");
        }
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, final int position) {
        // The previous message decides whether this one continues a run of the same sender and is
        // drawn in one thread.
        ChatMessage previousItem = null;
        if (position > 0) {
            previousItem = mData.get(position - 1);
        }

        final ChatMessage chatMessage = mData.get(position);
        // These checks are independent ifs, not else-ifs, so a holder matching several types
        // receives every matching block.
        if (holder instanceof WelcomeMessageViewHolder) {
            WelcomeMessageViewHolder welcomeMessageViewHolder = (WelcomeMessageViewHolder) holder;
            UiUtil.loadCircleGaryIcon(welcomeMessageViewHolder.getProfileImageView());
            Context context = holder.itemView.getContext();
            welcomeMessageViewHolder.setDescriptionText(TextManager.getText(context, R.string.chat_assistant_description));
            welcomeMessageViewHolder.setTitleText(TextManager.getText(context, R.string.chat_assistant_name));
        }

        if (holder instanceof BaseAssistantMessageViewHolder) {
            BaseAssistantMessageViewHolder assistantViewHolder = (BaseAssistantMessageViewHolder) holder;
            // Consecutive assistant messages are grouped, for example an assistant message right
            // after another assistant message.
            boolean isOneThreadMessages = previousItem != null && previousItem.getTypeChatMessage() == ChatMessage.TypeChatMessage.AssistantMessage;
            assistantViewHolder.showInOneThread(isOneThreadMessages);
            UiUtil.loadCircleGaryIcon(assistantViewHolder.getProfileImageView());
            if (assistantViewHolder instanceof AssistantMessageViewHolder) {
                ((AssistantMessageViewHolder) holder).setMessageText(chatMessage.getStringData());
            }
        }

        if (holder instanceof UserMessageViewHolder) {
            UserMessageViewHolder userMessageViewHolder = (UserMessageViewHolder) holder;
            boolean isOneThreadMessages = previousItem != null && previousItem.getTypeChatMessage() == ChatMessage.TypeChatMessage.UserMessage;
            userMessageViewHolder.showInOneThread(isOneThreadMessages);
            // Name answers get an editable input prefilled with the stored text; every other type
            // shows read-only prefilled text.
            if (chatMessage.isTypeUserData(ChatMessage.TypeUserData.FirstName) || chatMessage.isTypeUserData(ChatMessage.TypeUserData.LastName)) {
                userMessageViewHolder.showInputView();
                userMessageViewHolder.goneTextDataView();
                userMessageViewHolder.setInputViewData(chatMessage.getPrefilledText(), chatMessage.getStringData());
            } else {
                userMessageViewHolder.goneInputView();
                userMessageViewHolder.showTextDataView();
                userMessageViewHolder.setDataText(chatMessage.getPrefilledText());
            }
            if (TextUtils.isEmpty(avatarPath)) {
                UiUtil.loadUnregisteredIcon(mAppSkins, userMessageViewHolder.getProfileImageView());
            } else {
                UiUtil.loadCircleIcon(avatarPath, userMessageViewHolder.getProfileImageView());
            }
            // Holders are recycled, so the mark icon is reset on every bind from the editing flag:
            // check while editing, pencil otherwise.
            userMessageViewHolder.setMarkImageResource(chatMessage.isEditingMode() ? R.drawable.ic_check_white : R.drawable.ic_pencil);
        }
        if (holder instanceof UserPhotoViewHolder) {
            UserPhotoViewHolder userPhotoViewHolder = (UserPhotoViewHolder) holder;
            // The shared listener is reattached on each bind because recycled photo holders may
            // have been bound to another item.
            userPhotoViewHolder.setPhotoClickListener(photoClickListener);
            if (TextUtils.isEmpty(avatarPath)) {
                UiUtil.loadUnregisteredIcon(mAppSkins, userPhotoViewHolder.getIvProfileImage());
            } else {
                UiUtil.loadCircleIcon(avatarPath, userPhotoViewHolder.getIvProfileImage());
            }
        }

        if (holder instanceof EndRegistrationProcessViewHolder) {
            ((EndRegistrationProcessViewHolder) holder).btnContinue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mListener != null) {
                        mListener.onEndRegistrationProcess();
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Maps each chat type to its layout id; unmatched types yield 0, which onCreateViewHolder has
     * no case for.
     */
    @Override
    public int getItemViewType(int position) {
        ChatMessage chatMessage = mData.get(position);
        switch (chatMessage.getTypeChatMessage()) {
            case ProcessTyping:
                return R.layout.registration_process_chat_item_assistant_typing_text;
            case WelcomeMessage:
                return R.layout.registration_process_chat_item_welcome_messsage;
            case AssistantMessage:
                return R.layout.registration_process_chat_item_assistant_text;
            case UserMessage:
                return R.layout.registration_process_chat_item_user_text;
            case EndRegistrationProcess:
                return R.layout.registration_process_chat_item_end;
            case UserPhoto:
                return R.layout.registration_process_chat_item_user_photo;
            default:
                return 0;
        }
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        this.mRecyclerView = recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        this.mRecyclerView = null;
    }

    /**
     * The typing animation runs only while its row is attached to the window, which stops it for
     * rows scrolled off screen or replaced.
     */
    @Override
    public void onViewAttachedToWindow(@NonNull BaseViewHolder holder) {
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

    /**
     * Skips the full rebind when both old and new paths are empty, with null and "" counting
     * alike. For example, null then "" returns early, while "a" then "" stores "" and refreshes so
     * the unregistered icon returns.
     */
    public void setUserAvatar(String avatarPath) {
        if (TextUtils.isEmpty(this.avatarPath) && TextUtils.isEmpty(avatarPath)) {
            return;
        }
        this.avatarPath = avatarPath;
        // Every user row and photo row draws the avatar, so the whole list is rebound.
        notifyDataSetChanged();
    }

    /**
     * Returns the first message whose type matches, or null when none does; callers such as the
     * photo listener check for null.
     */
    public ChatMessage getChatMessageByTypeUserData(ChatMessage.TypeUserData typeUserData) {
        for (ChatMessage chatMessage : mData) {
            if (chatMessage.getTypeUserData() == typeUserData) {
                return chatMessage;
            }
        }
        return null;
    }

    /**
     * Rebinds only the first matching message and stops there; nothing happens when there is no
     * match.
     */
    public void updateChatMessageByTypeUserData(ChatMessage.TypeUserData typeUserData) {
        for (int i = 0; i < mData.size(); i++) {
            if (mData.get(i).isTypeUserData(typeUserData)) {
                notifyItemChanged(i);
                break;
            }
        }
    }

    /**
     * Hides the keyboard, takes every message out of editing mode, reports each value it held
     * through onInputData, and then rebinds all rows so their marks go back to the pencil.
     */
    public void resetEditingMode(Activity activity) {
        UiUtil.hideKeyboard(activity);
        for (ChatMessage chatMessage : mData) {
            if (chatMessage.isEditingMode()) {
                chatMessage.setEditingMode(false);
                if (mListener != null) {
                    mListener.onInputData(chatMessage.getTypeUserData(), chatMessage.getStringData(), chatMessage.getLongData(), chatMessage.getItemRuler());
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * mRecyclerView is used without a null check here, so this must be called while the adapter is
     * attached; only the first matching message is scrolled to.
     */
    public void scrollToChatMessageByTypeUserData(ChatMessage.TypeUserData typeUserData) {
        final int size = mData.size();
        for (int i = 0; i < size; i++) {
            if (mData.get(i).isTypeUserData(typeUserData)) {
                mRecyclerView.scrollToPosition(i);
                break;
            }
        }
    }

    /**
     * Implemented by the host to receive committed answers, requests for a value, skipped steps
     * and the end of registration.
     */
    public interface RegistrationProcessChatAdapterListener {
        /**
         * Carries the answer in every form the message holds: its text, its millisecond value and
         * its ruler item, along with the type it belongs to.
         */
        void onInputData(ChatMessage.TypeUserData typeUserData, String data, Long convertedToMillis, RulerAdapter.ItemRuler itemRuler);

        void onRequestData(ChatMessage.TypeUserData typeUserData);

        void onSkipData(ChatMessage.TypeUserData typeUserData);

        void onEndRegistrationProcess();
    }
}
