// Stand-in for the file host and the file calls of the core server and the ship's box
// (PROTOCOLS.md §3.2 "Files in chat", §3.1 c/f, c/fl, c/df): the file balance (b/gtcm), chunked
// upload sessions (f/pbf: each reply names the lowest chunk still missing; when all are in, the
// file is stored, pictures with a reduced copy and a thumbnail), the file message that carries a
// stored file into a conversation (b/pbf, through the chat relay), ranged downloads (f/gbf: 500 for
// anything it cannot serve) and the box's file-transfer station.
package com.norrofen.hifish.stubs;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

final class FileApi {
    /** The path prefix of a stored file's "fd" (the first "##" field of a file message). */
    static final String FD_PREFIX = "/hifish/files/";
    /** Longest side of the reduced picture and of the thumbnail. */
    static final int REDUCED_SIDE = 800;
    static final int THUMBNAIL_SIDE = 200;
    /** Station list page size (c/fl). */
    static final int STATION_PAGE = 10;
    private static final Pattern CHUNK = Pattern.compile("f(\\d+)");
    private static final Pattern RANGE = Pattern.compile("bytes=(\\d*)-(\\d*)");

    /** One chunked upload: the chunks received so far, by index. */
    private static final class Session {
        final String handle;
        final String userId;
        final String name;
        final int total;
        /** "a" original picture, "b" compressed picture, null a plain file. */
        final String picture;
        final Map<Integer, byte[]> chunks = new TreeMap<>();

        Session(String handle, String userId, String name, int total, String picture) {
            this.handle = handle;
            this.userId = userId;
            this.name = name;
            this.total = total;
            this.picture = picture;
        }
    }

    private final State st;
    private final Map<String, Session> sessions = new LinkedHashMap<>();
    private long nextSession;
    private long nextFile;

    private FileApi(State st) {
        this.st = st;
    }

    static void register(Http.Server box, Http.Server core, State st) {
        FileApi a = new FileApi(st);
        core.route("b/gtcm", Http.locked(st, a::balance));
        core.route("f/pbf", Http.locked(st, a::upload));
        core.route("b/pbf", Http.locked(st, a::sendFile));
        core.route("f/gbf", Http.locked(st, a::download));
        box.route("c/f", Http.locked(st, a::toStation));
        box.route("c/fl", Http.locked(st, a::stationList));
        box.route("c/df", Http.locked(st, a::fromStation));
    }

    // ---------------------------------------------------------------- upload

    /** b/gtcm: m "0" = the user may send file f (no package, or photos left in it). */
    private Http.Reply balance(Http.Req q) {
        State.User u = st.userByToken(q.param("t"));
        if (u == null) {
            return Http.json(Http.map("r", -1, "m", "token invalid"));
        }
        boolean left = u.pkg == null || u.pkg[ChatApi.PHOTO] > 0;
        return Http.json(Http.map("r", 0, "m", left ? "0" : "-65"));
    }

    /**
     * f/pbf: chunks "fs" (part file names f<k>) of the file o split into s chunks, for session f
     * ("" or unknown = a new one). r "-1" with tp = the session and rp = "f<lowest missing>-<s>",
     * or r "0" with rp = the stored file's fd once every chunk is in.
     */
    private Http.Reply upload(Http.Req q) {
        State.User u = st.userByToken(q.param("t"));
        if (u == null) {
            return Http.json(Http.map("r", "-2", "m", "token invalid"));
        }
        Session s = sessions.get(String.valueOf(q.param("f")));
        if (s == null || !s.userId.equals(u.id)) {
            int total = CoreApi.parseInt(String.valueOf(q.param("s")), 0);
            String name = q.param("o");
            if (total <= 0 || name == null || name.isEmpty()) {
                return Http.json(Http.map("r", "-2", "m", "no chunk count or name"));
            }
            s = new Session("u" + (++nextSession), u.id, name, total, q.param("j"));
            sessions.put(s.handle, s);
        }
        for (Http.Part p : q.files) {
            Matcher m = p.name.equals("fs") && p.fileName != null ? CHUNK.matcher(p.fileName) : null;
            if (m != null && m.matches()) {
                int k = Integer.parseInt(m.group(1));
                if (k < s.total) {
                    s.chunks.put(k, p.data);
                }
            }
        }
        for (int k = 0; k < s.total; k++) {
            if (!s.chunks.containsKey(k)) {
                return Http.json(Http.map("r", "-1", "tp", s.handle, "rp", "f" + k + "-" + s.total));
            }
        }
        ByteArrayOutputStream all = new ByteArrayOutputStream();
        for (byte[] chunk : s.chunks.values()) {
            all.write(chunk, 0, chunk.length);
        }
        sessions.remove(s.handle);
        String downloadName = (++nextFile) + "-" + s.name.replaceAll("[/\\\\#@]", "_");
        State.StoredFile f = new State.StoredFile(s.name, all.toByteArray());
        f.readers.add(u.id);
        if (s.picture != null) {
            f.reduced = scaled(f.data, REDUCED_SIDE);
            f.thumbnail = scaled(f.data, THUMBNAIL_SIDE);
        }
        st.files.put(downloadName, f);
        return Http.json(Http.map("r", "0", "rp", FD_PREFIX + downloadName));
    }

