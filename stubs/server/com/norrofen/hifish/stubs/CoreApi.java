// Stand-in for the core server (SERVER_IP, 203.0.113.10:8088) and for the reporting countries' log
// platforms: register, login, ship particulars, profile and balances, logbook reference data, log
// submission and voyages (PROTOCOLS.md §3.2). The log platforms are this listener too: country n is
// handed out as http://<host>:<port>/elog/<n>.
package com.norrofen.hifish.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Registers the core server's routes, and the countries' log platforms under elog/<n>/, on one
 * listener. Every route except w/dd runs through Http.locked with the shared State. Handlers read
 * form parameters and most find the user by token t, then read or change records in State and
 * answer with a JSON map of short keys. The reference-data handlers store the version the user was
 * sent, and changeFlags compares against it. Log submissions from a/a, api/elogTwo and elog/<n>/
 * all go to submitLog, which decrypts with the ship's key, stores or updates a LogRecord and
 * pushes 15.
 */
final class CoreApi {
    /** Reply text of a key that is unknown or not the sender's ship (the app looks for it). */
    static final String KEY_MISMATCH = "密钥和船舶不对应";
    private final State st;

    private CoreApi(State st) {
        this.st = st;
    }

    static void register(Http.Server core, State st) {
        CoreApi a = new CoreApi(st);
        core.route("c/xw", Http.locked(st, a::queryStatus));
        core.route("d/o", Http.locked(st, a::register));
        core.route("a/yal", Http.locked(st, a::login));
        core.route("d/b", Http.locked(st, a::shipInfo));
        core.route("d/q", Http.locked(st, a::position));
        core.route("b/q", Http.locked(st, a::personal));
        core.route("b/n", Http.locked(st, a::headPic));
        core.route("b/o", Http.locked(st, a::nickName));
        core.route("b/p", Http.locked(st, a::sex));
        core.route("b/r", Http.locked(st, a::sign));
        core.route("b/s", Http.locked(st, a::password));
        core.route("b/t", Http.locked(st, a::feedback));
        core.route("d/f", Http.locked(st, a::cardBalance));
        core.route("b/gt", Http.locked(st, a::packageBalance));
        core.route("w/dd", q -> Http.text("ss"));
        core.route("a/xw", Http.locked(st, a::changeFlags));
        core.route("a/s", Http.locked(st, a::fishList));
        core.route("a/d", Http.locked(st, a::portList));
        core.route("a/b", Http.locked(st, a::countryList));
        core.route("a/e", Http.locked(st, a::timeZone));
        core.route("a/g", Http.locked(st, a::logIndex));
        core.route("a/f", Http.locked(st, a::voyages));
        core.route("a/a", Http.locked(st, q -> a.submitLog(q, parseInt(q.param("c"), 0))));
        core.route("api/elogTwo", Http.locked(st, q -> a.submitLog(q, 0)));
        core.prefix("elog/", Http.locked(st, a::countryLog));
    }

