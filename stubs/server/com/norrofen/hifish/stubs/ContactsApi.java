// Stand-in for the core server's friends and groups (PROTOCOLS.md §3.2 "Contacts / friends" and
// "Groups": b/a, b/h, b/i, b/j, b/a2, w/a, b/a1, w/h, b/a3, b/f, b/g, w/upgn, w/nc2, w/cc) and for
// the ship box's conversation archive (§3.1 s/g, s/j, s/m, s/o). Friend requests and group notices
// reach the other user as b/e items (types 5, 6, 13; §4) through State.queue. Creating a chat or a
// group (b/c) belongs to the chat relay.
package com.norrofen.hifish.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

final class ContactsApi {
    /** Type-6 group notice: the app reads the group name from character 6 on. */
    static final String GROUP_NOTICE = "邀请你加入群";
    private static final int BOX_PAGE = 10;
    private final State st;

    private ContactsApi(State st) {
        this.st = st;
    }

    static void register(Http.Server box, Http.Server core, State st) {
        ContactsApi a = new ContactsApi(st);
        core.route("b/a", Http.locked(st, a::contacts));
        core.route("b/h", Http.locked(st, a::search));
        core.route("b/i", Http.locked(st, a::request));
        core.route("b/j", Http.locked(st, a::answer));
        core.route("b/a2", Http.locked(st, a::deleteFriend));
        core.route("w/a", Http.locked(st, a::remark));
        core.route("b/a1", Http.locked(st, a::mute));
        core.route("w/h", Http.locked(st, a::groups));
        core.route("b/a3", Http.locked(st, a::members));
        core.route("b/f", Http.locked(st, a::invite));
        core.route("b/g", Http.locked(st, a::removeMember));
        core.route("w/upgn", Http.locked(st, a::rename));
        core.route("w/nc2", Http.locked(st, a::consultGroup));
        core.route("w/cc", Http.locked(st, a::close));
        box.route("s/g", Http.locked(st, a::archiveConversation));
        box.route("s/j", Http.locked(st, a::archiveMessages));
        box.route("s/m", Http.locked(st, a::archivedConversation));
        box.route("s/o", Http.locked(st, a::archivedMessages));
    }

    private static Http.Reply invalidToken() {
        return Http.json(Http.map("r", "-1", "m", "token invalid"));
    }

    private static Http.Reply r(String code) {
        return Http.json(Http.map("r", code));
    }

    // ---------------------------------------------------------------- friends

    /** b/a: the user's friends as PersonEntity (i, n, l, r, f, h, m). */
    private Http.Reply contacts(Http.Req q) {
        State.User u = st.userByToken(q.param("t"));
        if (u == null) {
            return invalidToken();
        }
        List<Object> d = new ArrayList<>();
        for (Map.Entry<String, String> f : u.friends.entrySet()) {
            State.User o = st.users.get(f.getKey());
            if (o == null) {
                continue;
            }
            State.Conversation c = st.privateConversation(u.id, o.id);
            d.add(Http.map("i", o.id, "n", o.nick, "l", o.headPic,
                    "r", f.getValue().isEmpty() ? null : f.getValue(),
                    "f", c.id, "h", c.muted.contains(u.id) ? "1" : "0", "m", o.phone));
        }
        return Http.json(Http.map("r", "0", "d", d));
    }

    /** b/h: the user with phone number a; no d when there is none. */
    private Http.Reply search(Http.Req q) {
        State.User u = st.userByToken(q.param("t"));
        if (u == null) {
            return Http.json(Http.map("r", -1));
        }
        State.User o = q.param("a") == null ? null : st.userByPhone(q.param("a").trim());
        if (o == null) {
            return Http.json(Http.map("r", 0));
        }
        List<Object> d = new ArrayList<>();
        d.add(Http.map("i", o.id, "l", o.headPic, "m", o.phone, "n", o.nick));
        return Http.json(Http.map("r", 0, "d", d));
    }

    /** b/i: a friend request to "<userId>@1"; the target gets a type-5 item. */
    private Http.Reply request(Http.Req q) {
        State.User u = st.userByToken(q.param("t"));
        if (u == null) {
            return Http.json(Http.map("r", -1));
        }
        State.User o = st.users.get(State.conversationId(q.param("a")));
        if (o == null || o == u) {
            return Http.json(Http.map("r", -3));
        }
        if (u.friends.containsKey(o.id)) {
            return Http.json(Http.map("r", -2));
        }
        String text = q.param("b") == null ? "" : q.param("b");
        long id = st.nextItemId();
        st.friendRequests.add(new State.FriendRequest(id, u.id, o.id, text));
        State.Item it = st.queue(id, o.id, "5", "0##" + clean(text) + "##" + clean(u.headPic) + "##" + clean(u.nick),
                null, u.id);
        return Http.json(Http.map("r", 0, "d", Codec.toB62(it.id)));
    }

