package com.norrofen.hifish.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.norrofen.hifish.Journey;
import com.norrofen.hifish.R;
import com.norrofen.hifish.Screens;
import com.norrofen.hifish.contacts.entity.ConversationEntity;
import com.norrofen.hifish.contacts.ui.activity.ChatActivity;
import com.norrofen.hifish.chat.adapter.ConversationAdapter;
import com.norrofen.hifish.stubs.State;
import com.norrofen.hifish.stubs.StubServers;
import com.norrofen.hifish.ui.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** A text goes from one friend to the other, who finds it in his list and in the chat. */
@RunWith(RobolectricTestRunner.class)
public class ChatTextTest {
    private StubServers servers;

    @Before
    public void setUp() throws Exception {
        servers = Chats.servers();
    }

    @After
    public void tearDown() {
        Chats.closeAll();
        servers.stop();
    }

    @Test
    public void textReachesTheFriendsListAndChat() throws Exception {
        State.User second = Chats.user(servers, Chats.PHONE2);
        MainActivity main = Chats.toMain(Journey.PHONE, Journey.PASSWORD);
        ChatActivity chat = Chats.openFromContacts(main, "Deckhand");
        ((EditText) chat.findViewById(R.id.chat_edit)).setText("hello deckhand");
        chat.findViewById(R.id.senMsg_btn).performClick();
        Screens.waitUntil("the text at the relay", () -> Chats.itemsFor(servers, second.id).size() == 1, 10000);
        State.Item item = Chats.itemsFor(servers, second.id).get(0);
        assertEquals("0", item.type);
        assertEquals("hello deckhand", item.body);
        Screens.waitUntil("the sent mark", () -> "1".equals(Chats.stored(item.convId).get(0).getIsSendSuccess()), 10000);

        MainActivity other = Chats.otherDevice(Chats.PHONE2, Chats.PASSWORD2);
        Journey.pushNewItems();
        RecyclerView list = Chats.conversations(other);
        Screens.waitUntil("the conversation", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1, 10000);
        View row = Chats.row(list, 0);
        assertTrue(Screens.texts(row).containsAll(java.util.Arrays.asList("Captain", "hello deckhand")));
        assertEquals(View.VISIBLE, row.findViewById(R.id.dragBubbleView).getVisibility());
        row.findViewById(R.id.conversation_rela).performClick();
        ChatActivity opened = Chats.next(other);
        assertEquals("Captain", ((TextView) opened.findViewById(R.id.nickName_tv)).getText().toString());
        assertEquals(java.util.Collections.singletonList("hello deckhand"), Chats.shown(opened));

        opened.findViewById(R.id.back_btn).performClick();
        Screens.waitUntil("the read conversation", () -> {
            ConversationEntity c = ((ConversationAdapter) Chats.conversations(other).getAdapter()).getData().get(0);
            return !c.getIsHasNewMsg();
        }, 5000);
    }

    @Test
    public void olderHistoryPagesBack() throws Exception {
        String conv = Chats.conversation(servers, Journey.PHONE, Chats.PHONE2);
        for (int k = 1; k <= 25; k++) {
            Chats.postAs(servers, Journey.PHONE, "b/d", "i", conv + "#1", "b", "line " + k, "d", String.valueOf(k));
        }
        synchronized (servers.state()) {
            long now = System.currentTimeMillis() / 1000;
            for (State.Item it : servers.state().items) {
                it.time = now - 100 + it.id;
            }
        }
        ChatActivity chat = Chats.openConversation(Chats.toMain(Chats.PHONE2, Chats.PASSWORD2), conv, 25);
        assertEquals(lines(16, 25), Chats.shown(chat));
        Chats.pullDown(chat);
        assertEquals(lines(6, 25), Chats.shown(chat));
        Chats.pullDown(chat);
        assertEquals(lines(1, 25), Chats.shown(chat));
        Chats.pullDown(chat);
        assertEquals(lines(1, 25), Chats.shown(chat));
        assertFalse(((android.support.v4.widget.SwipeRefreshLayout) chat.findViewById(R.id.refresh_layout)).isRefreshing());
    }

    private static List<String> lines(int from, int to) {
        List<String> out = new ArrayList<>();
        for (int k = from; k <= to; k++) {
            out.add("line " + k);
        }
        return out;
    }
}
