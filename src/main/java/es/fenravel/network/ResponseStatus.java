package es.fenravel.network;

/**
 * Body of the status-only replies (report sent, e-mail checked, reset link sent). Callers only need
 * the call to succeed, so nothing is read from it.
 */
public class ResponseStatus
{
}
