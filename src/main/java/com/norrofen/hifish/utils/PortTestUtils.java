package com.norrofen.hifish.utils;

import com.blankj.utilcode.util.LogUtils;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URL;

public class PortTestUtils {
    public static boolean checkPort(String urlStr, int timeout) {
        try {
            URL url = new URL(urlStr);
            // getPort() is -1 when the URL names no port; the scheme's default port is used then.
            int port = url.getPort() == -1 ? url.getDefaultPort() : url.getPort();
            return checkPort(url.getHost(), port, timeout);
        } catch (Exception e) {
            e.printStackTrace();

            LogUtils.w(e);
            return false;
        }
    }

    /**
     * 检测能否通过TCP连接到指定地址（域名/ip 地址/host）的端口；
     *
     * @param ip   输入的域名/ip 地址/host
     * @param port 输入的端口号
     * @return 能否连接
     */
    public static boolean checkPort(String ip, int port, int timeout) {
        boolean reachable = false;
        Socket socket = null;
        try {
            socket = new Socket();
            // The connect waits at most the given timeout. Any failure, including an unresolvable host,
            // leaves reachable false.
            socket.connect(new InetSocketAddress(ip, port), timeout);
            reachable = socket.isConnected();
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.w(e);
        } finally {
            // The socket is always closed, so a successful check leaves no open connection.
            if (socket != null) {
                try {
                    socket.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return reachable;
    }

}
