/*
 * Logs in through Journey to the main screen, then moves through the mine tab, the profile and its
 * edit screens with MineFlow. Each test checks both what the screens show and what lands on the
 * servers' State.User for the test phone. setUp clears the static SPUtils store before starting
 * the servers and keeps that user object, so a test can change it before a screen loads or read
 * what the app sent; tearDown stops the servers and clears the store again. Avatars are compared
 * by the centre pixel of the view's bitmap against the bundled asset of the same name.
 */
package com.norrofen.hifish.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.norrofen.hifish.Journey;
import com.norrofen.hifish.R;
import com.norrofen.hifish.Screens;
import com.norrofen.hifish.mine.ui.activity.PersonalProActivity;
import com.norrofen.hifish.mine.ui.activity.SetHeadPicActivity;
import com.norrofen.hifish.mine.ui.activity.SetMineSignActivity;
import com.norrofen.hifish.mine.ui.activity.SetNickNameActivity;
import com.norrofen.hifish.mine.ui.activity.SetSexActivity;
import com.norrofen.hifish.mine.ui.fragment.MineFragment;
import com.norrofen.hifish.stubs.State;
import com.norrofen.hifish.stubs.StubServers;
import com.norrofen.hifish.ui.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.lang.reflect.Field;

/** The mine tab, my profile and its four edit screens, against the stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class MineProfileTest {
    private StubServers servers;
    /**
     * This is the same object the servers keep, so the app's changes show on it and the test's
     * changes reach the servers.
     */
    private State.User user;

    @Before
    public void setUp() throws Exception {
        // Cleared before the servers start, so a login saved by an earlier test cannot skip this
        // one's.
        MineFlow.forgetLogin();
        servers = Journey.servers();
        user = servers.state().userByPhone(Journey.PHONE);
    }

    @After
    public void tearDown() {
        servers.stop();
        MineFlow.forgetLogin();
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The pixel in the middle of the picture an avatar view shows. */
    private static int middlePixel(ImageView view) throws Exception {
        // getDeclaredField searches only the drawable's own class, so a drawable whose class
        // declares no mBitmap throws NoSuchFieldException and fails the test.
        Field f = view.getDrawable().getClass().getDeclaredField("mBitmap");
        f.setAccessible(true);
        Bitmap b = (Bitmap) f.get(view.getDrawable());
        // The centre is found by integer halves: a 100 by 100 bitmap is read at (50, 50).
        return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
    }

    private static int middlePixelOfAsset(android.content.Context c, String name) throws Exception {
        // try-with-resources closes the asset stream even when decoding or reading throws.
        try (InputStream in = c.getAssets().open(name)) {
            Bitmap b = BitmapFactory.decodeStream(in);
            return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
        }
    }

    /** The tab shows nickname and phone; the profile fetches signature and sex from the core. */
    @Test
    public void mineTabAndProfileShowTheUser() throws Exception {
        MainActivity main = Journey.toMain();
        MineFragment tab = MineFlow.mineTab(main);
        assertTrue(Screens.texts(tab.getView()).contains(Journey.PHONE));
        assertEquals(main.getString(R.string.mobilephone) + " : " + Journey.PHONE,
                ((TextView) tab.getView().findViewById(R.id.minePhone_tv)).getText().toString());

        // changed elsewhere after this login: the profile asks the core (b/q) since no sex is stored
        synchronized (servers.state()) {
            // Changed while holding the state's monitor, so the write does not interleave with
            // code that locks the same object.
            user.sign = "Calm seas";
            // "0" is the value the profile shows as female, as the assert below checks.
            user.sex = "0";
        }
        PersonalProActivity profile = MineFlow.open(main, tab.getView(), R.id.toPersonal_linear);
        // The fetched sex being saved under "sex" marks the profile answer as handled; the wait
        // allows up to 10 seconds.
        Screens.waitUntil("the profile from the core", () -> "0".equals(SPUtils.getInstance().getString("sex")), 10000);
        assertEquals(profile.getString(R.string.female), text(profile, R.id.setMineSex_tv));
        assertEquals("Calm seas", text(profile, R.id.setMineSign_tv));
        assertEquals("Calm seas", SPUtils.getInstance().getString("autograph"));
        assertEquals(Journey.PHONE, text(profile, R.id.setminePhone_tv));
        // The user's nickname is still the phone, as the refusal test also shows, so the nickname
        // row shows the phone.
        assertEquals(Journey.PHONE, text(profile, R.id.setMineNick_tv));
    }

    /** Head picture, nickname, sex and signature each reach the core and show on return. */
    @Test
    public void editsReachTheCoreAndShowOnReturn() throws Exception {
        MainActivity main = Journey.toMain();
        MineFragment tab = MineFlow.mineTab(main);
        PersonalProActivity profile = MineFlow.open(main, tab.getView(), R.id.toPersonal_linear);

        SetHeadPicActivity heads = MineFlow.open(profile, R.id.setHeadPic_layout);
        // Row 12 is saved on the servers as headPic "12" and drawn from the asset "12.png".
        MineFlow.tapRow((RecyclerView) heads.findViewById(R.id.selectHeadPic_recy), 12);
        heads.findViewById(R.id.finishUpdHead_tv).performClick();
        // The edit screen finishes only after the save, so isFinishing is the sign that the
        // request is done.
        Screens.waitUntil("the head picture saved", heads::isFinishing, 10000);
        assertEquals("12", user.headPic);
        int expected = middlePixelOfAsset(main, "12.png");
        assertEquals(expected, middlePixel((ImageView) profile.findViewById(R.id.setMineHeadPic_img)));
        // The mine tab's avatar is refreshed too, not only the profile's.
        assertEquals(expected, middlePixel((ImageView) tab.getView().findViewById(R.id.mineHeadPic)));

        SetNickNameActivity nick = MineFlow.open(profile, R.id.setNickName_btn);
        ((EditText) nick.findViewById(R.id.setNickName_Et)).setText("Old Salt");
        nick.findViewById(R.id.finishUpdNick_tv).performClick();
        Screens.waitUntil("the nickname saved", nick::isFinishing, 10000);
        assertEquals("Old Salt", user.nick);
        assertEquals("Old Salt", text(profile, R.id.setMineNick_tv));
        assertEquals("Old Salt", ((TextView) tab.getView().findViewById(R.id.mineNickName_tv)).getText().toString());

        SetSexActivity sex = MineFlow.open(profile, R.id.setSex_linear);
        // Row 1 is sent as sex "0", the female value.
        MineFlow.tapRow((RecyclerView) sex.findViewById(R.id.sex_recy), 1);
        sex.findViewById(R.id.finishUpdSex_tv).performClick();
        Screens.waitUntil("the sex saved", sex::isFinishing, 10000);
        assertEquals("0", user.sex);
        assertEquals(profile.getString(R.string.female), text(profile, R.id.setMineSex_tv));

        SetMineSignActivity sign = MineFlow.open(profile, R.id.setMineSign_linear);
        ((EditText) sign.findViewById(R.id.feed_et)).setText("Tight lines and calm seas");
        sign.findViewById(R.id.subFeed_btn).performClick();
        Screens.waitUntil("the signature saved", sign::isFinishing, 10000);
        assertEquals("Tight lines and calm seas", user.sign);
        // The profile shortens the signature to its first 10 characters plus "...": "Tight lines
        // and calm seas" becomes "Tight line...".
        assertEquals("Tight line...", text(profile, R.id.setMineSign_tv));
        assertEquals(profile.getString(R.string.updatesuccess), Screens.toast());
    }

    /** Rules: a nickname another user has is refused; an empty signature is not sent. */
    @Test
    public void takenNicknameAndEmptySignatureAreRefused() throws Exception {
        // A second user already holds the nickname that the main user will try.
        servers.addUser("13800000002", "secret2", Journey.SHIP_ID, "4").nick = "Skipper";
        MainActivity main = Journey.toMain();
        PersonalProActivity profile = MineFlow.open(main, MineFlow.mineTab(main).getView(), R.id.toPersonal_linear);

        SetNickNameActivity nick = MineFlow.open(profile, R.id.setNickName_btn);
        ((EditText) nick.findViewById(R.id.setNickName_Et)).setText("Skipper");
        nick.findViewById(R.id.finishUpdNick_tv).performClick();
        // The refusal comes back from the servers, so the toast is awaited rather than read at
        // once.
        Screens.waitForToast(nick.getString(R.string.nickalready));
        assertEquals(Journey.PHONE, user.nick);

        SetMineSignActivity sign = MineFlow.open(profile, R.id.setMineSign_linear);
        sign.findViewById(R.id.subFeed_btn).performClick();
        // An empty signature is refused on the screen itself, so the toast is already there after
        // the click.
        assertEquals(sign.getString(R.string.contentlimitone), Screens.toast());
        assertEquals("", user.sign);
    }
}
