package app.common.ws.client.rest.service;

/**
 * The outcome of one REST call.
 */
public interface Callback<T> {

    void onSuccess(T body);

    void onFailure(Throwable t);
}
