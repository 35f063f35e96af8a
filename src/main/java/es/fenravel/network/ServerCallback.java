/*
 * Receives a request's result, or an error message with a code.
 */
package es.fenravel.network;

public interface ServerCallback<Response>
{
    void onSuccess(Response response);

    void onError(String message, int code);
}
