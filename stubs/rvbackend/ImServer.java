// Part of rvbackend: the link to the IM part's XMPP server, which is a real one (Debian's prosody with
// stubs/prosody/prosody.cfg.lua), not a stand-in.
package rvbackend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The XMPP server the IM config hands out. {@link #start} runs prosody on the loopback address with a
 * fresh data folder (tests, start command); the stand-in then creates accounts (the seed's agents when
 * the server is attached, a user when the user is created) and asks who is online
 * and reads a user's message archive through prosody's admin console. The stand-in finds the server
 * through the system properties rv.xmpp.port (client port, default 5222) and rv.xmpp.console (console
 * port); while rv.xmpp.console is unset no server is attached: no accounts are made, nobody is online
 * and the archive is empty.
 */
public final class ImServer {
    public static final String DOMAIN = "im.example";
    private static final String CONFIG = "stubs/prosody/prosody.cfg.lua";

    private final Process process;
    public final int port;
    public final int console;
    public final File data;

    private ImServer(int port, int console, File data) throws IOException {
        this.port = port;
        this.console = console;
        this.data = data;
        ProcessBuilder pb = new ProcessBuilder("prosody", "--config", new File(CONFIG).getAbsolutePath(), "-F");
        Map<String, String> env = pb.environment();
        env.put("RV_XMPP_PORT", String.valueOf(port));
        env.put("RV_XMPP_CONSOLE", String.valueOf(console));
        env.put("RV_XMPP_DATA", data.getAbsolutePath());
        pb.redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.appendTo(new File(data, "prosody.log")));
        process = pb.start();
        Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
        long end = System.currentTimeMillis() + 15000;
        while (!reachable(port) || !reachable(console)) {
            if (!process.isAlive() || System.currentTimeMillis() > end) {
                process.destroy();
                throw new IOException("prosody did not start, see " + new File(data, "prosody.log"));
            }
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                throw new IOException(e);
            }
        }
        System.setProperty("rv.xmpp.port", String.valueOf(port));
        System.setProperty("rv.xmpp.console", String.valueOf(console));
        createAgents();
    }

    /** Starts prosody on free loopback ports with an emptied data folder and attaches it. */
    public static ImServer start(File data) throws IOException {
        deleteAll(data);
        data.mkdirs();
        return new ImServer(freePort(), freePort(), data);
    }

    /** Stops this server and starts it again on the same ports with the same data. */
    public ImServer restart() throws IOException {
        stop();
        return new ImServer(port, console, data);
    }

    /** Stops prosody (its clients are told it shuts down); it stays attached until started again. */
    public void stop() {
        process.destroy();
        try {
            process.waitFor();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    public static int port() {
        return Integer.getInteger("rv.xmpp.port", 5222);
    }

    static boolean attached() {
        return System.getProperty("rv.xmpp.console") != null;
    }

    /** Creates the accounts of the seed's customer-service agents ("imCustomers") that do not exist yet. */
    static void createAgents() {
        if (!attached()) {
            return;
        }
        JsonObject seed;
        try {
            seed = BackendServer.loadSeed();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        for (JsonElement e : seed.getAsJsonArray("imCustomers")) {
            JsonObject agent = e.getAsJsonObject();
            createAccount(agent.get("imUserId").getAsString(), agent.get("password").getAsString());
        }
    }

    /** Creates the account user@im.example unless it exists. */
    static void createAccount(String user, String password) {
        command("user:create(\"" + user + "@" + DOMAIN + "\", \"" + password + "\")");
    }

    /** Whether the account has a client session now that has said it is available (sent its presence). */
    static boolean online(String user) {
        String out = command(">local b, n = prosody.bare_sessions['" + user + "@" + DOMAIN + "'], 0"
                + " for _, s in pairs(b and b.sessions or {}) do if s.presence then n = n + 1 end end print('available', n)");
        return out != null && out.contains("available\t") && !out.contains("available\t0");
    }

    /** One console command; its output, or null when no server is attached or it does not answer. */
    static String command(String line) {
        if (!attached()) {
            return null;
        }
        try (Socket s = new Socket(InetAddress.getLoopbackAddress(), Integer.getInteger("rv.xmpp.console"))) {
            s.setSoTimeout(5000);
            InputStream in = s.getInputStream();
            readReply(in);
            OutputStream out = s.getOutputStream();
            out.write((line + "\n").getBytes(StandardCharsets.UTF_8));
            out.flush();
            return readReply(in);
        } catch (IOException e) {
            return null;
        }
    }

    /** The console ends each answer with a NUL byte. */
    private static String readReply(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        int b;
        while ((b = in.read()) > 0) {
            buf.write(b);
        }
        return buf.toString("UTF-8");
    }

    /** A message of a user's archive: the bare JIDs, the body and the server's time. */
    static final class Archived {
        final String from;
        final String to;
        final String body;
        final long time;

        Archived(String from, String to, String body, long time) {
            this.from = from;
            this.to = to;
            this.body = body;
            this.time = time;
        }
    }

    /** The messages with a body that the user sent or received, oldest first (prosody's mod_mam archive). */
    static List<Archived> archive(String user) {
        List<Archived> out = new ArrayList<>();
        String text = command(">local a = require'core.storagemanager'.open('" + DOMAIN + "', 'archive', 'archive')"
                + " for _, m, when in a:find('" + user + "') do local b = m:get_child_text('body')"
                + " if b then print(math.floor(when * 1000), m.attr.from, m.attr.to, b) end end");
        for (String line : text == null ? new String[0] : text.split("\\r\\n")) {
            String[] f = line.startsWith("| ") ? line.substring(2).split("\t", 4) : new String[0];
            if (f.length == 4 && f[0].matches("\\d+")) {
                out.add(new Archived(bare(f[1]), bare(f[2]), f[3], Long.parseLong(f[0])));
            }
        }
        return out;
    }

    private static String bare(String jid) {
        int slash = jid.indexOf('/');
        return slash < 0 ? jid : jid.substring(0, slash);
    }

    private static int freePort() throws IOException {
        try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            return s.getLocalPort();
        }
    }

    private static boolean reachable(int port) {
        try (Socket s = new Socket(InetAddress.getLoopbackAddress(), port)) {
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    private static void deleteAll(File f) {
        File[] children = f.listFiles();
        if (children != null) {
            for (File c : children) {
                deleteAll(c);
            }
        }
        f.delete();
    }
}
