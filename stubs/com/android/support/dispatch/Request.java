package com.android.support.dispatch;

/**
 * Stand-in for the renamed request-queue library's request (Volley's API under another name):
 * hands on to Volley's {@link com.android.volley.Request}. The method is Volley's "GET or POST":
 * a request with a post body is sent as a POST. Subclasses parse the reply in this library's types.
 */
public abstract class Request<T> extends com.android.volley.Request<T> {

    public Request(String url, Response.ErrorListener listener) {
        super(url, listener);
    }

    protected abstract Response<T> parseNetworkResponse(NetworkResponse response);

    @Override
    protected final com.android.volley.Response<T> parseNetworkResponse(com.android.volley.NetworkResponse response) {
        Response<T> parsed = parseNetworkResponse(new NetworkResponse(response));
        return parsed.error != null ? com.android.volley.Response.<T>error(parsed.error)
                : com.android.volley.Response.success(parsed.result, parsed.cacheEntry);
    }
}
