/*
 * Robolectric tests of the receiving side: items are put on the stub relay as if the first user
 * sent them, and the second user logs in and opens the conversation. One test downloads a file,
 * uploads it to the box (the station list in server state) and opens it through a chooser. Another
 * opens a picture, fetches the original in ranges and saves it to DCIM. The last drives the
 * long-press menu to copy, delete and archive. Servers are built fresh per test; tests read their
 * state under its lock.
 */
package com.norrofen.hifish.chat;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.View;

import com.norrofen.hifish.Journey;
import com.norrofen.hifish.R;
import com.norrofen.hifish.Screens;
import com.norrofen.hifish.app.MyApplication;
import com.norrofen.hifish.chat.entity.ImageDownloadDetailsEntity;
import com.norrofen.hifish.chat.ui.activity.PhotoViewActiviy;
import com.norrofen.hifish.contacts.ui.activity.ChatActivity;
import com.norrofen.hifish.db.ImageDownloadDetailsEntityDao;
import com.norrofen.hifish.stubs.State;
import com.norrofen.hifish.stubs.StubServers;
import com.norrofen.hifish.ui.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** A received file and picture, and the long-press actions on messages. */
@RunWith(RobolectricTestRunner.class)
public class ChatReceivedTest {
    private StubServers servers;

    @Before
    public void setUp() throws Exception {
        servers = Chats.servers();
    }

    @After
    public void tearDown() {
        Chats.closeAll();
        servers.stop();
    }

    /**
     * Copies the station list under the lock, so callers read a snapshot that later server changes
     * do not touch.
     */
    private List<State.StationFile> station() {
        synchronized (servers.state()) {
            return new ArrayList<>(servers.state().station);
        }
    }

