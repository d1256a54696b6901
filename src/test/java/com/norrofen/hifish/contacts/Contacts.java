package com.norrofen.hifish.contacts;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.norrofen.hifish.Journey;
import com.norrofen.hifish.R;
import com.norrofen.hifish.Screens;
import com.norrofen.hifish.app.MyApplication;
import com.norrofen.hifish.contacts.ui.fragment.ContactsFragment;
import com.norrofen.hifish.stubs.State;
import com.norrofen.hifish.stubs.StubServers;
import com.norrofen.hifish.ui.MainActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.greendao.AbstractDao;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** Test helpers of the contacts tab: users of the ship, their devices, the tab and its screens. */
final class Contacts {
    static final String PHONE2 = "13800000002";
    static final String PASSWORD2 = "secret2";
    static final String PHONE3 = "13800000003";

    private Contacts() {
    }

    /**
     * The stand-ins with Journey's user ("Captain") and two more users of the ship.
     */
    static StubServers servers() throws Exception {
        StubServers s = Journey.servers();
        State.User second = s.addUser(PHONE2, PASSWORD2, Journey.SHIP_ID, "船员");
        State.User third = s.addUser(PHONE3, "secret3", Journey.SHIP_ID, "船员");
        synchronized (s.state()) {
            s.state().userByPhone(Journey.PHONE).nick = "Captain";
            second.nick = "张三";
            third.nick = "李四";
        }
        return s;
    }

    static State.User user(StubServers s, String phone) {
        synchronized (s.state()) {
            return s.state().userByPhone(phone);
        }
    }

    /** Makes the two users friends on the server (as an accepted request would). */
    static void befriend(StubServers s, String phone1, String phone2) {
        synchronized (s.state()) {
            State.User a = s.state().userByPhone(phone1);
            State.User b = s.state().userByPhone(phone2);
            a.friends.put(b.id, "");
            b.friends.put(a.id, "");
        }
    }

    /** A group on the server: the first phone owns it, the others are members. */
    static State.Conversation group(StubServers s, String name, String... phones) {
        synchronized (s.state()) {
            State.Conversation c = s.state().newConversation(true);
            c.name = name;
            for (String phone : phones) {
                c.members.add(s.state().userByPhone(phone).id);
            }
            c.ownerId = c.members.get(0);
            return c;
        }
    }

    /** Another user's phone: this device's data gone, then from the app's start to the main screen. */
    static MainActivity otherDevice(String phone, String password) throws Exception {
        // the tab badges stay: they belong to the device, and the old user's screens still read them
        Screens.idle(100);
        for (AbstractDao<?, ?> dao : MyApplication.getDaoInstant().getAllDaos()) {
            if (dao != MyApplication.getDaoInstant().getBottomBarEntityDao()) {
                dao.deleteAll();
            }
        }
        SPUtils.getInstance().clear();
        // the old user's screens stay subscribed to the event bus: a new bus, as a new process has
        java.lang.reflect.Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        // screens started before (e.g. a permission request) are left behind with the old user
        while (Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            Screens.idle(10);
        }
        Intent next = Journey.logIn(Journey.toLogin(), phone, password);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        return Screens.start(next);
    }