    /** Fields of a "##" body may not contain "##". */
    private static String clean(String s) {
        return s == null ? "" : s.replace("##", "#");
    }

    /** b/j: accept ("1@1") or refuse ("2@1") request a; the requester gets type 6 "1##id" or "2##id". */
    private Http.Reply answer(Http.Req q) {
        State.User u = st.userByToken(q.param("t"));
        if (u == null) {
            return invalidToken();
        }
        long id;
        try {
            id = Codec.fromB62(String.valueOf(q.param("a")));
        } catch (NumberFormatException e) {
            return r("-2");
        }
        String answer = State.conversationId(q.param("b"));
        State.FriendRequest req = null;
        for (State.FriendRequest f : st.friendRequests) {
            if (f.id == id && f.to.equals(u.id)) {
                req = f;
            }
        }
        if (req == null || !"0".equals(req.state) || !("1".equals(answer) || "2".equals(answer))) {
            return r("-2");
        }
        State.User from = st.users.get(req.from);
        if (from == null) {
            return r("-2");
        }
        req.state = answer;
        if ("1".equals(answer)) {
            u.friends.putIfAbsent(from.id, "");
            from.friends.putIfAbsent(u.id, "");
            st.privateConversation(u.id, from.id);
        }
        st.queue(st.nextItemId(), from.id, "6", answer + "##" + Codec.toB62(req.id), null, u.id);
        return r("0");
    }

    /** b/a2: ends the friendship on both sides. */
    private Http.Reply deleteFriend(Http.Req q) {
        State.User u = st.userByToken(q.param("t"));
        if (u == null) {
            return invalidToken();
        }
        State.User o = st.users.get(q.param("i"));
        if (o == null || u.friends.remove(o.id) == null) {
            return r("-2");
        }
        o.friends.remove(u.id);
        return r("0");
    }

    /** w/a: the remark r for friend f. */
    private Http.Reply remark(Http.Req q) {
        State.User u = st.userByToken(q.param("t"));
        if (u == null) {
            return invalidToken();
        }
        String f = q.param("f");
        if (f == null || !u.friends.containsKey(f)) {
            return r("-2");
        }
        u.friends.put(f, q.param("r") == null ? "" : q.param("r").trim());
        return r("0");
    }

    /** b/a1: i "1" mutes conversation c for the user, "0" lets it notify again. */
    private Http.Reply mute(Http.Req q) {
        State.User u = st.userByToken(q.param("t"));
        if (u == null) {
            return invalidToken();
        }
        State.Conversation c = st.conversations.get(State.conversationId(q.param("c")));
        if (c == null || !c.members.contains(u.id)) {
            return r("-3");
        }
        if ("1".equals(q.param("i"))) {
            c.muted.add(u.id);
        } else {
            c.muted.remove(u.id);
        }
        return r("0");
    }

    // ---------------------------------------------------------------- groups

    /** w/h: the open groups the user is in, as GroupDetailsEntity (i, g, d, h, member). */
    private Http.Reply groups(Http.Req q) {
        State.User u = st.userByToken(q.param("t"));
        if (u == null) {
            return invalidToken();
        }
        List<Object> m = new ArrayList<>();
        for (State.Conversation c : st.conversations.values()) {
            if (c.group && !c.closed && c.members.contains(u.id)) {
                m.add(Http.map("i", c.id, "g", c.name, "d", c.typeCode, "h", c.muted.contains(u.id) ? "1" : "0",
                        "member", memberJson(c)));
            }
        }
        return Http.json(Http.map("r", "0", "m", m));
    }

    /** GroupMemberEntity list: id, nickname, mobile, logo, qz (owner). */
    private String memberJson(State.Conversation c) {
        JsonArray a = new JsonArray();
        for (String id : c.members) {
            State.User m = st.users.get(id);
            if (m == null) {
                continue;
            }
            JsonObject o = new JsonObject();
            o.addProperty("id", m.id);
            o.addProperty("nickname", m.nick);
            o.addProperty("mobile", m.phone);
            o.addProperty("logo", m.headPic);
            o.addProperty("qz", m.id.equals(c.ownerId));
            a.add(o);
        }
        return a.toString();
    }