    static int parseInt(String s, int otherwise) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return otherwise;
        }
    }

    /** The base URL of country n's log platform (no trailing "/"). */
    static String countryUrl(State st, int number) {
        return "http://" + st.publicHost + ":" + st.corePort + "/elog/" + number;
    }

    private static Http.Reply invalidToken() {
        return Http.json(Http.map("r", "-1", "m", "token invalid"));
    }

    // ---------------------------------------------------------------- onboarding

    /** c/xw: "1" approved, "2" under review, "-1" unknown box. */
    private Http.Reply queryStatus(Http.Req q) {
        State.Box b = st.boxes.get(q.param("a"));
        return Http.json(Http.map("r", b == null ? "-1" : b.coreStatus));
    }

    /** d/o: "0" ok, "-2" phone taken, "-3" no approved box bound to a ship. */
    private Http.Reply register(Http.Req q) {
        String phone = q.param("m");
        String sha1 = q.param("p");
        if (phone == null || sha1 == null) {
            return Http.json(Http.map("r", "-1"));
        }
        if (st.userByPhone(phone) != null) {
            return Http.json(Http.map("r", "-2"));
        }
        State.Box b = st.boxes.get(q.param("b"));
        if (b == null || b.shipId == null || !st.ships.containsKey(b.shipId) || !"1".equals(b.coreStatus)) {
            return Http.json(Http.map("r", "-3"));
        }
        st.createUser(phone, sha1.toLowerCase(), b.shipId, q.param("f"));
        return Http.json(Http.map("r", "0"));
    }

    /** a/yal: p = the first 15 hex digits of SHA-1(password). */
    private Http.Reply login(Http.Req q) {
        String phone = q.param("n");
        String p = q.param("p");
        if (phone == null || !phone.matches("\\d{11}")) {
            return Http.json(Http.map("r", "-11"));
        }
        State.User u = st.userByPhone(phone);
        if (u == null) {
            return Http.json(Http.map());
        }
        if (p == null || p.length() != 15 || !u.sha1.startsWith(p.toLowerCase())) {
            return Http.json(Http.map("r", "-1"));
        }
        boolean first = u.logins == 0;
        String token = st.login(u);
        State.Ship ship = st.ships.get(u.shipId);
        String r = String.join("#", token, u.shipId, clean(ship == null ? "" : ship.name), u.id, clean(u.nick),
                clean(u.headPic), clean(u.sign), clean(u.jobs));
        return Http.json(Http.map("r", r, "v", first ? "1" : "0"));
    }

    /** Login fields are '#'-separated: a '#' inside one becomes a full-width '＃'. */
    private static String clean(String s) {
        return s == null ? "" : s.replace("#", "＃");
    }

    /** d/b: ShipVO JSON in y and the user's sent-message count in b. */
    private Http.Reply shipInfo(Http.Req q) {
        State.User u = st.userByToken(q.param("t"));
        if (u == null) {
            return invalidToken();
        }
        State.Ship s = st.ships.get(u.shipId);
        if (s == null) {
            return Http.json(Http.map("r", "-2", "b", String.valueOf(u.sentMessages)));
        }
        Map<String, Object> vo = Http.map("a", s.name);
        vo.putAll(s.info);
        return Http.json(Http.map("r", "0", "y", Http.GSON.toJson(vo), "b", String.valueOf(u.sentMessages)));
    }

    // ---------------------------------------------------------------- profile

    private Http.Reply position(Http.Req q) {
        State.User u = st.userByToken(q.param("t"));
        if (u == null) {
            return invalidToken();
        }
        u.jobs = q.param("f");
        return Http.json(Http.map("r", "0", "d", "0"));
    }

    private Http.Reply personal(Http.Req q) {
        State.User u = st.userByToken(q.param("t"));
        if (u == null) {
            return invalidToken();
        }
        return Http.json(Http.map("r", "0", "a", u.sign, "g", u.sex));
    }

    private Http.Reply headPic(Http.Req q) {
        State.User u = st.userByToken(q.param("t"));
        if (u == null) {
            return invalidToken();
        }
        if (q.param("p") == null) {
            return Http.json(Http.map("r", "0", "d", "-1"));
        }
        u.headPic = q.param("p");
        return Http.json(Http.map("r", "0", "d", "0"));
    }

    /** b/o: r "-1" when another user has that nickname. */
    private Http.Reply nickName(Http.Req q) {
        State.User u = st.userByToken(q.param("t"));
        if (u == null) {
            return invalidToken();
        }
        String nick = q.param("n");
        if (nick == null) {
            return Http.json(Http.map("r", "0", "d", "-1"));
        }
        for (State.User other : st.users.values()) {
            if (other != u && nick.equals(other.nick)) {
                return Http.json(Http.map("r", "-1", "d", "-1"));
            }
        }
        u.nick = nick;
        return Http.json(Http.map("r", "0", "d", "0"));
    }

    private Http.Reply sex(Http.Req q) {
        State.User u = st.userByToken(q.param("t"));
        if (u == null) {
            return invalidToken();
        }
        u.sex = q.param("g");
        return Http.json(Http.map("r", "0", "d", "0"));
    }

    private Http.Reply sign(Http.Req q) {
        State.User u = st.userByToken(q.param("t"));
        if (u == null) {
            return invalidToken();
        }
        u.sign = q.param("a") == null ? "" : q.param("a");
        return Http.json(Http.map("r", "0", "d", "0"));
    }

    /** b/s: o and n are full SHA-1s; d "0" when the old one and the phone match. */
    private Http.Reply password(Http.Req q) {
        State.User u = st.userByToken(q.param("t"));
        if (u == null) {
            return invalidToken();
        }
        String old = q.param("o");
        String neu = q.param("n");
        if (old == null || neu == null || !u.sha1.equalsIgnoreCase(old) || !u.phone.equals(q.param("a"))) {
            return Http.json(Http.map("r", "0", "d", "-1"));
        }
        u.sha1 = neu.toLowerCase();
        return Http.json(Http.map("r", "0", "d", "0"));
    }

    private Http.Reply feedback(Http.Req q) {
        State.User u = st.userByToken(q.param("t"));
        if (u == null) {
            return invalidToken();
        }
        if (q.param("o") == null) {
            return Http.json(Http.map("r", "0", "d", "-1"));
        }
        u.feedback.add(q.param("o"));
        return Http.json(Http.map("r", "0", "d", "0"));
    }

    private Http.Reply cardBalance(Http.Req q) {
        State.User u = st.userByToken(q.param("t"));
        if (u == null) {
            return invalidToken();
        }
        return u.cardBalance == null ? Http.json(Http.map("r", "-2")) : Http.json(Http.map("r", "0", "a", u.cardBalance));
    }

    /** b/gt: d "-1" without a package, else "text:N@voice:N@photo:N". */
    private Http.Reply packageBalance(Http.Req q) {
        State.User u = st.userByToken(q.param("t"));
        if (u == null) {
            return invalidToken();
        }
        String d = u.pkg == null ? "-1" : "text:" + u.pkg[0] + "@voice:" + u.pkg[1] + "@photo:" + u.pkg[2];
        return Http.json(Http.map("r", "0", "d", d));
    }

    // ---------------------------------------------------------------- reference data

    /** a/xw: per data set "0" = changed since the user's last download, "1" = up to date. */
    private Http.Reply changeFlags(Http.Req q) {
        State.User u = st.userByToken(q.param("t"));
        if (u == null) {
            return invalidToken();
        }
        State.AesKey key = st.currentKey(u.shipId);
        Map<String, Object> flags = Http.map(
                "countryLoaded", flag(u.countrySeen >= st.countryVersion),
                "fishLoaded", flag(u.fishSeen >= st.fishVersion),
                "fishinglogAesLoad", flag(key != null && key.id.equals(u.keySeen)),
                "portLoaded", flag(u.portSeen >= st.portVersion),
                "serverIpLoad", flag(true),
                "timeLoaded", flag(u.timeSeen >= st.timeVersion),
                "tripLoaded", flag(Math.max(u.tripSeen, 0) >= st.lastTripRev(u.shipId)));
        return Http.json(Http.map("r", "0", "a", Http.GSON.toJson(flags)));
    }

    private static String flag(boolean upToDate) {
        return upToDate ? "1" : "0";
    }

    /** a/s: fish list "type@id62#code#name@specs@units&..."; empty r when v is already current. */
    private Http.Reply fishList(Http.Req q) {
        State.User u = st.userByToken(q.param("t"));
        if (u == null) {
            return Http.json(Http.map("r", "-1", "v", "-1"));
        }
        if (u.shipId == null || !st.ships.containsKey(u.shipId)) {
            return Http.json(Http.map("v", "-2"));
        }
        String version = String.valueOf(st.fishVersion);
        u.fishSeen = st.fishVersion;
        if (version.equals(q.param("v"))) {
            return Http.json(Http.map("r", "", "v", version));
        }
        List<String> entries = new ArrayList<>();
        for (State.Fish f : st.fish) {
            entries.add(f.type + "@" + Codec.toB62(f.id) + "#" + f.code + "#" + f.name + "@" + f.specs + "@" + f.units);
        }
        return Http.json(Http.map("r", String.join("&", entries), "v", version));
    }

    private Http.Reply portList(Http.Req q) {
        State.User u = st.userByToken(q.param("t"));
        if (u == null) {
            return invalidToken();
        }
        List<String> ports = new ArrayList<>();
        for (String[] p : st.ports) {
            ports.add(p[0] + "#" + p[1]);
        }
        u.portSeen = st.portVersion;
        return Http.json(Http.map("r", "0", "y", Http.GSON.toJson(ports)));
    }

    /** a/b: the reporting countries, each pointing at this stand-in's log URL. */
    private Http.Reply countryList(Http.Req q) {
        State.User u = st.userByToken(q.param("t"));
        if (u == null) {
            return invalidToken();
        }
        List<Object> list = new ArrayList<>();
        for (State.Country c : st.countries) {
            list.add(Http.map("a", c.name, "b", countryUrl(st, c.number), "c", c.email, "d", c.cc, "e", c.number));
        }
        u.countrySeen = st.countryVersion;
        return Http.json(Http.map("r", "0", "y", Http.GSON.toJson(list),
                "i", st.mailServer, "s", st.mailSender, "p", st.mailPassword));
    }

    private Http.Reply timeZone(Http.Req q) {
        State.User u = st.userByToken(q.param("t"));
        if (u == null) {
            return invalidToken();
        }
        u.timeSeen = st.timeVersion;
        return Http.json(Http.map("r", "0", "y", String.valueOf(st.timeZone)));
    }

    /** a/g: the highest log index the user has sent, base 62 ("0" when none). */
    private Http.Reply logIndex(Http.Req q) {
        State.User u = st.userByToken(q.param("t"));
        if (u == null) {
            return invalidToken();
        }
        long max = 0;
        for (State.LogRecord r : st.logs) {
            if (r.userId.equals(u.id) && r.index != null) {
                try {
                    max = Math.max(max, Codec.fromB62(r.index));
                } catch (NumberFormatException ignored) {
                    // an index the app did not make: not a candidate
                }
            }
        }
        return Http.json(Http.map("r", "0", "a", Codec.toB62(max)));
    }

    // ---------------------------------------------------------------- logs and voyages

    /** a/f: the ship's voyages changed since the user's last download, encrypted with key i. */
    private Http.Reply voyages(Http.Req q) {
        State.User u = st.userByToken(q.param("t"));
        if (u == null) {
            return invalidToken();
        }
        State.AesKey k = q.param("i") == null ? null : st.keys.get(q.param("i"));
        if (k == null || !k.shipId.equals(u.shipId)) {
            return Http.json(Http.map("r", "2", "m", KEY_MISMATCH));
        }
        u.keySeen = k.id;
        JsonArray trips = new JsonArray();
        long seen = u.tripSeen;
        List<State.Voyage> changed = new ArrayList<>();
        for (State.Voyage v : st.voyages.values()) {
            if (v.shipId.equals(u.shipId) && v.rev > seen) {
                changed.add(v);
            }
        }
        changed.sort((x, y) -> Long.compare(x.rev, y.rev));
        for (State.Voyage v : changed) {
            trips.add(v.trip.deepCopy());
        }
        u.tripSeen = Math.max(seen, st.lastTripRev(u.shipId));
        String y = trips.size() == 0 ? null : Codec.aesEncrypt(k.key, trips.toString());
        return Http.json(Http.map("r", "0", "y", y));
    }

    /** elog/<n>/a/a and elog/<n>/api/elogTwo: the log platform of country n. */
    private Http.Reply countryLog(Http.Req q) {
        int slash = q.rest.indexOf('/');
        if (slash < 0) {
            return null;
        }
        int country = parseInt(q.rest.substring(0, slash), -1);
        String path = q.rest.substring(slash + 1);
        if (country < 0 || !(path.equals("a/a") || path.equals("api/elogTwo"))) {
            return null;
        }
        return submitLog(q, path.equals("a/a") ? parseInt(q.param("c"), country) : country);
    }

    /**
     * a/a and api/elogTwo: the log field decrypted with key i of the sender's ship, stored (a
     * LogVO.id of an earlier log of the user updates that log), a voyage header (I) folded into the
     * voyage; push 15 to the sender.
     */
    private Http.Reply submitLog(Http.Req q, int country) {
        State.User u = st.userByToken(q.param("t"));
        String index = q.param("a");
        if (u == null) {
            return logReply("-1", index, "token invalid");
        }
        String keyId = q.param("i");
        String cipher = q.param("log");
        State.AesKey k = keyId == null ? null : st.keys.get(keyId);
        String plain = k == null || cipher == null || !k.shipId.equals(u.shipId) ? null : Codec.aesDecrypt(k.key, cipher);
        if (plain == null) {
            return logReply("2", index, KEY_MISMATCH);
        }
        JsonObject log;
        try {
            JsonElement e = JsonParser.parseString(plain);
            log = e.getAsJsonObject();
        } catch (RuntimeException e) {
            return logReply("2", index, "日志格式错误(log is not a JSON object)");
        }
        u.keySeen = k.id;
        String modifies = State.str(log, "id");
        State.LogRecord rec = null;
        for (State.LogRecord r : st.logs) {
            if (r.id.equals(modifies) && r.userId.equals(u.id)) {
                rec = r;
            }
        }
        if (rec == null) {
            rec = st.newLog(u);
        } else {
            rec.history.add(rec.json);
            rec.modified = System.currentTimeMillis();
        }
        rec.country = country;
        rec.path = q.path;
        rec.json = plain;
        if (index != null) {
            rec.index = index;
        }
        rec.logType = logType(log);
        if (State.str(log, "I") != null) {
            st.recordVoyage(u, log);
        }
        if (rec.index != null && rec.logType >= 1 && rec.logType <= 6) {
            try {
                st.push(u.id, 15, u.id + ":" + rec.id + ":" + Codec.fromB62(rec.index) + ":" + rec.logType);
            } catch (NumberFormatException ignored) {
                // an index that is not base 62 cannot be named in the push
            }
        }
        return logReply("0", index, rec.id);
    }

    /** O when numeric; else a voyage (I) is -1 and any other log 1. */
    private static int logType(JsonObject log) {
        int o = parseInt(String.valueOf(State.str(log, "O")), 0);
        if (o != 0) {
            return o;
        }
        return State.str(log, "I") != null ? -1 : 1;
    }

    /** r = result, a = the log index echoed, m = the server log id or the error text. */
    private static Http.Reply logReply(String r, String a, String m) {
        return Http.json(Http.map("r", r, "a", a, "m", m));
    }
}
