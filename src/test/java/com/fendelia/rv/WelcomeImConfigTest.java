/*
 * Launches the app through its launcher intent and checks that the IM configuration the backend
 * returns is cached in RvCache under CacheEnum.IM_CONFIG. The launch intent must resolve to
 * WelcomeActivity and the cache must start empty. After setup the test polls until the entry
 * appears, then compares its domain, port and two URLs built on server.baseUrl().
 */
package com.fendelia.rv;

import static com.meldavik.chwapp.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Intent;

import com.meldavik.chwapp.AppTestSupport;
import com.rv.component.utils.CacheEnum;
import com.rv.component.utils.RvCache;
import com.rv.im.AppConfig;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import rvbackend.BackendServer;

/** The splash screen's start call: the IM config from the backend stand-in lands in RvCache. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeImConfigTest {

    private static BackendServer server;

    @BeforeClass
    public static void startBackend() throws Exception {
        server = AppTestSupport.backend();
    }

    @Test
    public void launchCachesTheServersImConfig() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(WelcomeActivity.class.getName(), launch.getComponent().getClassName());
        // Starting from an empty cache proves that the value checked afterwards was stored by this
        // launch.
        assertNull(RvCache.getInstance().get(CacheEnum.IM_CONFIG));

        Robolectric.buildActivity(WelcomeActivity.class, launch).setup();
        // The config request completes asynchronously, so the test polls the cache rather than
        // reading it right after setup.
        waitUntil(() -> RvCache.getInstance().get(CacheEnum.IM_CONFIG) != null);

        AppConfig config = (AppConfig) RvCache.getInstance().get(CacheEnum.IM_CONFIG);
        assertEquals("im.example", config.XMPPDomain);
        assertEquals(5222, config.XMPPPort);
        assertEquals(server.baseUrl() + "/api/universal/file/app/unauth/upload", config.UPLOAD_URL);
        assertEquals(server.baseUrl() + "/im/msg/list", config.GET_CHAT_MSG);
    }
}
