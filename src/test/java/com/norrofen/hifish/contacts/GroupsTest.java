/*
 * Exercises groups against stub servers rebuilt for every test. It covers the group list reached
 * from the contacts tab's header, a group made with a friend, an owner removing a member, and the
 * chat-history search. It also covers renaming, muting, pinning, clearing, inviting and leaving,
 * and an owner closing a consultation. The helpers chain the screens: groupList waits for the
 * server's groups, and details opens one group's chat, sends a unique text and opens the chat's
 * details. Checks compare the stub server's state, read under its lock, with the rows greenDAO
 * stored locally.
 */
package com.norrofen.hifish.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.norrofen.hifish.Journey;
import com.norrofen.hifish.R;
import com.norrofen.hifish.Screens;
import com.norrofen.hifish.app.MyApplication;
import com.norrofen.hifish.chat.ChatMediaTest;
import com.norrofen.hifish.chat.ui.activity.SelectChatActivity;
import com.norrofen.hifish.contacts.entity.ConversationEntity;
import com.norrofen.hifish.contacts.entity.GroupDetailsEntity;
import com.norrofen.hifish.contacts.entity.GroupListEntity;
import com.norrofen.hifish.contacts.ui.activity.ChatActivity;
import com.norrofen.hifish.contacts.ui.activity.GroupChatActivity;
import com.norrofen.hifish.contacts.ui.activity.GroupDetailsActivity;
import com.norrofen.hifish.contacts.ui.activity.SendGroupChatActivity;
import com.norrofen.hifish.db.ChatEntityDao;
import com.norrofen.hifish.db.ConversationEntityDao;
import com.norrofen.hifish.db.GroupDetailsEntityDao;
import com.norrofen.hifish.stubs.State;
import com.norrofen.hifish.stubs.StubServers;
import com.norrofen.hifish.ui.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

/** The group list opens a group's chat; a group is made; a group is managed, searched and left. */
@RunWith(RobolectricTestRunner.class)
public class GroupsTest {
    private StubServers servers;

    @Before
    public void setUp() throws Exception {
        servers = Contacts.servers();
    }

    @After
    public void tearDown() {
        servers.stop();
    }

    /** From the contacts tab's header to the group list, loaded from the server. */
    private GroupChatActivity groupList(MainActivity main) throws Exception {
        // Most tests set up exactly one group, so one row is awaited.
        return groupList(main, 1);
    }

    /**
     * Waits until the list shows exactly this many rows, so rows still arriving are never read and
     * a wrong count is caught. The wait gives up after 10 s.
     */
    private GroupChatActivity groupList(MainActivity main, int groups) throws Exception {
        GroupChatActivity list = Contacts.fromHeader(main, Contacts.openTab(main), R.id.toGroupChat_btn);
        RecyclerView recy = list.findViewById(R.id.group_recy);
        Screens.waitUntil("the groups", () -> recy.getAdapter() != null && recy.getAdapter().getItemCount() == groups, 10000);
        return list;
    }

    /** From the group list: the group's chat (a text sent in it), then its details. */
    private GroupDetailsActivity details(GroupChatActivity list, int row, String text) throws Exception {
        Contacts.row(list.findViewById(R.id.group_recy), row).performClick();
        ChatActivity chat = Screens.start(Contacts.started(list));
        ((EditText) chat.findViewById(R.id.chat_edit)).setText(text);
        chat.findViewById(R.id.senMsg_btn).performClick();
        // The wait wants exactly one stored row with this text, so each call needs a text not
        // already sent in the same test.
        Screens.waitUntil("the text sent", () -> MyApplication.getDaoInstant().getChatEntityDao().queryBuilder()
                .where(ChatEntityDao.Properties.ChatText.eq(text)).count() == 1, 10000);
        // The chat's match_img opens the group's details screen, which is returned once started.
        chat.findViewById(R.id.match_img).performClick();
        return Screens.start(Contacts.started(chat));
    }