    /**
     * Builds an in-memory zip with one entry holding the given content.
     */
    static byte[] zip(String entry, byte[] content) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream z = new ZipOutputStream(bytes)) {
            z.putNextEntry(new ZipEntry(entry));
            z.write(content);
            z.closeEntry();
        }
        return bytes.toByteArray();
    }

    /** The ranges the app asks for, 50001 bytes at a time (its chunk when the internet probe fails). */
    static List<String> ranges(String name, int size) {
        List<String> out = new ArrayList<>();
        // Each range is inclusive, from start to min(start + 50000, size - 1); for size 130000
        // that gives 0-50000, 50001-100001 and 100002-129999, and size 0 gives none.
        for (int start = 0; start < size; start += 50001) {
            out.add(name + " " + start + "-" + Math.min(start + 50000, size - 1));
        }
        return out;
    }

    /** Taps a received file: asked whether to download it, the person agrees. */
    private static void download(ChatActivity chat, int position) {
        // The tap must first ask whether to download; after agreeing, the question about uploading
        // to the box is awaited for up to 20 seconds.
        Chats.row(Chats.messages(chat), position).findViewById(R.id.sendFile1_img).performClick();
        assertTrue(Chats.dialogTexts().contains(chat.getString(R.string.downloadfile)));
        Chats.ensure();
        Screens.waitUntil("the box question", () -> Chats.dialogTexts().contains(chat.getString(R.string.filedownloadisupload)), 20000);
    }

    @Test
    public void receivedFileDownloadsOpensAndGoesToTheBox() throws Exception {
        byte[] notes = "nets mended, engine checked".getBytes(StandardCharsets.UTF_8);
        byte[] zip = zip("notes.txt", notes);
        State.Item item = Chats.sendFileAs(servers, Journey.PHONE, Chats.PHONE2, "notes.zip", zip, false);
        // The host key names the downloaded file and the box entry.
        String name = item.body.split("##")[2];
        MainActivity main = Chats.toMain(Chats.PHONE2, Chats.PASSWORD2);
        ChatActivity chat = Chats.openConversation(main, item.convId, 1);

        download(chat, 0);
        // The download lands under ShipsCome_file with the host key as its name, and the row's
        // speak path records where.
        File got = new File(Environment.getExternalStorageDirectory() + "/ShipsCome_file/" + name);
        assertArrayEquals(zip, Files.readAllBytes(got.toPath()));
        assertEquals(got.getPath(), Chats.stored(item.convId).get(0).getSpeakPath());
        // Agreeing to the box question uploads the zip to the station as type "2", then shows a
        // toast.
        Chats.ensure();
        Screens.waitUntil("the file on the box", () -> station().size() == 1, 10000);
        assertEquals(name, station().get(0).name);
        assertEquals("2", station().get(0).type);
        assertArrayEquals(zip, station().get(0).data);
        Screens.waitUntil("the toast", () -> chat.getString(R.string.filedownloadandup).equals(Screens.toast()), 5000);

        Chats.row(Chats.messages(chat), 0).findViewById(R.id.sendFile1_img).performClick();
        Intent chooser = Screens.nextStarted(chat);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("*/*", view.getType());
        File opened = new File(Environment.getExternalStorageDirectory() + "/ShipsCome_file/notes.txt");
        assertArrayEquals(notes, Files.readAllBytes(opened.toPath()));
        assertTrue(view.getData().toString().endsWith("notes.txt"));
    }

    @Test
    @Config(shadows = GalleryShadow.class)
    public void pictureOpensFullSizeAndIsSaved() throws Exception {
        // The recorded gallery paths are static, so they are cleared first.
        GalleryShadow.PICTURES.clear();
        File pic = ChatMediaTest.picture("sea.png", 1200, 900);
        byte[] original = Files.readAllBytes(pic.toPath());
        State.Item item = Chats.sendFileAs(servers, Journey.PHONE, Chats.PHONE2, "sea.png", original, true);
        String name = item.body.split("##")[2];
        MainActivity main = Chats.toMain(Chats.PHONE2, Chats.PASSWORD2);
        ChatActivity chat = Chats.openConversation(main, item.convId, 1);
        // Waits for the thumbnail before tapping its view.
        Screens.waitUntil("the thumbnail", () -> Chats.stored(item.convId).get(0).getSpeakPath() != null, 10000);

        Chats.row(Chats.messages(chat), 0).findViewById(R.id.mineSendImg2).performClick();
        Chats.ensure();
        PhotoViewActiviy reduced = Chats.start(Chats.waitStarted(chat, PhotoViewActiviy.class, 10000));
        // The reduced viewer offers the original; tapping it closes the viewer, and the download
        // is done once this message's row in the image table has an original path.
        assertEquals(View.VISIBLE, reduced.findViewById(R.id.check_truely_button).getVisibility());
        reduced.findViewById(R.id.check_truely_button).performClick();
        Chats.ensure();
        assertTrue(reduced.isFinishing());
        ImageDownloadDetailsEntityDao dao = MyApplication.getDaoInstant().getImageDownloadDetailsEntityDao();
        Screens.waitUntil("the original", () -> {
            ImageDownloadDetailsEntity d = dao.queryBuilder().where(ImageDownloadDetailsEntityDao.Properties.MessageId.eq(item.id)).unique();
            return d != null && d.truelyImgPath != null;
        }, 20000);
        // The original is saved under ShipsCome_img with the host key as its name.
        File full = new File(Environment.getExternalStorageDirectory() + "/ShipsCome_img/" + name);
        assertArrayEquals(original, Files.readAllBytes(full.toPath()));
        synchronized (servers.state()) {
            // The host's read log must equal exactly the reduced copy's ranges followed by the
            // original's, so any extra, repeated or reordered read fails the test.
            List<String> reads = ranges("reduced " + name, servers.state().files.get(name).reduced.length);
            reads.addAll(ranges(name, original.length));
            assertEquals(reads, servers.state().fileReads);
        }

        // A second tap opens the viewer on the saved original rather than the reduced copy.
        Chats.row(Chats.messages(chat), 0).findViewById(R.id.mineSendImg2).performClick();
        Intent again = Chats.waitStarted(chat, PhotoViewActiviy.class, 5000);
        assertTrue(again.getStringExtra("imgPath").startsWith(full.getPath()));
        PhotoViewActiviy viewer = Chats.start(again);
        // Storage is marked mounted before saving to the gallery.
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        viewer.findViewById(R.id.saveToThePhoto_btn).performClick();
        // Saving writes exactly one non-empty jpg to DCIM and registers that path with the
        // gallery.
        File[] saved = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).listFiles();
        assertNotNull(saved);
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith(".jpg") && saved[0].length() > 0);
        assertEquals(Arrays.asList(saved[0].getAbsolutePath()), GalleryShadow.PICTURES);
        assertTrue(Screens.toast().startsWith("图片保存成功"));
    }

    @Test
    public void longPressCopiesDeletesAndArchives() throws Exception {
        String conv = Chats.conversation(servers, Journey.PHONE, Chats.PHONE2);
        // A text from the first user in the same conversation as the file sent next.
        Chats.postAs(servers, Journey.PHONE, "b/d", "i", conv + "#1", "b", "copy me", "d", "1");
        byte[] log = "catch 12 t".getBytes(StandardCharsets.UTF_8);
        State.Item file = Chats.sendFileAs(servers, Journey.PHONE, Chats.PHONE2, "catch.txt", log, false);
        synchronized (servers.state()) {
            // Sets each item's time to now minus 10 plus its id, so a higher id is later by that
            // many seconds and the text sorts before the file.
            for (State.Item it : servers.state().items) {
                it.time = System.currentTimeMillis() / 1000 - 10 + it.id;
            }
        }
        MainActivity main = Chats.toMain(Chats.PHONE2, Chats.PASSWORD2);
        ChatActivity chat = Chats.openConversation(main, conv, 2);
        assertEquals("copy me", Chats.shown(chat).get(0));

        // Option 0 on a text copies it to the clipboard and shows a toast.
        Chats.longPressAndChoose(chat, Chats.row(Chats.messages(chat), 0).findViewById(R.id.text_left), 0);
        ClipboardManager clip = (ClipboardManager) chat.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("copy me", clip.getText().toString());
        assertEquals(chat.getString(R.string.contentalreadycopy), Screens.toast());

        // Option 1 deletes the text from the database and the screen, leaving only the file.
        Chats.longPressAndChoose(chat, Chats.row(Chats.messages(chat), 0).findViewById(R.id.text_left), 1);
        assertEquals(1, Chats.stored(conv).size());
        assertEquals(1, Chats.shown(chat).size());

        View bubble = Chats.row(Chats.messages(chat), 0).findViewById(R.id.sendFile1_img);
        // Option 0 on a file not yet downloaded only shows the wait toast; after downloading,
        // declining the box question leaves the station empty.
        Chats.longPressAndChoose(chat, bubble, 0);
        assertEquals(chat.getString(R.string.pleasewait), Screens.toast());
        download(chat, 0);
        Chats.cancel();
        assertEquals(0, station().size());
        // Once downloaded, option 0 asks whether to upload, and agreeing puts the file's bytes on
        // the station.
        Chats.longPressAndChoose(chat, Chats.row(Chats.messages(chat), 0).findViewById(R.id.sendFile1_img), 0);
        assertTrue(Chats.dialogTexts().contains(chat.getString(R.string.isuploadfile)));
        Chats.ensure();
        Screens.waitUntil("the file on the box", () -> station().size() == 1, 10000);
        assertArrayEquals(log, station().get(0).data);
        Screens.waitUntil("the toast", () -> chat.getString(R.string.uploadsuccesscheck).equals(Screens.toast()), 5000);

        // Option 1 on the file deletes it, which leaves the conversation empty.
        Chats.longPressAndChoose(chat, Chats.row(Chats.messages(chat), 0).findViewById(R.id.sendFile1_img), 1);
        assertEquals(0, Chats.stored(conv).size());
        assertEquals(0, Chats.shown(chat).size());
        assertEquals(file.convId, conv);
    }
}
