// Stand-in server: the in-memory state shared by the stand-ins of the ship's box, the core server,
// the VMS key service and the box's TCP pushes (ships, boxes, AES keys, users, reference data,
// fishing logs, voyages). Lock: synchronize on the State object.
package com.norrofen.hifish.stubs;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public final class State {

    // ---- addresses the stand-in hands out (c/gs, a/b); set by StubServers after binding ----
    public String publicHost = "127.0.0.1";
    public int corePort;
    /** The file host (f/pbf, f/gbf) is served by the core listener. */
    public int filePort;
    /** Folder of the pages that box c/gf serves. */
    public Path webRoot = Paths.get("stubs", "server", "web");
    /** The app centre: apps, the box's mails, news and consultation articles (AppApi). */
    public final AppApi.Centre apps = new AppApi.Centre(this);

    // ---- ships, boxes, keys ----
    public static final class Ship {
        public final String id;
        public String name;
        /** ShipVO fields b..m (English name, nationality, flag number, MMSI, call sign, ...); a is the name. */
        public final Map<String, String> info = new LinkedHashMap<>();

        Ship(String id, String name) {
            this.id = id;
            this.name = name;
        }
    }

    public static final class Box {
        public final String id;
        public String shipId;
        /** Status on the core (c/xw): "1" approved, "2" under review. */
        public String coreStatus;
        /** Status the box itself knows (s/i): "0" unknown, "1" approved, "2" rejected; s/y sets it. */
        public String localStatus = "0";
        public int restarts;

        Box(String id, String shipId, String coreStatus) {
            this.id = id;
            this.shipId = shipId;
            this.coreStatus = coreStatus;
        }
    }

    public static final class AesKey {
        public final String id;
        public final String shipId;
        public final String key;

        AesKey(String id, String shipId, String key) {
            this.id = id;
            this.shipId = shipId;
            this.key = key;
        }
    }

    public final Map<String, Ship> ships = new LinkedHashMap<>();
    public final Map<String, Box> boxes = new LinkedHashMap<>();
    /** The box that the box listener is (the first one added). */
    public String localBoxId;
    /** Key id to key; the newest key of a ship is its current one. */
    public final Map<String, AesKey> keys = new LinkedHashMap<>();

    // ---- what the box knows besides: track, satellite terminal, app package ----
    public static final class TrackPoint {
        public final long time;
        public final double lat;
        public final double lon;

        TrackPoint(long time, double lat, double lon) {
            this.time = time;
            this.lat = lat;
            this.lon = lon;
        }
    }

    public final List<TrackPoint> track = new ArrayList<>();
    /** Satellite terminal: 0 fleetOne, 1 VSAT, 2 TianAo; null = none. */
    public Integer terminalType;
    public String terminalIp;
    public int apkVersion = -1;
    public byte[] apk;

    // ---- users ----
    public static final class User {
        public final String id;
        public String phone;
        public String sha1;
        public String nick;
        public String headPic = "0";
        /** "1" male; null = never set. */
        public String sex;
        public String sign = "";
        public String jobs;
        public String shipId;
        public String token;
        public int logins;
        /** Chat package left: text, voice, photo; null = no package (b/gt "-1"). */
        public int[] pkg;
        /** Satellite card balance text (d/f); null = none. */
        public String cardBalance;
        public final List<String> feedback = new ArrayList<>();
        /** Messages the user sent (d/b "b"); the chat relay counts them. */
        public int sentMessages;
        /** Highest chat item id queued for the user, -1 = none; the framed push compares it with MsgPos. */
        public long lastQueued = -1;
        /** Friends: friend id to the remark this user gave them ("" = none). */
        public final Map<String, String> friends = new LinkedHashMap<>();
        // data-set versions the user downloaded last (a/xw flags); -1 = never since the login
        long fishSeen = -1;
        long portSeen = -1;
        long countrySeen = -1;
        long timeSeen = -1;
        long tripSeen = -1;
        String keySeen;

        User(String id) {
            this.id = id;
        }
    }

    public final Map<String, User> users = new LinkedHashMap<>();

    // ---- logbook reference data ----
    public static final class Fish {
        public final String type;
        public final long id;
        public final String code;
        public final String name;
        /** "id#name,id#name" */
        public final String specs;
        public final String units;

        Fish(String type, long id, String code, String name, String specs, String units) {
            this.type = type;
            this.id = id;
            this.code = code;
            this.name = name;
            this.specs = specs;
            this.units = units;
        }
    }

    public static final class Country {
        public final String name;
        public final int number;
        public final String email;
        public final String cc;

        Country(String name, int number, String email, String cc) {
            this.name = name;
            this.number = number;
            this.email = email;
            this.cc = cc;
        }
    }

    public final List<Fish> fish = new ArrayList<>();
    public long fishVersion;
    /** Ports as {name, id}. */
    public final List<String[]> ports = new ArrayList<>();
    public long portVersion;
    public final List<Country> countries = new ArrayList<>();
    public long countryVersion;
    /** Time zone index "0".."24", the offset being index - 12. */
    public int timeZone = 12;
    public long timeVersion;
    public String mailServer;
    public String mailSender;
    public String mailPassword;

    // ---- fishing logs and voyages ----
    public static final class LogRecord {
        /** Server log id, the app's "m"/Y. */
        public final String id;
        public final String userId;
        public final String shipId;
        public int country;
        /** Client log index in base 62 ("a"), null for voyage posts. */
        public String index;
        /** 1..6, -1 for a voyage. */
        public int logType;
        /** The path the latest version was posted to (a/a or api/elogTwo, under elog/<n>/ for a country). */
        public String path;
        /** The decrypted LogVO JSON as received (the latest version). */
        public String json;
        public final long received;
        public long modified;
        /** Earlier versions of json, oldest first. */
        public final List<String> history = new ArrayList<>();

        LogRecord(String id, String userId, String shipId, long received) {
            this.id = id;
            this.userId = userId;
            this.shipId = shipId;
            this.received = received;
            this.modified = received;
        }
    }

    public static final class Voyage {
        public final String shipId;
        public final String number;
        /** TripVo as the app reads it (b..m, c = number). */
        public final JsonObject trip = new JsonObject();
        public long rev;

        Voyage(String shipId, String number) {
            this.shipId = shipId;
            this.number = number;
            trip.addProperty("c", number);
        }
    }

    public final List<LogRecord> logs = new ArrayList<>();
    public final Map<String, Voyage> voyages = new LinkedHashMap<>();
    private long tripRev;
    private long nextUser = 10000;
    private long nextKey;
    private long nextLog;

    // ---- chat: conversations, and the items each user fetches with b/e (relay, friends, groups) ----
    public static final class Conversation {
        public final String id;
        /** false = one-to-one, true = group. */
        public final boolean group;
        /** Group name (b/c n, w/upgn). */
        public String name;
        /** Group type code: "" normal, "50".."90" special consultation, "-1" temporary. */
        public String typeCode = "";
        public String ownerId;
        /** Member ids in joining order. */
        public final List<String> members = new ArrayList<>();
        /** Members that muted it (b/a1 i "1"). */
        public final Set<String> muted = new HashSet<>();
        public boolean closed;

        Conversation(String id, boolean group) {
            this.id = id;
            this.group = group;
        }
    }

    /** One element of a user's b/e list ("d"): a copy of a message or a notice for that user. */
    public static final class Item {
        /** Message id ("i", base 62); the copies of one message share it. */
        public final long id;
        /** The user who fetches it. */
        public final String to;
        /** t, b, c, s, logo, nickName, ms of the b/e element; time = d in UTC epoch seconds. */
        public String type;
        public String body;
        public String convId;
        public String senderId;
        public long time;
        public String logo;
        public String nickName;
        public String fileName;

        Item(long id, String to) {
            this.id = id;
            this.to = to;
        }
    }

    public static final class FriendRequest {
        /** The id of the type-5 item that carried it (b/i d, b/j a). */
        public final long id;
        public final String from;
        public final String to;
        public final String text;
        /** "0" open, "1" accepted, "2" refused. */
        public String state = "0";

        FriendRequest(long id, String from, String to, String text) {
            this.id = id;
            this.from = from;
            this.to = to;
            this.text = text;
        }
    }

    public final Map<String, Conversation> conversations = new LinkedHashMap<>();
    /** Every queued item, in id order. */
    public final List<Item> items = new ArrayList<>();
    public final List<FriendRequest> friendRequests = new ArrayList<>();
    /** The box's archive (s/g, s/j): ConversationEntity JSON by conversation id, and ChatEntity objects. */
    public final Map<String, JsonObject> boxConversations = new LinkedHashMap<>();
    public final List<JsonObject> boxMessages = new ArrayList<>();

    // ---- files of the chat relay (ChatApi, FileApi): the file host, voice recordings, the box's station ----
    public static final class StoredFile {
        /** The name the sender gave it ("o", "f", the multipart file name). */
        public final String name;
        public final byte[] data;
        /** Pictures: the reduced copy (f/gbf a=1) and the thumbnail (w/z); null for other files. */
        public byte[] reduced;
        public byte[] thumbnail;
        /** Users who may fetch it: the uploader and the recipients of a message that carries it. */
        public final Set<String> readers = new HashSet<>();

        public StoredFile(String name, byte[] data) {
            this.name = name;
            this.data = data;
        }
    }

    /** File host: files by their download name (the third "##" field of a type 1/4 body). */
    public final Map<String, StoredFile> files = new LinkedHashMap<>();
    /** What the file host served (f/gbf), oldest first: "<download name> <start>-<end>" ("reduced" before a reduced copy). */
    public final List<String> fileReads = new ArrayList<>();
    /** Voice recordings by message id (b/k in, b/l out). */
    public final Map<Long, StoredFile> voices = new LinkedHashMap<>();

    /** A file on the box's file-transfer station (c/f in, c/fl and c/df out). */
    public static final class StationFile {
        public final String name;
        public final byte[] data;
        /** "1" the user's own file, "2" a file received from others. */
        public final String type;
        /** Upload time, epoch millis. */
        public final long created;

        public StationFile(String name, byte[] data, String type, long created) {
            this.name = name;
            this.data = data;
            this.type = type;
            this.created = created;
        }
    }

    /** The station's files, oldest first; a file stored again under its name replaces the old one. */
    public final List<StationFile> station = new ArrayList<>();
    private long nextConversation = 1000;
    private long nextItem;

    public synchronized Conversation newConversation(boolean group) {
        Conversation c = new Conversation(String.valueOf(++nextConversation), group);
        conversations.put(c.id, c);
        return c;
    }

    /** The one-to-one conversation of two users, made on first use. */
    public synchronized Conversation privateConversation(String userA, String userB) {
        for (Conversation c : conversations.values()) {
            if (!c.group && c.members.size() == 2 && c.members.contains(userA) && c.members.contains(userB)) {
                return c;
            }
        }
        Conversation c = newConversation(false);
        c.members.add(userA);
        c.members.add(userB);
        return c;
    }

    /** A conversation id as the app sends it, without its "#1"/"@1" suffix. */
    public static String conversationId(String sent) {
        if (sent == null) {
            return null;
        }
        int cut = sent.length();
        for (char ch : new char[]{'#', '@'}) {
            int k = sent.indexOf(ch);
            if (k >= 0 && k < cut) {
                cut = k;
            }
        }
        return sent.substring(0, cut);
    }

    /** A new message id (ids only grow; they fit in an int). */
    public synchronized long nextItemId() {
        return ++nextItem;
    }

    /** Queues an item for user "to" (stamped now) and tells the user's connections (push 0). */
    public synchronized Item queue(long id, String to, String type, String body, String convId, String senderId) {
        Item it = new Item(id, to);
        it.type = type;
        it.body = body;
        it.convId = convId;
        it.senderId = senderId;
        it.time = System.currentTimeMillis() / 1000;
        items.add(it);
        signalNewItems(to, id);
        return it;
    }

    // ---- pushes: the TCP listeners register here ----
    interface Pusher {
        /** Queues command cmd with payload for every connection of userId. */
        void push(String userId, int cmd, String payload);

        /** Closes every connection (box restart). */
        void dropAll();
    }

    final List<Pusher> pushers = new CopyOnWriteArrayList<>();

    public void push(String userId, int cmd, String payload) {
        for (Pusher p : pushers) {
            p.push(userId, cmd, payload);
        }
    }

    /** A command whose payload is a target id list: each user gets only its own id. */
    public synchronized void notifyUser(String userId, int cmd) {
        push(userId, cmd, userId);
    }

    public synchronized void notifyShip(String shipId, int cmd) {
        for (User u : users.values()) {
            if (shipId.equals(u.shipId)) {
                push(u.id, cmd, u.id);
            }
        }
    }

    public synchronized void notifyEveryone(int cmd) {
        for (User u : users.values()) {
            push(u.id, cmd, u.id);
        }
    }

    /** The chat relay calls this when it queues item itemId for userId: push A cmd 0, framed 0x02. */
    public synchronized void signalNewItems(String userId, long itemId) {
        User u = users.get(userId);
        if (u != null) {
            u.lastQueued = Math.max(u.lastQueued, itemId);
            push(userId, 0, userId);
        }
    }

    // ---- lookups and shared mutations (callers hold the lock) ----
    public synchronized User userByToken(String token) {
        if (token == null) {
            return null;
        }
        for (User u : users.values()) {
            if (token.equals(u.token)) {
                return u;
            }
        }
        return null;
    }

    public synchronized User userByPhone(String phone) {
        for (User u : users.values()) {
            if (u.phone.equals(phone)) {
                return u;
            }
        }
        return null;
    }

    /** Logged in = has a current token. */
    public synchronized boolean isLoggedIn(String userId) {
        User u = users.get(userId);
        return u != null && u.token != null;
    }

    public synchronized Box localBox() {
        return localBoxId == null ? null : boxes.get(localBoxId);
    }

    public synchronized AesKey currentKey(String shipId) {
        AesKey last = null;
        for (AesKey k : keys.values()) {
            if (k.shipId.equals(shipId)) {
                last = k;
            }
        }
        return last;
    }

    public synchronized Ship addShip(String shipId, String name) {
        Ship s = new Ship(shipId, name);
        ships.put(shipId, s);
        return s;
    }

    public synchronized Box addBox(String boxId, String shipId, boolean approved) {
        Box b = new Box(boxId, shipId, approved ? "1" : "2");
        boxes.put(boxId, b);
        if (localBoxId == null) {
            localBoxId = boxId;
        }
        return b;
    }

    /** Creates an account (register d/o, or a test seeding one); sha1 = full SHA-1 of the password. */
    public synchronized User createUser(String phone, String sha1, String shipId, String jobs) {
        User u = new User(String.valueOf(++nextUser));
        u.phone = phone;
        u.sha1 = sha1;
        u.nick = phone;
        u.shipId = shipId;
        u.jobs = jobs;
        users.put(u.id, u);
        return u;
    }

    /** Issues a new token (a new login ends the old one) and forgets what the user downloaded. */
    public synchronized String login(User u) {
        u.token = Codec.randomText(16);
        u.logins++;
        u.fishSeen = u.portSeen = u.countrySeen = u.timeSeen = u.tripSeen = -1;
        u.keySeen = null;
        return u.token;
    }

    /** A new AES key for the ship; the ship's users get push 4. */
    public synchronized AesKey rotateKey(String shipId) {
        AesKey k = new AesKey(String.valueOf(++nextKey), shipId, Codec.randomText(16));
        keys.put(k.id, k);
        notifyShip(shipId, 4);
        return k;
    }

    public synchronized LogRecord newLog(User u) {
        LogRecord r = new LogRecord(String.valueOf(++nextLog), u.id, u.shipId, System.currentTimeMillis());
        logs.add(r);
        return r;
    }

    /** Folds a voyage log (I = number) into the ship's voyage; a change raises its revision. */
    public synchronized Voyage recordVoyage(User u, JsonObject log) {
        String number = str(log, "I");
        if (number == null) {
            return null;
        }
        Voyage v = voyages.get(u.shipId + "\n" + number);
        if (v == null) {
            v = new Voyage(u.shipId, number);
            voyages.put(u.shipId + "\n" + number, v);
        }
        JsonObject before = v.trip.deepCopy();
        String[][] map = {{"K", "d"}, {"L", "e"}, {"AA", "f"}, {"N", "h"}, {"BB", "i"}, {"CC", "j"},
                {"J2", "k"}, {"K2", "l"}, {"L2", "m"}};
        for (String[] m : map) {
            JsonElement e = log.get(m[0]);
            if (e != null && !e.isJsonNull()) {
                v.trip.add(m[1], e.deepCopy());
            }
        }
        String start = day(str(log, "J"));
        if (start != null) {
            v.trip.addProperty("b", start);
        }
        String end = day(str(log, "M"));
        if (end != null) {
            v.trip.addProperty("g", end);
        }
        if (v.rev == 0 || !before.equals(v.trip)) {
            long previous = lastTripRev(u.shipId);
            v.rev = ++tripRev;
            if (Math.max(u.tripSeen, 0) >= previous) {
                u.tripSeen = v.rev;
            }
        }
        return v;
    }

    public synchronized long lastTripRev(String shipId) {
        long max = 0;
        for (Voyage v : voyages.values()) {
            if (v.shipId.equals(shipId)) {
                max = Math.max(max, v.rev);
            }
        }
        return max;
    }

    static String str(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    /** yyyyMMdd from a date in any of the app's formats (digits first). */
    private static String day(String date) {
        if (date == null) {
            return null;
        }
        String digits = date.replaceAll("[^0-9]", "");
        return digits.length() >= 8 ? digits.substring(0, 8) : null;
    }
}