    private static List<GroupDetailsEntity> storedGroup(String id) {
        return MyApplication.getDaoInstant().getGroupDetailsEntityDao().queryBuilder()
                .where(GroupDetailsEntityDao.Properties.I.eq(id)).list();
    }

    private static List<ConversationEntity> storedConversation(String id) {
        // Local conversation rows for the group id; pinning, closing and leaving are checked
        // through them.
        return MyApplication.getDaoInstant().getConversationEntityDao().queryBuilder()
                .where(ConversationEntityDao.Properties.ConversationId.eq(id)).list();
    }

    @Test
    public void groupListOpensTheGroupChat() throws Exception {
        // The captain is listed first, so Contacts.group makes him the owner.
        State.Conversation group = Contacts.group(servers, "渔船群", Journey.PHONE, Contacts.PHONE2);
        MainActivity main = Journey.toMain();
        GroupChatActivity list = groupList(main);
        RecyclerView recy = list.findViewById(R.id.group_recy);
        assertTrue(Screens.texts(Contacts.row(recy, 0)).contains("渔船群"));
        // The group's stored details row is checked for an empty D field right after the list
        // loads.
        assertEquals("", storedGroup(group.id).get(0).getD());

        Contacts.row(recy, 0).performClick();
        Intent open = Contacts.started(list);
        // Opening a group passes chatType "1" and the group's list entity, whose conversation id
        // must match the server's.
        assertEquals("1", open.getStringExtra("chatType"));
        assertEquals(group.id, ((GroupListEntity) open.getSerializableExtra("group")).getGroupConversationId());
        ChatActivity chat = Screens.start(open);
        assertEquals("渔船群", ((TextView) chat.findViewById(R.id.nickName_tv)).getText().toString());
    }

    @Test
    public void createAGroupWithAFriend() throws Exception {
        State.User captain = Contacts.user(servers, Journey.PHONE);
        State.User second = Contacts.user(servers, Contacts.PHONE2);
        // The second user is the captain's only friend, so the creation list must show one row.
        Contacts.befriend(servers, Journey.PHONE, Contacts.PHONE2);
        MainActivity main = Journey.toMain();
        GroupChatActivity list = Contacts.fromHeader(main, Contacts.openTab(main), R.id.toGroupChat_btn);
        list.findViewById(R.id.toSendGroupChat_btn).performClick();
        SendGroupChatActivity create = Screens.start(Contacts.started(list));
        ListView friends = create.findViewById(R.id.contacts_list);
        Screens.waitUntil("the friends", () -> friends.getAdapter() != null && friends.getAdapter().getCount() == 1, 10000);
        // Position 0 with id 0 picks the single friend, so the creation list is treated as having
        // no header rows.
        friends.performItemClick(null, 0, 0);
        create.findViewById(R.id.finishCreate_tv).performClick();
        // Finishing the selection asks for the group's name in a dialog; typing a name and tapping
        // finish creates the group.
        Contacts.typeInDialog("新群");
        Contacts.tapInDialog(create.getString(R.string.finish));

        Intent open = Contacts.started(create);
        GroupListEntity opened = (GroupListEntity) open.getSerializableExtra("group");
        assertEquals("新群", opened.getGroupChatName());
        State.Conversation group;
        synchronized (servers.state()) {
            group = servers.state().conversations.get(opened.getGroupConversationId());
            assertEquals("新群", group.name);
            // The server lists the creator first and the chosen friend second, and makes the
            // creator the owner.
            assertEquals(Arrays.asList(captain.id, second.id), group.members);
            assertEquals(captain.id, group.ownerId);
        }
        // The conversation row is already stored when the chat is started, while the group's
        // details row arrives later, hence the wait.
        assertEquals(1, storedConversation(group.id).size());
        Screens.waitUntil("the group stored", () -> storedGroup(group.id).size() == 1, 10000);
    }

