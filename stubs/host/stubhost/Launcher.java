package stubhost;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.ralrorix.weather.MainActivity;
import com.tencent.map.geolocation.TencentLocationManager;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

/**
 * The start. Robolectric is this app's host here, and this does the host's part: it starts the
 * API server stand-in, gives the location stand-in a place (unless -Dtencent.location.place gives
 * one), starts the manifest's launcher activity, grants the permissions it asks for as a user
 * tapping "allow", then runs the main looper and follows each activity the app starts until the
 * main screen shows its first city's weather. Each screen it reaches is saved as target/screen-N-Name.png.
 * Run: mvn -B test -Dtest=Launcher
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {
    private int screens;

    @Test
    public void start() throws Exception {
        ApiServer server = new ApiServer();
        if (System.getProperty(TencentLocationManager.PLACE) == null) {
            System.setProperty(TencentLocationManager.PLACE, "广东省,深圳市,南山区,粤海街道");
        }
        Application app = RuntimeEnvironment.getApplication();
        Activity activity = launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (request != null) {
            shadowOf(app).grantPermissions(request.requestedPermissions);
            activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[request.requestedPermissions.length]);
        }
        long end = System.currentTimeMillis() + 30_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                activity = launch(next);
            }
            if (activity instanceof MainActivity && ((MainActivity) activity).all.get(0).getJson() != null) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
                save(activity);
                System.out.println("Main screen shown with the weather of " + ((MainActivity) activity).all.get(0).getCity());
                server.stop();
                return;
            }
        }
        server.stop();
        throw new AssertionError("the main screen did not show its weather; last screen: " + activity);
    }

    private Activity launch(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        save(activity);
        System.out.println("Started " + type.getSimpleName());
        return activity;
    }

    private void save(Activity activity) throws Exception {
        View view = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File file = new File("target/screen-" + (++screens) + "-" + activity.getClass().getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
