/*
 * Local socket client that connects once, reads framed messages on a background loop and passes
 * each payload to a single SocketCallBack. connect opens the socket, reports connectSuc or
 * connectBreak to the callback, and starts the read task. The loop runs while isStop is true and
 * pauses 100 ms before each frame. sendData writes under a lock and reports any failure through
 * connectBreak. socketColse sends CLOSE_CURRENT_SOCKET on a new thread, waits a second, then
 * clears the callback and streams and closes the socket.
 */
package file.vmos.com.file.network;

import android.net.LocalSocket;
import android.net.LocalSocketAddress;
import android.view.View;

import com.common.socket.ThreadUtils;
import com.common.socket.Uitls;
import com.common.utils.log.LogUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * socket.用一次断开
 */
public class SocketShortClient {
    private LocalSocket socket = null;
    private BufferedReader br;
    private BufferedWriter bw;

    /**
     * True only between a successful connect and a close or the next connect call.
     */
    public boolean isStop() {
        return isStop;
    }

    /**
     * Volatile so that the reading thread sees the value cleared by connect or socketColse.
     */
    private volatile boolean isStop;
    private InputStream is;
    private OutputStream os;
    private String connectName;
    private SocketCallBack callback;

    public void setConnectionListener(SocketCallBack callback) {
        this.callback = callback;
    }

    /**
     * Registers the view with the callback before storing it, so the callback already holds the
     * view when connect reports events.
     */
    public void setConnectionListener(SocketViewCallBack callback, View view) {
        callback.addView(view);
        this.callback = callback;
    }

    /**
     * Each pass sleeps 100 ms, then blocks on one frame. handBigData returns at end of stream, so
     * from then on the loop repeats every 100 ms until isStop clears.
     */
    private ThreadUtils.Task readTask = new ThreadUtils.Task() {
        @Override
        public Object doInBackground() throws Throwable {

            while (isStop) {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                handBigData();

            }
            return null;
        }

        @Override
        public void onSuccess(Object result) {


        }

        @Override
        public void onCancel() {

        }

        // An exception from a read, for example after the socket closes, restarts the loop only
        // while the connection is still marked open.
        @Override
        public void onFail(Throwable t) {
            t.printStackTrace();
            if (isStop)
                ThreadUtils.executeByIo(readTask);
        }
    };

    /**
     * Returns true only if this call opened the socket; it returns false if a socket exists or
     * connecting fails. Clearing isStop first ends any read loop still running. A failed socket
     * is closed and dropped after connectBreak, so a later call connects again.
     */
    public boolean connect(String name) {
        boolean isContent = false;
        isStop = false;
        connectName = name;
        if (socket != null) {
            LogUtils.e("socket != null");
            return false;
        }

        try {
            socket = new LocalSocket();
            socket.connect(new LocalSocketAddress(name));

            is = socket.getInputStream();
            os = socket.getOutputStream();
            br = new BufferedReader(new InputStreamReader(is));
            bw = new BufferedWriter(new OutputStreamWriter(os));
            // connectSuc fires before isStop is set and the read task starts, so no frame is
            // delivered before it returns.
            if (callback != null)
                callback.connectSuc();

            isContent = true;
            isStop = true;

            LogUtils.e("Socket", "Socket连接服务端成功");
        } catch (IOException e) {
            e.printStackTrace();
            LogUtils.e("Socket", "Socket连接服务端失败...");
            is = null;
            os = null;
            br = null;
            bw = null;
            // ScoketShortMnager's connectBreak is told here. Its reconnect still finds this
            // socket set and returns false; the socket is dropped below for later calls.
            if (callback != null)
                callback.connectBreak();
            try {
                socket.close();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            socket = null;
        }
        // Also runs after a failed connect, where it exits at once because isStop is false.
        ThreadUtils.executeByIo(readTask);
        return isContent;
    }

    /**
     * The write lock keeps concurrent sendData calls from interleaving their chars.
     */
    private final ReentrantReadWriteLock rwl = new ReentrantReadWriteLock();

    /**
     * A null writer, before connect or after close, throws NullPointerException here; it is caught
     * and reported as connectBreak like any other write error.
     */
    public void sendData(String data) {
        try {
            rwl.writeLock().lock();
            bw.write(data);
            bw.flush();
        } catch (Exception ee) {
            ee.printStackTrace();
            if (callback != null)
                callback.connectBreak();

        } finally {
            rwl.writeLock().unlock();
        }
    }

    // Reads one frame: a one-digit header size, then the length, then the payload
    private synchronized void handBigData() throws IOException {
        char[] dataNum = new char[1];
        // Every bad or short frame simply returns, and the fixed 100 ms pause then applies.
        if (br.read(dataNum, 0, 1) == -1) {
            return;
        }
        String sdataNum = new String(dataNum);
        if (!Uitls.isNumeric(sdataNum)) {
            return;
        }
        // Example: for "15hello", '1' gives a one-char length field, "5", and the next five chars,
        // "hello", become the payload.
        int dataSize = Integer.parseInt(sdataNum);
        String sdataLength = readChars(br, dataSize);
        if (sdataLength == null || !Uitls.isNumeric(sdataLength)) {
            return;
        }
        int count = Integer.parseInt(sdataLength);
        // A negative length would make readChars allocate a negative-size array.
        if (count < 0) {
            return;
        }
        String data = readChars(br, count);
        if (data == null) {
            return;
        }
        // Every payload is logged in full before delivery.
        LogUtils.e("handBigData", data);
        // Delivered on the reading thread, inside this synchronized method.
        if (callback != null)
            callback.getData(data);


    }

    /**
     * Reads exactly count chars, looping over short reads, or returns null if the stream ends
     * first.
     */
    private static String readChars(BufferedReader reader, int count) throws IOException {
        char[] buf = new char[Math.min(count, 8192)];
        StringBuilder sb = new StringBuilder(buf.length);
        while (sb.length() < count) {
            int n = reader.read(buf, 0, Math.min(buf.length, count - sb.length()));
            if (n == -1)
                return null;
            sb.append(buf, 0, n);
        }
        return sb.toString();
    }





    /**
     * Returns at once; the close happens on its own thread.
     */
    public void socketColse() {
        // 开启子线程异步操作
        new Thread(() -> {
            try {
                // Sent as a raw string with no frame header; the one-second wait before closing
                // leaves the peer time to read it.
                sendData(ScoketConstant.CLOSE_CURRENT_SOCKET);
                Thread.sleep(1000);
                // 释放监听器的引用
                callback = null;

                // Cleared before closing, so when the close breaks a blocked read, onFail does not
                // restart the loop.
                isStop = false;
                is = null;
                os = null;
                br = null;
                bw = null;
                if (socket != null) {
                    socket.close();
                    socket = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }finally {
                // Dropped even if closing throws, so a later connect opens a new socket.
                socket=null;
            }
        }).start();

    }


}
