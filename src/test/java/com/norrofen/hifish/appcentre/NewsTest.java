/*
 * Checks that a news push shows up as a notification whose tap opens the news screen at that item.
 * The stub box holds one posted item. Calling ExecuteFeature's getNews directly takes the place of
 * the push. The test then polls the shadow notification manager for a notification keyed by the
 * item's id, reads the saved intents of its pending intent, and starts the last one.
 */
package com.norrofen.hifish.appcentre;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.norrofen.hifish.Journey;
import com.norrofen.hifish.R;
import com.norrofen.hifish.Screens;
import com.norrofen.hifish.base.constants.Constants;
import com.norrofen.hifish.found.ui.activity.news.NewWebViewActivity;
import com.norrofen.hifish.stubs.AppApi;
import com.norrofen.hifish.stubs.StubServers;
import com.norrofen.hifish.tcp.ExecuteFeature;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** The news screen opens the article a push announced. */
@RunWith(RobolectricTestRunner.class)
public class NewsTest {
    /**
     * Prepared for the app centre in setUp and stopped only after every screen is closed.
     */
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
    public void newsOpensTheArticleAPushAnnounced() throws Exception {
        // The main screen comes up before the item is posted and fetched.
        Centre.toMain();
        AppApi.News item = servers.state().apps.postNews("Typhoon warning", "Typhoon 12 heads north-west.");

        // Push 9 (news): the app asks the box for the newest item and announces it.
        ExecuteFeature.getInstance().getNews();
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        final Notification[] shown = new Notification[1];
        // The notification's id is the item's id cast to int; the test polls for up to 10000 ms
        // because the fetch may finish after getNews returns.
        Screens.waitUntil("the news notification", () ->
                (shown[0] = Shadows.shadowOf(manager).getNotification((int) item.id)) != null, 10000);
        assertEquals("Typhoon warning", Shadows.shadowOf(shown[0]).getContentText().toString());
        // On Android 8 and later a notification is not shown unless its channel is registered, so
        // the channel it names must exist.
        assertNotNull("a device shows it on its channel only", manager.getNotificationChannel(shown[0].getChannelId()));

        // Tapping it opens the news screen at that article.
        Intent[] opened = Shadows.shadowOf(shown[0].contentIntent).getSavedIntents();
        // A pending intent can hold several intents; the last one is the activity it launches.
        Intent open = opened[opened.length - 1];
        assertEquals(NewWebViewActivity.class.getName(), open.getComponent().getClassName());
        Activity news = Centre.start(open);
        // The page URL ends with the item's id, so the screen opens at that article.
        assertEquals(Constants.BOX_URL + "c/gf?path=newslist/index.html&l=zh&id=" + item.id,
                Centre.page(news, R.id.news_Mv));
    }
}
