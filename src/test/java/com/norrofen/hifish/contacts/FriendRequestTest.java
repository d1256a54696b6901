/*
 * Walks a friend request from end to end against stub servers: the captain searches the second
 * user's phone number, opens the profile and sends a prefilled verification text. One test checks
 * the request on the server and its local record. Another switches the device to the second user,
 * accepts the request and switches back to see both contact lists. A third checks the search's
 * edge cases. The shared askFriendship helper leaves the profile open after handing it the
 * verification's result, so each caller waits for it to finish.
 */
package com.norrofen.hifish.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.blankj.utilcode.util.SPUtils;
import com.norrofen.hifish.Journey;
import com.norrofen.hifish.R;
import com.norrofen.hifish.Screens;
import com.norrofen.hifish.app.MyApplication;
import com.norrofen.hifish.chat.entity.AddNewFriendsEntity;
import com.norrofen.hifish.contacts.ui.activity.AddNewFriendActivity;
import com.norrofen.hifish.contacts.ui.activity.NewFriendActivity;
import com.norrofen.hifish.contacts.ui.activity.UserInfoActivity;
import com.norrofen.hifish.contacts.ui.activity.VerificationActivity;
import com.norrofen.hifish.contacts.ui.fragment.ContactsFragment;
import com.norrofen.hifish.stubs.State;
import com.norrofen.hifish.stubs.StubServers;
import com.norrofen.hifish.ui.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** A user finds another by phone number and asks; the other accepts. */
@RunWith(RobolectricTestRunner.class)
public class FriendRequestTest {
    private StubServers servers;

    @Before
    public void setUp() throws Exception {
        servers = Contacts.servers();
    }

    @After
    public void tearDown() {
        servers.stop();
    }

    /** From the contacts tab: new friends, add friend, search the phone number, the profile, verification. */
    private UserInfoActivity askFriendship(MainActivity main) throws Exception {
        ContactsFragment contacts = Contacts.openTab(main);
        NewFriendActivity newFriends = Contacts.fromHeader(main, contacts, R.id.addNewFriend_btn);
        newFriends.findViewById(R.id.toaddFeature_btn).performClick();
        AddNewFriendActivity add = Screens.start(Contacts.started(newFriends));
        ((EditText) add.findViewById(R.id.searchContent_et)).setText(Contacts.PHONE2);
        add.findViewById(R.id.searchFriend_tv).performClick();
        RecyclerView found = add.findViewById(R.id.searchFriend_recy);
        // The search answer comes back asynchronously, and the recycler has no adapter until it
        // arrives, so row 0 is read only after that.
        Screens.waitUntil("the search result", () -> found.getAdapter() != null, 10000);
        Contacts.row(found, 0).performClick();
        UserInfoActivity info = Screens.start(Contacts.started(add));
        assertTrue(Screens.texts(info).contains("张三"));
        info.findViewById(R.id.addFriend_btn).performClick();
        // Kept because returnResult below needs the exact Intent that started the verification
        // screen.
        Intent toVerify = Contacts.started(info);
        VerificationActivity verify = Screens.start(toVerify);
        // The verification text is prefilled from the string iam followed by the asker's nick,
        // which Contacts.servers set to "Captain".
        assertEquals(verify.getString(R.string.iam) + "Captain",
                ((EditText) verify.findViewById(R.id.verfication_et)).getText().toString());
        verify.findViewById(R.id.subAdd_btn).performClick();
        // The verification screen's result is passed to the profile by hand, since in this test no
        // system activity stack delivers it.
        Contacts.returnResult(info, toVerify, verify);
        return info;
    }

    @Test
    public void findByPhoneAndAskToBeFriends() throws Exception {
        State.User captain = Contacts.user(servers, Journey.PHONE);
        State.User second = Contacts.user(servers, Contacts.PHONE2);
        UserInfoActivity info = askFriendship(Journey.toMain());

        Screens.waitUntil("the request sent", info::isFinishing, 10000);
        assertEquals(info.getString(R.string.sendsuccesswait), Screens.toast());
        State.FriendRequest req;
        synchronized (servers.state()) {
            // Exactly one request must exist; a repeated send would make the size 2 and fail here.
            assertEquals(1, servers.state().friendRequests.size());
            req = servers.state().friendRequests.get(0);
        }
        assertEquals(captain.id, req.from);
        assertEquals(second.id, req.to);
        assertEquals(info.getString(R.string.iam) + "Captain", req.text);
        // The local request table must hold one row with state "3", the asked user's id, and the
        // server request's id as text in msgId, which links the two records.
        List<AddNewFriendsEntity> mine = MyApplication.getDaoInstant().getAddNewFriendsEntityDao().loadAll();
        assertEquals(1, mine.size());
        assertEquals("3", mine.get(0).getStates());
        assertEquals(second.id, mine.get(0).getFriendId());
        assertEquals(String.valueOf(req.id), mine.get(0).getMsgId());
    }