    @Test
    public void ownerRemovesAMember() throws Exception {
        State.User captain = Contacts.user(servers, Journey.PHONE);
        State.Conversation group = Contacts.group(servers, "渔船群", Journey.PHONE, Contacts.PHONE2);
        GroupDetailsActivity details = details(groupList(Journey.toMain()), 0, "hello group");
        RecyclerView members = details.findViewById(R.id.groupmember_recy);
        // Row 0 is the captain himself. Row 1 is the second user, and a long press on it asks to
        // remove him.
        Contacts.row(members, 1).performLongClick();
        Contacts.tapInDialog(details.getString(R.string.ensure));
        Screens.waitForToast(details.getString(R.string.operetesuccess));
        synchronized (servers.state()) {
            assertEquals(Arrays.asList(captain.id), group.members);
        }
        RecyclerView shown = details.findViewById(R.id.groupmember_recy);
        // The member list holds one row beyond the members, the row that opens the invite screen,
        // so one member gives a count of 2.
        assertEquals(2, shown.getAdapter().getItemCount());
        // The stored group's member field must also lose the removed user's id.
        assertFalse(storedGroup(group.id).get(0).getMember().contains(Contacts.user(servers, Contacts.PHONE2).id));
    }

    /** Rows with no head picture, a notice and an own file in a group, show in the history search. */
    @Test
    public void historySearchListsNoticesAndOwnFiles() throws Exception {
        State.Conversation group = Contacts.group(servers, "渔船群", Journey.PHONE, Contacts.PHONE2);
        MainActivity main = Journey.toMain();
        GroupChatActivity list = groupList(main);
        Contacts.row(list.findViewById(R.id.group_recy), 0).performClick();
        ChatActivity chat = Screens.start(Contacts.started(list));
        ((EditText) chat.findViewById(R.id.chat_edit)).setText("hello crew");
        chat.findViewById(R.id.senMsg_btn).performClick();
        ChatEntityDao messages = MyApplication.getDaoInstant().getChatEntityDao();
        Screens.waitUntil("the text sent", () -> messages.queryBuilder()
                .where(ChatEntityDao.Properties.ChatText.eq("hello crew")).count() == 1, 10000);
        // the file's row takes the text last sent
        File plan = new File(Environment.getExternalStorageDirectory(), "netplan.txt");
        // A real file is written under external storage so that there is something to pick and
        // send.
        Files.write(plan.toPath(), "two nets at dawn".getBytes(StandardCharsets.UTF_8));
        ChatMediaTest.feature(chat, 2);
        ChatMediaTest.pick(chat, plan);
        Screens.waitUntil("the file sent", () -> messages.queryBuilder()
                .where(ChatEntityDao.Properties.ChatText.eq("hello crew")).count() == 2, 10000);
        synchronized (servers.state()) {
            // Closing the group on the server makes the next send store the dontatthisgroup notice
            // as a chat row.
            group.closed = true;
        }
        ((EditText) chat.findViewById(R.id.chat_edit)).setText("anyone?");
        chat.findViewById(R.id.senMsg_btn).performClick();
        String notice = chat.getString(R.string.dontatthisgroup);
        Screens.waitUntil("the notice", () -> messages.queryBuilder()
                .where(ChatEntityDao.Properties.ChatText.eq(notice)).count() == 1, 10000);

        chat.findViewById(R.id.match_img).performClick();
        GroupDetailsActivity details = Screens.start(Contacts.started(chat));
        details.findViewById(R.id.selectChatContent_btn).performClick();
        SelectChatActivity search = Screens.start(Contacts.started(details));
        EditText words = search.findViewById(R.id.selectChat_edit);
        // Searching the notice's first four characters must list the notice row first; the notice
        // needs at least four characters.
        words.setText(notice.substring(0, 4));
        assertTrue(Screens.texts(Contacts.row(search.findViewById(R.id.chatContent_recy), 0)).contains(notice));
        words.setText("crew");
        RecyclerView found = search.findViewById(R.id.chatContent_recy);
        // "crew" matches two rows, the text and the file's row, and row 1 is checked for the text.
        assertEquals(2, found.getAdapter().getItemCount());
        assertTrue(Screens.texts(Contacts.row(found, 1)).contains("hello crew"));
    }

