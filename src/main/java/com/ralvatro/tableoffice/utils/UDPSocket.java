/*
 * Runs a one-shot UDP exchange over Wi‑Fi. startHeartbeatTimer binds a local socket, starts a
 * listening thread, sends one datagram to HOST_IP:TARGET_PORT on a second thread, and starts a
 * timer. The listening thread waits up to ten seconds for a reply. It passes the reply through
 * XorUtils, trims it and hands it to the OnReceiveDataListener; if receiving fails, it hands over
 * a ConfigBean JSON holding the exception instead. Either way it then calls stopUDPSocket, which
 * closes the socket, stops the timer and releases the multicast lock. Two static helpers compute
 * the Wi‑Fi broadcast address and strip non-digits from a string.
 */
package com.ralvatro.tableoffice.utils;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.ralvatro.tableoffice.bean.ConfigBean;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.net.SocketException;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UDPSocket {
    private static final String LOG_TAG = "UDPSocket";
    /**
     * Read by the listening thread and cleared by stopUDPSocket from other threads; volatile so
     * the loop sees the change.
     */
    private volatile boolean LISTEN;
    /**
     * Shared by the listening, sending and stopping threads; null means no socket is bound, which
     * startUDPSocket checks to avoid binding twice.
     */
    private volatile DatagramSocket client;
    private DatagramPacket receivePacket;//接收服务器回包
    private byte[] receiveByte = new byte[2048];
    private OnReceiveDataListener listener;
    private static final int BUFFER_LENGTH = 2048;
    private static final long HEARTBEAT_MESSAGE_DURATION = 3 * 1000;//时间间隔设定

    public String HOST_IP = "192.168.1.1";//服务器的地址
    public int TARGET_PORT = 5112;//服务器的地址端口号
    public int LOCAL_PORT = 7000;//本机绑定的端口号

    private static final long TIME_OUT = 5 * 60 * 1000;//超时时间5分钟
    /**
     * Set here and by the timer callback; the timeout check measures from it.
     */
    private long lastReceiveTime = 0;//上次收到心跳包的事件

    private HeartbeatTimer timer;//计时器
    private Context context;
    /**
     * Acquired once the socket is bound and released in stopUDPSocket, so Wi‑Fi keeps delivering
     * broadcast and multicast datagrams while listening.
     */
    private final WifiManager.MulticastLock lock;

    public UDPSocket(Context context) {
        //初始化数据
        this.context = context;
        lastReceiveTime = System.currentTimeMillis();
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        lock = wifiManager.createMulticastLock("test wifi");
    }

    /**
     * 创建并绑定本机Socket，然后开始监听
     */
    public void startUDPSocket() {
        // A socket already exists, so neither a second bind nor a second listening thread is
        // started.
        if (client != null)
            return;
        try {
            String localIp = IPUtils.getIpAddress(context);
            // Created unbound so the reuse and broadcast options can be set before bind;
            // setReuseAddress only takes effect on an unbound socket.
            client = new DatagramSocket(null);
            SocketAddress transAddress = new InetSocketAddress(localIp, LOCAL_PORT);
            client.setReuseAddress(true);
            client.setBroadcast(true);
            client.bind(transAddress);//socket绑定本机的地址跟端口
            if (receivePacket == null) {
                // Wraps receiveByte, so each receive writes into that shared array and sets the
                // packet length to the datagram size.
                receivePacket = new DatagramPacket(receiveByte, BUFFER_LENGTH);
            }
            lock.acquire();
        } catch (SocketException e) {
            e.printStackTrace();
        }
        startSocketThread();
    }

    /**
     * 启动UDPSocket  开始监听
     */
    public void startSocketThread() {
        Thread clientThread = new Thread(new Runnable() {//创建一个线程用来监听数据报
            @Override
            public void run() {
                receiveMessage();
            }
        });
        // Set before the thread starts, so sendUDP, run right after from startHeartbeatTimer,
        // already sees LISTEN as true.
        LISTEN = true;
        clientThread.start();//开启线程
    }

    private void receiveMessage() {
        try {
            // If no data arrives for 10 seconds, receive throws SocketTimeoutException, an
            // IOException, which the inner catch reports to the listener.
            client.setSoTimeout(10000); // 设置阻塞时长。
            while (LISTEN) {//使用while(ture)不断接收数据
                try {
                    client.receive(receivePacket);//启用网络接口监听数据报
                    // Only the first getLength bytes are decoded, so bytes left in the buffer from
                    // a longer earlier datagram are ignored.
                    String data = new String(XorUtils.encrypt(Arrays.copyOf(receiveByte, receivePacket.getLength())));//解析发送过来的二进制数据(报文数据)
                    Log.i(LOG_TAG, "Iot====Receive=======>    data：" + data);
                    if (!TextUtils.isEmpty(data)) {
                        // Keeps the text up to the last closing brace; with no brace, length is -1
                        // and result becomes the empty string.
                        int length = data.lastIndexOf("}");
                        if (data.contains("quit")) {
                            // When the text contains quit, the cut is fixed at index 28, so result
                            // is its first 29 characters.
                            length = 28;
                        }
                        String result = data.substring(0, length + 1);
                        Log.i(LOG_TAG, "Iot====Receive=======>    result：" + result);

                        String mIp = receivePacket.getSocketAddress() + "";//远程主机地址
                        int mPort = receivePacket.getPort();//远程主机端口号
                        // Replies from any source port other than TARGET_PORT are dropped without
                        // notifying the listener.
                        if (mPort == TARGET_PORT && this.listener != null) {
                            listener.onReceiveData(result);
                        }
                    }
                    // Stops after the first datagram, so the loop body runs once per
                    // startUDPSocket call.
                    stopUDPSocket();
                } catch (IOException e) {
                    ConfigBean config = new ConfigBean();
                    config.setResult(String.valueOf(e));
                    listener.onReceiveData(new Gson().toJson(config));
                    stopUDPSocket();
                }
            }
            Log.i(LOG_TAG, "Listener ending");
        } catch (SocketException e) {
            ConfigBean config = new ConfigBean();
            config.setResult(String.valueOf(e));
            listener.onReceiveData(new Gson().toJson(config));
        }
        // receive shrinks the packet length to each datagram's size; this restores the full 2048
        // bytes.
        if (receivePacket != null)
            receivePacket.setLength(BUFFER_LENGTH);
    }

    public void stopUDPSocket() {
        // Cleared first so the listening loop exits; closing the socket also makes a blocked
        // receive throw.
        LISTEN = false;
        receivePacket = null;
        if (client != null) {
            client.disconnect();
            client.close();
            client = null;
        }
        if (timer != null) {
            timer.exit();
        }
        if (lock != null && lock.isHeld()) {
            lock.release();
        }
    }

    /**
     * 用于启动发送心跳包的线程，并启用计时器
     */
    public void startHeartbeatTimer(final byte[] pId) {
        // Binds and starts listening before sending so the reply can be caught; if a socket
        // already exists, nothing is restarted.
        startUDPSocket();
        new Thread(new Runnable() {
            @Override
            public void run() {
                sendUDP(pId);
            }
        }).start();
        // Stops any earlier timer so only one runs at a time.
        if (timer != null) {
            timer.exit();
        }
        timer = new HeartbeatTimer();
        timer.setOnScheduleListener(new HeartbeatTimer.OnScheduleListener() {
            @Override
            public void onSchedule() {
                // Only logs a timeout and restarts the count; nothing is closed or resent.
                if (System.currentTimeMillis() - lastReceiveTime > TIME_OUT) {
                    Log.d(LOG_TAG, "超时");
                    lastReceiveTime = System.currentTimeMillis();//重新计时
                }
            }
        });
        timer.startTimer(0, HEARTBEAT_MESSAGE_DURATION);
    }

    private void sendUDP(byte[] bytes) {
        // Copied to a local so a concurrent stopUDPSocket setting client to null cannot change it
        // between the check and the send.
        DatagramSocket socket = client;
        if (LISTEN && socket != null) {
            try {
                byte[] sendBytes = new byte[2048];
                InetAddress serAddr = InetAddress.getByName(HOST_IP);//向主机发送数据
                DatagramPacket dp = new DatagramPacket(sendBytes, sendBytes.length, serAddr, TARGET_PORT);
                // Replaces the 2048-byte buffer, so exactly bytes.length bytes are sent.
                dp.setData(bytes, 0, bytes.length);
                socket.send(dp);//发送序列化后的数据
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 设置接收信息的监听器
     *
     * @param listener 接收信息的监听器
     */
    public void setOnReceiveDataListener(OnReceiveDataListener listener) {
        this.listener = listener;
    }

    /**
     * 接收数据的监听器
     */
    public interface OnReceiveDataListener {
        /**
         * 接收数据触发事件
         *
         * @param data 接收到的数据
         */
        void onReceiveData(String data);
    }

    /**
     * 获取网段广播地址
     */
    public static byte[] getWifiBroadcastIP(Context ctx) {
        WifiManager wifiMng = (WifiManager) ctx.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        DhcpInfo dhcp = wifiMng.getDhcpInfo();
        int broadcast = (dhcp.ipAddress & dhcp.netmask) |
                ~dhcp.netmask;
        byte[] quads = new byte[4];
        // Takes the lowest byte first, so quads holds the octets in the order they are packed into
        // the int, low byte at index 0.
        for (int k = 0; k < 4; k++)
            quads[k] = (byte) (broadcast >> (k * 8) & 0xFF);
        return quads;
    }

    /**
     * 取字符串中的数字
     *
     * @param str 输入字符串
     * @return 数字字符串
     */
    public static String getNum(String str) {
        if (str == null)
            return null;
        String needDoneWords = null;
        // Matches every non-digit, so replaceAll leaves only digits: a1b-2c3 becomes 123, and
        // input with no digits becomes the empty string.
        String regEx = "[^0-9]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        if (m != null) {
            needDoneWords = m.replaceAll("").trim();
        }
        return needDoneWords;
    }
}