    @Test
    public void theOtherSeesTheRequestAndAccepts() throws Exception {
        State.User captain = Contacts.user(servers, Journey.PHONE);
        State.User second = Contacts.user(servers, Contacts.PHONE2);
        UserInfoActivity info = askFriendship(Journey.toMain());
        Screens.waitUntil("the request sent", info::isFinishing, 10000);

        // otherDevice wipes every local table except the bottom-bar one, clears preferences and
        // the event bus, then logs in as the second user. Nothing of the captain's session is left
        // but the badges.
        MainActivity other = Contacts.otherDevice(Contacts.PHONE2, Contacts.PASSWORD2);
        Journey.pushNewItems();
        // Arrival of the request on the second user's device is seen as one row in its own request
        // table, which was emptied just before.
        Screens.waitUntil("the request stored", () ->
                MyApplication.getDaoInstant().getAddNewFriendsEntityDao().loadAll().size() == 1, 10000);
        ContactsFragment contacts = Contacts.openTab(other);
        // The header must exist before findViewById can reach the red dot inside it, which is why
        // the header count is checked first.
        Screens.waitUntil("the red dot", () -> Contacts.list(contacts).getHeaderViewsCount() > 0
                && Contacts.list(contacts).findViewById(R.id.notify_icon).getVisibility() == View.VISIBLE, 10000);
        NewFriendActivity newFriends = Contacts.fromHeader(other, contacts, R.id.addNewFriend_btn);
        RecyclerView requests = newFriends.findViewById(R.id.newFriendReq_recy);
        View row = Contacts.row(requests, 0);
        // The request row shows both the asker's nick and the text sent with the request.
        assertTrue(Screens.texts(row).contains("Captain"));
        assertTrue(Screens.texts(row).contains(newFriends.getString(R.string.iam) + "Captain"));
        row.findViewById(R.id.newFriendReq_btn).performClick();

        // The tap's outcome is read from the stored row's state turning to "1". The server-side
        // friendship is checked right after.
        Screens.waitUntil("accepted", () -> "1".equals(
                MyApplication.getDaoInstant().getAddNewFriendsEntityDao().loadAll().get(0).getStates()), 10000);
        synchronized (servers.state()) {
            assertTrue(second.friends.containsKey(captain.id));
            assertTrue(captain.friends.containsKey(second.id));
        }
        // After going back, the contact list must come to show Captain without any other step.
        newFriends.findViewById(R.id.back_btn).performClick();
        Contacts.waitForName(contacts, "Captain");

        // Switching back wipes the second user's data again, so 张三 in the captain's list and the
        // stored ownId both come from a fresh login.
        MainActivity first = Contacts.otherDevice(Journey.PHONE, Journey.PASSWORD);
        Contacts.waitForName(Contacts.openTab(first), "张三");
        assertEquals(captain.id, SPUtils.getInstance().getString("ownId"));
    }

    @Test
    public void searchRules() throws Exception {
        // The third user is a friend here, so his profile, found below by number, shows the
        // friend's view.
        Contacts.befriend(servers, Journey.PHONE, Contacts.PHONE3);
        MainActivity main = Journey.toMain();
        ContactsFragment contacts = Contacts.openTab(main);
        Contacts.waitForName(contacts, "李四");
        NewFriendActivity newFriends = Contacts.fromHeader(main, contacts, R.id.addNewFriend_btn);
        newFriends.findViewById(R.id.toaddFeature_btn).performClick();
        AddNewFriendActivity add = Screens.start(Contacts.started(newFriends));
        EditText phone = add.findViewById(R.id.searchContent_et);
        RecyclerView found = add.findViewById(R.id.searchFriend_recy);

        // nothing typed: asked for a number, nothing sent
        add.findViewById(R.id.searchFriend_tv).performClick();
        assertEquals(add.getString(R.string.pleaseedituser), Screens.toast());

        // a number nobody has: the "no such user" view
        phone.setText("13899999999");
        add.findViewById(R.id.searchFriend_tv).performClick();
        Screens.waitUntil("not found", () -> add.findViewById(R.id.hasNotFriend_rela).getVisibility() == View.VISIBLE, 10000);

        // a friend already: his profile offers a message, not a request
        phone.setText(Contacts.PHONE3);
        add.findViewById(R.id.searchFriend_tv).performClick();
        Screens.waitUntil("found", () -> found.getVisibility() == View.VISIBLE && found.getAdapter() != null, 10000);
        Contacts.row(found, 0).performClick();
        UserInfoActivity info = Screens.start(Contacts.started(add));
        assertEquals(info.getString(R.string.sendmessage),
                ((android.widget.Button) info.findViewById(R.id.addFriend_btn)).getText().toString());
        assertEquals(View.GONE, info.findViewById(R.id.deleteFriend).getVisibility());

        // no token stored: nothing is sent, and no spinner is left on the screen
        SPUtils.getInstance().remove("token");
        add.findViewById(R.id.searchFriend_tv).performClick();
        // Without a token the tap must not leave a spinner. getLatestDialog returns either null or
        // a dialog from an earlier step, which must no longer be showing.
        Dialog spinner = ShadowDialog.getLatestDialog();
        assertTrue(spinner == null || !spinner.isShowing());
    }
}