    /**
     * The picture scaled down to fit side x side, in its own format; the bytes unchanged when they
     * are no picture ImageIO reads or already fit.
     */
    static byte[] scaled(byte[] data, int side) {
        try (ImageInputStream in = ImageIO.createImageInputStream(new ByteArrayInputStream(data))) {
            Iterator<ImageReader> readers = in == null ? null : ImageIO.getImageReaders(in);
            if (readers == null || !readers.hasNext()) {
                return data;
            }
            ImageReader reader = readers.next();
            String format = reader.getFormatName().toLowerCase();
            reader.setInput(in);
            BufferedImage img = reader.read(0);
            reader.dispose();
            int w = img.getWidth();
            int h = img.getHeight();
            if (w <= side && h <= side) {
                return data;
            }
            double f = Math.min((double) side / w, (double) side / h);
            int nw = Math.max(1, (int) Math.round(w * f));
            int nh = Math.max(1, (int) Math.round(h * f));
            boolean jpeg = format.contains("jp");
            boolean alpha = !jpeg && img.getColorModel().hasAlpha();
            BufferedImage out = new BufferedImage(nw, nh, alpha ? BufferedImage.TYPE_INT_ARGB : BufferedImage.TYPE_INT_RGB);
            Graphics2D g = out.createGraphics();
            g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
            g.drawImage(img, 0, 0, nw, nh, null);
            g.dispose();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            return ImageIO.write(out, jpeg ? "jpg" : "png", bytes) ? bytes.toByteArray() : data;
        } catch (IOException | RuntimeException e) {
            return data;
        }
    }

    /**
     * b/pbf: the stored file fd into conversation i; type 1 for an uploaded picture, else 4, with the
     * body "<fd>##<name>##<download name>##<size>".
     */
    private Http.Reply sendFile(Http.Req q) {
        State.User u = st.userByToken(q.param("t"));
        if (u == null) {
            return Http.json(Http.map("r", "-1", "n", q.param("d")));
        }
        String fd = String.valueOf(q.param("fd"));
        String downloadName = fd.startsWith(FD_PREFIX) ? fd.substring(FD_PREFIX.length()) : "";
        State.StoredFile f = st.files.get(downloadName);
        if (f == null || !f.readers.contains(u.id)) {
            return Http.json(Http.map("r", "-2", "n", q.param("d"), "m", "no such file"));
        }
        String name = f.name.replace("##", "#");
        String body = fd + "##" + name + "##" + downloadName + "##" + f.data.length;
        return Http.json(ChatApi.send(st, u, q.param("i"), f.reduced != null ? "1" : "4", body, name, q.param("d"),
                ChatApi.PHOTO, f));
    }

    // ---------------------------------------------------------------- download

