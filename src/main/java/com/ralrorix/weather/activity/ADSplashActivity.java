/*
 * Splash screen that gets the runtime permissions, shows one ad and then sends the user on. If a
 * city is already saved it goes to the main screen; otherwise it goes through a location dialog or
 * the add-city screen. Permission checks run from onResume through
 * ADSplashActivityPermissionsDispatcher, and the grant path reaches onNeed and then initAdType.
 * The server's answer picks either an SDK splash ad or a server image with its own countdown.
 * Every way the ad can end (timeout, dismissal, no ad, click, skip, error) leads into onNext,
 * which reads the first saved CityManageSQL row to decide where to go.
 */
package com.ralrorix.weather.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.maning.updatelibrary.InstallUtils;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.tencent.map.geolocation.TencentLocation;
import com.ralrorix.weather.MainActivity;
import com.ralrorix.weather.R;
import com.ralrorix.weather.base.BaseActivity;
import com.ralrorix.weather.bean.ADModel;
import com.ralrorix.weather.bean.CityInfo;
import com.ralrorix.weather.bean.CityManageSQL;
import com.ralrorix.weather.db.DBHelper;
import com.ralrorix.weather.mvp.model.NewNetwork;
import com.ralrorix.weather.util.dialog.ExitEditorDialog;
import com.ralrorix.weather.util.dialog.LocationDialog;

import java.util.List;

import org.litepal.LitePal;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

@RuntimePermissions
public class ADSplashActivity extends BaseActivity implements SplashADListener, LocationDialog.LocationResult {

    /**
     * Format for the skip button text; the %d receives whole seconds left, from both the server-ad
     * timer and onADTick.
     */
    private static final String SKIP_TEXT = "点击跳过 %d";

    @BindView(R.id.iv_splash_container)
    ViewGroup ivSplashContainer;
    @BindView(R.id.iv_splash_holder)
    ImageView ivSplashHolder;
    @BindView(R.id.iv_skip_view)
    TextView ivSkipView;

    /**
     * Controls whether onRequestPermissionsResult passes results on. It is cleared once the user
     * has chosen never ask again, so later results stop feeding the dispatcher. It is set again
     * when the user opens the settings screen from the dialog.
     */
    public boolean handlePermissionResults = true;

    /**
     * Created on first use in initLocation and reused after that, so repeated calls show the same
     * dialog instead of stacking new ones.
     */
    LocationDialog locationDialog;

    // The server ad's countdown, cancelled when the user skips.
    CountDownTimer adTimer;

    // onResume checks the permissions on every return, but the ad is asked for once.
    private boolean adRequested;


    @Override
    protected int getResourceId() {
        return R.layout.activity_splash;
    }

    @Override
    protected void initData() {

    }