    /** b/a3: the members of group c as a JSON text ("[]" for a group the user is not in). */
    private Http.Reply members(Http.Req q) {
        State.User u = st.userByToken(q.param("t"));
        State.Conversation c = st.conversations.get(State.conversationId(q.param("c")));
        if (u == null || c == null || !c.members.contains(u.id)) {
            return Http.text("[]");
        }
        return Http.text(memberJson(c));
    }

    /** b/f: the owner adds the users b ("id1,id2") to group a; each gets a type-6 group notice. */
    private Http.Reply invite(Http.Req q) {
        State.User u = st.userByToken(q.param("t"));
        if (u == null) {
            return invalidToken();
        }
        State.Conversation c = st.conversations.get(State.conversationId(q.param("a")));
        if (c == null || !c.group || c.closed || !c.members.contains(u.id)) {
            return r("-9");
        }
        if (!u.id.equals(c.ownerId)) {
            return r("-2");
        }
        List<String> ids = new ArrayList<>();
        for (String id : Arrays.asList(String.valueOf(q.param("b")).split(","))) {
            id = id.trim();
            if (id.isEmpty() || ids.contains(id)) {
                continue;
            }
            if (c.members.contains(id)) {
                return r("-3");
            }
            if (!st.users.containsKey(id)) {
                return r("-1");
            }
            ids.add(id);
        }
        if (ids.isEmpty()) {
            return r("-1");
        }
        for (String id : ids) {
            c.members.add(id);
            notifyJoined(c, id, u.id);
        }
        return r("0");
    }

    /** The type-6 notice that tells a user they are now in group c. */
    void notifyJoined(State.Conversation c, String userId, String byId) {
        st.queue(st.nextItemId(), userId, "6", GROUP_NOTICE + (c.name == null ? "" : c.name), c.id, byId);
    }

    /** b/g: member b leaves group a (b = self) or is removed by the owner. */
    private Http.Reply removeMember(Http.Req q) {
        State.User u = st.userByToken(q.param("t"));
        if (u == null) {
            return invalidToken();
        }
        State.Conversation c = st.conversations.get(State.conversationId(q.param("a")));
        String b = q.param("b");
        if (c == null || !c.group || b == null || !c.members.contains(u.id) || !c.members.contains(b)) {
            return r("-3");
        }
        if (!b.equals(u.id) && !u.id.equals(c.ownerId)) {
            return r("-2");
        }
        c.members.remove(b);
        c.muted.remove(b);
        if (b.equals(c.ownerId)) {
            c.ownerId = c.members.isEmpty() ? null : c.members.get(0);
        }
        if (c.members.isEmpty()) {
            c.closed = true;
        }
        return r("0");
    }

    /** w/upgn: a member renames group cid; text "0". */
    private Http.Reply rename(Http.Req q) {
        State.User u = st.userByToken(q.param("t"));
        State.Conversation c = st.conversations.get(State.conversationId(q.param("cid")));
        String name = q.param("name");
        if (u == null || c == null || !c.group || !c.members.contains(u.id) || name == null || name.trim().isEmpty()) {
            return Http.text("-1");
        }
        c.name = name.trim();
        return Http.text("0");
    }

