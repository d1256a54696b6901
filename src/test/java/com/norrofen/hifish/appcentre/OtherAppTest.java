package com.norrofen.hifish.appcentre;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.blankj.utilcode.util.SPUtils;
import com.norrofen.hifish.Journey;
import com.norrofen.hifish.R;
import com.norrofen.hifish.Screens;
import com.norrofen.hifish.base.constants.Constants;
import com.norrofen.hifish.found.entity.AppEntity;
import com.norrofen.hifish.found.ui.activity.other.OtherWebView;
import com.norrofen.hifish.found.ui.fragment.FoundFragment;
import com.norrofen.hifish.stubs.AppApi;
import com.norrofen.hifish.stubs.StubServers;
import com.norrofen.hifish.ui.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Base64;

/** Another app's page opens from the app centre, once the app knows where the box keeps it. */
@RunWith(RobolectricTestRunner.class)
// A sandbox of its own (the extra, empty instrumented package makes it one), so that the app's image
// views are made with the FileImages shadow from the start.
@Config(shadows = FileImages.class, instrumentedPackages = "com.norrofen.hifish.appcentre.images")
public class OtherAppTest {
    @Rule
    public TemporaryFolder web = new TemporaryFolder();
    private StubServers servers;
    private AppApi.App weather;

    @Before
    public void setUp() throws Exception {
        servers = Journey.servers();
        // The box holds the weather app's pages, not the reports app's.
        Path page = web.getRoot().toPath().resolve("weather/index.html");
        Files.createDirectories(page.getParent());
        Files.write(page, "<html><body>weather</body></html>".getBytes(StandardCharsets.UTF_8));
        synchronized (servers.state()) {
            servers.state().webRoot = web.getRoot().toPath();
        }
        weather = servers.state().apps.addApp(Journey.SHIP_ID, "气象服务", "weather", "3", 1, true);
        weather.enName = "";
        // a 1x1 PNG
        weather.icon = Base64.getDecoder().decode(
                "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGOQz98EAAHxAUE6VNU/AAAAAElFTkSuQmCC");
        servers.state().apps.addApp(Journey.SHIP_ID, "企业报表", "reports", "1", 2, true);
    }

    @After
    public void tearDown() throws Exception {
        Centre.closeAll();
        servers.stop();
    }

    @Test
    public void anotherAppsPageOpens() throws Exception {
        MainActivity main = Centre.toMain();
        FoundFragment found = Centre.open(main);
        while (Screens.nextStarted(main) != null) {
            // the screens started so far
        }

        // The list did not say where the app lives: the first tap fetches its details and icon.
        Centre.tile(found, "气象服务").performClick();
        Screens.waitUntil("the app's details", () -> "weather".equals(Centre.app(found, "气象服务").getAppPath()), 10000);
        AppEntity app = Centre.app(found, "气象服务");
        assertEquals(weather.id, app.getAppId());
        assertArrayEquals(weather.icon, Files.readAllBytes(new File(app.getImagePath()).toPath()));
        assertNull(Screens.nextStarted(main));

        Centre.tile(found, "气象服务").performClick();
        final Intent[] next = new Intent[1];
        Screens.waitUntil("the app's page", () -> (next[0] = Screens.nextStarted(main)) != null, 10000);
        assertEquals(OtherWebView.class.getName(), next[0].getComponent().getClassName());
        Activity other = Centre.start(next[0]);
        assertEquals(Constants.BOX_URL + "c/gf?path=weather/index.html&t=" + SPUtils.getInstance().getString("token")
                + "&l=0&ip=" + Constants.SERVER_IP, Centre.page(other, R.id.other_Mv));

        // An app whose pages the box is still fetching says so and opens nothing.
        Centre.tile(found, "企业报表").performClick();
        Screens.waitUntil("the box's answer", () -> String.valueOf(Screens.toast()).contains("航行宝正在下载"), 10000);
        assertNull(Screens.nextStarted(main));
        synchronized (servers.state()) {
            assertTrue(servers.state().apps.fetchRequests.contains("reports@1"));
        }
    }
}