    /**
     * Both bound views arrive here. Skipping cancels the server-ad countdown first; otherwise its
     * onFinish could call onNext again and open MainActivity a second time.
     */
    @OnClick({R.id.iv_skip_view, R.id.iv_splash_holder})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_skip_view:
                if (adTimer != null) {
                    adTimer.cancel();
                }
                onNext(1);
                break;
            case R.id.iv_splash_holder:
                // Only the server-ad branch of initAdType sets the tag, so with an SDK ad or no ad
                // a tap on the holder does nothing. The tag text is downloaded as an APK to
                // APK_SAVE_PATH.
                if (ivSplashHolder.getTag() != null) {
                    InstallUtils.with(this).setApkUrl(ivSplashHolder.getTag().toString())
                            .setApkPath(APK_SAVE_PATH)
                            .setCallBack(new InstallUtils.DownloadCallBack() {
                                @Override
                                public void onStart() {
                                    Toast.makeText(ADSplashActivity.this, "后台下载中...", Toast.LENGTH_SHORT).show();
                                }

                                @Override
                                public void onComplete(String path) {
                                    // The file is handed to NewNetwork.installAPK only when the
                                    // install permission is granted, and from the same path the
                                    // download was written to.
                                    InstallUtils.checkInstallPermission(ADSplashActivity.this, new InstallUtils.InstallPermissionCallBack() {
                                        @Override
                                        public void onGranted() {
                                            NewNetwork.installAPK(APK_SAVE_PATH, ADSplashActivity.this);
                                        }

                                        @Override
                                        public void onDenied() {

                                        }
                                    });
                                }

                                @Override
                                public void onLoading(long total, long current) {

                                }

                                @Override
                                public void onFail(Exception e) {

                                }

                                @Override
                                public void cancle() {

                                }
                            })
                            .startDownload();
                }
                break;
        }
    }

    /**
     * Decides where to go after the ad. With no saved city row the user must first get one through
     * location (initLocation); any saved row sends them straight to MainActivity.
     */
    private void onNext(int state) {
        CityManageSQL city = LitePal.findFirst(CityManageSQL.class);

        if (city == null) {
            initLocation();

        } else {
            starMain(state);
        }
    }
    /**
     * Shown when the permissions are refused for good. Confirm opens this app's details page in
     * system settings so the user can grant them there; cancel closes the splash.
     */
    private void showExitEditorDialog() {

        new ExitEditorDialog(this, "权限提示!","打开" , "退出","此应用需要打开定位、存储权限，否则部分功能将无法正常使用，是否打开？",new ExitEditorDialog.ClickListener() {
                    @Override
                    public void doConfirm() {
                        Intent intent = new Intent();
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // GINGERBREAD and later use the app-details settings action with a
                        // package: URI. The FROYO branch targets the old settings activity by
                        // class name and passes the package as an extra.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                            intent.setData(Uri.fromParts("package", getPackageName(), null));
                        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
                            intent.setAction(Intent.ACTION_VIEW);
                            intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
                            intent.putExtra("com.android.settings.ApplicationPkgName", getPackageName());
                        }
                        startActivity(intent);
                        // Turns result handling back on so the check that onResume runs on return
                        // from settings is processed again.
                        handlePermissionResults = true;
                    }
                    @Override
                    public void doCancel() {
                        ADSplashActivity.this.finish();
                    }

                }).show();
    }


    /**
     * Results reach the dispatcher only while handlePermissionResults is set. After never ask
     * again they are dropped, so the denial does not loop back into onNeverAskAgain while the
     * settings dialog is up.
     */
    @Override
    @SuppressLint("NeedOnRequestPermissionsResult")
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (handlePermissionResults) {
            ADSplashActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
        }

    }

    /**
     * Runs only once all three permissions are held, whether found in onResume or granted in a
     * result. The guard in initAdType stops later resumes from asking for another ad.
     */
    @NeedsPermission({Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void onNeed() {
        Log.d("-----------------", "33333333");
        initAdType();
    }

    @SuppressLint("NoCorrespondingNeedsPermission")
    @OnShowRationale({Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void onShowRationale(final PermissionRequest request) {
        Log.d("-----------------", "444444");
        request.proceed();      // 去请求权限
    }

    @OnNeverAskAgain({Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void onNeverAskAgain() {
        Log.d("-----------------", "555555555");
        showExitEditorDialog();
        // From here on results are ignored until the user picks the settings option in the dialog.
        handlePermissionResults = false;
    }

    @OnPermissionDenied({Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void onPermissionDenied() {
        // A plain denial runs the check again, which asks again at once, so the user stays in the
        // request loop until they grant or choose never ask again.
        ADSplashActivityPermissionsDispatcher.onNeedWithPermissionCheck(this);//重新请求权限
        Log.d("-----------------", "1111111");
    }

    @Override
    protected void getBroadcast(Context context, Intent intent) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d("-----------------", "22222");
        // Runs on every resume, including the return from the settings screen, so a grant made
        // there continues into onNeed.
        ADSplashActivityPermissionsDispatcher.onNeedWithPermissionCheck(this);

    }


    /**
     * Opens MainActivity and finishes the splash so back does not return here. runOnUiThread lets
     * the location, network and ad callbacks call this from any thread.
     */
    void starMain(int i) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(ADSplashActivity.this, MainActivity.class));
                ADSplashActivity.this.finish();
            }
        });
    }

    private void initLocation() {
        if (locationDialog == null) {
            locationDialog = new LocationDialog(this, this);
        }
        locationDialog.show();
    }

    @Override
    protected void initView() {
        new DBHelper(this);
        // On M and later onResume asks for the permissions: a second request while one is pending
        // is answered at once as denied.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            initAdType();
        }

    }




    /**
     * Asks the server which ad to show, with request argument "1". A result of 1 hands the
     * container and skip view to the SplashAD SDK, and 2 shows the server's image with a 3-second
     * countdown. Any other result, or an error, goes on through onNext without an ad.
     */
    private void initAdType() {
        if (adRequested) {
            return;
        }
        adRequested = true;

        NewNetwork.getInstant().getNewAD(String.valueOf(1), new NewNetwork.OnListener<ADModel>() {
            @Override
            public void onSucceed(int what, ADModel adModel) {
                if (what == 1) {
                    // The SDK draws into ivSplashContainer and uses ivSkipView as its skip button.
                    // The final 5000 is a time in milliseconds given to the SDK, and its outcome
                    // comes back through the SplashADListener methods below.
                    new SplashAD(ADSplashActivity.this, ivSplashContainer,
                            ivSkipView, "YOUR_APP_ID", "YOUR_POS_ID", ADSplashActivity.this, 5000);

                } else if (what == 2) {

                    Glide.with(ADSplashActivity.this).load(adModel.getData().getLitpic()).into(ivSplashHolder);
                    // The link URL is stored as the view's tag, and the holder's click handler
                    // reads it back as the APK download address.
                    ivSplashHolder.setTag(adModel.getData().getLinkurl());
                    ivSkipView.setVisibility(View.VISIBLE);
                    ivSplashContainer.setVisibility(View.VISIBLE);
                    ivSplashHolder.setVisibility(View.VISIBLE);

                    // Runs for three seconds and ticks each second. onTick shows
                    // millisUntilFinished / 1000, which truncates, so a tick at 2999 ms reads 2.
                    // onFinish moves on unless a skip click cancelled the timer first.
                    adTimer = new CountDownTimer(3 * 1000, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            ivSkipView.setText(String.format(SKIP_TEXT, millisUntilFinished / 1000));
                        }

                        @Override
                        public void onFinish() {
                            onNext(2);
                        }
                    }.start();
                } else {
                    onNext(3);
                }
            }

            @Override
            public void onError() {
                onNext(4);
            }
        });
    }


    /**
     * Dismissal, a failed load and a click each end the splash through onNext; onNoAD adds the
     * SDK's error code to 100.
     */
    @Override
    public void onADDismissed() {
        onNext(5);
    }

    @Override
    public void onNoAD(int i) {
        onNext(100 + i);
    }

    /**
     * Once the SDK ad is showing, the holder image is hidden with INVISIBLE, which keeps its
     * layout space, and the container and skip button appear.
     */
    @Override
    public void onADPresent() {
        ivSkipView.setVisibility(View.VISIBLE);
        ivSplashContainer.setVisibility(View.VISIBLE);
        ivSplashHolder.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onADClicked() {
        onNext(150);
    }

    @Override
    public void onADTick(long l) {
        // The SDK reports milliseconds left. Dividing by 1000f and rounding gives the nearest
        // second, so 4600 ms becomes 4.6 and then 5, unlike the truncation in the server-ad timer.
        ivSkipView.setText(String.format(SKIP_TEXT, Math.round(l / 1000f)));//毫秒转换 四舍五入
    }

    /**
     * Location succeeded: the city name is matched with getObscureData. The first match's code is
     * stored with the location's province, district and street as the default city, then
     * MainActivity opens. With no match the user picks a city by hand in AddCityActivity.
     */
    @Override
    public void succeed(String city, TencentLocation location) {
        List<CityInfo> info = new DBHelper().getObscureData(city);
        if (info.size() != 0) {
            CityManageSQL cityManageSQL = new CityManageSQL();
            cityManageSQL.setCityCode(info.get(0).getCode());
            cityManageSQL.setDefaultAddress(true);
            cityManageSQL.setCity(city);
            cityManageSQL.setProvince(location.getProvince());
            cityManageSQL.setDistrict(location.getDistrict());
            cityManageSQL.setDefaultAddress(true);
            cityManageSQL.setIsDefault(true);
            cityManageSQL.setStandby1(location.getStreet());
            cityManageSQL.save();
            starMain(2);
        } else {
            starAddCityActivity();
        }
    }

    /**
     * If location fails, the user chooses the city by hand instead.
     */
    @Override
    public void error(String msg) {
        starAddCityActivity();
    }

    /**
     * Only request code 12, the one starAddCityActivity uses, is handled. On RESULT_OK the picked
     * CityInfo under the "KEY" extra is saved as the default city and MainActivity opens. Any
     * other result shows a dialog that either reopens the picker or ends the process, so
     * MainActivity is never reached from here without a saved city.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 12) {
            if (resultCode == RESULT_OK) {
                CityInfo cityInfo = (CityInfo) data.getSerializableExtra("KEY");
                CityManageSQL cityManageSQL = new CityManageSQL();
                cityManageSQL.setCityCode(cityInfo.getCode());
                cityManageSQL.setCity(cityInfo.getName());
                cityManageSQL.setProvince(cityInfo.getProvince());
                cityManageSQL.setDistrict(cityInfo.getDistrict());
                cityManageSQL.setStandby1(cityInfo.getStreet());
                cityManageSQL.setDefaultAddress(cityInfo.isLocation());
                cityManageSQL.setIsDefault(true);
                cityManageSQL.save();
                starMain(3);
            } else {
                new ExitEditorDialog(this, "提示", "添加位置", "退出", "必须添加一个城市", new ExitEditorDialog.ClickListener() {
                    @Override
                    public void doConfirm() {
                        starAddCityActivity();
                    }

                    @Override
                    public void doCancel() {
                        System.exit(0);
                    }
                }).show();
            }
        }
    }

    /**
     * Request code 12 must match the check in onActivityResult; the SplashActivity extra tells the
     * picker it was opened from the splash.
     */
    void starAddCityActivity() {
        Intent intent = new Intent(this, AddCityActivity.class);
        intent.putExtra("SplashActivity", "SplashActivity");
        startActivityForResult(intent, 12);
    }

    /**
     * Built when the class loads, from the external storage root; the download and the install
     * both use this one path.
     */
    public static final String APK_SAVE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/AlmightyFlight/update.apk";



}
