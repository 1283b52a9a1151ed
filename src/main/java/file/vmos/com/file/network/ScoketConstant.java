/*
 * String keys used as message markers in the local socket protocol, plus the socket name that the
 * short client connects to. ScoketShortMnager looks for COMPRESS_GET_IMAGE in incoming data and
 * strips it to get an image name. SocketShortClient sends CLOSE_CURRENT_SOCKET before it closes.
 * Most constants equal their own names, but some differ, such as VIRTUAL, GETAPPINFO and
 * GET_ALL_SOUND_VIDEO, so match on the values and not the names.
 */
package file.vmos.com.file.network;

public class ScoketConstant {
    public final static String FILE_APP="FILE_APP";
    public final static String FILE_IMAGE="FILE_IMAGE";
    /**
     * Lower-case value, unlike the other keys.
     */
    public static final String VIRTUAL = "virtual";


    public final static String IMPROTDATA="IMPROTDATA";
    public final static String EXPROTDATA="EXPROTDATA";
    public final static String GET_SAVE_DATA="GET_SAVE_DATA";
    public final static String SEARCH_DATA_INFO="SEARCH_DATA_INFO";
    public final static String Big ="Big";
    public final static String DELECT_EXPROT_FILE="DELECT_EXPROT_FILE";
    public final static String BigIdentifier ="BigIdentifier";
    //通知完成
    public final static String FILE_IMPROT_STATE="FILE_IMPROT_STATE";
    public final static String FILE_EXPROT_STATE="FILE_EXPROT_STATE";

    public final static String GET_IMAGE="GET_IMAGE";
    //查询的图片
    public final static String COMPRESS_GET_IMAGE="COMPRESS_GET_IMAGE";


    public final static String GET_GET_DATA ="GET_GET_DATA";

    public final static String GET_ALL_IMAGE ="GET_ALL_IMAGE";
    public final static String GET_DOCUMENT="GET_DOCUMENT";
    public final static String GET_ALL_DOCUMENT="GET_ALL_DOCUMENT";
    /**
     * The value lacks the ALL_ part of the constant's name.
     */
    public final static String GET_ALL_SOUND_VIDEO="GET_SOUND_VIDEO";
    public final static String GET_ALL_SOUND="GET_ALL_SOUND";
    public final static String GET_ALL_VIDEO="GET_ALL_VIDEO";
    public final static String GET_ALL_APP="GET_ALL_APP";
    public final static String GET_ALL_DOC="GET_ALL_DOC";
    public final static String GET_ALL_XLS="GET_ALL_XLS";
    public final static String GET_ALL_PPT="GET_ALL_PPT";
    public final static String GET_ALL_PDF="GET_ALL_PDF";
    public final static String GET_ALL_APK = "GET_ALL_APK";

    public final static String APP_RUN_DATE = "APP_RUN_DATE";

    public final static String PAUSE_APP= "PAUSE_APP";
    /**
     * The value is camel case, not the constant's name.
     */
    public final static String GETAPPINFO="getAppInfo";
    public final static String GETLOCALAPPINFO="GETLOCALAPPINFO";
    public final static String QUERYFILE="QUERYFILE";
    /**
     * Used as the local socket address name by ScoketShortMnager.
     */
    public final static String LOONG_SOCKET_NAME = "LOONG_SOCKET_NAME";

    /**
     * 关闭当前三方SocketLocal
     */
    public final static String CLOSE_CURRENT_SOCKET="CLOSE_CURRENT_SOCKET";

}