    @Test
    public void manageAndLeaveAGroup() throws Exception {
        State.User captain = Contacts.user(servers, Journey.PHONE);
        State.User second = Contacts.user(servers, Contacts.PHONE2);
        State.User third = Contacts.user(servers, Contacts.PHONE3);
        // The third user is the captain's only friend, so the invite list below shows one row.
        Contacts.befriend(servers, Journey.PHONE, Contacts.PHONE3);
        State.Conversation group = Contacts.group(servers, "渔船群", Journey.PHONE, Contacts.PHONE2);
        MainActivity main = Journey.toMain();
        GroupDetailsActivity details = details(groupList(main), 0, "hello group");
        details.findViewById(R.id.selectChatContent_btn).performClick();
        SelectChatActivity search = Screens.start(Contacts.started(details));
        ((EditText) search.findViewById(R.id.selectChat_edit)).setText("hello");
        // The history search finds the text that details sent, before any message is cleared.
        assertTrue(Screens.texts(Contacts.row(search.findViewById(R.id.chatContent_recy), 0)).contains("hello group"));
        ChatEntityDao messages = MyApplication.getDaoInstant().getChatEntityDao();
        RecyclerView members = details.findViewById(R.id.groupmember_recy);
        // Two members plus the invite row.
        assertEquals(3, members.getAdapter().getItemCount());

        details.findViewById(R.id.updateGroupName).performClick();
        Contacts.typeInDialog("新名字");
        Contacts.tapInDialog(details.getString(R.string.finish));
        // The new name reaches the local group row's G field asynchronously, hence the wait.
        Screens.waitUntil("renamed", () -> "新名字".equals(storedGroup(group.id).get(0).getG()), 10000);

        details.findViewById(R.id.isNoMsgNotify_img).performClick();
        Screens.waitUntil("muted", () -> {
            synchronized (servers.state()) {
                return group.muted.contains(captain.id);
            }
        }, 10000);
        // Once the server lists the captain as muted, the stored row's H field is "1".
        assertEquals("1", storedGroup(group.id).get(0).getH());

        details.findViewById(R.id.isZhiDing_img).performClick();
        // Pinning is read from the stored conversation's isFixTop right after the tap, with no
        // wait.
        assertEquals("0", storedConversation(group.id).get(0).isFixTop);

        details.findViewById(R.id.clearMessageContent_btn).performClick();
        Contacts.tapInDialog(details.getString(R.string.ensure));
        // After the confirm dialog, no stored message of this group is left.
        assertEquals(0, messages.queryBuilder().where(ChatEntityDao.Properties.ConversationId.eq(group.id)).count());

        // Row 2 is the invite row, and its Intent carries isFetch set to true.
        Contacts.row(members, 2).performClick();
        Intent toInvite = Contacts.started(details);
        assertTrue(toInvite.getBooleanExtra("isFetch", false));
        SendGroupChatActivity invite = Screens.start(toInvite);
        ListView friends = invite.findViewById(R.id.contacts_list);
        Screens.waitUntil("the friends", () -> friends.getAdapter() != null && friends.getAdapter().getCount() == 1, 10000);
        friends.performItemClick(null, 0, 0);
        invite.findViewById(R.id.finishCreate_tv).performClick();
        Screens.waitUntil("invited", invite::isFinishing, 10000);
        // The invite screen's result is handed back to details, which must then show the new
        // member, making four rows.
        Contacts.returnResult(details, toInvite, invite);
        Screens.waitUntil("the new member shown", () -> members.getAdapter().getItemCount() == 4, 10000);

        details.findViewById(R.id.delAndExit_btn).performClick();
        Contacts.tapInDialog(details.getString(R.string.exit));
        // After the owner leaves, the server keeps the new name and drops the captain. The second
        // user, first of those left, becomes the owner.
        Screens.waitUntil("left", details::isFinishing, 10000);
        assertEquals(3668, Shadows.shadowOf(details).getResultCode());
        synchronized (servers.state()) {
            assertEquals("新名字", group.name);
            assertEquals(Arrays.asList(second.id, third.id), group.members);
            assertEquals(second.id, group.ownerId);
        }
        // Both local records of the group are removed.
        assertTrue(storedGroup(group.id).isEmpty());
        assertFalse(storedConversation(group.id).size() > 0);
    }

