package es.fenravel.network;

/**
 * Body of the message-only replies, such as the FCM token update. Callers only need the call to
 * succeed, so nothing is read from it.
 */
public class ServerMessage
{
}
