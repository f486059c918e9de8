/*
 * Drives the runtime-permission flow for ADSplashActivity with one request code, 0, covering the
 * three permissions that onNeed requires. onNeedWithPermissionCheck starts the flow. The
 * activity's onRequestPermissionsResult feeds the answer back into onRequestPermissionsResult
 * here, which then calls onNeed, onPermissionDenied or onNeverAskAgain.
 */
package com.ralrorix.weather.activity;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class ADSplashActivityPermissionsDispatcher {
  private static final int REQUEST_ONNEED = 0;

  private static final String[] PERMISSION_ONNEED = new String[] {"android.permission.ACCESS_FINE_LOCATION", "android.permission.READ_PHONE_STATE", "android.permission.WRITE_EXTERNAL_STORAGE"};

  private ADSplashActivityPermissionsDispatcher() {
  }

  /**
   * onNeed is called straight away only if all three permissions are already held. Otherwise, if
   * the system wants a rationale for any of them, the activity gets a request object to proceed
   * with; failing that, the permissions are requested directly.
   */
  static void onNeedWithPermissionCheck(ADSplashActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_ONNEED)) {
      target.onNeed();
    } else {
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_ONNEED)) {
        target.onShowRationale(new ADSplashActivityOnNeedPermissionRequest(target));
      } else {
        ActivityCompat.requestPermissions(target, PERMISSION_ONNEED, REQUEST_ONNEED);
      }
    }
  }

  static void onRequestPermissionsResult(ADSplashActivity target, int requestCode,
      int[] grantResults) {
    switch (requestCode) {
      case REQUEST_ONNEED:
      // verifyPermissions needs every entry granted. On a refusal, if the system no longer wants a
      // rationale it counts as never ask again; otherwise it is an ordinary denial.
      if (PermissionUtils.verifyPermissions(grantResults)) {
        target.onNeed();
      } else {
        if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_ONNEED)) {
          target.onNeverAskAgain();
        } else {
          target.onPermissionDenied();
        }
      }
      break;
      default:
      break;
    }
  }

  /**
   * Holds the activity weakly so a pending rationale does not keep a destroyed activity alive;
   * once the activity is gone, proceed and cancel do nothing.
   */
  private static final class ADSplashActivityOnNeedPermissionRequest implements PermissionRequest {
    private final WeakReference<ADSplashActivity> weakTarget;

    private ADSplashActivityOnNeedPermissionRequest(ADSplashActivity target) {
      this.weakTarget = new WeakReference<ADSplashActivity>(target);
    }

    @Override
    public void proceed() {
      ADSplashActivity target = weakTarget.get();
      if (target == null) return;
      ActivityCompat.requestPermissions(target, PERMISSION_ONNEED, REQUEST_ONNEED);
    }

    @Override
    public void cancel() {
      ADSplashActivity target = weakTarget.get();
      if (target == null) return;
      target.onPermissionDenied();
    }
  }
}
