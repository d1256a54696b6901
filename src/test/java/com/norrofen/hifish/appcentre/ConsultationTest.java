package com.norrofen.hifish.appcentre;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.JsonObject;
import com.norrofen.hifish.Journey;
import com.norrofen.hifish.R;
import com.norrofen.hifish.Screens;
import com.norrofen.hifish.app.MyApplication;
import com.norrofen.hifish.base.constants.Constants;
import com.norrofen.hifish.contacts.entity.GroupListEntity;
import com.norrofen.hifish.contacts.ui.activity.ChatActivity;
import com.norrofen.hifish.db.GroupDetailsEntityDao;
import com.norrofen.hifish.found.entity.NewRedPointEntity;
import com.norrofen.hifish.found.ui.activity.dianqi.DianqiWebviewActivity;
import com.norrofen.hifish.found.ui.activity.haiwu.HaiwuWebviewActivity;
import com.norrofen.hifish.found.ui.activity.jiwu.ITWebviewActivity;
import com.norrofen.hifish.found.ui.activity.tongdao.TongdaoWebviewActivity;
import com.norrofen.hifish.found.ui.activity.turbine.TurbineWebViewActivity;
import com.norrofen.hifish.found.ui.fragment.FoundFragment;
import com.norrofen.hifish.stubs.State;
import com.norrofen.hifish.stubs.StubServers;
import com.norrofen.hifish.ui.MainActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * A consultation tile opens its group chat, creating it the first time. Each
 * consultation page opens and its handlers answer.
 */
@RunWith(RobolectricTestRunner.class)
public class ConsultationTest {
    private StubServers servers;

    @Before
    public void setUp() throws Exception {
        servers = Journey.servers();
        Centre.grantApps(servers);
    }

    @After
    public void tearDown() throws Exception {
        Centre.closeAll();
        servers.stop();
    }

    @Test
    public void consultationTileOpensItsGroupCreatingItTheFirstTime() throws Exception {
        MainActivity main = Centre.toMain();
        FoundFragment found = Centre.open(main);
        while (Screens.nextStarted(main) != null) {
            // the screens started so far
        }

        Centre.tile(found, main.getString(R.string.Marine_Consulting)).performClick();
        // waitForChat skips any other screens the tap starts and returns the first ChatActivity
        // intent.
        Intent chat = waitForChat(main);
        GroupListEntity group = (GroupListEntity) chat.getSerializableExtra("group");
        assertEquals("2", chat.getStringExtra("chatType"));
        assertEquals("1", chat.getStringExtra("showdialog"));
        assertEquals(1, group.getType());
        State.Conversation created;
        synchronized (servers.state()) {
            created = servers.state().conversations.get(group.getGroupConversationId());
        }
        assertEquals("50", created.typeCode);
        assertTrue(created.members.contains(SPUtils.getInstance().getString("ownId")));
        GroupDetailsEntityDao groups = MyApplication.getDaoInstant().getGroupDetailsEntityDao();
        // The group reaches the local store after the chat opens, so the test polls until exactly
        // one row has D equal to "50", the same code the server-side count below uses.
        Screens.waitUntil("the group stored", () -> groups.queryBuilder()
                .where(GroupDetailsEntityDao.Properties.D.eq("50")).count() == 1, 10000);

        // The second time the stored group opens, and nothing new is made on the server.
        Centre.tile(found, main.getString(R.string.Marine_Consulting)).performClick();
        Intent again = waitForChat(main);
        // showdialog is only set the first time; on reuse the extra is absent.
        assertNull(again.getStringExtra("showdialog"));
        assertEquals(group.getGroupConversationId(),
                ((GroupListEntity) again.getSerializableExtra("group")).getGroupConversationId());
        // Counting every conversation with typeCode "50" gives one only if the second tap created
        // nothing on the server.
        int consultations = 0;
        synchronized (servers.state()) {
            for (State.Conversation c : servers.state().conversations.values()) {
                consultations += "50".equals(c.typeCode) ? 1 : 0;
            }
        }
        assertEquals(1, consultations);
    }

