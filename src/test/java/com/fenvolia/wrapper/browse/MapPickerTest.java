/*
 * These Robolectric tests cover the web page's location picker round trip. toLocation builds
 * CommonWebActivity and calls the bridge's toLocation by reflection with a JSON command. It
 * returns the for-result intent, which must target MapActivity with request code 11024. Each test
 * builds MapActivity from that intent, reads the address text and the map, and clicks
 * rl_navigation to finish with a result. The first test hands that result back to the same web
 * activity, kept in the field, and checks the callback sent to the page. The second starts without
 * a point and uses a device position set through a system property that @After clears.
 */
package com.fenvolia.wrapper.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.fenvolia.wrapper.R;
import com.fenvolia.wrapper.base.CommonWebActivity;
import com.fenvolia.wrapper.bean.MapBean;
import com.meldavik.chwapp.AppTestSupport;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Method;

/** The page's map picker: toLocation opens MapActivity, the picked point comes back as mapCallback. */
@RunWith(RobolectricTestRunner.class)
public class MapPickerTest {
    /**
     * Set by toLocation, so the first test can deliver MapActivity's result to the activity that
     * asked for it.
     */
    private CommonWebActivity web;

    @BeforeClass
    public static void startBackend() throws Exception {
        // The return value is unused; the call only puts the backend setting in place before the
        // Application starts.
        AppTestSupport.backend();
    }

    @After
    public void clearLocation() {
        // Only the second test sets the location property; clearing it keeps it from reaching
        // later tests in the same JVM.
        System.clearProperty(LocationClient.LOCATION_PROPERTY);
    }

    @Test
    public void pickedPointGoesBackToThePage() throws Exception {
        // With latitude and longitude in the data, the map must open centred on that point.
        ShadowActivity.IntentForResult started = toLocation(
                "{\"cmd\":\"toLocation\",\"data\":{\"latitude\":39.9163,\"longitude\":116.3972}}");
        MapActivity map = Robolectric.buildActivity(MapActivity.class, started.intent).setup().get();
        // Idling lets the address lookup and the marker reach the UI before the checks.
        ShadowLooper.idleMainLooper();
        BaiduMap baiduMap = ((MapView) map.findViewById(R.id.bmapView)).getMap();
        assertEquals("北京市东城区景山前街4号", address(map));
        // The marker count is one, and the map centre matches the given latitude 39.9163 within
        // 1e-6.
        assertEquals(1, baiduMap.getMarkers().size());
        assertEquals(39.9163, baiduMap.getMapStatus().target.latitude, 1e-6);

        // A map click moves the pick: the address changes while the marker count stays 1, so the
        // old marker is replaced rather than added.
        baiduMap.performMapClick(new LatLng(39.9929, 116.3965));
        ShadowLooper.idleMainLooper();
        assertEquals("北京市朝阳区国家体育场南路1号", address(map));
        assertEquals(1, baiduMap.getMarkers().size());

        // rl_navigation confirms the pick and finishes with result code 11024, the same value as
        // the request code.
        map.findViewById(R.id.rl_navigation).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(map.isFinishing());
        assertEquals(11024, shadowOf(map).getResultCode());
        Intent result = shadowOf(map).getResultIntent();
        // Results are not passed between separately built activities, so the test delivers the
        // result to the web activity itself.
        shadowOf(web).receiveResult(started.intent, shadowOf(map).getResultCode(), result);
        ShadowLooper.idleMainLooper();
        // The page gets a mapCallback command with the clicked point and its address through
        // callback(...).
        assertEquals("JavaScript:callback('{\"cmd\":\"mapCallback\",\"data\":{\"addrDetail\":"
                        + "\"北京市朝阳区国家体育场南路1号\",\"latitude\":39.9929,\"longitude\":116.3965}}')",
                shadowOf((WebView) web.findViewById(R.id.webView)).getLastEvaluatedJavascript());
    }

    @Test
    public void withoutAPointTheMapStartsAtTheDevice() throws Exception {
        // The position this test expects, latitude 39.9148 and longitude 116.4109, is the one
        // checked in the result below.
        System.setProperty(LocationClient.LOCATION_PROPERTY, "39.9148,116.4109");
        // The location permissions are granted so MapActivity can ask for the device position.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        // The command carries no data, so the map has no point and must start at the device
        // position.
        ShadowActivity.IntentForResult started = toLocation("{\"cmd\":\"toLocation\"}");
        MapActivity map = Robolectric.buildActivity(MapActivity.class, started.intent).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals("北京市东城区王府井大街", address(map));

        map.findViewById(R.id.rl_navigation).performClick();
        ShadowLooper.idleMainLooper();
        // The result intent carries the picked point as a serialized MapBean under "bean".
        MapBean picked = (MapBean) shadowOf(map).getResultIntent().getSerializableExtra("bean");
        assertEquals(39.9148, picked.getLatitude(), 1e-6);
        assertEquals(116.4109, picked.getLongitude(), 1e-6);
    }

    /**
     * Each call builds a fresh web activity and replaces the field.
     */
    private ShadowActivity.IntentForResult toLocation(String json) throws Exception {
        web = Robolectric.buildActivity(CommonWebActivity.class, CommonWebActivity.getIntent(
                RuntimeEnvironment.getApplication(), "https://chwplatform.meldavik.com/h5/view/test/map.html", "选址"))
                .setup().get();
        Object bridge = shadowOf((WebView) web.findViewById(R.id.webView)).getJavascriptInterface("AndroidJs");
        Method toLocation = bridge.getClass().getMethod("toLocation", String.class);
        assertTrue(toLocation.isAnnotationPresent(android.webkit.JavascriptInterface.class));
        toLocation.invoke(bridge, json);
        // The screen must be started for a result so the pick can come back; its class and code
        // are checked.
        ShadowActivity.IntentForResult started = shadowOf(web).getNextStartedActivityForResult();
        assertEquals(MapActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(11024, started.requestCode);
        return started;
    }

    /**
     * tv_name shows the address of the current pick.
     */
    private static String address(MapActivity map) {
        return ((TextView) map.findViewById(R.id.tv_name)).getText().toString();
    }
}
