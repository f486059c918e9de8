/*
 * Robolectric base for app tests. Each test gets a fresh ApiServer; afterwards the server is
 * stopped and the TencentLocationManager.PLACE and ApiServer.AD_STATUS properties are cleared, so
 * one test's settings never reach the next. waitFor drives the main looper while background work
 * finishes, and saveCity writes rows straight into the LitePal store.
 */
package com.ralrorix.weather;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.ralrorix.weather.bean.CityManageSQL;
import com.tencent.map.geolocation.TencentLocationManager;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubhost.ApiServer;

/**
 * Each test runs against its own API server stand-in, with no place and the data's ad statuses.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected ApiServer server;

    @Before
    public void startServer() throws Exception {
        server = new ApiServer();
    }

    @After
    public void stopServer() {
        server.stop();
        // Cleared after every test, so a test that sets these properties needs no cleanup of its
        // own.
        System.clearProperty(TencentLocationManager.PLACE);
        System.clearProperty(ApiServer.AD_STATUS + "1");
        System.clearProperty(ApiServer.AD_STATUS + "3");
    }

    /**
     * Runs the main looper, moving its clock on, until done holds; 10 s at most.
     */
    protected static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Advancing the looper clock 50 ms each round also fires posted delays, while the
            // short sleep lets io-thread work progress.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
    }

    /**
     * A tap, then the main looper runs: ButterKnife's click listeners drop a tap until it has.
     */
    protected static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static CityManageSQL saveCity(String code, String name, String street) {
        CityManageSQL city = new CityManageSQL();
        city.setCityCode(code);
        city.setCity(name);
        // With a street, district gets a fixed value; without one, both stay null.
        city.setDistrict(street == null ? null : "某区");
        city.setStandby1(street);
        city.save();
        return city;
    }
}
