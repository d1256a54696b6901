/*
 * Checks the sea chart screen opened from the app centre. It must load the chart page with the
 * ship's name and session token, and answer the page's getShipMsg call with the ship's
 * particulars. setUp stores two info values on the ship under the state lock. The test expects
 * them back, as mmsi and callsign, in the script the bridge runs to respond.
 */
package com.norrofen.hifish.appcentre;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.blankj.utilcode.util.SPUtils;
import com.norrofen.hifish.Journey;
import com.norrofen.hifish.R;
import com.norrofen.hifish.Screens;
import com.norrofen.hifish.base.constants.Constants;
import com.norrofen.hifish.found.ui.activity.seamap.SeaMapWebViewActivity;
import com.norrofen.hifish.found.ui.fragment.FoundFragment;
import com.norrofen.hifish.stubs.StubServers;
import com.norrofen.hifish.ui.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The sea chart gets the ship's data. */
@RunWith(RobolectricTestRunner.class)
public class SeaMapTest {
    /**
     * Fresh stub servers each test, stopped in tearDown after the screens close.
     */
    private StubServers servers;

    @Before
    public void setUp() throws Exception {
        servers = Journey.servers();
        Centre.grantApps(servers);
        // Written under the state lock because server threads read it; the values put under e and
        // f are the ones the answer later carries as mmsi and callsign.
        synchronized (servers.state()) {
            servers.state().ships.get(Journey.SHIP_ID).info.put("e", "412000001");
            servers.state().ships.get(Journey.SHIP_ID).info.put("f", "BXYZ");
        }
    }

    @After
    public void tearDown() throws Exception {
        Centre.closeAll();
        servers.stop();
    }

    @Test
    public void seaChartGetsTheShipsData() throws Exception {
        MainActivity main = Centre.toMain();
        FoundFragment found = Centre.open(main);
        // Drains the starts queued so far, so the next intent read comes from the tile's click.
        while (Screens.nextStarted(main) != null) {
            // the screens started so far
        }
        Centre.tile(found, main.getString(R.string.seaMap)).performClick();
        Intent next = Screens.nextStarted(main);
        assertEquals(SeaMapWebViewActivity.class.getName(), next.getComponent().getClassName());
        Activity chart = Centre.start(next);
        // The ship name "Ship One" appears with its space encoded as %20, followed by the login
        // token and l=zh.
        assertEquals(Constants.BOX_URL + "c/gf?path=dist/index.html&shipName=Ship%20One&t="
                + SPUtils.getInstance().getString("token") + "&l=zh", Centre.page(chart, R.id.seamap_Mv));

        // The page asks for the ship's particulars; the answer goes back into the page.
        Centre.fromPage(chart, R.id.seamap_Mv, "getShipMsg", "", "js_cb_1");
        // js_cb_1 is the callback id the page passed, and the response script echoes it first. The
        // data follows as an escaped JSON string, hence the backslash-quoted keys below.
        String answer = Centre.lastScript(chart, R.id.seamap_Mv);
        assertTrue(answer, answer.startsWith("WebViewJavascriptBridge._handleResponse(\"js_cb_1\","));
        assertTrue(answer, answer.contains("\\\"shipName\\\":\\\"Ship One\\\""));
        assertTrue(answer, answer.contains("\\\"mmsi\\\":\\\"412000001\\\""));
        assertTrue(answer, answer.contains("\\\"callsign\\\":\\\"BXYZ\\\""));
    }
}
