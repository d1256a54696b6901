package com.norrofen.hifish.contacts;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.norrofen.hifish.Journey;
import com.norrofen.hifish.R;
import com.norrofen.hifish.Screens;
import com.norrofen.hifish.contacts.entity.PersonEntity;
import com.norrofen.hifish.contacts.ui.activity.ChatActivity;
import com.norrofen.hifish.contacts.ui.activity.SearchContactsActivity;
import com.norrofen.hifish.contacts.ui.fragment.ContactsFragment;
import com.norrofen.hifish.contacts.widget.WordsNavigation;
import com.norrofen.hifish.stubs.State;
import com.norrofen.hifish.stubs.StubServers;
import com.norrofen.hifish.ui.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The contact list grouped by first letter, and the local contact search; their rules. */
@RunWith(RobolectricTestRunner.class)
public class ContactsListTest {
    private StubServers servers;

    @Before
    public void setUp() throws Exception {
        servers = Contacts.servers();
    }

    @After
    public void tearDown() {
        servers.stop();
    }

    /** The letters shown above the rows (null where a row continues the group above). */
    private static List<String> letters(ContactsFragment f) {
        List<String> out = new ArrayList<>();
        for (View row : Contacts.rows(f)) {
            TextView word = row.findViewById(R.id.tv_word);
            out.add(word.getVisibility() == View.VISIBLE ? word.getText().toString() : null);
        }
        return out;
    }

    /** Types into the search screen; returns the names found (empty when the "none" view shows). */
    private static List<String> search(SearchContactsActivity s, String text) {
        ((EditText) s.findViewById(R.id.select_contacts_et)).setText(text);
        List<String> out = new ArrayList<>();
        if (s.findViewById(R.id.contacts_hasNot_rela).getVisibility() == View.VISIBLE) {
            return out;
        }
        RecyclerView found = s.findViewById(R.id.contacts_recy);
        for (int k = 0; k < found.getAdapter().getItemCount(); k++) {
            out.add(((TextView) Contacts.row(found, k).findViewById(R.id.tv_name)).getText().toString());
        }
        return out;
    }

    @Test
    public void listGroupedByLetterAndSearchedLocally() throws Exception {
        State.User second = Contacts.user(servers, Contacts.PHONE2);
        Contacts.befriend(servers, Journey.PHONE, Contacts.PHONE2);
        Contacts.befriend(servers, Journey.PHONE, Contacts.PHONE3);
        MainActivity main = Journey.toMain();
        ContactsFragment contacts = Contacts.openTab(main);
        Contacts.waitForName(contacts, "张三");

        assertEquals(Arrays.asList("李四", "张三"), Contacts.names(contacts));
        assertEquals(Arrays.asList("L", "Z"), letters(contacts));

        SearchContactsActivity search = Contacts.fromHeader(main, contacts, R.id.search_contacts_btn);
        assertEquals(Arrays.asList("张三"), search(search, "张"));
        Contacts.row((RecyclerView) search.findViewById(R.id.contacts_recy), 0).performClick();
        Intent chat = Contacts.started(search);
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(second.id, ((PersonEntity) chat.getSerializableExtra("person")).getId());
    }

    @Test
    public void groupingAndSearchRules() throws Exception {
        String[][] friends = {{"13800000011", "张伟"}, {"13800000012", "Anna"}, {"13800000013", "bob"},
                {"13800000014", "8号船"},
                {"13800000015", "Tom"}, {"13800000016", "Mike"}, {"13800000017", "Nina"}, {"13800000018", "Oscar"}};
        for (String[] f : friends) {
            State.User u = servers.addUser(f[0], "secret", Journey.SHIP_ID, "船员");
            synchronized (servers.state()) {
                u.nick = f[1];
            }
            Contacts.befriend(servers, Journey.PHONE, f[0]);
        }
        Contacts.befriend(servers, Journey.PHONE, Contacts.PHONE2);
        Contacts.befriend(servers, Journey.PHONE, Contacts.PHONE3);
        synchronized (servers.state()) {
            State.User captain = servers.state().userByPhone(Journey.PHONE);
            captain.friends.put(Contacts.user(servers, Contacts.PHONE3).id, "老李");
        }
        MainActivity main = Journey.toMain();
        ContactsFragment contacts = Contacts.openTab(main);
        Contacts.waitForName(contacts, "张三");

        // sorted by the initials of the name (not the remark), "#" for what has no letter first;
        // each letter shown once, above the first row of its group; a remark goes before the name
        assertEquals(Arrays.asList("8号船", "Anna", "bob", "老李  ( 李四 )", "Mike", "Nina", "Oscar", "Tom", "张三", "张伟"),
                Contacts.names(contacts));
        assertEquals(Arrays.asList("#", "A", "B", "L", "M", "N", "O", "T", "Z", null), letters(contacts));

        // the letter bar (A-Z, #): touching "B" brings the first contact under B to the top of the list
        WordsNavigation bar = contacts.getView().findViewById(R.id.words);
        float y = bar.getPaddingTop() + (bar.getHeight() - bar.getPaddingTop() - bar.getPaddingBottom()) / 27f * 1.5f;
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, bar.getWidth() / 2f, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, bar.getWidth() / 2f, y, 0));
        Screens.idle(100);
        assertEquals("B", ((TextView) contacts.getView().findViewById(R.id.tv)).getText().toString());
        assertEquals(Contacts.list(contacts).getHeaderViewsCount() + 2, Contacts.list(contacts).getFirstVisiblePosition());

        // the search matches part of the name or of the phone number, case-sensitive, spaces left
        // out, not the remark; it lists in the server's order (张伟 became a friend first)
        SearchContactsActivity search = Contacts.fromHeader(main, contacts, R.id.search_contacts_btn);
        assertEquals(Arrays.asList("张伟", "张三"), search(search, "张"));
        assertEquals(Arrays.asList("bob"), search(search, "0013"));
        assertEquals(Arrays.asList("Anna"), search(search, "A nna"));
        assertEquals(new ArrayList<String>(), search(search, "anna"));
        assertEquals(new ArrayList<String>(), search(search, "老李"));
        assertEquals(new ArrayList<String>(), search(search, ""));
    }
}
