/*
 * Assistant text bubble that keeps the avatar, tail and grouping of its base class and adds one
 * message TextView, filled by setMessageText.
 */
package es.fenravel.ui.assistant;

import android.view.View;
import android.widget.TextView;

import es.fenravel.R;

public class AssistantMessageViewHolder extends BaseAssistantMessageViewHolder {

    protected TextView tvMessage;

    public AssistantMessageViewHolder(View itemView) {
        super(itemView);

        tvMessage = itemView.findViewById(R.id.tv_message);
    }

    public void setMessageText(CharSequence message){
        tvMessage.setText(message);
    }
}