    /** Taps the contacts tab (the second of the bottom bar) and returns its fragment. */
    static ContactsFragment openTab(MainActivity main) {
        ViewGroup bar = main.findViewById(R.id.home_bottomBar);
        ViewGroup tabs = (ViewGroup) bar.getChildAt(bar.getChildCount() - 1);
        tabs.getChildAt(1).performClick();
        Screens.idle(100);
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof ContactsFragment) {
                return (ContactsFragment) f;
            }
        }
        throw new AssertionError("no contacts fragment");
    }

    static ListView list(ContactsFragment f) {
        return f.getView().findViewById(R.id.list);
    }

    /** The rows of the contact list (without its header), built by its adapter: one view a contact. */
    static List<View> rows(ContactsFragment f) {
        ListView list = list(f);
        ListAdapter adapter = list.getAdapter();
        List<View> out = new ArrayList<>();
        for (int k = list.getHeaderViewsCount(); adapter != null && k < adapter.getCount(); k++) {
            out.add(adapter.getView(k, null, list));
        }
        return out;
    }

    /** The names the contact list shows, in order. */
    static List<String> names(ContactsFragment f) {
        List<String> out = new ArrayList<>();
        for (View row : rows(f)) {
            out.add(((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        }
        return out;
    }

    /** Waits until the contact list shows this name (the list is refetched on tab changes and notices). */
    static void waitForName(ContactsFragment f, String name) {
        Screens.waitUntil("contact " + name, () -> names(f).contains(name), 10000);
    }

    /** Taps a button of the list's header and starts the screen it opens. */
    static <T extends Activity> T fromHeader(MainActivity main, ContactsFragment f, int id) throws Exception {
        Screens.waitUntil("the list header", () -> list(f).getHeaderViewsCount() > 0, 10000);
        list(f).findViewById(id).performClick();
        return Screens.start(started(main));
    }

    /** Taps the contact row with this name; returns the Intent the tap started. */
    static Intent tapContact(MainActivity main, ContactsFragment f, String name) {
        ListView list = list(f);
        int k = names(f).indexOf(name);
        if (k < 0) {
            throw new AssertionError(name + " not in " + names(f));
        }
        int pos = k + list.getHeaderViewsCount();
        list.performItemClick(null, pos, list.getItemIdAtPosition(pos));
        return started(main);
    }

    /** The row view of a RecyclerView position, laid out. */
    static View row(RecyclerView recy, int position) {
        recy.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        recy.layout(0, 0, 1080, 4000);
        RecyclerView.ViewHolder h = recy.findViewHolderForAdapterPosition(position);
        if (h == null) {
            throw new AssertionError("no row " + position + " of " + recy.getAdapter().getItemCount());
        }
        return h.itemView;
    }

    /**
     * The next screen started (by any screen: Robolectric keeps one list for the app) that is not a
     * permission request, waiting up to 10 s for it.
     */
    static Intent started(Activity from) {
        final Intent[] next = new Intent[1];
        Screens.waitUntil("a screen started from " + from.getClass().getSimpleName(), () -> {
            Intent i;
            while ((i = Screens.nextStarted(from)) != null) {
                if (i.getComponent() != null) {
                    next[0] = i;
                    return true;
                }
            }
            return false;
        }, 10000);
        return next[0];
    }

    /** Hands the result a finished screen set back to the screen that started it for a result. */
    static void returnResult(Activity caller, Intent started, Activity finished) {
        Shadows.shadowOf(caller).receiveResult(started, Shadows.shadowOf(finished).getResultCode(),
                Shadows.shadowOf(finished).getResultIntent());
    }

    /** The dialog shown last. */
    static Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        if (d == null || !d.isShowing()) {
            throw new AssertionError("no dialog shown");
        }
        return d;
    }

    /** Types into the input of the dialog shown last. */
    static void typeInDialog(String text) {
        EditText input = find(dialog().getWindow().getDecorView(), EditText.class, null);
        if (input == null) {
            throw new AssertionError("no input in the dialog");
        }
        input.setText(text);
    }

    /** Taps the button with this text in the dialog shown last. */
    static void tapInDialog(String label) {
        TextView button = find(dialog().getWindow().getDecorView(), TextView.class, label);
        if (button == null) {
            throw new AssertionError("no " + label + " in the dialog");
        }
        button.performClick();
    }

    private static <T extends View> T find(View v, Class<T> type, String text) {
        if (type.isInstance(v) && (text == null || text.equals(((TextView) v).getText().toString()))) {
            return type.cast(v);
        }
        if (v instanceof ViewGroup) {
            for (int k = 0; k < ((ViewGroup) v).getChildCount(); k++) {
                T found = find(((ViewGroup) v).getChildAt(k), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
