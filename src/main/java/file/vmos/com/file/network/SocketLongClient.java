/*
 * Lazily created single instance that keeps one local socket open and dispatches each framed
 * message it reads to registered callbacks. connect opens the socket and starts a background read
 * loop that runs while isStop is true. Each pass reads one frame and then sleeps for the time the
 * frame parser returns, 100 ms normally and 1001 ms at end of stream. Payloads go to every
 * callback in backMap whose isDataBack accepts them, so a subscriber must override isDataBack.
 * sendData writes raw strings under a lock, moving off the main thread first, and socketColse
 * clears isStop and drops the streams.
 */
package file.vmos.com.file.network;

import android.net.LocalSocket;
import android.net.LocalSocketAddress;
import android.os.Looper;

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
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class SocketLongClient {
    private static SocketLongClient socketLongClient = null;
    public final String TAG = SocketLongClient.class.getSimpleName();
    private LocalSocket socket = null;
    private BufferedReader br;
    private BufferedWriter bw;
    /**
     * True while the read loop should keep running; volatile so that a change made by socketColse
     * on another thread is seen by the loop.
     */
    private volatile boolean isStop;
    private InputStream is;
    private OutputStream os;
    private String connectName;
    private int   errorWriterCount ;
    private  int  errorReadCount;
    /**
     * Subscribers keyed by name; every access except RemoveMap also synchronises on the map, so
     * dispatch never interleaves with changes.
     */
    private volatile Map<String, SocketCallBack> backMap = new ConcurrentHashMap<>();

    /**
     * Synchronised so that concurrent first calls cannot create two instances.
     */
    public static synchronized SocketLongClient getinstance() {
        if (socketLongClient == null)
            socketLongClient = new SocketLongClient();
        return socketLongClient;
    }

    /**
     * Adding under a name that already exists replaces that callback.
     */
    public void setCallBackMap(String name, SocketCallBack callBack) {
        synchronized (backMap){
            if (backMap != null)
                backMap.put(name, callBack);
        }

    }

    public void setCallBackRemoveMap(String name) {
        synchronized (backMap){
            if (backMap != null)
                backMap.remove(name);
        }
    }

    public void RemoveMap() {
        if (backMap != null)
            backMap.clear();
    }

    /**
     * True when a callback is registered under the given name.
     */
    public boolean isCallBackMap(String packageName) {
        synchronized (backMap){
            if (backMap != null) {
                if (backMap.get(packageName) != null)
                    return true;
            }
        }
        return false;
    }

    /**
     * Called from the read loop for each payload. Delivery runs on that background thread while
     * holding the map lock, so another thread that registers or removes a callback waits until
     * dispatch ends.
     */
    public void backDataMap(String data) {
        if (backMap != null) {
            synchronized (backMap){
                Iterator<Map.Entry<String, SocketCallBack>> keyIterator = backMap.entrySet().iterator();
                while (keyIterator.hasNext()) {
                    Map.Entry<String, SocketCallBack> entry = keyIterator.next();
                    // A callback gets the data only if its isDataBack accepts it; the base
                    // SocketCallBack returns false.
                    if (entry.getValue().isDataBack(data)) {
                        entry.getValue().getData(data);
                    }
                }
            }

        }
    }
    /**
     * Background reader: handBigData blocks on the socket, then its return value sets the pause
     * before the next read.
     */
    private ThreadUtils.Task readTask = new ThreadUtils.Task() {
        @Override
        public Object doInBackground() throws Throwable {

            while (isStop) {
                try {
                    Thread.sleep(handBigData());
                } catch (InterruptedException e) {
                    errorReadCount++;
                    e.printStackTrace();
                }

            }
            return null;
        }

        @Override
        public void onSuccess(Object result) {


        }

        @Override
        public void onCancel() {

        }

        // Restarts the loop after an exception, such as an IOException from a read, as long as the
        // connection is still marked open.
        @Override
        public void onFail(Throwable t) {
            t.printStackTrace();
            if(isStop)
                ThreadUtils.executeByIo(readTask);
        }
    };

    /**
     * A second call while connected only records the name. Returning early also stops a second
     * read task from starting. When connecting fails, the socket is closed and dropped so a later
     * call connects again; the task still starts but exits at once because isStop is false.
     */
    public void connect(String name) {
        connectName=name;
        if (socket != null) {
            return;
        }

        try {
            socket = new LocalSocket();
            socket.connect(new LocalSocketAddress(name));

            is = socket.getInputStream();
            os = socket.getOutputStream();
            br = new BufferedReader(new InputStreamReader(is));
            bw = new BufferedWriter(new OutputStreamWriter(os));
            // Set only after every stream exists, so after a successful connect the loop never
            // starts with null readers.
            isStop = true;

            LogUtils.e("Socket", "Socket连接服务端成功");
        } catch (IOException e) {
            e.printStackTrace();
            LogUtils.e("Socket", "Socket连接服务端失败...");
            is = null;
            os = null;
            br = null;
            bw = null;

            isStop = false;
            try {
                socket.close();
            } catch (IOException e1) {
                e1.printStackTrace();
            }
            socket = null;

        }
        ThreadUtils.executeByIo(readTask);
    }
    /**
     * The write lock serialises writes so that two messages are not interleaved in the stream.
     */
    private ReentrantReadWriteLock rwl = new ReentrantReadWriteLock();

    /**
     * Data is dropped when not connected. On the main thread the write moves to a new thread, so
     * callers there never block on socket I/O, but the order of such writes is not guaranteed.
     */
    public void sendData(String data) {
        if (bw == null){
            LogUtils.d("服务没连接!!!");

            return;
        }

        if (Looper.getMainLooper() == Looper.myLooper()) {
            new Thread(() -> {
                writeData(data);
            }).start();
            return;
        }
        writeData(data);
    }

    /**
     * Errors are logged and counted, never rethrown, so callers cannot tell that a write failed.
     */
    private void writeData(String data) {
        try {
            rwl.writeLock().lock();
            bw.write(data);
            bw.flush();
        } catch (Exception ee) {
            ee.printStackTrace();
            errorWriterCount++;

        } finally {
            rwl.writeLock().unlock();
        }
    }

    // Reads one frame: a one-digit header size, then the length, then the payload
    private synchronized int handBigData() throws IOException {
        char[] dataNum = new char[1];
        // Example: for "15hello", '1' says the length field has one char, "5" gives the length,
        // and "hello" is read. End of stream returns 1001 ms of sleep; every other outcome returns
        // 100.
        int i = br.read(dataNum, 0, 1);
        if (i == -1)
            return 1001;
        String sdataNum = new String(dataNum);

        // A non-digit first char is dropped and the loop retries after 100 ms, so a stream that is
        // out of step skips ahead one char at a time.
        if (!Uitls.isNumeric(sdataNum)){
            return 100;
        }
            int dataHeanSize = Integer.parseInt(sdataNum);
            String sdataLength = readChars(br, dataHeanSize);
            if (sdataLength == null)
                return 1001;

            if (!Uitls.isNumeric(sdataLength)){
                return 100;
            }
            int count = Integer.parseInt(sdataLength);
            // A negative length would make readChars allocate a negative-size array.
            if (count < 0)
                return 100;
            String data = readChars(br, count);
            if (data == null)
                return 1001;
            // Dispatch runs inside this synchronized method, so a slow callback delays the next
            // read.
            backDataMap(data);
        return  100;
    }

    /**
     * Reads exactly count chars, looping because read may return fewer. The buffer is capped at
     * 8192 chars, but the builder grows to hold the whole payload. Returns null if the stream ends
     * first; a count of 0 returns an empty string at once.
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
     * Clearing isStop ends the read loop at its next check. Callbacks in backMap are kept, so they
     * receive data again after a later connect.
     */
    public void socketColse() {

        try {

            isStop = false;
            is = null;
            os = null;
            br = null;
            bw = null;
            if (socket != null) {
                socket.close();
                socket = null;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }



}
