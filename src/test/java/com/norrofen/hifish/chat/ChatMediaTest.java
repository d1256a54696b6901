/*
 * Robolectric tests that drive the first user's chat screen to send a voice recording, a picked
 * picture, a camera photo, a file and the ship's position. Each test then checks what the stub
 * relay and file host stored, and how the second user's device shows and opens the message. Every
 * test gets fresh stub servers in setUp and stops them in tearDown. Relay items are found by the
 * second user's id. Message bodies are "##"-separated fields read by index: for pictures and
 * files, 1 is the shown name, 2 the file host's key and 3 the size in bytes.
 */
package com.norrofen.hifish.chat;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

import com.blankj.utilcode.util.UriUtils;
import com.norrofen.hifish.Journey;
import com.norrofen.hifish.R;
import com.norrofen.hifish.Screens;
import com.norrofen.hifish.chat.ui.activity.PhotoViewActiviy;
import com.norrofen.hifish.contacts.entity.ChatEntity;
import com.norrofen.hifish.contacts.ui.activity.ChatActivity;
import com.norrofen.hifish.found.ui.activity.seamap.SeaMapWebViewActivity;
import com.norrofen.hifish.stubs.State;
import com.norrofen.hifish.stubs.StubServers;
import com.norrofen.hifish.ui.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.imageio.ImageIO;

/** Voice, picture, a file in chunks and the ship's position go to the friend. */
@RunWith(RobolectricTestRunner.class)
public class ChatMediaTest {
    /**
     * Built anew for each test, so no item, file or read log carries over between tests.
     */
    private StubServers servers;
    /**
     * The receiving user; its id selects the relay items addressed to him.
     */
    private State.User second;

    @Before
    public void setUp() throws Exception {
        servers = Chats.servers();
        second = Chats.user(servers, Chats.PHONE2);
    }

    @After
    public void tearDown() {
        Chats.closeAll();
        servers.stop();
    }

    /** The first user's chat with the second, open. */
    private ChatActivity chatOfFirst() throws Exception {
        // Logs in with the Journey credentials and opens the chat with the contact shown as
        // "Deckhand".
        return Chats.openFromContacts(Chats.toMain(Journey.PHONE, Journey.PASSWORD), "Deckhand");
    }

    /** The second user, on his phone, opens the conversation the push told him about. */
    private ChatActivity chatOfSecond(int messages) throws Exception {
        // A second device logged in as the receiver, separate from the first user's screens.
        MainActivity other = Chats.otherDevice(Chats.PHONE2, Chats.PASSWORD2);
        // The conversation id is derived from both phone numbers, the sender's first.
        return Chats.openConversation(other, Chats.conversation(servers, Journey.PHONE, Chats.PHONE2), messages);
    }

    private State.Item waitForItem(int count) {
        // Polls for up to 30 seconds until exactly count items wait for the receiver, then returns
        // the newest, at index count - 1; with count 1 that is get(0).
        Screens.waitUntil("the message at the relay", () -> Chats.itemsFor(servers, second.id).size() == count, 30000);
        return Chats.itemsFor(servers, second.id).get(count - 1);
    }

    /**
     * Passes only when every stored row of the conversation has isSendSuccess "1"; an empty list
     * passes at once, because the loop never runs.
     */
    private static void waitSent(String conv) {
        Screens.waitUntil("the sent mark", () -> {
            for (ChatEntity e : Chats.stored(conv)) {
                if (!"1".equals(e.getIsSendSuccess())) {
                    return false;
                }
            }
            return true;
        }, 10000);
    }

    @Test
    public void voiceIsRecordedSentAndPlayed() throws Exception {
        ChatActivity chat = chatOfFirst();
        // Switches the input to voice so the recorder button is on screen.
        chat.findViewById(R.id.speakOrKetboard_btn).performClick();
        View button = chat.findViewById(R.id.id_recorder_button);
        // Both events share the down time t; the real sleep and the 1300 ms event gap make a
        // recording of about 1.3 s, which the check below accepts anywhere from 1 up to but not
        // including 3 seconds.
        long t = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        Thread.sleep(1300);
        button.dispatchTouchEvent(MotionEvent.obtain(t, t + 1300, MotionEvent.ACTION_UP, 10, 10, 0));
        State.Item item = waitForItem(1);
        // Voice items carry type "2", and their body starts with the duration in seconds.
        assertEquals("2", item.type);
        float seconds = Float.parseFloat(item.body.split("##")[0]);
        assertTrue(seconds >= 1 && seconds < 3);
        waitSent(item.convId);
        byte[] recorded = Files.readAllBytes(new File(Chats.stored(item.convId).get(0).getSpeakPath()).toPath());
        // Server state is read under its lock because the stub servers change it from their own
        // threads.
        synchronized (servers.state()) {
            assertArrayEquals(recorded, servers.state().voices.get(item.id).data);
        }

        ChatActivity theirs = chatOfSecond(1);
        // Created before the tap, so its create listener catches the player the tap makes.
        final MediaPlayerWatch player = new MediaPlayerWatch();
        View bubble = Chats.row(Chats.messages(theirs), 0).findViewById(R.id.id_recorder_length2);
        bubble.performClick();
        Screens.waitUntil("the voice to play", () -> player.playing() != null, 10000);
        ChatEntity row = Chats.stored(item.convId).get(0);
        assertArrayEquals(recorded, Files.readAllBytes(new File(row.getSpeakPath()).toPath()));
        // The player plays the file the receiver downloaded, not the sender's recording path.
        assertEquals(DataSource.toDataSource(row.getSpeakPath()), player.playing());
    }

