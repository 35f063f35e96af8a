/*
 * Plain constants with no attached values; None comes first, with ordinal 0.
 */
package es.fenravel.enums;

public enum AiOptionsChatMessageType {
    None,
    ProcessTyping,
    AssistantMessage,
    UserMessage,
    WelcomeMessage,
    EndRegistrationProcess
}
