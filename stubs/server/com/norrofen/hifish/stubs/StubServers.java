// Stand-in servers of the app: starts the ship's box (HTTP 8087), the core server with the file
// host and the log platforms (HTTP 8088), the VMS key service (HTTP 9870), the box's command-byte
// TCP pushes (56659, 56658) and the framed push (56988) on loopback, over one in-memory State, and
// offers the admin methods that tests use to seed and inspect that state.
package com.norrofen.hifish.stubs;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class StubServers {
    public static final int BOX_PORT = 8087;
    public static final int CORE_PORT = 8088;
    public static final int VMS_PORT = 9870;
    public static final int PUSH_PORT = 56659;
    public static final int PUSH_SERVICE_PORT = 56658;
    public static final int FRAMED_PORT = 56988;
    /** Every listener binds here only. */
    public static final String HOST = "127.0.0.1";

    private final State state = new State();
    private final List<Runnable> stops = new ArrayList<>();
    private Http.Server box;
    private Http.Server core;
    private Http.Server vms;
    private TcpPush push;
    private TcpPush pushService;
    private FramedPush framed;
    private FleetOneApi fleetOne;

    private StubServers() {
    }

    /** Starts everything on the default ports. */
    public static StubServers start() throws IOException {
        return start(HOST, BOX_PORT, CORE_PORT, VMS_PORT, PUSH_PORT, PUSH_SERVICE_PORT, FRAMED_PORT);
    }

    /**
     * Starts everything on the given ports (0 = any free port). publicHost is the host the stand-in
     * hands out in box c/gs and core a/b (e.g. "10.0.2.2" for an emulator); it still listens on
     * 127.0.0.1.
     */
    public static StubServers start(String publicHost, int boxPort, int corePort, int vmsPort, int pushPort,
                                    int pushServicePort, int framedPort) throws IOException {
        StubServers s = new StubServers();
        try {
            s.box = new Http.Server(HOST, boxPort);
            s.stops.add(s.box::stop);
            s.core = new Http.Server(HOST, corePort);
            s.stops.add(s.core::stop);
            s.vms = new Http.Server(HOST, vmsPort);
            s.stops.add(s.vms::stop);
            s.push = new TcpPush(s.state, HOST, pushPort);
            s.stops.add(s.push::stop);
            s.pushService = new TcpPush(s.state, HOST, pushServicePort);
            s.stops.add(s.pushService::stop);
            s.framed = new FramedPush(s.state, HOST, framedPort);
            s.stops.add(s.framed::stop);
            s.fleetOne = new FleetOneApi(HOST, 0);
            s.stops.add(s.fleetOne::stop);
        } catch (IOException | RuntimeException e) {
            s.stop();
            throw e;
        }
        synchronized (s.state) {
            s.state.publicHost = publicHost;
            s.state.corePort = s.core.port();
            s.state.filePort = s.core.port();
        }
        BoxApi.register(s.box, s.state);
        CoreApi.register(s.core, s.state);
        VmsApi.register(s.vms, s.state);
        AppApi.register(s.box, s.core, s.state);
        ContactsApi.register(s.box, s.core, s.state);
        ChatApi.register(s.box, s.core, s.state);
        FileApi.register(s.box, s.core, s.state);
        return s;
    }

    public void stop() {
        for (int k = stops.size() - 1; k >= 0; k--) {
            stops.get(k).run();
        }
        stops.clear();
    }

    public State state() {
        return state;
    }

    public int boxPort() {
        return box.port();
    }

    public int corePort() {
        return core.port();
    }

    public int vmsPort() {
        return vms.port();
    }

    public int pushPort() {
        return push.port();
    }

    public int pushServicePort() {
        return pushService.port();
    }

    public int framedPort() {
        return framed.port();
    }

    /** The FleetOne terminal's web form, on a free port: set Constants.FLEETONE_PORT to its port(). */
    public FleetOneApi fleetOne() {
        return fleetOne;
    }

    /** Stops the box listener only (the box is down or out of reach). */
    public void stopBox() {
        box.stop();
    }

    public String boxUrl() {
        return "http://" + HOST + ":" + boxPort() + "/";
    }

    /** BASE_RELEASE_URL; also the file host (BASE_DOWNLOAD_URL). */
    public String coreUrl() {
        return "http://" + HOST + ":" + corePort() + "/";
    }

    public String vmsUrl() {
        return "http://" + HOST + ":" + vmsPort() + "/";
    }

    // ------------------------------------------------------------------ admin (tests)

    /** A ship; fill ship.info with the ShipVO letters b..m as needed (a is the name). */
    public State.Ship addShip(String shipId, String name) {
        return state.addShip(shipId, name);
    }

    /** A box bound to shipId; approved on the core or still under review. The first box is "this" box. */
    public State.Box addBox(String boxId, String shipId, boolean approved) {
        return state.addBox(boxId, shipId, approved);
    }

    /** An account as d/o would make it; returns it with its id (ownId). */
    public State.User addUser(String phone, String password, String shipId, String jobs) {
        return state.createUser(phone, Codec.sha1(password), shipId, jobs);
    }

    /** A new AES key for the ship; its users' push connections get command 4. */
    public State.AesKey rotateKey(String shipId) {
        return state.rotateKey(shipId);
    }

    /** A fish species (specs and units as "id#name,id#name"); pushes 6 to everyone. */
    public void addFish(String type, long id, String code, String name, String specs, String units) {
        synchronized (state) {
            state.fish.add(new State.Fish(type, id, code, name, specs, units));
            state.fishVersion++;
            state.notifyEveryone(6);
        }
    }

    /** A port; pushes 11 to everyone. */
    public void addPort(String name, String portId) {
        synchronized (state) {
            state.ports.add(new String[]{name, portId});
            state.portVersion++;
            state.notifyEveryone(11);
        }
    }

    /** A reporting country (its log URL is this stand-in); pushes 8 to everyone. */
    public void addCountry(String name, int number, String email, String cc) {
        synchronized (state) {
            state.countries.add(new State.Country(name, number, email, cc));
            state.countryVersion++;
            state.notifyEveryone(8);
        }
    }

    /** Time zone index 0..24 (offset = index - 12); pushes 10 to everyone. */
    public void setTimeZone(int index) {
        synchronized (state) {
            state.timeZone = index;
            state.timeVersion++;
            state.notifyEveryone(10);
        }
    }

    /** Mail settings handed out by a/b. */
    public void setMail(String server, String sender, String password) {
        synchronized (state) {
            state.mailServer = server;
            state.mailSender = sender;
            state.mailPassword = password;
        }
    }

    /** A position of this box's ship at utcMillis (decimal degrees, south/west negative). */
    public void addTrackPoint(long utcMillis, double lat, double lon) {
        synchronized (state) {
            state.track.add(new State.TrackPoint(utcMillis, lat, lon));
        }
    }

    /** Satellite terminal of the box: 0 fleetOne, 1 VSAT, 2 TianAo. */
    public void setTerminal(int type, String ip) {
        synchronized (state) {
            state.terminalType = type;
            state.terminalIp = ip;
        }
    }

    /** The app package the box offers (c/u, c/a2). */
    public void setApk(int versionCode, byte[] apk) {
        synchronized (state) {
            state.apkVersion = versionCode;
            state.apk = apk;
        }
    }

    /** Chat package left (b/gt); null clears it. */
    public void setPackage(String userId, int[] textVoicePhoto) {
        synchronized (state) {
            state.users.get(userId).pkg = textVoicePhoto;
        }
    }

    /** Satellite card balance text (d/f); null clears it. */
    public void setCardBalance(String userId, String text) {
        synchronized (state) {
            state.users.get(userId).cardBalance = text;
        }
    }

    /** Queues a command-byte push for the user's connections (both ports); command 0 also goes framed. */
    public void push(String userId, int cmd, String payload) {
        synchronized (state) {
            state.push(userId, cmd, payload);
        }
    }

    /** Open command-byte push connections of the user (both ports). */
    public int pushConnections(String userId) {
        return push.connections(userId) + pushService.connections(userId);
    }

    /** Stored logs of the user (all users when null), oldest first. */
    public List<State.LogRecord> logs(String userId) {
        synchronized (state) {
            List<State.LogRecord> out = new ArrayList<>();
            for (State.LogRecord r : state.logs) {
                if (userId == null || r.userId.equals(userId)) {
                    out.add(r);
                }
            }
            return out;
        }
    }

    /**
     * Starts on the default ports and waits. Options: --host PUBLIC_HOST (handed out to the app),
     * --ship BOX_ID SHIP_NAME (an approved box bound to ship "1", with a first AES key).
     */
    public static void main(String[] args) throws Exception {
        String host = HOST;
        String boxId = null;
        String shipName = null;
        for (int k = 0; k < args.length; k++) {
            if (args[k].equals("--host") && k + 1 < args.length) {
                host = args[++k];
            } else if (args[k].equals("--ship") && k + 2 < args.length) {
                boxId = args[++k];
                shipName = args[++k];
            } else {
                System.err.println("usage: StubServers [--host PUBLIC_HOST] [--ship BOX_ID SHIP_NAME]");
                System.exit(2);
            }
        }
        StubServers s = start(host, BOX_PORT, CORE_PORT, VMS_PORT, PUSH_PORT, PUSH_SERVICE_PORT, FRAMED_PORT);
        if (boxId != null) {
            s.addShip("1", shipName);
            s.addBox(boxId, "1", true);
            s.rotateKey("1");
        }
        Runtime.getRuntime().addShutdownHook(new Thread(s::stop));
        System.out.println("stand-in servers on " + HOST + ": box " + s.boxPort() + ", core/file " + s.corePort()
                + ", vms " + s.vmsPort() + ", push " + s.pushPort() + "/" + s.pushServicePort()
                + ", framed " + s.framedPort() + ", FleetOne form " + s.fleetOne().port());
        Thread.currentThread().join();
    }
}