    /**
     * f/gbf: bytes start..end (inclusive, clamped) of stored file o, or of its reduced copy when a is
     * "1" (its size in header ps). 500 for an unknown file, a reader who may not have it, a
     * non-picture asked reduced or a start past the end.
     */
    private Http.Reply download(Http.Req q) {
        State.User u = st.userByToken(q.param("t"));
        State.StoredFile f = q.param("o") == null ? null : st.files.get(q.param("o"));
        if (u == null || f == null || !f.readers.contains(u.id)) {
            return Http.status(500, "no such file");
        }
        boolean reduced = "1".equals(q.param("a"));
        byte[] data = reduced ? f.reduced : f.data;
        if (data == null) {
            return Http.status(500, "not a picture");
        }
        String range = q.header("Range");
        long start = 0;
        long end = data.length - 1L;
        Matcher m = range == null ? null : RANGE.matcher(range.trim());
        if (m != null && m.matches()) {
            start = m.group(1).isEmpty() ? 0 : Long.parseLong(m.group(1));
            if (!m.group(2).isEmpty()) {
                end = Math.min(end, Long.parseLong(m.group(2)));
            }
        }
        if (start >= data.length || start > end) {
            return Http.status(500, "range outside the file");
        }
        st.fileReads.add((reduced ? "reduced " : "") + q.param("o") + " " + start + "-" + end);
        Http.Reply r = Http.bytes(Arrays.copyOfRange(data, (int) start, (int) end + 1), "application/octet-stream");
        if (m != null && m.matches()) {
            r.status = 206;
            r.header("Content-Range", "bytes " + start + "-" + end + "/" + data.length);
        }
        if (reduced) {
            r.header("ps", String.valueOf(data.length));
        }
        return r;
    }

    // ---------------------------------------------------------------- the box's file-transfer station

    /** c/f: multipart file with fileName, fileSize, fileType ("1" own, "2" received); same name replaces. */
    private Http.Reply toStation(Http.Req q) {
        Http.Part file = q.file("file");
        String name = q.param("fileName") != null && !q.param("fileName").isEmpty() ? q.param("fileName")
                : file == null ? null : file.fileName;
        if (file == null || file.fileName == null || name == null || name.contains("/") || name.contains("\\")) {
            return BoxApi.code(-1, "no file");
        }
        String type = "2".equals(q.param("fileType")) ? "2" : "1";
        st.station.removeIf(sf -> sf.name.equals(name));
        st.station.add(new State.StationFile(name, file.data, type, System.currentTimeMillis()));
        return BoxApi.code(0, name);
    }

    /**
     * c/fl: page (1-based, 10 a page) of the station's files, newest first; fileName "-1" = all,
     * else a part of the name. No match answers resultCode -1, which the app shows as "no file".
     */
    private Http.Reply stationList(Http.Req q) {
        String filter = q.param("fileName");
        List<State.StationFile> matching = new ArrayList<>();
        for (int k = st.station.size() - 1; k >= 0; k--) {
            State.StationFile f = st.station.get(k);
            if (filter == null || filter.equals("-1") || f.name.toLowerCase().contains(filter.toLowerCase())) {
                matching.add(f);
            }
        }
        if (matching.isEmpty()) {
            return BoxApi.code(-1, "no file");
        }
        int pages = (matching.size() + STATION_PAGE - 1) / STATION_PAGE;
        int page = Math.max(1, CoreApi.parseInt(String.valueOf(q.param("page")), 1));
        List<Object> data = new ArrayList<>();
        for (int k = (page - 1) * STATION_PAGE; k < Math.min(matching.size(), page * STATION_PAGE); k++) {
            State.StationFile f = matching.get(k);
            data.add(Http.map("fileName", f.name, "createTime", String.valueOf(f.created),
                    "fileSize", String.valueOf(f.data.length), "fileType", f.type, "filePath", "/station/" + f.name));
        }
        return Http.json(Http.map("resultCode", 0, "pageNum", String.valueOf(pages), "data", data));
    }

    /** c/df: the bytes of station file fileName. */
    private Http.Reply fromStation(Http.Req q) {
        for (State.StationFile f : st.station) {
            if (f.name.equals(q.param("fileName"))) {
                return Http.bytes(f.data, "application/octet-stream");
            }
        }
        return Http.status(404, "no such file");
    }
}
