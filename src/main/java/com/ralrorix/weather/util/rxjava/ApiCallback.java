/*
 * Typed callback fed by SubscriberCallBack: one success per emitted item, a failure with a code
 * and message, and a completion.
 */
package com.ralrorix.weather.util.rxjava;

public interface ApiCallback<T> {

    void onSuccess(T model);

    void onFailure(int code, String msg);

    void onCompleted();
}
