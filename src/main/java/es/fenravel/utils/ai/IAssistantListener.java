/*
 * Callbacks an Assistant uses to report start and stop, post phrases, show thinking, and ask for
 * answers.
 */
package es.fenravel.utils.ai;

import es.fenravel.models.ChatMessage;

public interface IAssistantListener {
    void onStartAssistant();
    void postPhrase(String pPhrase);
    void startThinkingProcess();
    void askUser(String pHint, ChatMessage.TypeUserData pTypeUserData);
    void onStopAssistant();
}
