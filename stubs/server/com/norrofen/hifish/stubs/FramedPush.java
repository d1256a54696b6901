// Stand-in for the framed 0x7E push (tcp/SocketClient2 on SERVER_IP:56988, tcp/PadSocketClient):
// login frame "token;MsgPos" answered with 7E 14 01 <result> 00 00, new-message push
// 7E 14 02 00 <len> <encoded userId>; payloads go through the app's DecodUtil transform (XOR with
// the repeating key "NorroFen") (PROTOCOLS.md §5 B).
package com.norrofen.hifish.stubs;

import java.io.DataInputStream;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

final class FramedPush implements State.Pusher {
    static final int MODULE = 0x14;
    static final int LOGIN = 0x01;
    static final int NEW_MESSAGE = 0x02;
    static final int SUCCESS = 0;
    static final int LOGIN_PLEASE = 11;
    /** Spacing of the writes, as the push paces them (the clients read each frame whole by its length). */
    static final long GAP_MS = 1000;

    private final State st;
    private final ServerSocket server;
    private final Set<Conn> conns = ConcurrentHashMap.newKeySet();

    private static final class Conn {
        final Socket socket;
        final TcpPush.Outbox out;
        volatile String userId;

        Conn(Socket socket) {
            this.socket = socket;
            this.out = new TcpPush.Outbox(socket, GAP_MS, 0);
        }
    }

    FramedPush(State st, String host, int port) throws IOException {
        this.st = st;
        server = TcpPush.listen(host, port);
        TcpPush.daemon("framed-accept-" + port(), () -> {
            while (!server.isClosed()) {
                try {
                    Socket s = server.accept();
                    TcpPush.daemon("framed-conn", () -> serve(s));
                } catch (IOException e) {
                    // closed by stop()
                }
            }
        });
        st.pushers.add(this);
    }

    int port() {
        return server.getLocalPort();
    }

    void stop() {
        st.pushers.remove(this);
        TcpPush.close(server);
        dropAll();
    }

    /** Only new chat items (command 0 of the command-byte push) exist in this protocol. */
    @Override
    public void push(String userId, int cmd, String payload) {
        if (cmd != 0) {
            return;
        }
        for (Conn c : conns) {
            if (userId.equals(c.userId)) {
                c.out.send(newMessage(userId));
            }
        }
    }

    @Override
    public void dropAll() {
        for (Conn c : conns) {
            TcpPush.close(c.socket);
        }
    }

    static byte[] frame(int cmd, int result, byte[] payload) {
        byte[] f = new byte[6 + payload.length];
        f[0] = 0x7E;
        f[1] = MODULE;
        f[2] = (byte) cmd;
        f[3] = (byte) result;
        f[4] = (byte) (payload.length >> 8);
        f[5] = (byte) payload.length;
        System.arraycopy(payload, 0, f, 6, payload.length);
        return f;
    }

    static byte[] newMessage(String userId) {
        return frame(NEW_MESSAGE, SUCCESS, Codec.xor(userId.getBytes(StandardCharsets.UTF_8)));
    }

    /** Frames from the client: 7E 00 = heartbeat, else 7E module cmd lenHi lenLo payload. */
    private void serve(Socket s) {
        Conn c = new Conn(s);
        conns.add(c);
        try {
            DataInputStream in = new DataInputStream(s.getInputStream());
            while (true) {
                int b = in.read();
                if (b < 0) {
                    break;
                }
                if (b != 0x7E) {
                    continue;
                }
                int module = in.readUnsignedByte();
                if (module == 0x00) {
                    continue;
                }
                int cmd = in.readUnsignedByte();
                byte[] payload = new byte[in.readUnsignedShort()];
                in.readFully(payload);
                if (cmd == LOGIN) {
                    login(c, new String(Codec.xor(payload), StandardCharsets.UTF_8));
                }
            }
        } catch (IOException e) {
            // connection gone
        } finally {
            conns.remove(c);
            c.out.close();
            TcpPush.close(s);
        }
    }

    /** "token;MsgPos": a current token logs in; a cursor behind the user's queue gets a push. */
    private void login(Conn c, String text) {
        int semi = text.indexOf(';');
        String token = semi < 0 ? text : text.substring(0, semi);
        String pos = semi < 0 ? "-1" : text.substring(semi + 1);
        State.User u = st.userByToken(token);
        if (u == null) {
            // a refused login gets its answer and then the end of the stream (TCPClient.main reads to it)
            try {
                c.socket.getOutputStream().write(frame(LOGIN, LOGIN_PLEASE, new byte[0]));
                c.socket.shutdownOutput();
            } catch (IOException ignored) {
                // already shut
            }
            return;
        }
        c.userId = u.id;
        c.out.send(frame(LOGIN, SUCCESS, new byte[0]));
        long cursor;
        try {
            cursor = Codec.fromB62(pos);
        } catch (NumberFormatException e) {
            cursor = -1;
        }
        long queued;
        synchronized (st) {
            queued = u.lastQueued;
        }
        if (queued >= 0 && queued > cursor) {
            c.out.send(newMessage(u.id));
        }
    }
}
