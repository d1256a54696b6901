// Stand-in for the app centre of the core server and the ship's box (PROTOCOLS.md §3.1, §3.2 "Apps
// list", §5): the ship's app list (core c/g) and an app's details and icon (core c/j); the box's copy
// of the apps (c/ga), the mail attachments it keeps (e/m upload, c/gf2 download), its newest news item
// (c/si); the pushes that mark apps with news (5 app list changed, 9 news, 16 mail, 17-21 consultation
// news). The pages under box c/gf (stubs/server/web/) read the box's mailbox, news and consultations
// through the page-only paths p/mail, p/mail/send, p/news and p/consult, which the app never calls.
package com.norrofen.hifish.stubs;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class AppApi {

    /** An app of a ship's app centre. */
    public static final class App {
        public final String id;
        public final String shipId;
        public String name;
        /** The app's folder on the box (its pages are c/gf?path=<path>/index.html); c/j hands it out. */
        public String path;
        /** What c/g lists as enName (the app stores it as its path); "" = not yet known to the app. */
        public String enName;
        public String version;
        public int sort;
        public boolean available;
        /** The icon c/j sends (PNG bytes); null = none. */
        public byte[] icon;

        App(String id, String shipId) {
            this.id = id;
            this.shipId = shipId;
        }
    }

    /** A file the box keeps for the mail page: a received mail's attachment or an uploaded one. */
    public static final class Attachment {
        public final String path;
        public final String name;
        public final byte[] data;

        Attachment(String path, String name, byte[] data) {
            this.path = path;
            this.name = name;
            this.data = data;
        }
    }

    public static final class Mail {
        public final String id;
        public final String from;
        public final String to;
        public final String subject;
        public final String text;
        public final long time;
        public final List<Attachment> attachments = new ArrayList<>();

        Mail(String id, String from, String to, String subject, String text) {
            this.id = id;
            this.from = from;
            this.to = to;
            this.subject = subject;
            this.text = text;
            this.time = System.currentTimeMillis();
        }
    }

    public static final class News {
        public final long id;
        public final String title;
        public final String body;
        public final long time;

        News(long id, String title, String body) {
            this.id = id;
            this.title = title;
            this.body = body;
            this.time = System.currentTimeMillis();
        }
    }

    /** A consultation article an expert sent to the ship (what pushes 17-21 announce). */
    public static final class Article {
        public final long id;
        /** Consultation type code "50".."90". */
        public final String typeCode;
        public final String title;
        public final String text;
        public final long time;

        Article(long id, String typeCode, String title, String text) {
            this.id = id;
            this.typeCode = typeCode;
            this.title = title;
            this.text = text;
            this.time = System.currentTimeMillis();
        }
    }

    /** The app centre's state (State.apps); every method holds the State's lock. */
    public static final class Centre {
        private final State st;
        public final Map<String, App> apps = new LinkedHashMap<>();
        /** App folders the box was asked for (c/ga "dirs@version") while it did not hold them. */
        public final List<String> fetchRequests = new ArrayList<>();
        public final List<Mail> inbox = new ArrayList<>();
        public final List<Mail> sent = new ArrayList<>();
        /** Attachments uploaded with e/m and not yet sent, in upload order. */
        public final List<Attachment> uploads = new ArrayList<>();
        public final List<News> news = new ArrayList<>();
        public final List<Article> articles = new ArrayList<>();
        private long nextId;

        Centre(State st) {
            this.st = st;
        }

        /** Grants the ship an app; its users get push 5 (their app list changed). */
        public App addApp(String shipId, String name, String path, String version, int sort, boolean available) {
            synchronized (st) {
                App a = new App(String.valueOf(++nextId), shipId);
                a.name = name;
                a.path = path;
                a.enName = path;
                a.version = version;
                a.sort = sort;
                a.available = available;
                apps.put(a.id, a);
                st.notifyShip(shipId, 5);
                return a;
            }
        }

        /** Opens or closes an app of the ship; its users get push 5. */
        public void setAvailable(String appId, boolean available) {
            synchronized (st) {
                App a = apps.get(appId);
                a.available = available;
                st.notifyShip(a.shipId, 5);
            }
        }

        /** A mail reaches the box; attachments as name to bytes. The box's ship gets push 16. */
        public Mail receiveMail(String from, String subject, String text, Map<String, byte[]> attachments) {
            synchronized (st) {
                Mail m = new Mail(String.valueOf(++nextId), from, null, subject, text);
                for (Map.Entry<String, byte[]> e : attachments.entrySet()) {
                    m.attachments.add(new Attachment("mail/" + m.id + "/" + e.getKey(), e.getKey(), e.getValue()));
                }
                inbox.add(m);
                notifyBoxShip(16);
                return m;
            }
        }

        /** A news item reaches the box; its ship gets push 9 (c/si then names the item). */
        public News postNews(String title, String body) {
            synchronized (st) {
                News n = new News(++nextId, title, body);
                news.add(n);
                notifyBoxShip(9);
                return n;
            }
        }

        /**
         * An expert's consultation article for the box's ship; typeCode "50" turbine (push 17), "80"
         * marine affairs (18), "90" IT (19), "70" communication and navigation (20), "60" electrical (21).
         */
        public Article consultArticle(String typeCode, String title, String text) {
            synchronized (st) {
                int cmd = consultPush(typeCode);
                if (cmd < 0) {
                    throw new IllegalArgumentException("no consultation type " + typeCode);
                }
                Article a = new Article(++nextId, typeCode, title, text);
                articles.add(a);
                notifyBoxShip(cmd);
                return a;
            }
        }

        /** The attachment the box keeps under this path (received or uploaded), or null. */
        public Attachment attachment(String path) {
            synchronized (st) {
                for (Mail m : inbox) {
                    for (Attachment a : m.attachments) {
                        if (a.path.equals(path)) {
                            return a;
                        }
                    }
                }
                for (Mail m : sent) {
                    for (Attachment a : m.attachments) {
                        if (a.path.equals(path)) {
                            return a;
                        }
                    }
                }
                for (Attachment a : uploads) {
                    if (a.path.equals(path)) {
                        return a;
                    }
                }
                return null;
            }
        }

        private void notifyBoxShip(int cmd) {
            State.Box b = st.localBox();
            if (b != null && b.shipId != null) {
                st.notifyShip(b.shipId, cmd);
            }
        }

        long nextId() {
            return ++nextId;
        }
    }

    static int consultPush(String typeCode) {
        switch (String.valueOf(typeCode)) {
            case "50":
                return 17;
            case "80":
                return 18;
            case "90":
                return 19;
            case "70":
                return 20;
            case "60":
                return 21;
            default:
                return -1;
        }
    }

    /** The app's group type (1..5, the chatType of its consultation pages) of a type code. */
    static String consultPosition(String typeCode) {
        int cmd = consultPush(typeCode);
        return cmd < 0 ? null : String.valueOf(cmd - 16);
    }

    private final State st;
    private final Centre c;

    private AppApi(State st) {
        this.st = st;
        this.c = st.apps;
    }

    static void register(Http.Server box, Http.Server core, State st) {
        AppApi a = new AppApi(st);
        core.route("c/g", Http.locked(st, a::appList));
        core.route("c/j", Http.locked(st, a::appDetails));
        box.route("c/ga", a::boxApp);
        box.route("c/gf2", Http.locked(st, a::mailFile));
        box.route("e/m", Http.locked(st, a::uploadMailFile));
        box.route("c/si", Http.locked(st, a::newestNews));
        box.route("p/mail", Http.locked(st, a::mailbox));
        box.route("p/mail/send", Http.locked(st, a::sendMail));
        box.route("p/news", Http.locked(st, a::newsList));
        box.route("p/consult", Http.locked(st, a::consultation));
    }

    // ---------------------------------------------------------------- core

    /** c/g: the apps of the user's ship as a JSON string in r. */
    private Http.Reply appList(Http.Req q) {
        State.User u = st.userByToken(q.param("t"));
        if (u == null) {
            return Http.json(Http.map("r", "-1", "m", "token invalid"));
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (App a : c.apps.values()) {
            if (a.shipId.equals(u.shipId)) {
                list.add(Http.map("appId", a.id, "appName", a.name, "versionNum", a.version,
                        "sort", String.valueOf(a.sort), "enName", a.enName, "isAvailability", a.available));
            }
        }
        return Http.json(Http.map("r", Http.GSON.toJson(list)));
    }

    /** c/j: the app's icon, its details (AppDetailsEntity JSON, ASCII) in header y. */
    private Http.Reply appDetails(Http.Req q) {
        App a = c.apps.get(q.param("y"));
        if (a == null) {
            return Http.status(404, "no such app");
        }
        String details = Http.GSON.toJson(Http.map("e", a.path, "i", a.id, "v", a.version));
        return Http.bytes(a.icon == null ? new byte[0] : a.icon, "image/png")
                .header("Content-Disposition", "attachment; filename=app" + a.id + ".png")
                .header("y", details);
    }

    // ---------------------------------------------------------------- box

    /** c/ga: 0 when the box holds the app (its folder of pages), otherwise -1 (the box is fetching it). */
    private Http.Reply boxApp(Http.Req q) {
        String dirs = q.param("dirs");
        Path root;
        synchronized (st) {
            root = st.webRoot.toAbsolutePath().normalize();
        }
        if (dirs != null && !dirs.isEmpty()) {
            Path folder = root.resolve(dirs).normalize();
            if (folder.startsWith(root) && !folder.equals(root) && Files.isDirectory(folder)) {
                return BoxApi.code(0, dirs);
            }
        }
        synchronized (st) {
            c.fetchRequests.add(dirs + "@" + q.param("version"));
        }
        return BoxApi.code(-1, "fetching");
    }

    /** c/gf2: a mail attachment by its path; the last path segment names the file. */
    private Http.Reply mailFile(Http.Req q) {
        Attachment a = c.attachment(q.param("path"));
        if (a == null) {
            return Http.status(404, "no such file");
        }
        return Http.bytes(a.data, "application/octet-stream")
                .header("Content-Disposition", "attachment;filename=" + a.name);
    }

    /** e/m: keeps the part "file" for the next mail the page sends. */
    private Http.Reply uploadMailFile(Http.Req q) {
        Http.Part f = q.file("file");
        if (f == null || f.fileName == null || f.fileName.isEmpty()) {
            return Http.json(Http.map("r", "-1"));
        }
        String name = f.fileName.substring(f.fileName.lastIndexOf('/') + 1);
        Attachment a = new Attachment("upload/" + c.nextId() + "/" + name, name, f.data);
        c.uploads.add(a);
        return Http.json(Http.map("r", "0", "d", a.path));
    }

    /** c/si: the newest news item as "id##title". */
    private Http.Reply newestNews(Http.Req q) {
        if (c.news.isEmpty()) {
            return BoxApi.code(-1, "no news");
        }
        News n = c.news.get(c.news.size() - 1);
        return BoxApi.code(0, n.id + "##" + n.title);
    }

    // ---------------------------------------------------------------- pages only

    private static List<Map<String, Object>> mails(List<Mail> list) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Mail m : list) {
            List<Map<String, Object>> files = new ArrayList<>();
            for (Attachment a : m.attachments) {
                files.add(Http.map("name", a.name, "size", a.data.length, "path", a.path));
            }
            out.add(Http.map("id", m.id, "from", m.from, "to", m.to, "subject", m.subject, "text", m.text,
                    "time", m.time, "attachments", files));
        }
        return out;
    }

    /** p/mail: the box's received and sent mails, newest last. */
    private Http.Reply mailbox(Http.Req q) {
        return Http.json(Http.map("inbox", mails(c.inbox), "sent", mails(c.sent)));
    }

    /** p/mail/send: to, subject, text and the names of uploaded attachments (files, "/"-separated). */
    private Http.Reply sendMail(Http.Req q) {
        String to = q.param("to");
        if (to == null || to.trim().isEmpty()) {
            return Http.json(Http.map("r", "-1"));
        }
        Mail m = new Mail(String.valueOf(c.nextId()), null, to.trim(), q.param("subject"), q.param("text"));
        String files = q.param("files");
        if (files != null && !files.isEmpty()) {
            for (String name : files.split("/")) {
                for (int k = c.uploads.size() - 1; k >= 0; k--) {
                    if (c.uploads.get(k).name.equals(name)) {
                        m.attachments.add(c.uploads.remove(k));
                        break;
                    }
                }
            }
        }
        c.sent.add(m);
        return Http.json(Http.map("r", "0", "d", m.id));
    }

    /** p/news: every news item, newest last. */
    private Http.Reply newsList(Http.Req q) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (News n : c.news) {
            out.add(Http.map("id", n.id, "title", n.title, "body", n.body, "time", n.time));
        }
        return Http.json(out);
    }

    /**
     * p/consult?type=<code>: the experts' articles of that consultation type and the closed
     * consultations of that type the box keeps (s/g), each with the chatType its pages pass on.
     */
    private Http.Reply consultation(Http.Req q) {
        String code = q.param("type");
        String position = consultPosition(code);
        if (position == null) {
            return Http.status(404, "no consultation type " + code);
        }
        List<Map<String, Object>> articles = new ArrayList<>();
        for (Article a : c.articles) {
            if (a.typeCode.equals(code)) {
                articles.add(Http.map("id", a.id, "title", a.title, "text", a.text, "time", a.time));
            }
        }
        List<Map<String, Object>> sessions = new ArrayList<>();
        for (com.google.gson.JsonObject conv : st.boxConversations.values()) {
            if (position.equals(State.str(conv, "type"))) {
                sessions.add(Http.map("id", State.str(conv, "ConversationId"), "name", State.str(conv, "otherNickName"),
                        "time", State.str(conv, "lastChatTime"), "chatType", position));
            }
        }
        return Http.json(Http.map("articles", articles, "sessions", sessions));
    }
}
