/*
 * Drives the captain's app from the contacts tab through a friend's chat and that chat's details
 * to the friend's profile, against stub servers made fresh in setUp and stopped in tearDown. On
 * the profile a remark is saved, then checked on the server, on the profile and in the contact
 * list. Then the friend is deleted through a confirm dialog, and the test checks that the
 * friendship is gone on both sides. Server state is read only while holding its lock.
 */
package com.norrofen.hifish.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import com.norrofen.hifish.Journey;
import com.norrofen.hifish.R;
import com.norrofen.hifish.Screens;
import com.norrofen.hifish.chat.ui.activity.ChatDetailsActivity;
import com.norrofen.hifish.chat.ui.activity.SetRemarkActivity;
import com.norrofen.hifish.contacts.ui.activity.ChatActivity;
import com.norrofen.hifish.contacts.ui.activity.UserInfoActivity;
import com.norrofen.hifish.contacts.ui.fragment.ContactsFragment;
import com.norrofen.hifish.stubs.State;
import com.norrofen.hifish.stubs.StubServers;
import com.norrofen.hifish.ui.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** A friend's profile (from the chat's details), a remark set, the friend deleted. */
@RunWith(RobolectricTestRunner.class)
public class FriendProfileTest {
    private StubServers servers;

    @Before
    public void setUp() throws Exception {
        servers = Contacts.servers();
    }

    @After
    public void tearDown() {
        servers.stop();
    }

    @Test
    public void remarkAndDeleteAFriend() throws Exception {
        State.User captain = Contacts.user(servers, Journey.PHONE);
        State.User second = Contacts.user(servers, Contacts.PHONE2);
        // The friendship must exist on the server before the main screen loads, so that the first
        // contact-list fetch already holds 张三.
        Contacts.befriend(servers, Journey.PHONE, Contacts.PHONE2);
        MainActivity main = Journey.toMain();
        ContactsFragment contacts = Contacts.openTab(main);
        Contacts.waitForName(contacts, "张三");
        ChatActivity chat = Screens.start(Contacts.tapContact(main, contacts, "张三"));
        chat.findViewById(R.id.match_img).performClick();
        ChatDetailsActivity details = Screens.start(Contacts.started(chat));
        details.findViewById(R.id.other_head).performClick();
        UserInfoActivity info = Screens.start(Contacts.started(details));
        assertTrue(Screens.texts(info).contains(Contacts.PHONE2));

        info.findViewById(R.id.setRemark_btn).performClick();
        SetRemarkActivity remark = Screens.start(Contacts.started(info));
        ((EditText) remark.findViewById(R.id.setNickName_Et)).setText("老张");
        remark.findViewById(R.id.finishUpdNick_tv).performClick();
        Screens.waitUntil("the remark saved", remark::isFinishing, 10000);
        // The server's friend map holds the remark as the value under the friend's id, where
        // befriend had stored an empty string.
        synchronized (servers.state()) {
            assertEquals("老张", captain.friends.get(second.id));
        }
        Screens.idle(100);
        assertEquals("老张", ((TextView) info.findViewById(R.id.theDescName_tv)).getText().toString());
        // The list shows the remark, two spaces, then the name in parentheses. waitForName polls
        // because the list is refetched rather than updated in place.
        Contacts.waitForName(contacts, "老张  ( 张三 )");

        info.findViewById(R.id.deleteFriend).performClick();
        Contacts.tapInDialog(info.getString(R.string.ensure));
        Screens.waitUntil("the friend deleted", info::isFinishing, 10000);
        // The profile finishes with result code 3668, which is checked here as a plain number.
        assertEquals(3668, Shadows.shadowOf(info).getResultCode());
        synchronized (servers.state()) {
            assertFalse(captain.friends.containsKey(second.id));
            assertFalse(second.friends.containsKey(captain.id));
        }
    }
}
