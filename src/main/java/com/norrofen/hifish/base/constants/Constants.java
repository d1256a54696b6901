package com.norrofen.hifish.base.constants;

/**
 * Addresses and app-wide switches. Every host the app talks to is a field here, with the code's
 * address as default; {@link #useHost(String)} is the one place that points them all at another
 * host (e.g. 127.0.0.1 for a run or a test against local stand-ins). Ports are fields too: change
 * them before calling useHost, which rebuilds every URL from the host and the ports.
 * <p>
 * SERVER_IP, BASE_RELEASE_URL, yuLao_IP, DOWNLOAD_IP and BASE_DOWNLOAD_URL also change at run time:
 * the box's server-address reply (c/gs) and the saved address overwrite them.
 */
public class Constants {

    // ---- ship's box (航行宝): HTTP API, web apps (c/gf), push ports, reachability probe ----
    /** Host of the ship's box. */
    public static String BOX_HOST = "192.168.1.172";
    /** HTTP port of the box. */
    public static int BOX_PORT = 8087;
    /** Base URL of the box HTTP API. */
    public static String BOX_URL = "http://192.168.1.172:8087/";
    /** Second box address written in the code (group sync, file delete, AES key refresh). */
    public static String BOX_URL_ALT = "http://203.0.113.10:8087/";
    /** Third box address written in the code (AES key refresh of the squid log). */
    public static String BOX_URL_ALT2 = "http://203.0.113.1:8087/";
    /** TCP port of the command-byte push (tcp/SocketClient), on BOX_HOST. */
    public static int PUSH_PORT = 56659;
    /** TCP port of the command-byte push (service/SocketService, SocketClientService), on BOX_HOST. */
    public static int PUSH_SERVICE_PORT = 56658;

    // ---- pad terminal (framed 0x7E push, tcp/PadSocketClient) ----
    public static String PAD_HOST = "192.168.0.1";
    public static int PAD_PORT = 56658;

    // ---- core server ----
    /** Host of the core server (also the VMS and the default file server). */
    public static String CORE_HOST = "203.0.113.10";
    /** HTTP port of the core server. */
    public static int CORE_PORT = 8088;
    /** Core "host:port" used when nothing is saved yet. */
    public static String DEFAULT_SERVER_IP = "203.0.113.10:8088";
    /** Current core "host:port". */
    public static String SERVER_IP = "203.0.113.10:8088";
    /** Current base URL of the core API. */
    public static String BASE_RELEASE_URL = "http://203.0.113.10:8088/";
    /** Log platform of the pseudo-country "其他(Other)": the core, without the trailing "/". */
    public static String yuLao_IP = "http://203.0.113.10:8088";
    /** TCP port of the framed 0x7E push (tcp/SocketClient2, tcp/TCPClient), on the core host. */
    public static int PUSH2_PORT = 56988;

    // ---- file server (chunked upload / ranged download); until the box names one, the core host ----
    public static int FILE_PORT = 8088;
    /** Current file server "host:port". */
    public static String DOWNLOAD_IP = "203.0.113.10:8088";
    /** Current base URL of the file server. */
    public static String BASE_DOWNLOAD_URL = "http://203.0.113.10:8088/";

    // ---- VMS (AES key fallback) ----
    public static int VMS_PORT = 9870;
    public static String VMS_URL = "http://203.0.113.10:9870/";

    // ---- host probed to judge the internet link (download chunk size) ----
    public static String INTERNET_PROBE_HOST = "180.101.49.11";
    public static int INTERNET_PROBE_PORT = 80;

    // ---- FleetOne satellite terminal web form (FleetOneLocationActivity) ----
    /** Host of the terminal's web form. */
    public static String FLEETONE_HOST = "192.168.0.1";
    public static int FLEETONE_PORT = 80;
    /** URL the login and the settings form are posted to. */
    public static String POST_REQUEST_URL = "http://192.168.0.1/";
    /** Login form body (user and password of the terminal; installation specific, none set). */
    public static String POST_LOGIN_PARAMS = "";
    /** Leading part of the settings form body, before the fixed fields (empty or ending in "&"). */
    public static String POST_SET_DEFAULT = "";

    // ---- switches ----
    /** The user chose English (set by MainActivity from the saved "language"). */
    public static boolean IS_ENGLISH = false;

    /**
     * Points every address at {@code host}, keeping the port fields: box, pad, core (current and
     * default), file server, VMS, internet probe and FleetOne terminal.
     */
    public static synchronized void useHost(String host) {
        BOX_HOST = host;
        PAD_HOST = host;
        CORE_HOST = host;
        INTERNET_PROBE_HOST = host;
        FLEETONE_HOST = host;

        BOX_URL = "http://" + host + ":" + BOX_PORT + "/";
        BOX_URL_ALT = BOX_URL;
        BOX_URL_ALT2 = BOX_URL;
        DEFAULT_SERVER_IP = host + ":" + CORE_PORT;
        SERVER_IP = DEFAULT_SERVER_IP;
        BASE_RELEASE_URL = "http://" + SERVER_IP + "/";
        yuLao_IP = "http://" + SERVER_IP;
        DOWNLOAD_IP = host + ":" + FILE_PORT;
        BASE_DOWNLOAD_URL = "http://" + DOWNLOAD_IP + "/";
        VMS_URL = "http://" + host + ":" + VMS_PORT + "/";
        POST_REQUEST_URL = "http://" + host + ":" + FLEETONE_PORT + "/";
    }
}
