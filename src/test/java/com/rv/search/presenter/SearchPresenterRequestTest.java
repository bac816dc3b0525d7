/*
 * Checks how the presenters' request layer reports to its view, using a local HTTP server on a
 * free port with three fixed answers. Each test issues one request through SearchPresenter, then
 * runs the main looper until RecordingView has been called, since answers come back on another
 * thread. The view records each callback in order, with the request code, bean, error and
 * token-expiry count, so the tests can check which callbacks ran and in what order. The test also
 * registers itself on the default EventBus to count logout events, and setUp attaches the view
 * before any request.
 */
package com.rv.search.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.fenvolia.wrapper.MessageEventLogout;
import com.fenvolia.wrapper.base.BaseBean;
import com.fenvolia.wrapper.base.BaseView;
import com.fenvolia.wrapper.bean.UpdateTokenBean;
import com.sun.net.httpserver.HttpServer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The request layer (MvpPresenter) as the app's presenters use it, against a local HTTP
 * server: a parsed answer, a server error status and an expired token.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchPresenterRequestTest {

    private HttpServer server;
    private String base;
    /**
     * Filled from the server's handler thread and read by the test, so additions are synchronized
     * on the list itself.
     */
    private final List<String> requests = new ArrayList<>();
    private final RecordingView view = new RecordingView();
    private final SearchPresenter presenter = new SearchPresenter();
    /**
     * Counted by onLogout, which the default EventBus calls once this test has registered.
     */
    private int logoutEvents;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system choose a free port; base is then built from the port actually
        // bound.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/api/token", exchange -> {
            synchronized (requests) {
                // Records the method, the path with its query string and the Authorization header,
                // so a test can see how parameters and headers were sent.
                requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI()
                        + " auth=" + exchange.getRequestHeaders().getFirst("Authorization"));
            }
            reply(exchange, 200, "{\"status\":200,\"message\":\"ok\",\"rel\":true,\"data\":\"new-token-7\"}");
        });
        server.createContext("/api/busy", exchange ->
                reply(exchange, 200, "{\"status\":500,\"message\":\"服务繁忙\"}"));
        server.createContext("/api/expired", exchange ->
                reply(exchange, 200, "{\"status\":40101,\"message\":\"token expired\"}"));
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        presenter.attachView(view);
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        // Unregistering first keeps a late event from reaching a finished test; the server stops
        // without delay.
        EventBus.getDefault().unregister(this);
        presenter.detachView();
        server.stop(0);
    }

    @Subscribe
    public void onLogout(MessageEventLogout event) {
        logoutEvents++;
    }

    @Test
    public void answerIsParsedIntoTheBeanAndReachesOnShowResult() {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("token", "old-token");
        Map<String, Object> headers = new LinkedHashMap<>();
        headers.put("Authorization", "old-token");
        presenter.getData(base, 4, "/api/token", UpdateTokenBean.class, params, headers, true);

        // resultType stays -1 until onShowResult sets it.
        waitFor(() -> view.resultType != -1);
        // The parameter map shows up as the query string and the header map as the request header.
        assertEquals("GET /api/token?token=old-token auth=old-token", requests.get(0));
        assertEquals(4, view.resultType);
        assertEquals("new-token-7", ((UpdateTokenBean) view.result).getData());
        // The loading indicator shows and hides, then onBeforeSuccess runs ahead of onShowResult.
        assertEquals("show,hide,before,result", view.calls());
    }

    @Test
    public void serverErrorStatusReachesOnShowErrorWithThatStatus() {
        // Null parameter and header maps must still reach the server and give an error callback.
        presenter.postData(base, 1, "/api/busy", BaseBean.class, null, null, false);

        waitFor(() -> view.errorCode != 0);
        assertEquals(500, view.errorCode);
        assertEquals("服务繁忙", view.errorMessage);
        assertNull(view.result);
    }

    @Test
    public void expiredTokenStatusReachesOnErrorTokenAndPostsLogout() {
        presenter.getDataHead(base, 2, "/api/expired", UpdateTokenBean.class, null, false);

        waitFor(() -> view.tokenErrors > 0);
        assertEquals(1, view.tokenErrors);
        assertEquals(1, logoutEvents);
        // An expired token gives no result; onErrorToken is the last callback, and one logout
        // event is posted.
        assertFalse(view.calls().contains("result"));
        assertTrue(view.calls().endsWith("token"));
    }

    private static void reply(com.sun.net.httpserver.HttpExchange exchange, int code, String json)
            throws java.io.IOException {
        // Measured in UTF-8 bytes, since the error message holds multi-byte characters and its
        // character count would be too small.
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json;charset=UTF-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /**
     * Answers arrive on OkHttp's thread and are posted to the main looper; run it until done.
     */
    private static void waitFor(java.util.function.BooleanSupplier done) {
        // Polls for up to 10 seconds, then the final assertion reports the timeout.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            // Runs whatever the request layer posted to the main looper, where the view callbacks
            // run.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // Keeps the interrupt flag set and returns without the final assertion.
                Thread.currentThread().interrupt();
                return;
            }
        }
        assertTrue("timed out waiting for the answer", done.getAsBoolean());
    }

    /**
     * Stores what each callback received and logs its name in call order; calls() joins the names
     * with commas for the order checks.
     */
    private static class RecordingView implements BaseView<BaseBean> {
        final List<String> calls = new ArrayList<>();
        /**
         * -1 marks that no result arrived yet, since the tests use request codes 1, 2 and 4.
         */
        int resultType = -1;
        BaseBean result;
        int errorCode;
        String errorMessage;
        int tokenErrors;

        String calls() {
            return String.join(",", calls);
        }

        @Override
        public void onShowLoading() {
            calls.add("show");
        }

        @Override
        public void onHideLoading() {
            calls.add("hide");
        }

        @Override
        public void onShowError(String msg, int code) {
            calls.add("error");
            errorMessage = msg;
            errorCode = code;
        }

        @Override
        public void onShowResult(int requestCode, BaseBean bean) {
            calls.add("result");
            resultType = requestCode;
            result = bean;
        }

        @Override
        public void onBeforeSuccess() {
            calls.add("before");
        }

        @Override
        public void onErrorToken() {
            calls.add("token");
            tokenErrors++;
        }
    }
}
