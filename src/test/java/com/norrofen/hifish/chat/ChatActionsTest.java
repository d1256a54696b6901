/*
 * Tests chat screens against stub chat servers with two users. They cover a template card opening
 * its page, and a consultation group opened from the app centre and closed by its owner or by the
 * other side. They also cover the chat details screen's mute, pin, search, clear and group-send
 * actions, and the file-transfer station's paging, search and send. Each test seeds the stub state
 * under its lock, logs in through Chats and drives the views by clicks. Screens.waitUntil then
 * polls until the app's asynchronous work shows in the views, the local database or the server
 * state. Both consultation tests open the chat through consultation.
 */
package com.norrofen.hifish.chat;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.norrofen.hifish.Journey;
import com.norrofen.hifish.R;
import com.norrofen.hifish.Screens;
import com.norrofen.hifish.app.MyApplication;
import com.norrofen.hifish.base.constants.Constants;
import com.norrofen.hifish.chat.ui.activity.ChatDetailsActivity;
import com.norrofen.hifish.chat.ui.activity.FileTransferStationActivity;
import com.norrofen.hifish.chat.ui.activity.SelectChatActivity;
import com.norrofen.hifish.chat.ui.activity.TemplateMessageActivity;
import com.norrofen.hifish.contacts.entity.ConversationEntity;
import com.norrofen.hifish.contacts.ui.activity.ChatActivity;
import com.norrofen.hifish.contacts.ui.activity.SendGroupChatActivity;
import com.norrofen.hifish.db.ConversationEntityDao;
import com.norrofen.hifish.found.adapter.AppListAdapter;
import com.norrofen.hifish.found.ui.fragment.FoundFragment;
import com.norrofen.hifish.stubs.State;
import com.norrofen.hifish.stubs.StubServers;
import com.norrofen.hifish.ui.MainActivity;

import io.reactivex.plugins.RxJavaPlugins;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipInputStream;

/** Cards, closing a consultation, chat details and the file-transfer station. */
@RunWith(RobolectricTestRunner.class)
public class ChatActionsTest {
    /**
     * Shared state; tests read or change server records only under its lock, since server threads
     * use them too.
     */
    private StubServers servers;
    /**
     * first is the account at Journey.PHONE and second the one at Chats.PHONE2; each test logs in
     * as one of them.
     */
    private State.User first;
    private State.User second;

    @Before
    public void setUp() throws Exception {
        servers = Chats.servers();
        first = Chats.user(servers, Journey.PHONE);
        second = Chats.user(servers, Chats.PHONE2);
    }

    @After
    public void tearDown() {
        // The screens close before the servers stop.
        Chats.closeAll();
        servers.stop();
    }

