/*
 * Binds a Unix domain socket named RAW under the host.socket.dir directory and writes raw bytes to
 * whichever client connects. A frame is a digit giving how many digits the length has, then the
 * length, then that many bytes. For example, "1", "5hel", "lo" yields "hello". Bytes that do not
 * start a header are skipped, and a frame cut off by the end of the stream is dropped. The long
 * client hands each frame to every registered callback whose isDataBack accepts it.
 */
package file.vmos.com.file;

import file.vmos.com.file.network.SocketCallBack;
import file.vmos.com.file.network.SocketLongClient;
import file.vmos.com.file.network.SocketShortClient;

import java.io.File;
import java.net.StandardProtocolFamily;
import java.net.UnixDomainSocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.ServerSocketChannel;
import java.nio.channels.SocketChannel;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The frame reading of both socket clients against a peer that writes raw bytes.
 */
@RunWith(RobolectricTestRunner.class)
public class SocketFrameTest extends AppTest {
    private ServerSocketChannel server;
    /**
     * Connection accepted from the client under test; send writes to it, and each test sets it
     * after connect.
     */
    private SocketChannel peer;

    @Before
    public void listen() throws Exception {
        File socket = new File(System.getProperty("host.socket.dir"), "RAW");
        socket.getParentFile().mkdirs();
        // Binding a Unix socket fails if its path still exists from an earlier run, so the file is
        // removed first.
        Files.deleteIfExists(socket.toPath());
        server = ServerSocketChannel.open(StandardProtocolFamily.UNIX);
        server.bind(UnixDomainSocketAddress.of(socket.toPath()));
    }

    @After
    public void close() throws Exception {
        server.close();
    }

    /** Writes each part apart, so the client reads them separately. */
    private void send(String... parts) throws Exception {
        for (String part : parts) {
            peer.write(ByteBuffer.wrap(part.getBytes(StandardCharsets.UTF_8)));
            Thread.sleep(150);
        }
    }

    /**
     * Polls up to 100 times 30 ms, then waits 200 ms more so an extra, unwanted frame would also
     * be counted before the exact size is asserted.
     */
    private static void waitSize(List<String> list, int size) throws InterruptedException {
        for (int i = 0; i < 100 && list.size() < size; i++) {
            Thread.sleep(30);
        }
        Thread.sleep(200);
        assertEquals(list.toString(), size, list.size());
    }

    private static SocketCallBack callBack(List<String> got, String prefix) {
        return new SocketCallBack() {
            @Override
            public boolean isDataBack(String msg) {
                // An empty prefix accepts every frame.
                return msg.startsWith(prefix);
            }

            @Override
            public void getData(String data) {
                got.add(data);
            }
        };
    }

    @Test
    public void longClientReadsSplitFramesSkipsBadHeadersAndDispatchesByIsDataBack() throws Exception {
        List<String> all = new CopyOnWriteArrayList<>();
        List<String> onlyB = new CopyOnWriteArrayList<>();
        SocketLongClient client = new SocketLongClient();
        client.setCallBackMap("all", callBack(all, ""));
        client.setCallBackMap("b", callBack(onlyB, "b:"));
        client.connect("RAW");
        peer = server.accept();

        // "1" says the length has one digit, "5" is the length, and "hel" + "lo" arriving later
        // complete the 5 bytes.
        send("1", "5hel", "lo");
        waitSize(all, 1);
        assertEquals("hello", all.get(0));
        // "x" is not a header digit and is skipped. "2" then "12" gives the 12-byte
        // "abcdefghijkl", and "14b:yy" gives "b:yy", which both callbacks accept.
        send("x212abcdefghijkl", "14b:yy");
        waitSize(all, 3);
        assertEquals("abcdefghijkl", all.get(1));
        assertEquals(List.of("b:yy"), onlyB);
        // After removal only the "b:" callback gets frames, so "b:z" does not reach all.
        client.setCallBackRemoveMap("all");
        send("13b:z");
        waitSize(onlyB, 2);
        assertEquals(3, all.size());

        // This header asks for 9 bytes, but only 3 arrive before the peer closes.
        send("19abc");
        peer.close();
        Thread.sleep(1500);
        assertEquals("a frame cut by the end of the stream is dropped", 3, all.size());
        client.socketColse();
    }

    @Test
    public void bothClientsConnectOnceTheServiceListensAfterAFailedTry() throws Exception {
        // Closing the server and deleting its path leaves nothing listening, so both first
        // connects fail.
        close();
        Files.deleteIfExists(new File(System.getProperty("host.socket.dir"), "RAW").toPath());
        SocketLongClient longClient = new SocketLongClient();
        SocketShortClient shortClient = new SocketShortClient();
        longClient.connect("RAW");
        assertFalse(shortClient.connect("RAW"));

        listen();
        // Non-blocking accept returns null instead of hanging, which is what lets the assertion
        // fail if the long client did not connect.
        server.configureBlocking(false);
        longClient.connect("RAW");
        assertNotNull("the long client connects", server.accept());
        assertTrue("the short client connects", shortClient.connect("RAW"));
        longClient.socketColse();
    }

    @Test
    public void shortClientHandsEveryFrameToItsCallback() throws Exception {
        List<String> got = new CopyOnWriteArrayList<>();
        SocketShortClient client = new SocketShortClient();
        // The prefix "never" matches none of the frames, yet both arrive, so the short client
        // delivers frames without regard to isDataBack.
        client.setConnectionListener(callBack(got, "never"));
        assertEquals(true, client.connect("RAW"));
        peer = server.accept();

        // "2" says two length digits, "10" is the length, and "0123456789" the payload. "-" is
        // skipped, and "13abc" gives "abc".
        send("2", "1", "0", "0123456789", "-", "13abc");
        waitSize(got, 2);
        assertEquals(List.of("0123456789", "abc"), got);
        // Asks for 5 bytes and sends 2 before closing, so nothing is added.
        send("15ab");
        peer.close();
        Thread.sleep(500);
        assertEquals(2, got.size());
    }
}
