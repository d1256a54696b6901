/*
 * Builds stub servers with two fish, a port, a reporting country and the ship's key, plus mail
 * settings. It then opens the fishing-log tab and checks what the tab cached into local tables.
 * Each cached value is traced back to what the stubs were given. With no log type chosen, the
 * voyage button only shows a hint, and "create log" opens the log settings. The servers field is
 * created before each test and stopped after it. Screens are released from the EventBus first, so
 * nothing of one test reaches the next.
 */
package com.norrofen.hifish.logbook1;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import com.norrofen.hifish.Journey;
import com.norrofen.hifish.R;
import com.norrofen.hifish.Screens;
import com.norrofen.hifish.app.MyApplication;
import com.norrofen.hifish.db.InformationEntityDao;
import com.norrofen.hifish.found.entity.AESKeyEntity;
import com.norrofen.hifish.found.entity.norroFen.PortEntity;
import com.norrofen.hifish.found.entity.norroFen.RecordCountryEntity;
import com.norrofen.hifish.found.entity.norroFen.UpdataFishEntity;
import com.norrofen.hifish.found.ui.activity.norrofen.LogSettingActivity;
import com.norrofen.hifish.stubs.StubServers;
import com.norrofen.hifish.ui.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The fishing-log tab loads the reference data, the ship's key and the log index. */
@RunWith(RobolectricTestRunner.class)
public class FishingLogTabTest {
    private StubServers servers;

    @Before
    public void setUp() throws Exception {
        servers = LogSteps.servers();
        // These mail settings are later read back as the "EmailIp" information row.
        servers.setMail("smtp.example.org", "ship@example.org", "mailpw");
    }

    @After
    public void tearDown() {
        // Screens are unregistered from the app-wide EventBus before the stubs go away, so no
        // screen of this test is left listening.
        LogSteps.release();
        servers.stop();
    }

    @Test
    public void tabCachesReferenceDataKeyAndIndexThenAsksForTheLogType() throws Exception {
        MainActivity main = LogSteps.toLogTab();

        List<UpdataFishEntity> fish = MyApplication.getDaoInstant().getUpdataFishEntityDao().loadAll();
        // loadAll gives no name order, so albacore is picked by its name prefix. toLogTab waited
        // for exactly two fish, so the other one must be at index 1.
        UpdataFishEntity albacore = fish.get(0).getFishName().startsWith(LogSteps.ALBACORE) ? fish.get(0) : fish.get(1);
        // The stored name joins the fish name and the number 11 given to addFish with "#".
        assertEquals(LogSteps.ALBACORE + "#11", albacore.getFishName());
        assertEquals("b", albacore.getFishId());
        assertEquals("ALB", albacore.getFishDaima());
        // The two lists given to addFish, "1#整条,2#去头" and "1#公斤,2#尾", are joined with "@".
        assertEquals("1#整条,2#去头@1#公斤,2#尾", albacore.getFishMsg());
        PortEntity port = MyApplication.getDaoInstant().getPortEntityDao().loadAll().get(0);
        assertEquals("舟山港", port.getPortName());
        assertEquals("P01", port.getPortId());
        RecordCountryEntity country = MyApplication.getDaoInstant().getRecordCountryEntityDao().loadAll().get(0);
        assertEquals(LogSteps.COUNTRY, country.getCountry());
        assertEquals(LogSteps.COUNTRY_NUMBER, (int) country.getCountryNum());
        // Built from the core stub's port, "/elog/" and the country number 3.
        assertEquals("http://127.0.0.1:" + servers.corePort() + "/elog/" + LogSteps.COUNTRY_NUMBER, country.getCountryIp());
        // The first address given to addCountry; the second is not checked here.
        assertEquals("log@vu.example", country.getReceiverEmial());
        AESKeyEntity key = MyApplication.getDaoInstant().getAESKeyEntityDao().loadAll().get(0);
        // Must equal the key the stub currently holds for the ship after the rotation in
        // LogSteps.servers.
        assertEquals(servers.state().currentKey(Journey.SHIP_ID).key, key.getAESKey());
        // A fresh log index starts at 0.
        assertEquals(0, (int) MyApplication.getDaoInstant().getLogIndexTableDao().loadAll().get(0).getLogIndex());
        assertEquals("smtp.example.org", MyApplication.getDaoInstant().getInformationEntityDao().queryBuilder()
                .where(InformationEntityDao.Properties.Name.eq("EmailIp")).list().get(0).getStr());

        // no log type chosen yet: "voyage" only explains, "create log" opens the settings
        View tab = LogSteps.logTab(main);
        tab.findViewById(R.id.voyageNumber_Btn).performClick();
        // Idling lets the toast appear before it is read.
        Screens.idle(100);
        assertEquals(main.getString(R.string.hint_voyage), Screens.toast());
        tab.findViewById(R.id.createlog_Btn).performClick();
        // Only the intent the tab launched is inspected; the settings screen itself is not
        // started.
        Intent next = Screens.nextStarted(main);
        assertEquals(LogSettingActivity.class.getName(), next.getComponent().getClassName());
    }
}