    /** Watches the app's media player: the file it plays, once it plays one. */
    static final class MediaPlayerWatch {
        private final ShadowMediaPlayer[] created = new ShadowMediaPlayer[1];

        MediaPlayerWatch() {
            // Every data source reports 1300 ms of duration and no preparation delay, so any file
            // can be prepared and started.
            ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1300, 0));
            ShadowMediaPlayer.setCreateListener((p, shadow) -> created[0] = shadow);
        }

        DataSource playing() {
            ShadowMediaPlayer s = created[0];
            // Null until the last created player reaches STARTED, which lets waitUntil poll it.
            return s != null && s.getState() == ShadowMediaPlayer.State.STARTED ? s.getDataSource() : null;
        }
    }

    /** Opens the feature panel and taps its item (0 album, 1 camera, 2 file, 3 station, 4 ship). */
    public static void feature(ChatActivity chat, int index) {
        // The panel's grid is measured and laid out by hand at 1080 px wide and at most 1000 px
        // tall, so its item views exist and can be clicked by position.
        chat.findViewById(R.id.matchFrature_btn).performClick();
        Screens.idle(100);
        ViewPager pager = chat.findViewById(R.id.chat_viewpager);
        GridView grid = (GridView) pager.getChildAt(0);
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.AT_MOST));
        grid.layout(0, 0, 1080, grid.getMeasuredHeight());
        grid.getChildAt(index).performClick();
        Screens.idle(100);
    }

    /** The picker the chat asked for answers with this file. */
    public static void pick(ChatActivity chat, File file) {
        // Takes the chat's next started-for-result intent and answers it with RESULT_OK and the
        // file's URI; it fails if the chat started none.
        Intent asked = Shadows.shadowOf(chat).getNextStartedActivityForResult().intent;
        Shadows.shadowOf(chat).receiveResult(asked, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    static File picture(String name, int width, int height) throws Exception {
        // Writes a PNG to the external storage root: red grows with x, green with y, blue stays
        // 0x66; for a width of 1200, x = 600 gives red 600*255/1200 = 127.
        File pic = new File(Environment.getExternalStorageDirectory(), name);
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(width, height,
                java.awt.image.BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                img.setRGB(x, y, (x * 255 / width) << 16 | (y * 255 / height) << 8 | 0x66);
            }
        }
        ImageIO.write(img, "png", pic);
        return pic;
    }


    @Test
    public void pictureIsSentAsOriginalAndOpensAtTheFriend() throws Exception {
        // At 1200 by 900 the picture is wider than the 800 px reduced copy and the 200 px
        // thumbnail checked below.
        File pic = picture("boat.png", 1200, 900);
        ChatActivity chat = chatOfFirst();
        feature(chat, 0);
        pick(chat, pic);
        // The picker's answer opens a selection screen, where the original option is ticked before
        // sending.
        Activity select = Chats.next(chat);
        select.findViewById(R.id.true_img).performClick();
        select.findViewById(R.id.sendImg_btn).performClick();
        State.Item item = waitForItem(1);
        // Picture items carry type "1".
        assertEquals("1", item.type);
        String[] body = item.body.split("##");
        assertEquals("boat.png", body[1]);
        // The size field is the byte length of the PNG as written to disk.
        assertEquals(String.valueOf(pic.length()), body[3]);
        waitSent(item.convId);
        synchronized (servers.state()) {
            State.StoredFile stored = servers.state().files.get(body[2]);
            assertArrayEquals(Files.readAllBytes(pic.toPath()), stored.data);
            // The host keeps the original bytes and a reduced copy 800 px wide.
            assertEquals(800, ImageIO.read(new ByteArrayInputStream(stored.reduced)).getWidth());
        }

        ChatActivity theirs = chatOfSecond(1);
        // The receiving side gets a 200 px wide thumbnail, whose path is stored in the row's speak
        // path.
        Screens.waitUntil("the thumbnail", () -> Chats.stored(item.convId).get(0).getSpeakPath() != null, 10000);
        byte[] thumbnail = Files.readAllBytes(new File(Chats.stored(item.convId).get(0).getSpeakPath()).toPath());
        assertEquals(200, ImageIO.read(new ByteArrayInputStream(thumbnail)).getWidth());
        Chats.row(Chats.messages(theirs), 0).findViewById(R.id.mineSendImg2).performClick();
        Chats.ensure();
        Intent viewer = Chats.waitStarted(theirs, PhotoViewActiviy.class, 10000);
        // Tapping the thumbnail saves the 800 px reduced copy under ShipsCome_file with the host
        // key as its name, and the viewer gets a path that starts with it.
        File reduced = new File(Environment.getExternalStorageDirectory() + "/ShipsCome_file/" + body[2]);
        assertEquals(800, ImageIO.read(reduced).getWidth());
        assertTrue(viewer.getStringExtra("imgPath").startsWith(reduced.getPath()));
    }

    @Test
    public void photoFromTheCameraIsSentLikeAChosenPicture() throws Exception {
        byte[] photo = Files.readAllBytes(picture("shot.png", 1200, 900).toPath());
        ChatActivity chat = chatOfFirst();
        feature(chat, 1);
        // The camera intent must name an output file; the test writes the photo there and answers
        // with null data, as a camera writing to the given output does.
        Intent camera = Shadows.shadowOf(chat).getNextStartedActivityForResult().intent;
        Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertNotNull("the camera is told where to write", out);
        Files.write(UriUtils.uri2File(out).toPath(), photo);
        Shadows.shadowOf(chat).receiveResult(camera, Activity.RESULT_OK, null);
        Activity select = Chats.next(chat);
        select.findViewById(R.id.true_img).performClick();
        select.findViewById(R.id.sendImg_btn).performClick();
        State.Item item = waitForItem(1);
        assertEquals("1", item.type);
        waitSent(item.convId);
        synchronized (servers.state()) {
            // The file host holds exactly the bytes written for the camera.
            assertArrayEquals(photo, servers.state().files.get(item.body.split("##")[2]).data);
        }
    }

    @Test
    public void fileGoesInChunksAndReachesTheFriend() throws Exception {
        File doc = new File(Environment.getExternalStorageDirectory(), "report.bin");
        // 130000 bytes from a fixed seed, so every run sends the same data; random bytes barely
        // compress, so the zip stays over 100000 bytes, more than two 50000-byte chunks.
        byte[] data = new byte[130000];
        new Random(7).nextBytes(data);
        try (FileOutputStream out = new FileOutputStream(doc)) {
            out.write(data);
        }
        ChatActivity chat = chatOfFirst();
        feature(chat, 2);
        pick(chat, doc);
        State.Item item = waitForItem(1);
        // File items carry type "4", and the file is zipped before it is sent.
        assertEquals("4", item.type);
        String[] body = item.body.split("##");
        assertEquals("report.zip", body[1]);
        waitSent(item.convId);
        byte[] zip;
        synchronized (servers.state()) {
            zip = servers.state().files.get(body[2]).data;
        }
        // The size field gives the zip's length, not the length of the original file.
        assertEquals(String.valueOf(zip.length), body[3]);
        assertTrue(zip.length > 2 * 50000);
        // The zip holds one entry under the original name, with the original content.
        try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(zip))) {
            ZipEntry e = in.getNextEntry();
            assertEquals("report.bin", e.getName());
            assertArrayEquals(data, in.readAllBytes());
        }

        ChatActivity theirs = chatOfSecond(1);
        View row = Chats.row(Chats.messages(theirs), 0);
        // The receiver's row shows the file icon and the host key as text.
        assertEquals(View.VISIBLE, row.findViewById(R.id.sendFile1_img).getVisibility());
        assertTrue(Screens.texts(row).contains(body[2]));
    }

    @Test
    public void fileWithoutExtensionGoesUnderItsName() throws Exception {
        // With no extension the zip's name is the whole file name plus ".zip".
        File doc = new File(Environment.getExternalStorageDirectory(), "notes");
        Files.write(doc.toPath(), "nets out at dawn".getBytes());
        ChatActivity chat = chatOfFirst();
        feature(chat, 2);
        pick(chat, doc);
        State.Item item = waitForItem(1);
        assertEquals("4", item.type);
        assertEquals("notes.zip", item.body.split("##")[1]);
    }

    @Test
    public void shipPositionIsSharedAndOpensTheSeaMap() throws Exception {
        ChatActivity chat = chatOfFirst();
        // Item 4 of the panel shares the ship's position with no picker.
        feature(chat, 4);
        State.Item item = waitForItem(1);
        assertEquals("9", item.type);
        // Ship items carry type "9", and the body "1,Ship One" has no "##" fields.
        assertEquals("1,Ship One", item.body);
        waitSent(item.convId);

        ChatActivity theirs = chatOfSecond(1);
        View row = Chats.row(Chats.messages(theirs), 0);
        View bubble = row.findViewById(R.id.shipShare1_rela);
        assertEquals(View.VISIBLE, bubble.getVisibility());
        assertTrue(Screens.texts(bubble).contains("Ship One"));
        bubble.performClick();
        // Tapping the bubble opens the sea map and passes the whole body as the shipDetails extra.
        Intent map = Screens.nextStarted(theirs);
        assertEquals(SeaMapWebViewActivity.class.getName(), map.getComponent().getClassName());
        assertEquals("1,Ship One", map.getStringExtra("shipDetails"));
    }
}
