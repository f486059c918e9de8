/*
 * Shows a waiting dialog while a single location fix is fetched, then hands the city name to the
 * caller and closes. show() registers the listener with the location manager using the prepared
 * request. The first onLocationChanged call reports succeed or error, unregisters the listener and
 * dismisses the dialog. dismiss() also unregisters, so every way of closing stops updates. Every
 * constructor calls init(), because show() and dismiss() rely on the request and manager it
 * creates.
 */
package com.ralrorix.weather.util.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Window;
import android.view.WindowManager;

import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;
import com.ralrorix.weather.R;

public class LocationDialog extends Dialog {
    private Context context;
    /**
     * Both are created in init(), so they are never null once a constructor has finished.
     */
    TencentLocationManager instance;
    TencentLocationRequest request;
    /**
     * Only the two-argument constructor sets this; the other constructors leave it null, so every
     * callback checks it before reporting.
     */
    private LocationResult listener;
    TencentLocationListener locationListener = new TencentLocationListener() {
        @SuppressLint("SetTextI18n")
        @Override
        public void onLocationChanged(TencentLocation tencentLocation, int error, String reason) {
            if (error == TencentLocation.ERROR_OK) {
                // A successful fix with an empty city name is reported as an error, the same as a
                // failed fix.
                if (!TextUtils.isEmpty(tencentLocation.getCity())) {
                    // Strip a trailing "市" (city) suffix from the city name
                    String suffix = tencentLocation.getCity().substring(tencentLocation.getCity().length() - 1, tencentLocation.getCity().length());
                    // For a three-character name ending in 市, this keeps the first two characters;
                    // any other name is passed on unchanged.
                    String city;
                    if (suffix.equals("市")) {
                        city = tencentLocation.getCity().substring(0, tencentLocation.getCity().length() - 1);
                    } else {
                        city = tencentLocation.getCity();
                    }
                    if (listener != null)
                        listener.succeed(city,tencentLocation);
                } else {
                    if (listener != null)
                        listener.error("定位失败");
                }
            } else if (listener != null)
                listener.error("定位失败");
            // One result is enough, so updates stop here whatever the outcome; dismiss() below
            // unregisters again as part of closing.
            instance.removeUpdates(locationListener);
            dismiss();
        }

        @Override
        public void onStatusUpdate(String name, int status, String desc) {
            // Status values 5 and 2 are treated as failure and close the dialog; all other status
            // updates are ignored.
            if (status == 5 || status == 2) {
                if (listener != null)
                    listener.error("定位失败");
                dismiss();
            }
        }
    };

    public interface LocationResult {
        void succeed(String msg,TencentLocation tencentLocation);

        void error(String error);
    }


    public LocationDialog(@NonNull Context context, LocationResult listener) {
        super(context, R.style.dialog);
        this.listener = listener;
        init(context);
    }

    /**
     * This constructor sets no LocationResult, so location results are not delivered to anyone.
     */
    public LocationDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        init(context);
    }

    public LocationDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutInflater.from(context).inflate(R.layout.dialog_location_layout, null));
        // Touching outside does not close the dialog, so it stays up until a location result or a
        // failure status arrives.
        setCanceledOnTouchOutside(false);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.7);
        window.setAttributes(params);
    }

    public void init(Context context) {
        this.context = context;
        request = TencentLocationRequest.create();
        instance = TencentLocationManager.getInstance(context);
        request.setRequestLevel(4);
    }

    @Override
    public void show() {
        super.show();
        // The level is set again before every request, so each show() asks at the same level that
        // init() chose.
        request.setRequestLevel(4);
        instance.requestLocationUpdates(request, locationListener);
    }

    @Override
    public void dismiss() {
        // Unregistering before closing makes sure no location callback reaches a dismissed dialog.
        instance.removeUpdates(locationListener);
        super.dismiss();
    }
}
