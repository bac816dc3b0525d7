// Part of rvbackend, the stand-in for the app's REST backend (the real one cannot be had here).
package rvbackend;

import java.util.ArrayList;
import java.util.List;

/**
 * The route table: method + path pattern → handler. Patterns are matched on the path only (every
 * placeholder host reaches the same server). A segment "{name}" matches one path segment and is
 * readable with {@link Req#pathVar}; a last segment "{*name}" matches the rest of the path. Method
 * "*" accepts any method. Later endpoints are added with {@link #get}, {@link #post} or
 * {@link #add} from a module's register method (see {@link BackendServer#registerModules}).
 */
public final class Router {

    /** Handles one request; returns the reply or throws {@link ApiException}. */
    public interface Handler {
        Reply handle(Req req) throws Exception;
    }

    static final class Route {
        final String method;
        final String pattern;
        final String[] segments;
        final Handler handler;

        Route(String method, String pattern, Handler handler) {
            this.method = method;
            this.pattern = pattern;
            this.segments = split(Req.normalise(pattern));
            this.handler = handler;
        }

        boolean matchPath(String[] path, Req req) {
            int n = segments.length;
            boolean rest = n > 0 && segments[n - 1].startsWith("{*");
            if (rest ? path.length < n : path.length != n) {
                return false;
            }
            for (int i = 0; i < n; i++) {
                String s = segments[i];
                if (rest && i == n - 1) {
                    if (req != null) {
                        StringBuilder sb = new StringBuilder();
                        for (int k = i; k < path.length; k++) {
                            sb.append(k > i ? "/" : "").append(path[k]);
                        }
                        req.pathVars.put(s.substring(2, s.length() - 1), sb.toString());
                    }
                } else if (s.startsWith("{") && s.endsWith("}")) {
                    if (req != null) {
                        req.pathVars.put(s.substring(1, s.length() - 1), path[i]);
                    }
                } else if (!s.equals(path[i])) {
                    return false;
                }
            }
            return true;
        }
    }

    private final List<Route> routes = new ArrayList<>();

    public Router get(String pattern, Handler handler) {
        return add("GET", pattern, handler);
    }

    public Router post(String pattern, Handler handler) {
        return add("POST", pattern, handler);
    }

    /** GET or POST alike. */
    public Router any(String pattern, Handler handler) {
        return add("*", pattern, handler);
    }

    /** Adds a route; a later route for the same method and pattern replaces the earlier one. */
    public Router add(String method, String pattern, Handler handler) {
        Route r = new Route(method.toUpperCase(), pattern, handler);
        for (int i = 0; i < routes.size(); i++) {
            Route old = routes.get(i);
            if (old.method.equals(r.method) && old.pattern.equals(r.pattern)) {
                routes.set(i, r);
                return this;
            }
        }
        routes.add(r);
        return this;
    }

    Reply dispatch(Req req) throws Exception {
        String[] path = split(req.path);
        Route best = null;
        boolean pathKnown = false;
        // Literal routes win over routes with variables: the match with the most literal segments
        // is taken.
        int bestScore = -1;
        for (Route r : routes) {
            if (!r.matchPath(path, null)) {
                continue;
            }
            pathKnown = true;
            if (!r.method.equals("*") && !r.method.equals(req.method)
                    && !(r.method.equals("GET") && req.method.equals("HEAD"))) {
                continue;
            }
            int score = 0;
            for (String s : r.segments) {
                score += s.startsWith("{") ? 0 : 2;
            }
            if (r.segments.length > 0 && r.segments[r.segments.length - 1].startsWith("{*")) {
                score -= 1;
            }
            if (score > bestScore) {
                best = r;
                bestScore = score;
            }
        }
        if (best == null) {
            return pathKnown
                    ? Reply.status(405, Reply.error(Status.METHOD_NOT_ALLOWED, "不支持的请求方法: " + req.method))
                    : Reply.status(404, Reply.error(Status.NOT_FOUND, "接口不存在: " + req.path));
        }
        req.pathVars.clear();
        best.matchPath(path, req);
        return best.handler.handle(req);
    }

    static String[] split(String path) {
        String p = path.startsWith("/") ? path.substring(1) : path;
        return p.isEmpty() ? new String[0] : p.split("/");
    }
}
