// Stands in for the app's REST backend (the placeholder hosts *.example in the app's URL constants),
// which cannot be had here: a small working server in plain Java (com.sun.net.httpserver) + Gson.
package rvbackend;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * The backend stand-in. Start it with {@link #start(int)} (0 = any free port) from a test in the
 * same JVM, or from the command line with {@link #main}; point the app at {@link #baseUrl()} with
 * the system property rv.backend (read by com.selvonix.okgo.OkGoUtil.initOkGo).
 *
 * <p>It listens on the loopback address only. State is in memory ({@link State}); what the app
 * only reads comes from seed.json next to this class. Endpoints live in modules (StartApi, AuthApi,
 * FileApi ...), each registering its routes in {@link #registerModules}; a new module adds its own
 * class and one line there.
 */
public final class BackendServer {

    private final HttpServer http;
    private final ExecutorService pool;
    private final State state;
    private final Router router;
    private final String baseUrl;
    /** Print one line per request to stdout. */
    public volatile boolean verbose;

    private BackendServer(int port, JsonObject seed) throws IOException {
        this.state = new State(seed);
        this.router = new Router();
        registerModules(router, state);
        InetAddress loopback = InetAddress.getLoopbackAddress();
        this.http = HttpServer.create(new InetSocketAddress(loopback, port), 64);
        this.pool = Executors.newFixedThreadPool(4, new ThreadFactory() {
            private int n;

            @Override
            public synchronized Thread newThread(Runnable r) {
                Thread t = new Thread(r, "rvbackend-" + (++n));
                t.setDaemon(true);
                return t;
            }
        });
        http.setExecutor(pool);
        http.createContext("/", this::serve);
        http.start();
        this.baseUrl = "http://" + loopback.getHostAddress() + ":" + http.getAddress().getPort();
    }

    /** Every module's routes, one line each. */
    static void registerModules(Router r, State s) {
        StartApi.register(r, s);
        AuthApi.register(r, s);
        FileApi.register(r, s);
        MainApi.register(r, s);
        PayApi.register(r, s);
        RentApi.register(r, s);
        HomeApi.register(r, s);
        OrderApi.register(r, s);
        DiscoveryApi.register(r, s);
        WalletApi.register(r, s);
        CouponApi.register(r, s);
        CarPurchaseApi.register(r, s);
        InvoiceApi.register(r, s);
        MineApi.register(r, s);
        MemberApi.register(r, s);
        ImApi.register(r, s);
        TourApi.register(r, s);
    }

    /** Starts a server on the port (0 = any free one) with a fresh state from seed.json. */
    public static BackendServer start(int port) throws IOException {
        return new BackendServer(port, loadSeed());
    }

    /** e.g. http://127.0.0.1:18080, the value for the rv.backend system property. */
    public String baseUrl() {
        return baseUrl;
    }

    public State state() {
        return state;
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** The latest SMS code sent to the phone (what the user would read on the phone), or null. */
    public String lastSmsCode(String phone) {
        synchronized (state) {
            SmsCode c = state.smsCodes.get(phone);
            return c == null ? null : c.code;
        }
    }

    /**
     * Registers a user directly (test set-up, as if the user had registered earlier); password
     * may be null for a user who only logs in with SMS codes.
     */
    public User addUser(String phone, String password) {
        synchronized (state) {
            if (state.userByPhone(phone) != null) {
                throw new IllegalStateException("already registered: " + phone);
            }
            return state.createUser(phone, password);
        }
    }

    /** Moves the server's clock forward (to let codes and tokens expire in tests). */
    public void advanceClock(long millis) {
        synchronized (state) {
            state.advanceClock(millis);
        }
    }

    private void serve(HttpExchange ex) throws IOException {
        Reply reply;
        String base = baseUrl;
        String host = ex.getRequestHeaders().getFirst("Host");
        if (host != null && !host.trim().isEmpty()) {
            base = "http://" + host.trim();
        }
        Req req = null;
        try {
            byte[] body = readAll(ex.getRequestBody());
            req = new Req(ex.getRequestMethod().toUpperCase(), ex.getRequestURI().getPath(),
                    ex.getRequestURI().getRawQuery(), ex.getRequestHeaders(), body, base);
            synchronized (state) {
                reply = router.dispatch(req);
            }
        } catch (ApiException e) {
            reply = Reply.error(e.status, e.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            reply = Reply.status(500, Reply.error(Status.SERVER_ERROR, "服务器错误: " + e));
        }
        if (reply == null) {
            reply = Reply.ok();
        }
        byte[] out = reply.body(base);
        if (verbose) {
            System.out.println(ex.getRequestMethod() + " " + ex.getRequestURI() + " -> " + reply.httpStatus
                    + (reply.json != null ? " " + reply.json.get("status") : " " + reply.contentType));
        }
        ex.getResponseHeaders().set("Content-Type", reply.contentType);
        boolean head = "HEAD".equalsIgnoreCase(ex.getRequestMethod());
        ex.sendResponseHeaders(reply.httpStatus, head ? -1 : (out.length == 0 ? -1 : out.length));
        if (!head && out.length > 0) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
        }
        ex.close();
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[8192];
        int n;
        while ((n = in.read(b)) > 0) {
            buf.write(b, 0, n);
        }
        return buf.toByteArray();
    }

    /**
     * seed.json from the class path (next to this class); when it is not there (classes compiled
     * alone), the file named by -Drv.seed, else stubs/rvbackend/seed.json under the working dir.
     */
    static JsonObject loadSeed() throws IOException {
        InputStream in = BackendServer.class.getResourceAsStream("seed.json");
        if (in == null) {
            String path = System.getProperty("rv.seed", "stubs/rvbackend/seed.json");
            File f = new File(path);
            if (!f.isFile()) {
                throw new IOException("seed.json not found on the class path nor at " + f.getAbsolutePath());
            }
            in = new FileInputStream(f);
        }
        try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(r).getAsJsonObject();
        }
    }

    /**
     * Command line: BackendServer [port]. Port 0 or none picks a free port. Prints the base URL
     * and runs until killed.
     */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        BackendServer s = start(port);
        s.verbose = true;
        System.out.println("rvbackend listening on " + s.baseUrl());
        System.out.println("point the app at it with -Drv.backend=" + s.baseUrl());
        System.out.flush();
        Thread.currentThread().join();
    }
}
