/*
 * Shows a chat in a RecyclerView where each ChatMessage is drawn by its own holder: welcome card,
 * assistant text, a typing indicator, user answers, a user photo and a closing button row.
 * getItemViewType maps each message type to a layout id, and onCreateViewHolder inflates that id
 * directly. New messages go in through addChatMessage, which replaces a trailing typing item in
 * place and scrolls to the end. User answer rows call back through iActionListener, which flips
 * each message's editing flag and passes data requests or entered values to the listener given to
 * setListener. The RecyclerView reference is held only between the attach and detach callbacks.
 */
package es.fenravel.ui.assistant;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import es.fenravel.R;
import es.fenravel.models.ChatMessage;
import es.fenravel.models.User;
import es.fenravel.ui.auth.registration.RegistrationProcessChatAdapter;
import es.fenravel.utils.TextManager;
import es.fenravel.utils.UiUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Holders are created per layout id, and the editing state lives in the ChatMessage objects rather
 * than in the holders, so recycled rows take their icon and input state from the data on each
 * bind.
 */
public class AIOptionsProcessChatAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    /**
     * Profile whose image is loaded into every user answer row.
     */
    private User userProfile;
    /**
     * Backing list whose indexes are the adapter positions, so every change to it is paired with
     * the matching notify call.
     */
    private List<ChatMessage> chatMessages = new ArrayList<>();
    /**
     * Receives data requests and entered values; it may be null, so every use is guarded.
     */
    private RegistrationProcessChatAdapter.RegistrationProcessChatAdapterListener mListener;
    private RecyclerView mRecyclerView;

    /**
     * Callbacks from user answer rows. Each gets the row's adapter position and indexes
     * chatMessages directly, so the position must be in range.
     */
    private UserMessageViewHolder.IActionListener iActionListener = new UserMessageViewHolder.IActionListener() {
        @Override
        public void onEditModeChanged(boolean isEditMode, int position) {
            chatMessages.get(position).setEditingMode(isEditMode);
        }

        @Override
        public boolean isDataAvailable(int position) {
            // Lets a holder check a position before it calls the other callbacks, which do no
            // range check of their own.
            return chatMessages.size() > position;
        }

        @Override
        public void onDataAccepted(int position) {
            if (mListener != null) {
                ChatMessage message = chatMessages.get(position);
                // Sends the message's current type, text, number and ruler item so the listener
                // can store the accepted answer.
                mListener.onInputData(message.getTypeUserData(), message.getStringData(), message.getLongData(), message.getItemRuler());
            }
        }

        @Override
        public void applyTextData(String text, int position) {
            ChatMessage message = chatMessages.get(position);
            // chatMessages.get throws on an out-of-range index, so this check covers only a null
            // element stored in the list.
            if (message != null) {
                message.setStringData(text);
            }
        }

        @Override
        public void onMarkClicked(UserMessageViewHolder holder, int messagePosition) {
            // Works as a toggle: a row already in edit mode commits its value, and any other row
            // enters edit mode.
            int count;

            ChatMessage message = chatMessages.get(messagePosition);
            if (message != null) {
                if (message.isEditingMode()) {

                    // To commit, the row leaves edit mode, gets the pencil icon back, drops the
                    // keyboard if it is the inline allergy input, and then reports its value.
                    message.setEditingMode(false);

                    holder.setMarkImageResource(R.drawable.ic_pencil);
                    if (message.isTypeUserData(ChatMessage.TypeUserData.DIETARY_ALLERGY_PREF))
                        holder.clearFocusAndKeyboard();

                    if (mListener != null) {
                        mListener.onInputData(
                                message.getTypeUserData(),
                                message.getStringData(),
                                message.getLongData(),
                                message.getItemRuler());
                    }
                } else {
                    count = getItemCount();

                    // Leaves at most one message in edit mode. Any other editing message is
                    // switched off without reporting its value. If its row is on screen it gets
                    // the pencil icon here without a rebind, and rows off screen read the cleared
                    // flag when they are next bound.
                    for (int i = 0; i < count; i++) {
                        ChatMessage tempMessage = chatMessages.get(i);
                        if (i != messagePosition && tempMessage.isEditingMode()) {
                            tempMessage.setEditingMode(false);

                            // Actualizo vista previa que ya no este en modo edicion
                            if (mRecyclerView != null) {
                                RecyclerView.ViewHolder oldHolder = mRecyclerView.findViewHolderForAdapterPosition(i);
                                if (oldHolder instanceof UserMessageViewHolder) {
                                    ((UserMessageViewHolder) oldHolder).setMarkImageResource(R.drawable.ic_pencil);
                                }
                            }
                        }
                    }

                    message.setEditingMode(true);

                    // The allergy preference is typed inline, so it only takes focus and the
                    // keyboard. Other types show the check icon and ask the listener to supply the
                    // data through onRequestData.
                    if (message.isTypeUserData(ChatMessage.TypeUserData.DIETARY_ALLERGY_PREF)) {
                        holder.requestFocusAndKeyboard();
                    } else {
                        holder.setMarkImageResource(R.drawable.ic_check_white);

                        if (mListener != null) {
                            mListener.onRequestData(message.getTypeUserData());
                        }
                    }
                }
            }
        }

        @Override
        public void onDataClicked(UserMessageViewHolder holder, int messagePosition) {
            // Tapping the data itself always enters edit mode and requests data. Unlike
            // onMarkClicked, it leaves other messages' editing flags as they are.
            ChatMessage message = chatMessages.get(messagePosition);
            if (message != null) {
                message.setEditingMode(true);

                holder.setMarkImageResource(R.drawable.ic_check_white);
                if (mListener != null) {
                    mListener.onRequestData(message.getTypeUserData());
                }
            }
        }
    };

    /**
     * Avatar size in pixels, read once here and passed to loadProfileIcon on every bind of a user
     * row.
     */
    private int profileImageCachedSize;

    public AIOptionsProcessChatAdapter(Context context, User userProfile) {
        this.userProfile = userProfile;
        this.profileImageCachedSize = context.getResources().getDimensionPixelSize(R.dimen.adapter_profile_image_size);

    }

    public void setListener(RegistrationProcessChatAdapter.RegistrationProcessChatAdapterListener listener) {
        this.mListener = listener;
    }

    /**
     * Hides the keyboard, commits every message still in edit mode through onInputData, then
     * rebinds all rows so their icons follow the cleared flags.
     */
    public void resetEditingMode(Activity activity) {
        UiUtil.hideKeyboard(activity);

        for (ChatMessage message : chatMessages) {
            if (message.isEditingMode()) {
                message.setEditingMode(false);
                if (mListener != null) {
                    mListener.onInputData(message.getTypeUserData(), message.getStringData(), message.getLongData(), message.getItemRuler());
                }
            }
        }

        notifyDataSetChanged();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view type is a layout resource id (see getItemViewType), so it can be inflated
        // before the switch picks the holder class.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        switch (viewType) {
            case R.layout.registration_process_chat_item_assistant_text:
                return new AssistantMessageViewHolder(itemView);
            case R.layout.registration_process_chat_item_assistant_typing_text:
                return new AssistantTypingProcessViewHolder(itemView);
            case R.layout.registration_process_chat_item_end:
                // true makes the button show the personalized plan start text.
                return new EndRegistrationProcessViewHolder(itemView, true);
            case R.layout.registration_process_chat_item_user_text:
                return new UserMessageViewHolder(itemView, iActionListener);
            case R.layout.registration_process_chat_item_user_photo:
                return new UserPhotoViewHolder(itemView);
            case R.layout.registration_process_chat_item_welcome_messsage:
                return new WelcomeMessageViewHolder(itemView);
        }

        throw new RuntimeException("Invalid holder view type");
    }

    /**
     * Rebinds only the first message of the given type, so that its row redraws from the message's
     * current data.
     */
    public void updateChatMessageByTypeUserData(ChatMessage.TypeUserData typeUserData) {
        ChatMessage message;
        for (int i = 0; i < chatMessages.size(); i++) {
            message = chatMessages.get(i);
            if (message.isTypeUserData(typeUserData)) {
                notifyItemChanged(i);
                break;
            }
        }
    }

    public void addChatMessage(ChatMessage chatMessage) {
        int count = getItemCount();
        // Example: with [Assistant, ProcessTyping], count is 2. The typing item at index 1 is
        // removed, the new message takes index 1, and notifyItemChanged(1) rebinds that row, so
        // the size stays 2. Without a trailing typing item, the message is appended at index count
        // and announced with notifyItemInserted.
        if (count > 0 && chatMessages.get(count - 1).getTypeChatMessage() == ChatMessage.TypeChatMessage.ProcessTyping) {
            // Remove last item
            chatMessages.remove(count - 1);
            // Add new message
            chatMessages.add(chatMessage);
            // Notifica que se han cambiado los datos de un item
            notifyItemChanged(count - 1);
        } else {
            // Add new message
            chatMessages.add(chatMessage);
            // Notifica que nuevo item es añadido
            notifyItemInserted(count);
        }

        // Runs after either branch, so the newest item is brought into view.
        if (mRecyclerView != null) {
            mRecyclerView.smoothScrollToPosition(getItemCount() - 1);
        }
    }

    /**
     * Returns the first message whose type matches, or null if there is none.
     */
    public ChatMessage getChatMessageByTypeUserData(ChatMessage.TypeUserData typeUserData) {
        for (ChatMessage message : chatMessages) {
            if (message.getTypeUserData() == typeUserData)
                return message;
        }

        return null;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // The previous message groups consecutive messages from the same side: when it has the
        // same message type, showInOneThread(true) hides the avatar and tail of this row.
        ChatMessage previousMessage = null;
        if (position > 0) previousMessage = chatMessages.get(position - 1);

        ChatMessage chatMessage = chatMessages.get(position);
        if (holder instanceof WelcomeMessageViewHolder) {

            Context context = holder.itemView.getContext();
            ((WelcomeMessageViewHolder) holder).setTitleText(TextManager.getText(context, R.string.chatbot_personilize_plan_ai_name));
            ((WelcomeMessageViewHolder) holder).setDescriptionText(TextManager.getText(context, R.string.chatbot_personilize_plan_ai_description));
            UiUtil.loadCircleGaryIcon(((WelcomeMessageViewHolder) holder).getProfileImageView());

        } else if (holder instanceof BaseAssistantMessageViewHolder) {

            ((BaseAssistantMessageViewHolder) holder).showInOneThread(previousMessage != null && previousMessage.getTypeChatMessage() == ChatMessage.TypeChatMessage.AssistantMessage);
            UiUtil.loadCircleGaryIcon(((BaseAssistantMessageViewHolder) holder).getProfileImageView());

            if (holder instanceof AssistantMessageViewHolder) {
                ((AssistantMessageViewHolder) holder).setMessageText(chatMessage.getStringData());
            }

        } else if (holder instanceof UserMessageViewHolder) {

            ((UserMessageViewHolder) holder).showInOneThread(previousMessage != null && previousMessage.getTypeChatMessage() == ChatMessage.TypeChatMessage.UserMessage);

            // These two data types are edited in an inline input that shows both the prefilled
            // text and the stored value; every other type shows only the prefilled text.
            if (chatMessage.isTypeUserData(ChatMessage.TypeUserData.DIETARY_ALLERGY_PREF)
                    || chatMessage.isTypeUserData(ChatMessage.TypeUserData.LastName)) {

                ((UserMessageViewHolder) holder).showInputView();
                ((UserMessageViewHolder) holder).goneTextDataView();
                ((UserMessageViewHolder) holder).setInputViewData(chatMessage.getPrefilledText(), chatMessage.getStringData());

            } else {

                ((UserMessageViewHolder) holder).goneInputView();
                ((UserMessageViewHolder) holder).showTextDataView();
                ((UserMessageViewHolder) holder).setDataText(chatMessage.getPrefilledText());

            }

            UiUtil.loadProfileIcon(((UserMessageViewHolder) holder).ivProfileImage, userProfile, profileImageCachedSize, false, true);
            ((UserMessageViewHolder) holder).setMarkImageResource(chatMessage.isEditingMode() ? R.drawable.ic_check_white : R.drawable.ic_pencil);

        } else if (holder instanceof EndRegistrationProcessViewHolder) {
            ((EndRegistrationProcessViewHolder) holder).btnContinue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onEndRegistrationProcess();
                    }
                }
            });
        }

    }

    @Override
    public void onViewAttachedToWindow(BaseViewHolder holder) {
        // The typing animation runs only while its row is attached to the window and is cancelled
        // on detach, so rows that are off screen do not keep running their animators.
        if (holder instanceof AssistantTypingProcessViewHolder) {
            ((AssistantTypingProcessViewHolder) holder).startAnimation();
        }
    }

    @Override
    public void onViewDetachedFromWindow(BaseViewHolder holder) {
        if (holder instanceof AssistantTypingProcessViewHolder) {
            ((AssistantTypingProcessViewHolder) holder).stopAnimation();
        }
    }

    @Override
    public int getItemCount() {
        return chatMessages.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returns layout ids rather than small constants, so onCreateViewHolder can inflate
        // straight from the view type.
        ChatMessage chatMessage = chatMessages.get(position);
        switch (chatMessage.getTypeChatMessage()) {
            case WelcomeMessage:
                return R.layout.registration_process_chat_item_welcome_messsage;
            case AssistantMessage:
                return R.layout.registration_process_chat_item_assistant_text;
            case UserMessage:
                return R.layout.registration_process_chat_item_user_text;
            case ProcessTyping:
                return R.layout.registration_process_chat_item_assistant_typing_text;
            case UserPhoto:
                return R.layout.registration_process_chat_item_user_photo;
            case EndRegistrationProcess:
                return R.layout.registration_process_chat_item_end;
        }

        // 0 matches no case in onCreateViewHolder, which then throws.
        return 0;
    }

    /**
     * Drops the RecyclerView reference and the holder callbacks, and empties the message list.
     */
    public void destroy() {
        mRecyclerView = null;
        iActionListener = null;
        chatMessages.clear();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // Kept so addChatMessage can scroll and onMarkClicked can find other visible holders; it
        // is cleared again on detach.
        this.mRecyclerView = recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        this.mRecyclerView = null;
    }

}