    @Test
    public void eachConsultationPageOpensAndAnswersItsHandlers() throws Exception {
        MainActivity main = Centre.toMain();
        FoundFragment found = Centre.open(main);
        // left before the box answered: no page is loaded and nothing is opened
        while (Screens.nextStarted(main) != null) {
            // screens the app centre opened before
        }
        Intent turbine = new Intent(main, TurbineWebViewActivity.class).putExtra("type", "1");
        Robolectric.buildActivity(TurbineWebViewActivity.class, turbine).create().destroy();
        // The sleep gives any background answer time to come back, so a screen opened late by the
        // destroyed page would show in the check below.
        Thread.sleep(500);
        Screens.idle(100);
        assertNull(Screens.nextStarted(main));
        // Each row holds the screen class, its folder on the box as in Centre.APPS, and its tile's
        // name. The index k gives chat type k+1 and box conversation id "77"+k.
        Object[][] pages = {{TurbineWebViewActivity.class, "turbine", R.string.Marine_Consulting},
                {HaiwuWebviewActivity.class, "haiwu", R.string.Maritime_Consulting},
                {ITWebviewActivity.class, "IT", R.string.it_online_consultation},
                {TongdaoWebviewActivity.class, "tongdao", R.string.Tongdao_Online_Consulting},
                {DianqiWebviewActivity.class, "dianqi", R.string.Electrical_Online_Consulting}};
        for (int k = 0; k < pages.length; k++) {
            String chatType = String.valueOf(k + 1);
            String tile = main.getString((Integer) pages[k][2]);
            // A consultation the box keeps since it was closed (s/g).
            JsonObject closed = new JsonObject();
            // One id per page, "770" to "774", so each history check finds its own conversation.
            closed.addProperty("ConversationId", "77" + k);
            closed.addProperty("type", chatType);
            closed.addProperty("otherNickName", tile);
            synchronized (servers.state()) {
                servers.state().boxConversations.put("77" + k, closed);
            }
            // As the next assert checks, this event with k+1 marks that consultation's tile.
            EventBus.getDefault().post(new NewRedPointEntity(k + 1, 1));
            Screens.idle(100);
            assertTrue(Centre.marked(found, tile));

            // The chat's "related consultations" button: the page of that consultation.
            Activity page = Centre.start(new Intent(main, (Class<?>) pages[k][0]).putExtra("type", "1"));
            // All five screens load into the same WebView id, R.id.turbine_Mv.
            String url = Centre.page(page, R.id.turbine_Mv);
            // For example, for k=1 the expected address is BOX_URL +
            // "c/gf?path=haiwu/index.html&l=zh".
            assertEquals(Constants.BOX_URL + "c/gf?path=" + pages[k][1] + "/index.html&l=zh", url);
            // the box answers, so the page is not taken from the cache
            assertEquals(WebSettings.LOAD_DEFAULT, ((WebView) page.findViewById(R.id.turbine_Mv)).getSettings().getCacheMode());
            try (InputStream in = new URL(url).openStream()) {
                assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("consult.js"));
            }

            // The page still has unread articles: the mark stays.
            Centre.fromPage(page, R.id.turbine_Mv, "isShowRed", "0", "");
            assertTrue(Centre.marked(found, tile));
            // A closed consultation of the page's history opens as history.
            Centre.fromPage(page, R.id.turbine_Mv, "createGroup", "{\"a\":3,\"b\":\"77" + k + "\",\"c\":\"" + chatType + "\"}", "");
            // The createGroup call sends a=3, b set to the closed conversation's id and c set to
            // the chat type; for k=0 that is {"a":3,"b":"770","c":"1"}. The chat it opens must be
            // that conversation, flagged as history, with type k+1.
            Intent history = waitForChat(page);
            assertTrue(history.getBooleanExtra("isHistory", false));
            GroupListEntity group = (GroupListEntity) history.getSerializableExtra("group");
            assertEquals("77" + k, group.getGroupConversationId());
            assertEquals(k + 1, group.getType());
            // Everything read: the mark goes.
            Centre.fromPage(page, R.id.turbine_Mv, "isShowRed", "1", "");
            assertFalse(tile, Centre.marked(found, tile));
            // The back key with page history steps the page back; the screen stays.
            WebView web = page.findViewById(R.id.turbine_Mv);
            // The shadow WebView now reports page history, so the back key must call goBack
            // exactly once and leave the screen open.
            Shadows.shadowOf(web).setCanGoBack(true);
            page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            assertEquals(1, Shadows.shadowOf(web).getGoBackInvocations());
            assertFalse(page.isFinishing());
            // Back to the chat, which learns that its mark is gone too.
            Centre.fromPage(page, R.id.turbine_Mv, "finish", "", "");
            ShadowActivity shadow = Shadows.shadowOf(page);
            // The earlier isShowRed "1" is why showred must be false. The default of true in
            // getBooleanExtra makes a missing extra fail the test.
            assertTrue(page.isFinishing());
            assertEquals(1002, shadow.getResultCode());
            assertFalse(shadow.getResultIntent().getBooleanExtra("showred", true));
        }
    }

    /** The chat screen the given screen starts next (other screens it starts are passed over). */
    private static Intent waitForChat(Activity from) {
        // An array of one lets the lambda hand the found intent out.
        final Intent[] chat = new Intent[1];
        Screens.waitUntil("the chat to open", () -> {
            // Each poll drains every intent started so far. Intents for other screens are consumed
            // and passed over, and the loop stops at the first chat intent.
            for (Intent i = Screens.nextStarted(from); i != null; i = Screens.nextStarted(from)) {
                // An intent with no component names no screen, so it is skipped rather than
                // dereferenced.
                if (i.getComponent() != null && ChatActivity.class.getName().equals(i.getComponent().getClassName())) {
                    chat[0] = i;
                    return true;
                }
            }
            return false;
        }, 10000);
        assertNotNull(chat[0]);
        return chat[0];
    }
}