    /**
     * w/nc2: b 5..9 opens the ship's consultation group of type code 50..90 (named cn), made on
     * first use with the caller as owner; b "-1" makes a temporary group of the users "other-own".
     * Text "<convId>#<groupName>", "-1" when refused.
     */
    private Http.Reply consultGroup(Http.Req q) {
        State.User u = st.userByToken(q.param("t"));
        if (u == null) {
            return Http.text("-1");
        }
        String b = String.valueOf(q.param("b")).trim();
        if ("-1".equals(b)) {
            String[] ids = String.valueOf(q.param("uids")).split("-");
            State.Conversation c = st.newConversation(true);
            c.typeCode = "-1";
            c.ownerId = u.id;
            c.members.add(u.id);
            List<String> nicks = new ArrayList<>();
            for (String id : ids) {
                State.User m = st.users.get(id.trim());
                if (m != null && !c.members.contains(m.id)) {
                    c.members.add(m.id);
                }
            }
            for (String id : c.members) {
                nicks.add(st.users.get(id).nick);
            }
            c.name = String.join("、", nicks);
            for (String id : c.members) {
                if (!id.equals(u.id)) {
                    notifyJoined(c, id, u.id);
                }
            }
            return Http.text(c.id + "#" + c.name);
        }
        int kind = CoreApi.parseInt(b, -1);
        if (kind < 5 || kind > 9) {
            return Http.text("-1");
        }
        String code = (kind * 10) + "";
        String ship = q.param("shipid") == null ? u.shipId : q.param("shipid");
        for (State.Conversation c : st.conversations.values()) {
            if (c.group && !c.closed && code.equals(c.typeCode) && c.ownerId != null) {
                State.User owner = st.users.get(c.ownerId);
                if (owner != null && ship != null && ship.equals(owner.shipId)) {
                    if (!c.members.contains(u.id)) {
                        c.members.add(u.id);
                    }
                    return Http.text(c.id + "#" + c.name);
                }
            }
        }
        State.Conversation c = st.newConversation(true);
        c.typeCode = code;
        c.ownerId = u.id;
        c.members.add(u.id);
        c.name = q.param("cn") == null || q.param("cn").isEmpty() ? code : q.param("cn");
        return Http.text(c.id + "#" + c.name);
    }

    /** w/cc: a member closes conversation conid; the other members get type 13. Text "0". */
    private Http.Reply close(Http.Req q) {
        State.User u = st.userByToken(q.param("t"));
        State.Conversation c = st.conversations.get(State.conversationId(q.param("conid")));
        if (u == null || c == null || !c.members.contains(u.id)) {
            return Http.text("-1");
        }
        c.closed = true;
        long id = st.nextItemId();
        for (String m : c.members) {
            if (!m.equals(u.id)) {
                st.queue(id, m, "13", c.id, c.id, u.id);
            }
        }
        return Http.text("0");
    }

    // ---------------------------------------------------------------- the box's archive

    private static JsonElement parse(String json) {
        try {
            return json == null ? null : JsonParser.parseString(json);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** s/g: m = a ConversationEntity, kept by its ConversationId. */
    private Http.Reply archiveConversation(Http.Req q) {
        JsonElement e = parse(q.param("m"));
        if (e == null || !e.isJsonObject() || State.str(e.getAsJsonObject(), "ConversationId") == null) {
            return r("-1");
        }
        st.boxConversations.put(State.str(e.getAsJsonObject(), "ConversationId"), e.getAsJsonObject());
        return r("0");
    }

    /** s/j: m = a list of ChatEntity; one already kept (same conversation and message id) is replaced. */
    private Http.Reply archiveMessages(Http.Req q) {
        JsonElement e = parse(q.param("m"));
        if (e == null || !e.isJsonArray()) {
            return r("-1");
        }
        for (JsonElement m : e.getAsJsonArray()) {
            if (!m.isJsonObject()) {
                continue;
            }
            JsonObject o = m.getAsJsonObject();
            String conv = State.str(o, "conversationId");
            String msg = State.str(o, "messageId");
            if (msg != null && !"0".equals(msg)) {
                st.boxMessages.removeIf(k -> msg.equals(State.str(k, "messageId"))
                        && String.valueOf(conv).equals(String.valueOf(State.str(k, "conversationId"))));
            }
            st.boxMessages.add(o);
        }
        return r("0");
    }

    /** s/m: the archived conversation c in a, or r "1". */
    private Http.Reply archivedConversation(Http.Req q) {
        JsonObject c = st.boxConversations.get(State.conversationId(q.param("c")));
        return c == null ? r("1") : Http.json(Http.map("r", "0", "a", c.toString()));
    }

    /** s/o: page (0-based, 10 a page) of the archived messages of c, newest first. */
    private Http.Reply archivedMessages(Http.Req q) {
        String conv = State.conversationId(q.param("c"));
        int page = Math.max(0, CoreApi.parseInt(String.valueOf(q.param("page")), 0));
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject o : st.boxMessages) {
            if (conv != null && conv.equals(State.str(o, "conversationId"))) {
                list.add(o);
            }
        }
        list.sort((x, y) -> Long.compare(time(y), time(x)));
        JsonArray a = new JsonArray();
        for (int k = page * BOX_PAGE; k < list.size() && k < (page + 1) * BOX_PAGE; k++) {
            a.add(list.get(k));
        }
        return Http.json(Http.map("r", "0", "a", a.toString()));
    }

    private static long time(JsonObject o) {
        try {
            return Long.parseLong(String.valueOf(State.str(o, "chatTime")).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