    @Test
    public void ownerRightsAndClosingAConsultation() throws Exception {
        State.User second = Contacts.user(servers, Contacts.PHONE2);
        Contacts.befriend(servers, Journey.PHONE, Contacts.PHONE3);
        State.Conversation consult = Contacts.group(servers, "轮机在线咨询", Journey.PHONE, Contacts.PHONE2);
        // This group is owned by the second user, so the captain is only a member of it.
        State.Conversation crew = Contacts.group(servers, "船员群", Contacts.PHONE2, Journey.PHONE);
        synchronized (servers.state()) {
            // Set under the lock and before the app starts, so the first fetch already sees this
            // code.
            consult.typeCode = "50";
        }
        MainActivity main = Journey.toMain();

        // only the owner adds members
        GroupChatActivity list = groupList(main, 2);
        // Row 1 is the crew group; row 0, opened later, is the consultation.
        assertTrue(Screens.texts(Contacts.row(list.findViewById(R.id.group_recy), 1)).contains("船员群"));
        GroupDetailsActivity details = details(list, 1, "hello crew");
        // With two members, row 2 is the invite row. The captain is not the owner, so he gets the
        // hasnotperchatowner toast and the group keeps two members.
        Contacts.row(details.findViewById(R.id.groupmember_recy), 2).performClick();
        SendGroupChatActivity invite = Screens.start(Contacts.started(details));
        ListView friends = invite.findViewById(R.id.contacts_list);
        Screens.waitUntil("the friends", () -> friends.getAdapter() != null && friends.getAdapter().getCount() == 1, 10000);
        friends.performItemClick(null, 0, 0);
        invite.findViewById(R.id.finishCreate_tv).performClick();
        Screens.waitForToast(invite.getString(R.string.hasnotperchatowner));
        synchronized (servers.state()) {
            assertEquals(2, crew.members.size());
        }

        // the owner of a consultation (chat type 2) closes it: the members are told, the box keeps it
        GroupDetailsActivity consultDetails = details(list, 0, "the engine stops");
        // For the consultation, close_group shows closezixun, and the leave button closes it after
        // the confirm dialog.
        assertEquals(consultDetails.getString(R.string.closezixun),
                ((TextView) consultDetails.findViewById(R.id.close_group)).getText().toString());
        consultDetails.findViewById(R.id.delAndExit_btn).performClick();
        Contacts.tapInDialog(consultDetails.getString(R.string.ensure));
        Screens.waitUntil("closed", consultDetails::isFinishing, 10000);
        // Work goes on after the screen finishes; the wait wants the conversation and at least one
        // message archived on the box.
        Screens.waitUntil("archived on the box", () -> {
            synchronized (servers.state()) {
                return servers.state().boxConversations.containsKey(consult.id) && !servers.state().boxMessages.isEmpty();
            }
        }, 10000);
        synchronized (servers.state()) {
            assertTrue(consult.closed);
            // The last server item is addressed to the other member, with type "13" and the
            // consultation's id as its body.
            State.Item last = servers.state().items.get(servers.state().items.size() - 1);
            assertEquals(second.id, last.to);
            assertEquals("13", last.type);
            assertEquals(consult.id, last.body);
            // The archived message holds the text sent in the consultation.
            assertEquals("the engine stops", servers.state().boxMessages.get(0).get("chatText").getAsString());
        }
        // The local conversation row is marked closed too.
        assertTrue(storedConversation(consult.id).get(0).getIsClose());
    }
}
