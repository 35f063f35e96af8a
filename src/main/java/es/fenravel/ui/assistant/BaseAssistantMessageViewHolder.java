/*
 * Gives assistant messages their bubbles: a tailed bubble for the first message in a run, and a
 * plain white one for the messages that follow. Each drawable is mutated, so changes to this
 * holder's copy do not reach other drawables loaded from the same source.
 */
package es.fenravel.ui.assistant;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;

import es.fenravel.utils.UiUtil;

public abstract class BaseAssistantMessageViewHolder extends BaseChatMessageViewHolder {

    public BaseAssistantMessageViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected Drawable createDiffThreadDrawable() {
        return UiUtil.createTailBubbleDrawable(itemView.getContext())
                .mutate();
    }

    @Override
    protected Drawable createSameThreadDrawable() {
        return UiUtil.createSimpleBubbleDrawable(itemView.getContext(), Color.WHITE)
                .mutate();
    }
}
