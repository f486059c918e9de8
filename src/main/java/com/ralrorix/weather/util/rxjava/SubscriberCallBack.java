/*
 * Adapts an rx Subscriber to ApiCallback, so callers of BaseModel.addSubscription never deal with
 * rx types.
 */
package com.ralrorix.weather.util.rxjava;

import retrofit2.HttpException;
import rx.Subscriber;

/**
 * Hands each rx event to its ApiCallback. An HTTP error gives its status code and message, any
 * other error code 0 and the error's message.
 */
public class SubscriberCallBack<T> extends Subscriber<T> {
    private ApiCallback<T> apiCallback;

    public SubscriberCallBack(ApiCallback<T> apiCallback) {
        this.apiCallback = apiCallback;
    }

    @Override
    public void onCompleted() {
        apiCallback.onCompleted();
    }

    @Override
    public void onError(Throwable e) {
        if (e instanceof HttpException) {
            HttpException httpException = (HttpException) e;
            // HttpException means the server answered with a non-2xx status; a 404, for example,
            // arrives as code 404.
            apiCallback.onFailure(httpException.code(), httpException.message());
        } else {
            // Code 0 marks errors with no HTTP status, such as no network or a parse failure, and
            // msg may be null here.
            apiCallback.onFailure(0, e.getMessage());
        }
    }

    @Override
    public void onNext(T t) {
        apiCallback.onSuccess(t);
    }
}
