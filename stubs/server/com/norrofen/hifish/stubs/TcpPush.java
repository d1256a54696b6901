// Stand-in for the ship box's command-byte TCP push (192.168.1.172:56659 for tcp/SocketClient,
// :56658 for service/SocketService): the client sends its ownId, the server writes one command a
// write (byte 0 = command, then the UTF-8 payload), at least 2 s apart, with a keep-alive byte 0xFF
// after 20 s of silence (PROTOCOLS.md §5 A).
package com.norrofen.hifish.stubs;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

final class TcpPush implements State.Pusher {
    static final long GAP_MS = 2000;
    static final long KEEP_ALIVE_MS = 20000;
    /** How long the ownId may take to arrive after the connect. */
    static final int HANDSHAKE_MS = 1000;
    /** The text the clients send every 10 s once connected (SocketClient, service/SocketService). */
    static final String HEARTBEAT = "I'm here,I'm not die!!!";

    private final State st;
    private final ServerSocket server;
    private final Set<Conn> conns = ConcurrentHashMap.newKeySet();

    private static final class Conn {
        final Socket socket;
        final String userId;
        final Outbox out;

        Conn(Socket socket, String userId, Outbox out) {
            this.socket = socket;
            this.userId = userId;
            this.out = out;
        }
    }

    TcpPush(State st, String host, int port) throws IOException {
        this.st = st;
        server = listen(host, port);
        daemon("push-accept-" + port(), () -> {
            while (!server.isClosed()) {
                try {
                    Socket s = server.accept();
                    daemon("push-conn", () -> serve(s));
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
        close(server);
        dropAll();
    }

    @Override
    public void push(String userId, int cmd, String payload) {
        byte[] text = payload == null ? new byte[0] : payload.getBytes(StandardCharsets.UTF_8);
        byte[] msg = new byte[text.length + 1];
        msg[0] = (byte) cmd;
        System.arraycopy(text, 0, msg, 1, text.length);
        for (Conn c : conns) {
            if (c.userId.equals(userId)) {
                c.out.send(msg);
            }
        }
    }

    @Override
    public void dropAll() {
        for (Conn c : conns) {
            close(c.socket);
        }
    }

    /** Open connections of the user (for tests). */
    int connections(String userId) {
        int n = 0;
        for (Conn c : conns) {
            if (c.userId.equals(userId) && !c.socket.isClosed()) {
                n++;
            }
        }
        return n;
    }

    private void serve(Socket s) {
        Conn c = null;
        try {
            InputStream in = s.getInputStream();
            s.setSoTimeout(HANDSHAKE_MS);
            byte[] buf = new byte[512];
            int n;
            try {
                n = in.read(buf);
            } catch (SocketTimeoutException e) {
                n = -1;
            }
            String ownId = n <= 0 ? null : new String(buf, 0, n, StandardCharsets.UTF_8);
            // the client's first heartbeat follows its ownId at once and may come in the same read
            if (ownId != null && ownId.contains(HEARTBEAT)) {
                ownId = ownId.substring(0, ownId.indexOf(HEARTBEAT));
            }
            ownId = ownId == null ? null : ownId.trim();
            if (ownId == null || !st.isLoggedIn(ownId)) {
                return;
            }
            s.setSoTimeout(0);
            c = new Conn(s, ownId, new Outbox(s, GAP_MS, KEEP_ALIVE_MS));
            conns.add(c);
            // later input (acks "<ownId>;\0", heartbeats) needs no answer
            while (in.read(buf) >= 0) {
                continue;
            }
        } catch (IOException e) {
            // connection gone
        } finally {
            if (c != null) {
                conns.remove(c);
                c.out.close();
            }
            close(s);
        }
    }

    static ServerSocket listen(String host, int port) throws IOException {
        ServerSocket s = new ServerSocket();
        s.setReuseAddress(true);
        s.bind(new InetSocketAddress(host, port));
        return s;
    }

    static void daemon(String name, Runnable r) {
        Thread t = new Thread(r, name);
        t.setDaemon(true);
        t.start();
    }

    static void close(java.io.Closeable c) {
        try {
            c.close();
        } catch (IOException ignored) {
            // already closed
        }
    }

    /**
     * Writes queued messages one a write, at least gapMs apart; with keepAliveMs > 0 a single 0xFF
     * byte goes out after that long without a write. The first write goes out at once.
     */
    static final class Outbox {
        private final LinkedBlockingQueue<byte[]> queue = new LinkedBlockingQueue<>();

        Outbox(Socket socket, long gapMs, long keepAliveMs) {
            daemon("push-out", () -> {
                long last = 0;
                try {
                    OutputStream os = socket.getOutputStream();
                    while (!socket.isClosed()) {
                        byte[] msg = keepAliveMs > 0 ? queue.poll(keepAliveMs, TimeUnit.MILLISECONDS) : queue.take();
                        if (msg == null) {
                            msg = new byte[]{(byte) 0xFF};
                        } else if (msg.length == 0) {
                            break;
                        }
                        long wait = last + gapMs - System.currentTimeMillis();
                        if (last > 0 && wait > 0) {
                            Thread.sleep(wait);
                        }
                        os.write(msg);
                        os.flush();
                        last = System.currentTimeMillis();
                    }
                } catch (IOException | InterruptedException e) {
                    TcpPush.close(socket);
                }
            });
        }

        void send(byte[] msg) {
            if (msg.length > 0) {
                queue.add(msg);
            }
        }

        /** Ends the writer thread. */
        void close() {
            queue.add(new byte[0]);
        }
    }
}
