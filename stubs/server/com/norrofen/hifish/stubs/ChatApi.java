// Stand-in for the core server's chat relay (PROTOCOLS.md §3.2 "Chat core", §4, §5 A): create a
// chat or a group (b/c), send text (b/d), voice (b/k) and the ship's position (b/dd), fetch the
// items waiting for a user after his cursor (b/e), voice recordings and original pictures (b/l),
// thumbnails (w/z), and the box's record of fetched ids (c/mi). A message is copied into the b/e
// list of every other member of its conversation (push 0 to them); the sender gets the receipt
// "msgId62@msgIndex" (push 14). Files and pictures travel through FileApi.
package com.norrofen.hifish.stubs;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class ChatApi {
    /** Package buckets of State.User.pkg: text, voice, photo (pictures and files). */
    static final int TEXT = 0;
    static final int VOICE = 1;
    static final int PHOTO = 2;

    private final State st;
    /** What the box was told after each fetch (c/mi): user id to the last cursor and the ids. */
    private final Map<String, String[]> acks = new LinkedHashMap<>();

    private ChatApi(State st) {
        this.st = st;
    }

    static void register(Http.Server box, Http.Server core, State st) {
        ChatApi a = new ChatApi(st);
        core.route("b/c", Http.locked(st, a::createChat));
        core.route("b/d", Http.locked(st, a::sendText));
        core.route("b/k", Http.locked(st, a::sendVoice));
        core.route("b/dd", Http.locked(st, a::shareShip));
        core.route("b/e", Http.locked(st, a::fetch));
        core.route("b/l", Http.locked(st, a::file));
        core.route("w/z", Http.locked(st, a::thumbnail));
        box.route("c/mi", Http.locked(st, a::saveMsgId));
    }

    private static Http.Reply invalidToken() {
        return Http.json(Http.map("r", "-1", "m", "token invalid"));
    }

    // ---------------------------------------------------------------- conversations

    /**
     * b/c: i one user id = the one-to-one conversation with that user (made once, then reused);
     * i "id1,id2" (or a name n) = a new group of the caller and those users, the caller its owner,
     * each invited user told by a type-6 group notice.
     */
    private Http.Reply createChat(Http.Req q) {
        State.User u = st.userByToken(q.param("t"));
        if (u == null) {
            return invalidToken();
        }
        List<String> ids = new ArrayList<>();
        for (String id : String.valueOf(q.param("i")).split(",")) {
            id = State.conversationId(id.trim());
            if (!id.isEmpty() && !id.equals(u.id) && !ids.contains(id)) {
                if (!st.users.containsKey(id)) {
                    return Http.json(Http.map("r", "-2", "m", "no such user " + id));
                }
                ids.add(id);
            }
        }
        if (ids.isEmpty()) {
            return Http.json(Http.map("r", "-2", "m", "no users"));
        }
        if (ids.size() == 1 && q.param("n") == null) {
            return Http.json(Http.map("r", "0", "d", st.privateConversation(u.id, ids.get(0)).id));
        }
        State.Conversation c = st.newConversation(true);
        c.ownerId = u.id;
        c.name = q.param("n") == null || q.param("n").trim().isEmpty() ? u.nick : q.param("n").trim();
        c.members.add(u.id);
        c.members.addAll(ids);
        for (String id : ids) {
            st.queue(st.nextItemId(), id, "6", ContactsApi.GROUP_NOTICE + c.name, c.id, u.id);
        }
        return Http.json(Http.map("r", "0", "d", c.id));
    }

    /**
     * Sends a message of user u into the conversation the app named ("<convId>#1" or "@1"): each
     * other member gets a copy in his b/e list (with the sender's logo and nickName in a group),
     * file readers are added, the sender gets push 14. Codes: -9 no such or closed conversation,
     * -11 not a member, -8 the one-to-one peer is no longer his friend, -63 the package bucket is
     * used up. The reply is r, d (message id, base 62) and n (the client's index echoed).
     */
    static Map<String, Object> send(State st, State.User u, String conv, String type, String body, String fileName,
                                    String index, int bucket, State.StoredFile file) {
        State.Conversation c = st.conversations.get(State.conversationId(conv));
        if (c == null || c.closed) {
            return Http.map("r", "-9", "n", index);
        }
        if (!c.members.contains(u.id)) {
            return Http.map("r", "-11", "n", index);
        }
        if (!c.group) {
            for (String m : c.members) {
                State.User peer = st.users.get(m);
                if (!m.equals(u.id) && (peer == null || !peer.friends.containsKey(u.id))) {
                    return Http.map("r", "-8", "n", index);
                }
            }
        }
        if (u.pkg != null) {
            if (u.pkg[bucket] <= 0) {
                return Http.map("r", "-63", "n", index);
            }
            u.pkg[bucket]--;
        }
        long id = st.nextItemId();
        for (String m : c.members) {
            if (m.equals(u.id)) {
                continue;
            }
            State.Item it = st.queue(id, m, type, body, c.id, u.id);
            it.fileName = fileName;
            if (c.group) {
                it.logo = u.headPic;
                it.nickName = u.nick;
            }
            if (file != null) {
                file.readers.add(m);
            }
        }
        u.sentMessages++;
        st.push(u.id, 14, Codec.toB62(id) + "@" + index);
        return Http.map("r", "0", "d", Codec.toB62(id), "n", index);
    }

    /** b/d: text b into conversation i. */
    private Http.Reply sendText(Http.Req q) {
        State.User u = st.userByToken(q.param("t"));
        if (u == null) {
            return Http.json(Http.map("r", "-1", "n", q.param("d")));
        }
        String text = q.param("b");
        if (text == null || text.isEmpty()) {
            return Http.json(Http.map("r", "-2", "n", q.param("d")));
        }
        return Http.json(send(st, u, q.param("i"), "0", text, null, q.param("d"), TEXT, null));
    }

    /** b/k: the recording f (j seconds long) into conversation i; the body is "<seconds>##<file name>". */
    private Http.Reply sendVoice(Http.Req q) {
        State.User u = st.userByToken(q.param("t"));
        if (u == null) {
            return Http.json(Http.map("r", "-1", "n", q.param("d")));
        }
        Http.Part f = q.file("f");
        float seconds;
        try {
            seconds = Float.parseFloat(String.valueOf(q.param("j")));
        } catch (NumberFormatException e) {
            seconds = -1;
        }
        if (f == null || f.data.length == 0 || seconds < 0) {
            return Http.json(Http.map("r", "-2", "n", q.param("d")));
        }
        String name = f.fileName == null || f.fileName.isEmpty() ? "voice.amr" : f.fileName.replace("##", "#");
        State.StoredFile voice = new State.StoredFile(name, f.data);
        voice.readers.add(u.id);
        Map<String, Object> r = send(st, u, q.param("i"), "2", seconds + "##" + name, name, q.param("d"), VOICE, voice);
        if ("0".equals(r.get("r"))) {
            st.voices.put(Codec.fromB62((String) r.get("d")), voice);
        }
        return Http.json(r);
    }

    /** b/dd: the sender's own ship (shipId) into conversation cid; the body is "<shipId>,<shipName>". */
    private Http.Reply shareShip(Http.Req q) {
        State.User u = st.userByToken(q.param("t"));
        if (u == null) {
            return Http.json(Http.map("r", "-1", "n", q.param("d")));
        }
        String shipId = q.param("shipId");
        State.Ship ship = shipId == null ? null : st.ships.get(shipId);
        if (ship == null || !shipId.equals(u.shipId)) {
            return Http.json(Http.map("r", "-2", "n", q.param("d")));
        }
        String name = ship.name == null ? "" : ship.name.replace(",", "，");
        return Http.json(send(st, u, q.param("cid"), "9", ship.id + "," + name, null, q.param("d"), TEXT, null));
    }

    // ---------------------------------------------------------------- fetching

    /**
     * b/e: the items queued for the user after cursor i ("-1" = from the start), newest first (the
     * app turns the list round before storing it), and the new cursor x (the highest id handed
     * out; the cursor sent when there is nothing new).
     */
    private Http.Reply fetch(Http.Req q) {
        State.User u = st.userByToken(q.param("t"));
        if (u == null) {
            return Http.json(Http.map("r", -1));
        }
        String cursor = q.param("i") == null || q.param("i").trim().isEmpty() ? "-1" : q.param("i").trim();
        long after;
        try {
            after = Codec.fromB62(cursor);
        } catch (NumberFormatException e) {
            after = -1;
            cursor = "-1";
        }
        List<Object> d = new ArrayList<>();
        long last = -1;
        for (int k = st.items.size() - 1; k >= 0; k--) {
            State.Item it = st.items.get(k);
            if (it.to.equals(u.id) && it.id > after) {
                d.add(Http.map("t", it.type, "b", it.body, "c", it.convId, "s", it.senderId,
                        "i", Codec.toB62(it.id), "d", Codec.toB62(it.time),
                        "logo", it.logo, "nickName", it.nickName, "ms", it.fileName));
                last = Math.max(last, it.id);
            }
        }
        return Http.json(Http.map("r", 0, "d", d, "x", last < 0 ? cursor : Codec.toB62(last)));
    }

    /** box c/mi: after a fetch the app reports the ids it stored and its cursor. */
    private Http.Reply saveMsgId(Http.Req q) {
        String userId = q.param("userId");
        if (userId == null || !st.users.containsKey(userId)) {
            return BoxApi.code(-1, "unknown user");
        }
        acks.put(userId, new String[]{q.param("lastIndex"), q.param("ids")});
        return BoxApi.code(0, q.param("lastIndex"));
    }

    /** The item with message id a that the user sent or received; null when there is none. */
    private State.Item message(State.User u, String a) {
        long id;
        try {
            id = Codec.fromB62(String.valueOf(a));
        } catch (NumberFormatException e) {
            return null;
        }
        for (State.Item it : st.items) {
            if (it.id == id && (it.to.equals(u.id) || u.id.equals(it.senderId))) {
                return it;
            }
        }
        return null;
    }

    /** The stored picture of an image message ("<fd>##<name>##<download name>##<size>"). */
    private State.StoredFile picture(State.Item it) {
        String[] parts = it.body == null ? new String[0] : it.body.split("##");
        State.StoredFile f = "1".equals(it.type) && parts.length > 2 ? st.files.get(parts[2]) : null;
        return f == null || f.reduced == null ? null : f;
    }

    /** "attachment;filename=<name>.<ext>": no quotes and exactly one dot, as the app cuts it. */
    private static String disposition(String name, String ext) {
        return "attachment;filename=" + name + "." + ext;
    }

    /** The extension of a file name (letters and digits only), or the given default. */
    static String extension(String name, String otherwise) {
        int dot = name == null ? -1 : name.lastIndexOf('.');
        String ext = dot < 0 ? "" : name.substring(dot + 1).replaceAll("[^A-Za-z0-9]", "");
        return ext.isEmpty() ? otherwise : ext.toLowerCase();
    }

    /** b/l: the recording of voice message a, or (g "a") the original picture of image message a. */
    private Http.Reply file(Http.Req q) {
        State.User u = st.userByToken(q.param("t"));
        State.Item it = u == null ? null : message(u, q.param("a"));
        if (it == null) {
            return Http.status(404, "no such message");
        }
        String name = Codec.toB62(it.id);
        if ("a".equals(q.param("g"))) {
            State.StoredFile f = picture(it);
            if (f == null) {
                return Http.status(404, "not a picture");
            }
            return Http.bytes(f.data, "application/octet-stream")
                    .header("Content-Disposition", disposition(name, extension(f.name, "jpg")));
        }
        State.StoredFile voice = st.voices.get(it.id);
        if (voice == null) {
            return Http.status(404, "not a voice message");
        }
        return Http.bytes(voice.data, "audio/amr")
                .header("Content-Disposition", disposition(name, extension(voice.name, "amr")));
    }

    /** w/z: the thumbnail of image message a. */
    private Http.Reply thumbnail(Http.Req q) {
        State.User u = st.userByToken(q.param("t"));
        State.Item it = u == null ? null : message(u, q.param("a"));
        State.StoredFile f = it == null ? null : picture(it);
        if (f == null) {
            return Http.status(404, "no such picture");
        }
        return Http.bytes(f.thumbnail, "application/octet-stream")
                .header("Content-Disposition", disposition("t" + Codec.toB62(it.id), extension(f.name, "jpg")));
    }
}
