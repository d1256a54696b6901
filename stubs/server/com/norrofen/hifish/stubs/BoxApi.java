// Stand-in for the ship's box HTTP API ("航行宝", 192.168.1.172:8087): core/file addresses, box id
// and approval, the ship's AES key, clock and position, satellite terminal, restart, app update and
// the c/gf pages (PROTOCOLS.md §3.1).
package com.norrofen.hifish.stubs;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.TimeZone;

final class BoxApi {
    private final State st;

    private BoxApi(State st) {
        this.st = st;
    }

    static void register(Http.Server box, State st) {
        BoxApi a = new BoxApi(st);
        box.route("c/gs", Http.locked(st, a::serviceIp));
        box.route("s/i", Http.locked(st, a::boxId));
        box.route("s/y", Http.locked(st, a::statusToBox));
        box.route("c/ge", Http.locked(st, a::aesKey));
        box.route("c/ge2", Http.locked(st, a::aesKey2));
        box.route("c/d", q -> code(0, utc(new Date(), "yyyyMMddHHmm")));
        box.route("c/g", Http.locked(st, a::location));
        box.route("c/p", Http.locked(st, a::terminal));
        box.route("c/r", Http.locked(st, a::restart));
        box.route("c/u", Http.locked(st, a::versionUpdate));
        box.route("c/a2", Http.locked(st, a::apk));
        box.route("c/gf", a::page);
    }

    /** The box's reply shape: resultCode always present. */
    static Http.Reply code(int resultCode, String resultString) {
        return Http.json(Http.map("resultCode", resultCode, "resultString", resultString));
    }

    static String utc(Date d, String pattern) {
        SimpleDateFormat f = new SimpleDateFormat(pattern);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(d);
    }

    private Http.Reply serviceIp(Http.Req q) {
        return code(0, st.publicHost + ":" + st.corePort + "&" + st.publicHost + ":" + st.filePort);
    }

    private Http.Reply boxId(Http.Req q) {
        State.Box b = st.localBox();
        if (b == null) {
            return Http.json(Http.map("r", "-1"));
        }
        return Http.json(Http.map("r", "0", "n", b.id, "d", b.localStatus));
    }

    private Http.Reply statusToBox(Http.Req q) {
        State.Box b = st.localBox();
        String m = q.param("m");
        if (b == null || m == null) {
            return code(-1, "no status");
        }
        b.localStatus = m;
        return code(0, m);
    }

    private State.AesKey boxKey() {
        State.Box b = st.localBox();
        return b == null || b.shipId == null ? null : st.currentKey(b.shipId);
    }

    private Http.Reply aesKey(Http.Req q) {
        State.AesKey k = boxKey();
        return k == null ? code(-1, "no key") : code(0, k.id + "##" + k.key);
    }

    /** c/ge2: key and id reversed in l. */
    private Http.Reply aesKey2(Http.Req q) {
        State.AesKey k = boxKey();
        if (k == null) {
            return Http.json(Http.map("resultCode", -1, "r", "-1"));
        }
        String l = k.key + "##" + k.id;
        return Http.json(Http.map("resultCode", 0, "r", "0", "l", l));
    }

    /** c/g: the track point nearest to datetime (UTC yyyyMMddHHmm). */
    private Http.Reply location(Http.Req q) throws Exception {
        String when = q.param("datetime");
        if (when == null || st.track.isEmpty()) {
            return code(-1, "no position");
        }
        SimpleDateFormat f = new SimpleDateFormat("yyyyMMddHHmm");
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        long t;
        try {
            t = f.parse(when).getTime();
        } catch (java.text.ParseException e) {
            return code(-1, "bad datetime");
        }
        State.TrackPoint best = null;
        for (State.TrackPoint p : st.track) {
            if (best == null || Math.abs(p.time - t) < Math.abs(best.time - t)) {
                best = p;
            }
        }
        Map<String, Object> pos = Http.map(
                "lat", dms(best.lat >= 0 ? "北" : "南", best.lat),
                "lon", dms(best.lon >= 0 ? "东" : "西", best.lon),
                "deviceType", st.terminalType == null ? null : String.valueOf(st.terminalType),
                "createTime", utc(new Date(best.time), "yyyyMMddHHmm"));
        return code(0, Http.GSON.toJson(pos));
    }

    /** "北#deg#min#sec" with whole numbers. */
    private static String dms(String hemisphere, double degrees) {
        long sec = Math.round(Math.abs(degrees) * 3600);
        return hemisphere + "#" + sec / 3600 + "#" + sec % 3600 / 60 + "#" + sec % 60;
    }

    private Http.Reply terminal(Http.Req q) {
        return st.terminalType == null ? code(-1, "no terminal") : code(st.terminalType, st.terminalIp);
    }

    /** c/r: a known user restarts the box; its push connections drop. */
    private Http.Reply restart(Http.Req q) {
        State.Box b = st.localBox();
        if (b == null || st.users.get(q.param("userId")) == null) {
            return code(-1, "unknown user");
        }
        b.restarts++;
        for (State.Pusher p : st.pushers) {
            p.dropAll();
        }
        return code(0, "restarting");
    }

    /** c/u: isUpdate 0 = the box holds a newer package than version, 1 = up to date. */
    private Http.Reply versionUpdate(Http.Req q) {
        if (st.apk == null) {
            return code(-1, "no version");
        }
        int version;
        try {
            version = Integer.parseInt(q.param("version"));
        } catch (RuntimeException e) {
            return code(-1, "bad version");
        }
        return Http.json(Http.map("resultCode", 0, "resultString", String.valueOf(st.apkVersion),
                "isUpdate", st.apkVersion > version ? 0 : 1));
    }

    private Http.Reply apk(Http.Req q) {
        if (st.apk == null) {
            return Http.status(404, "no package");
        }
        return Http.bytes(st.apk, "application/vnd.android.package-archive")
                .header("Content-Disposition", "attachment;filename=Hi-Fish.apk");
    }

    /** c/gf: a file of the web folder; a trailing "/" (history pages) is tolerated. */
    private Http.Reply page(Http.Req q) throws IOException {
        String path = q.param("path");
        Path root;
        synchronized (st) {
            root = st.webRoot.toAbsolutePath().normalize();
        }
        if (path == null) {
            return Http.status(404, "no path");
        }
        while (path.endsWith("/")) {
            path = path.substring(0, path.length() - 1);
        }
        Path file = root.resolve(path).normalize();
        if (!file.startsWith(root) || !Files.isRegularFile(file)) {
            return Http.status(404, "no page " + path);
        }
        String type = Files.probeContentType(file);
        String name = file.getFileName().toString();
        if (name.endsWith(".html") || name.endsWith(".htm")) {
            type = "text/html;charset=UTF-8";
        } else if (name.endsWith(".js")) {
            type = "application/javascript;charset=UTF-8";
        } else if (name.endsWith(".css")) {
            type = "text/css;charset=UTF-8";
        }
        return Http.bytes(Files.readAllBytes(file), type == null ? "application/octet-stream" : type);
    }
}