    @Test
    public void templateCardOpensItsPage() throws Exception {
        // The card is queued to second, from first, in their conversation, so the test logs in as
        // the second user to see it.
        String conv = Chats.conversation(servers, Journey.PHONE, Chats.PHONE2);
        String page = servers.boxUrl() + "c/gf?path=notice/index.html";
        synchronized (servers.state()) {
            State st = servers.state();
            // The title, summarize and context strings are what the row must show, and url is what
            // the card passes on.
            st.queue(st.nextItemId(), second.id, "11", "{\"title\":\"Engine check\",\"summarize\":\"Monthly report\","
                    + "\"context\":\"Oil pressure normal\",\"serverType\":9,\"url\":\"" + page + "\"}", conv, first.id);
        }
        MainActivity main = Chats.toMain(Chats.PHONE2, Chats.PASSWORD2);
        ChatActivity chat = Chats.openConversation(main, conv, 1);
        View row = Chats.row(Chats.messages(chat), 0);
        assertTrue(Screens.texts(row).containsAll(java.util.Arrays.asList("Engine check", "Monthly report", "Oil pressure normal")));
        // The card's details area starts the template screen with the page in its url extra.
        row.findViewById(R.id.check_details_layout).performClick();
        Intent next = Screens.nextStarted(chat);
        assertEquals(TemplateMessageActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(page, next.getStringExtra("url"));
        TemplateMessageActivity card = Chats.start(next);
        BridgeWebView web = card.findViewById(R.id.temp_Mv);
        // For a page on the box, the screen appends l=0, the session token and the server ip.
        assertEquals(page + "&l=0&t=" + SPUtils.getInstance().getString("token") + "&ip=" + Constants.SERVER_IP,
                Shadows.shadowOf(web).getLastLoadedUrl());
        // a page elsewhere gets no session token
        TemplateMessageActivity other = Chats.start(new Intent(chat, TemplateMessageActivity.class).putExtra("url", "http://example.org/notice"));
        // Only l=0 and ip are appended here, after a ? because the URL had no query.
        assertEquals("http://example.org/notice?l=0&ip=" + Constants.SERVER_IP,
                Shadows.shadowOf((BridgeWebView) other.findViewById(R.id.temp_Mv)).getLastLoadedUrl());
    }

    /** Taps the app centre's tile of the turbine consultation; returns the chat it opens. */
    private static ChatActivity consultation(MainActivity main) throws Exception {
        // The app list arrives asynchronously, so the helper waits until the grid's adapter holds
        // items.
        Chats.tab(main, R.string.tab_found);
        FoundFragment found = Chats.fragment(main, FoundFragment.class);
        RecyclerView grid = found.getView().findViewById(R.id.app_recy);
        Screens.waitUntil("the app list", () -> grid.getAdapter() != null && grid.getAdapter().getItemCount() > 0, 10000);
        // at stays -1 if no app has that name; the loop keeps the last match.
        int at = -1;
        for (int k = 0; k < grid.getAdapter().getItemCount(); k++) {
            if ("轮机在线咨询".equals(((AppListAdapter) grid.getAdapter()).getData().get(k).appName)) {
                at = k;
            }
        }
        Chats.row(grid, at).performClick();
        // Starts the chat screen the tile launches, waiting up to 10000 ms for it.
        return Chats.start(Chats.waitStarted(main, ChatActivity.class, 10000));
    }

    @Test
    public void consultationChatIsClosedByItsOwner() throws Exception {
        // Puts the consultation app on the ship so its tile appears in the grid.
        servers.state().apps.addApp(Journey.SHIP_ID, "轮机在线咨询", "turbine", "1", 1, true);
        MainActivity main = Chats.toMain(Journey.PHONE, Journey.PASSWORD);
        ChatActivity opened = consultation(main);
        State.Conversation group;
        synchronized (servers.state()) {
            // The group the tap created is found by typeCode "50"; findFirst().get() fails the
            // test if there is none.
            group = servers.state().conversations.values().stream().filter(c -> "50".equals(c.typeCode)).findFirst().get();
        }
        // The chat screen carries the group as a serializable extra, whose conversation id must be
        // the server's group id.
        assertEquals(group.id, opened.getIntent().getSerializableExtra("group") == null ? null
                : ((com.norrofen.hifish.contacts.entity.GroupListEntity) opened.getIntent().getSerializableExtra("group")).getGroupConversationId());
        // Waits until group details with members are stored locally for this group before leaving
        // and reopening.
        Screens.waitUntil("the group's members", () -> MyApplication.getDaoInstant().getGroupDetailsEntityDao().queryBuilder()
                .list().stream().anyMatch(g -> group.id.equals(g.getI()) && g.getMember() != null), 10000);
        opened.findViewById(R.id.back_btn).performClick();

        ChatActivity chat = consultation(main);
        View close = chat.findViewById(R.id.chose_chat_img);
        // On the reopened chat the close button shows for the first user.
        assertEquals(View.VISIBLE, close.getVisibility());
        List<Throwable> uncaught = new ArrayList<>();
        // Errors RxJava routes to its global handler are collected, so the test can assert none
        // arise after the screens are gone.
        RxJavaPlugins.setErrorHandler(uncaught::add);
        close.performClick();
        Screens.waitUntil("the closed consultation", chat::isFinishing, 10000);
        assertEquals("会话关闭成功", Screens.toast());
        // the screens are gone before the box answers the archive
        Chats.closeAll();
        Screens.waitUntil("archived on the box", () -> {
            synchronized (servers.state()) {
                return servers.state().boxConversations.containsKey(group.id);
            }
        }, 10000);
        // Gives late callbacks 500 ms to run before the handler is reset and the collected errors
        // are checked.
        Screens.idle(500);
        RxJavaPlugins.reset();
        assertEquals(Collections.emptyList(), uncaught);
        synchronized (servers.state()) {
            // The server marks the group closed; locally the conversation is flagged closed and
            // its group details are removed.
            assertTrue(group.closed);
        }
        ConversationEntity c = MyApplication.getDaoInstant().getConversationEntityDao().queryBuilder()
                .where(ConversationEntityDao.Properties.ConversationId.eq(group.id)).list().get(0);
        assertTrue(c.getIsClose());
        assertTrue(MyApplication.getDaoInstant().getGroupDetailsEntityDao().queryBuilder().list().stream()
                .noneMatch(g -> group.id.equals(g.getI())));
    }

    @Test
    public void consultationClosedByTheOtherSideIsArchived() throws Exception {
        servers.state().apps.addApp(Journey.SHIP_ID, "轮机在线咨询", "turbine", "1", 1, true);
        ChatActivity chat = consultation(Chats.toMain(Journey.PHONE, Journey.PASSWORD));
        State.Conversation consult;
        synchronized (servers.state()) {
            consult = servers.state().conversations.values().stream().filter(c -> "50".equals(c.typeCode)).findFirst().get();
            // Makes the second user a member of the consultation.
            consult.members.add(Chats.user(servers, Chats.PHONE2).id);
        }
        ((EditText) chat.findViewById(R.id.chat_edit)).setText("the engine stops");
        chat.findViewById(R.id.senMsg_btn).performClick();
        // Waits until the question is stored locally before leaving the chat.
        Screens.waitUntil("the question", () -> Chats.stored(consult.id).size() == 1, 10000);
        chat.findViewById(R.id.back_btn).performClick();
        // the engineer closes the consultation
        Chats.postAs(servers, Chats.PHONE2, "w/cc", "conid", consult.id);
        // Makes the app pick up the close from the server; the check is that the local
        // conversation ends up flagged closed.
        Journey.pushNewItems();
        Screens.waitUntil("archived on the box", () -> {
            synchronized (servers.state()) {
                return servers.state().boxConversations.containsKey(consult.id);
            }
        }, 10000);
        assertTrue(MyApplication.getDaoInstant().getConversationEntityDao().queryBuilder()
                .where(ConversationEntityDao.Properties.ConversationId.eq(consult.id)).list().get(0).getIsClose());
    }

    @Test
    public void chatDetailsMutePinSearchClearAndGroup() throws Exception {
        String conv = Chats.conversation(servers, Journey.PHONE, Chats.PHONE2);
        // Both messages come from the second user; only the first contains "fish", which the
        // search step relies on.
        Chats.postAs(servers, Chats.PHONE2, "b/d", "i", conv + "#1", "b", "big fish today", "d", "1");
        Chats.postAs(servers, Chats.PHONE2, "b/d", "i", conv + "#1", "b", "storm tomorrow", "d", "2");
        MainActivity main = Chats.toMain(Journey.PHONE, Journey.PASSWORD);
        ChatActivity chat = Chats.openConversation(main, conv, 2);
        chat.findViewById(R.id.match_img).performClick();
        Intent detailsIntent = Screens.nextStarted(chat);
        ChatDetailsActivity details = Chats.start(detailsIntent);
        // The details screen shows the other user's nickname.
        assertEquals("Deckhand", ((TextView) details.findViewById(R.id.other_nick)).getText().toString());

        details.findViewById(R.id.isNoMsgNotify_img).performClick();
        // Muting is a server call; the test waits until the conversation's muted set holds the
        // first user.
        Screens.waitUntil("muted at the server", () -> {
            synchronized (servers.state()) {
                return servers.state().conversations.get(conv).muted.contains(first.id);
            }
        }, 10000);

        details.findViewById(R.id.isZhiDing_img).performClick();
        ConversationEntityDao conversations = MyApplication.getDaoInstant().getConversationEntityDao();
        // The pin is read from the local database right after the click, with no wait, and must
        // read "0".
        assertEquals("0", conversations.queryBuilder().where(ConversationEntityDao.Properties.ConversationId.eq(conv))
                .list().get(0).isFixTop);

        details.findViewById(R.id.selectChatContent_btn).performClick();
        SelectChatActivity search = Chats.next(details);
        ((EditText) search.findViewById(R.id.selectChat_edit)).setText("fish");
        RecyclerView found = search.findViewById(R.id.chatContent_recy);
        // Typing "fish" leaves the one matching message.
        assertEquals(1, found.getAdapter().getItemCount());
        assertTrue(Screens.texts(Chats.row(found, 0)).contains("big fish today"));
        search.findViewById(R.id.back_btn).performClick();

        details.findViewById(R.id.clearMessageContent_btn).performClick();
        // Chats.ensure runs before the store is read, which must then hold no messages.
        Chats.ensure();
        assertEquals(0, Chats.stored(conv).size());
        details.findViewById(R.id.back_btn).performClick();
        ShadowActivity shadow = Shadows.shadowOf(details);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        // Robolectric does not pass results back on its own, so the details screen's result
        // reaches the chat by hand; the chat then shows no messages.
        Shadows.shadowOf(chat).receiveResult(detailsIntent, shadow.getResultCode(), shadow.getResultIntent());
        assertEquals(0, Chats.shown(chat).size());

        chat.findViewById(R.id.match_img).performClick();
        ChatDetailsActivity again = Chats.next(chat);
        again.findViewById(R.id.sendQunChat_img).performClick();
        // The group-send icon starts SendGroupChatActivity.
        assertEquals(SendGroupChatActivity.class.getName(), Screens.nextStarted(again).getComponent().getClassName());
    }

    @Test
    public void stationListsTheBoxFilesAndSendsOneIntoTheChat() throws Exception {
        byte[] manual = "winch manual, chapter 3".getBytes(StandardCharsets.UTF_8);
        synchronized (servers.state()) {
            // Timestamps are an hour back plus k ms, so chart11.txt is the newest and manual.txt,
            // with k=1, the oldest.
            long t = System.currentTimeMillis() - 3600000;
            // Eleven files: k=1 is manual.txt with its text, and each other is chartk.txt of k
            // zero bytes.
            for (int k = 1; k <= 11; k++) {
                servers.state().station.add(new State.StationFile(k == 1 ? "manual.txt" : "chart" + k + ".txt",
                        k == 1 ? manual : new byte[k], "1", t + k));
            }
        }
        ChatActivity chat = Chats.openFromContacts(Chats.toMain(Journey.PHONE, Journey.PASSWORD), "Deckhand");
        ChatMediaTest.feature(chat, 3);
        FileTransferStationActivity station = Chats.next(chat);
        RecyclerView list = station.findViewById(R.id.file_recy);
        Screens.waitUntil("the station's files", () -> list.getAdapter() != null, 10000);
        // The first page holds 10 files plus a footer row. With 11 files at 10 a page, the footer
        // reads 1/2, and the newest file comes first.
        assertEquals(10 + 1, list.getAdapter().getItemCount());
        assertTrue(Screens.texts(Chats.row(list, 0)).contains("chart11.txt"));
        assertTrue(Screens.texts(Chats.row(list, 10)).contains("1/2"));
        // the box out of reach: a message, and the list stays at its page
        String box = Constants.BOX_URL;
        // With the box at an address the request cannot reach, the next-page tap shows
        // load_failed; the URL is restored before the retry.
        Constants.BOX_URL = "http://127.0.0.1:9/";
        Chats.row(list, 10).findViewById(R.id.nextPage_btn).performClick();
        Screens.waitUntil("the failure shown", () -> station.getString(R.string.load_failed).equals(Screens.toast()), 10000);
        Constants.BOX_URL = box;
        Chats.row(list, 10).findViewById(R.id.nextPage_btn).performClick();
        // The second page holds the one remaining file plus the footer, which reads 2/2.
        Screens.waitUntil("the second page", () -> list.getAdapter().getItemCount() == 1 + 1, 10000);
        View row = Chats.row(list, 0);
        assertTrue(Screens.texts(row).contains("manual.txt"));
        assertTrue(Screens.texts(Chats.row(list, 1)).contains("2/2"));
        EditText search = station.findViewById(R.id.selectFile_et);
        search.setText("anchor");
        // A search with no match hides the list and shows the empty view.
        Screens.waitUntil("no file found", () -> station.findViewById(R.id.hasNot_rela).getVisibility() == View.VISIBLE, 10000);
        assertEquals(View.GONE, list.getVisibility());
        search.setText("manual");
        Screens.waitUntil("the file found", () -> list.getVisibility() == View.VISIBLE, 10000);
        row = Chats.row(list, 0);
        assertTrue(Screens.texts(row).contains("manual.txt"));

        row.findViewById(R.id.fileDownload_btn).performClick();
        Chats.ensure();
        // Tapping download sends the file into the chat and finishes the station.
        assertTrue(station.isFinishing());
        State.Item item;
        // Allows up to 20000 ms for the one relay item addressed to the second user.
        Screens.waitUntil("the file at the relay", () -> Chats.itemsFor(servers, second.id).size() == 1, 20000);
        item = Chats.itemsFor(servers, second.id).get(0);
        assertEquals("4", item.type);
        // The body splits on ##: its second part is the name, manual.zip, and its third is the
        // file's key in the stub's files.
        String[] body = item.body.split("##");
        assertEquals("manual.zip", body[1]);
        byte[] zip;
        synchronized (servers.state()) {
            zip = servers.state().files.get(body[2]).data;
        }
        try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(zip))) {
            // The zip's first entry is manual.txt, holding exactly the manual's bytes.
            assertEquals("manual.txt", in.getNextEntry().getName());
            assertArrayEquals(manual, in.readAllBytes());
        }
        // Finally the locally stored message must be marked sent with "1".
        Screens.waitUntil("the sent file", () -> "1".equals(Chats.stored(item.convId).get(0).getIsSendSuccess()), 10000);
    }
}
