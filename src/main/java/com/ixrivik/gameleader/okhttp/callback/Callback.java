package com.ixrivik.gameleader.okhttp.callback;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Reply handler of one HttpApi request. onBefore runs on the caller's thread before the request is sent;
 * parseNetworkResponse runs on the network thread; onError, onResponse and onAfter run on the main thread.
 * The id is the request id the call was made with (0 when the call names none).
 */
public abstract class Callback<T> {

    public void onBefore(Request request, int id) {
    }

    public void onAfter(int id) {
    }

    /** A reply that is not 2xx goes to onError. */
    public boolean validateReponse(Response response, int id) {
        return response.isSuccessful();
    }

    public abstract T parseNetworkResponse(Response response, int id) throws Exception;

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(T response, int id);
}
