// Stand-in for the FleetOne satellite terminal's web admin (a device on the ship's network;
// Constants.POST_REQUEST_URL = http://FLEETONE_HOST:FLEETONE_PORT/): a form post without a cookie
// logs in and answers a page whose <meta http-equiv="Set-Cookie"> tag names a new session; a form
// post with that session as its Cookie applies the posted settings (position-report interval and
// the rest). It listens on its own port (0 = any free one): point Constants.FLEETONE_PORT at port().
package com.norrofen.hifish.stubs;

import java.io.IOException;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public final class FleetOneApi {
    private final Http.Server server;
    private final Set<String> sessions = new HashSet<>();
    /** The fields of the last settings form applied. */
    private final Map<String, String> settings = new LinkedHashMap<>();

    FleetOneApi(String host, int port) throws IOException {
        server = new Http.Server(host, port);
        server.route("", Http.locked(this, this::form));
    }

    private Http.Reply form(Http.Req q) {
        String cookie = q.header("Cookie");
        if (cookie == null || cookie.isEmpty()) {
            String session = "sid=" + Codec.randomText(12);
            sessions.add(session);
            return page("<meta http-equiv=\"Set-Cookie\" content=\"" + session + "\">", "logged in");
        }
        if (!sessions.contains(cookie)) {
            return Http.status(403, "not logged in");
        }
        settings.clear();
        settings.putAll(q.form);
        return page("", "settings applied");
    }

    private static Http.Reply page(String head, String body) {
        Http.Reply r = Http.text("<html><head>" + head + "</head><body>" + body + "</body></html>");
        r.contentType = "text/html;charset=UTF-8";
        return r;
    }

    public int port() {
        return server.port();
    }

    /** The fields of the last settings form the terminal applied (empty before any). */
    public synchronized Map<String, String> settings() {
        return new LinkedHashMap<>(settings);
    }

    void stop() {
        server.stop();
    }
}
