/*
 * Result callback of the model layer: onSuccess carries the data plus the server's success flag
 * and message, and onFailure carries an error message.
 */
package com.ralrorix.weather.mvp.model;

public interface CallBack {

    void onSuccess(Object data, boolean success, String msg);

    void onFailure(String msg);
}
