/*
 * Single shared owner of a SocketShortClient that delivers image-ready notices to registered
 * ImageSoket views. Views register under a name with addView. When incoming data contains
 * COMPRESS_GET_IMAGE, the marker is removed and the remaining text is used to look up and notify
 * the view. startScoketShortMnager must run before send, since send uses the client it creates.
 * The map is concurrent because views are added and removed while the socket's reading thread
 * looks them up.
 */
package file.vmos.com.file.network;

import com.common.utils.log.LogUtils;

import file.vmos.com.file.widget.ImageSoket;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ScoketShortMnager extends SocketCallBack {
    private SocketShortClient socketShortClient;
    /**
     * Keyed by the image name that follows the marker in incoming data.
     */
    private Map<String, ImageSoket> sendBackMap = new ConcurrentHashMap<>();

    public void removeView(String view) {
        sendBackMap.remove(view);
    }

    public void addView(String view, ImageSoket imageView) {
        sendBackMap.put(view, imageView);
    }


    private static class SingletonClassInstance {
        private static final ScoketShortMnager manage = new ScoketShortMnager();
    }

    public static ScoketShortMnager getInstance() {
        return ScoketShortMnager.SingletonClassInstance.manage;
    }

    /**
     * Creates a fresh client on each call and registers this manager as its callback before
     * connecting, so a failed connect reaches connectBreak.
     */
    public void startScoketShortMnager() {
        socketShortClient = new SocketShortClient();
        socketShortClient.setConnectionListener(this);
        boolean connect = socketShortClient.connect(ScoketConstant.LOONG_SOCKET_NAME);
        if (connect)
            LogUtils.e("socketShortClient 连接服务器图片成功");
    }

    /**
     * Throws NullPointerException if startScoketShortMnager was never called or socketColseImage
     * has cleared the client.
     */
    public void send(String data) {
        socketShortClient.sendData(data);
    }


    /**
     * Asks the client to close and drops the reference; a second call does nothing because of the
     * null check.
     */
    public void socketColseImage() {
        if (socketShortClient != null) {
            socketShortClient.socketColse();
            socketShortClient = null;
        }

    }

    @Override
    public void connectBreak() {
        LogUtils.e("ScoketShortMnager 连接服务器失败");

        socketShortClient.socketColse();
        socketShortClient.connect(ScoketConstant.LOONG_SOCKET_NAME);
    }

    @Override
    public void getData(String data) {
        // Example: "COMPRESS_GET_IMAGEa.jpg" gives the name "a.jpg"; replace removes every
        // occurrence of the marker, not just a prefix.
        if (data.contains(ScoketConstant.COMPRESS_GET_IMAGE)) {
            String name = data.replace(ScoketConstant.COMPRESS_GET_IMAGE, "");

            // Names starting with 404 are skipped, so no view is notified for them.
            if (!name.startsWith("404")) {
                // One read, since removeView may drop the name on the UI thread at any time.
                ImageSoket imageView = sendBackMap.get(name);
                if (imageView != null) {
                    imageView.sendMsg(name);
                }
            }


        }
    }
}
