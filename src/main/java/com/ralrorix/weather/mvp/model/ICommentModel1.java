/*
 * Ad-info request contract, with an overload that reports to a listener.
 */
package com.ralrorix.weather.mvp.model;

public interface ICommentModel1 {

    void getNewAD(String req);

    void getNewAD(String req, NewNetwork.OnListener listener);
}
