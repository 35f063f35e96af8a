/*
 * Last chat row, holding a continue button that is styled by the app skin when the holder is
 * created. The constructor flag picks one of two start labels, and the adapter attaches the click
 * handler on each bind.
 */
package es.fenravel.ui.assistant;

import android.view.View;
import android.widget.Button;

import es.fenravel.R;
import es.fenravel.skins.AppSkins;
import es.fenravel.utils.TextManager;

public class EndRegistrationProcessViewHolder extends BaseViewHolder {
    /**
     * Public so the adapter can set its click listener directly.
     */
    public final Button btnContinue;

    public EndRegistrationProcessViewHolder(View itemView, boolean showPersonalizedPlan) {
        super(itemView);

        btnContinue = itemView.findViewById(R.id.btn_continue);
        AppSkins.getInstance()
                .apply(btnContinue);

        if (showPersonalizedPlan) {
            btnContinue.setText(TextManager.getTextByRes(btnContinue.getContext(), R.string.chatbot_personilize_plan_health_lets_start));
        } else {
            btnContinue.setText(TextManager.getTextByRes(btnContinue.getContext(), R.string.chat_assistant_lets_start));
        }

    }

    /**
     * Replaces the label chosen in the constructor.
     */
    public void setButtonText(CharSequence buttonText){
        btnContinue.setText(buttonText);
    }
}
