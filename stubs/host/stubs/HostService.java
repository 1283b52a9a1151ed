package stubs;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import file.vmos.com.file.baen.AppInfoAll;
import file.vmos.com.file.baen.FileBean;
import file.vmos.com.file.baen.FileState;
import file.vmos.com.file.baen.FileType;
import file.vmos.com.file.baen.MessageBean;
import file.vmos.com.file.baen.MessageMapBean;
import file.vmos.com.file.baen.MultiFileBean;
import file.vmos.com.file.baen.PageBean;
import file.vmos.com.file.baen.SearchBackBean;
import file.vmos.com.file.baen.VideoSoundAll;
import file.vmos.com.file.util.FileUtil;
import file.vmos.com.file.util.GsonUtil;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.StandardProtocolFamily;
import java.net.UnixDomainSocketAddress;
import java.nio.channels.ServerSocketChannel;
import java.nio.channels.SocketChannel;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.imageio.ImageIO;

/**
 * Stand-in for the host phone's service (a host program, not rebuilt here). It listens on the Unix
 * domain socket LOONG_SOCKET_NAME in the folder of the setting "host.socket.dir" and plays the
 * host on the folder it is given as "the host phone's storage": apps installed on the host are
 * app/PACKAGE/LABEL.apk there. It answers the commands of ../shared/HOST.md in the app's own
 * formats, writing its lists to the app's cache files under /storage/sdcard/.
 */
public class HostService {
    static final String SDCARD = "/storage/sdcard/";
    static final String STATION = SDCARD + "VMOSfiletransferstation/";
    private static final String[] COMMANDS = {"FILE_APPGET_ALL_APK", "FILE_IMAGEGET_ALL_IMAGE",
            "FILE_IMAGECOMPRESS_GET_IMAGE", "GET_SOUND_VIDEO", "QUERYFILE", "SEARCH_DATA_INFO", "IMPROTDATA200",
            "EXPROTDATA200", "DELECT_EXPROT_FILE", "FILE_IMPROT_STATE", "FILE_EXPROT_STATE", "CLOSE_CURRENT_SOCKET"};

    private final File storage;
    private final File socketFile;
    private ServerSocketChannel server;
    private final List<SocketChannel> clients = new ArrayList<>();
    /** What the host knows of each transfer: import and export states by record id. */
    private final Map<Long, FileState> importStates = new ConcurrentHashMap<>();
    private final Map<Long, FileState> exportStates = new ConcurrentHashMap<>();
    /** Every command received, in order. */
    public final List<String> received = new CopyOnWriteArrayList<>();
    /** Set by a run that wants the host to fail: every list command answers 404. */
    public volatile boolean fail404;

    public HostService(File storage) {
        this.storage = storage;
        this.socketFile = new File(System.getProperty("host.socket.dir"), "LOONG_SOCKET_NAME");
    }

    public File getStorage() {
        return storage;
    }

    public HostService start() throws IOException {
        socketFile.getParentFile().mkdirs();
        Files.deleteIfExists(socketFile.toPath());
        server = ServerSocketChannel.open(StandardProtocolFamily.UNIX);
        server.bind(UnixDomainSocketAddress.of(socketFile.toPath()));
        Thread accept = new Thread(() -> {
            try {
                while (true) {
                    SocketChannel client = server.accept();
                    synchronized (clients) {
                        clients.add(client);
                    }
                    Thread serve = new Thread(() -> serve(client), "host-client");
                    serve.setDaemon(true);
                    serve.start();
                }
            } catch (IOException closed) {
                // stopped
            }
        }, "host-accept");
        accept.setDaemon(true);
        accept.start();
        return this;
    }

    public void stop() throws IOException {
        server.close();
        synchronized (clients) {
            for (SocketChannel client : clients) {
                client.close();
            }
        }
        Files.deleteIfExists(socketFile.toPath());
    }

    private void serve(SocketChannel client) {
        InputStream in = ShadowLocalSocket.inputStream(client);
        OutputStream out = ShadowLocalSocket.outputStream(client);
        StringBuilder pending = new StringBuilder();
        byte[] buffer = new byte[65536];
        try {
            int n;
            while ((n = in.read(buffer, 0, buffer.length)) != -1) {
                pending.append(new String(buffer, 0, n, StandardCharsets.UTF_8));
                for (String command = nextCommand(pending); command != null; command = nextCommand(pending)) {
                    if (command.equals("CLOSE_CURRENT_SOCKET")) {
                        client.close();
                        return;
                    }
                    handle(command, out);
                }
            }
        } catch (IOException | RuntimeException e) {
            System.out.println("host: connection ended: " + e);
        }
    }

    /**
     * Takes the first whole command off the stream. A write is one command, but several may arrive
     * together and a long one in parts, so commands are split where the next one starts, and one
     * with a JSON body waits until its body is complete.
     */
    static String nextCommand(StringBuilder pending) {
        String text = pending.toString();
        String name = commandAt(text, 0);
        if (name == null) {
            pending.setLength(0);
            return null;
        }
        int end = text.length();
        for (int i = name.length(); i < text.length(); i++) {
            if (commandAt(text, i) != null) {
                end = i;
                break;
            }
        }
        String command = text.substring(0, end);
        if (end == text.length() && !complete(name, command.substring(name.length()))) {
            return null;
        }
        pending.delete(0, end);
        return command;
    }

    private static String commandAt(String text, int index) {
        for (String name : COMMANDS) {
            if (text.startsWith(name, index)) {
                return name;
            }
        }
        return null;
    }

    private static boolean complete(String name, String body) {
        switch (name) {
            case "QUERYFILE":
                return body.endsWith("/");
            case "SEARCH_DATA_INFO":
            case "DELECT_EXPROT_FILE":
            case "FILE_IMPROT_STATE":
            case "FILE_EXPROT_STATE":
                try {
                    JsonParser.parseString(body);
                    return !body.isEmpty();
                } catch (RuntimeException e) {
                    return false;
                }
            default:
                return true;
        }
    }

    private void handle(String command, OutputStream out) throws IOException {
        String name = commandAt(command, 0);
        String body = command.substring(name.length());
        received.add(command);
        System.out.println("host: " + (command.length() > 200 ? command.substring(0, 200) + "…" : command));
        switch (name) {
            case "FILE_APPGET_ALL_APK":
                if (!fail404) {
                    AppInfoAll all = new AppInfoAll();
                    all.setVerCache(111);
                    all.setFileApplist(installedApps());
                    all.setFileBeans(files(storage, FileType.apk));
                    write(SDCARD + "appIcoCache/appInfo", GsonUtil.GsonString(all));
                }
                send(out, "GET_ALL_APK" + (fail404 ? "404" : "200"));
                break;
            case "FILE_IMAGEGET_ALL_IMAGE":
                if (!fail404) {
                    PageBean page = new PageBean();
                    page.setDataList(files(storage, FileType.image));
                    write(SDCARD + "imageCacheFileInfo/imageInfo", GsonUtil.GsonString(page));
                }
                send(out, "GET_ALL_IMAGE" + (fail404 ? "404" : "200"));
                break;
            case "GET_SOUND_VIDEO":
                if (!fail404) {
                    VideoSoundAll media = new VideoSoundAll();
                    media.setFileBeansSound(files(storage, FileType.music));
                    media.setFileBeansVideo(files(storage, FileType.video));
                    write(SDCARD + "appIcoCache/VideoSoundInfo", GsonUtil.GsonString(media));
                }
                send(out, "GET_SOUND_VIDEO" + (fail404 ? "404" : "200"));
                break;
            case "QUERYFILE":
                queryFile(body, out);
                break;
            case "SEARCH_DATA_INFO":
                search(body, out);
                break;
            case "FILE_IMAGECOMPRESS_GET_IMAGE":
                thumbnail(new File(body), out);
                break;
            case "IMPROTDATA200":
                transfer(true, out);
                break;
            case "EXPROTDATA200":
                transfer(false, out);
                break;
            case "DELECT_EXPROT_FILE":
                List<FileBean> records = new Gson().fromJson(body, new TypeToken<List<FileBean>>() {
                }.getType());
                for (FileBean record : records) {
                    Files.deleteIfExists(new File(storage, "VMOSfiletransferstation/" + record.getName()).toPath());
                }
                break;
            case "FILE_IMPROT_STATE":
            case "FILE_EXPROT_STATE":
                Map<Long, FileState> states = name.equals("FILE_IMPROT_STATE") ? importStates : exportStates;
                List<FileState> asked = new Gson().fromJson(body, new TypeToken<List<FileState>>() {
                }.getType());
                Map<Long, FileState> known = new HashMap<>();
                for (FileState state : asked) {
                    if (states.containsKey(state.getDb_id())) {
                        known.put(state.getDb_id(), states.get(state.getDb_id()));
                    }
                }
                if (!known.isEmpty()) {
                    send(out, name + GsonUtil.GsonString(known));
                }
                break;
            default:
                break;
        }
    }

    /** Installed apps: app/PACKAGE/LABEL.apk in the host storage. */
    private List<FileBean> installedApps() {
        List<FileBean> apps = new ArrayList<>();
        File[] packages = new File(storage, "app").listFiles(File::isDirectory);
        for (File dir : packages == null ? new File[0] : packages) {
            File[] apks = dir.listFiles((d, n) -> n.endsWith(".apk"));
            if (apks != null && apks.length > 0) {
                FileBean app = bean(apks[0]);
                String label = apks[0].getName().replaceAll("\\.apk$", "");
                app.setName(label);
                app.setApkName(label);
                app.setApkPackageName(dir.getName());
                app.setDrawable(dir.getName());
                app.setInstall(true);
                apps.add(app);
            }
        }
        return apps;
    }

    /** Every file of one type under dir, installed apps left out. */
    private List<FileBean> files(File dir, FileType type) {
        List<FileBean> list = new ArrayList<>();
        File[] children = dir.listFiles();
        for (File child : children == null ? new File[0] : children) {
            if (child.isDirectory()) {
                if (!child.equals(new File(storage, "app"))) {
                    list.addAll(files(child, type));
                }
            } else if (FileUtil.getFileType(child) == type) {
                list.add(bean(child));
            }
        }
        return list;
    }

    private static FileBean bean(File file) {
        FileBean bean = new FileBean();
        bean.setName(file.getName());
        bean.setPath(file.getAbsolutePath());
        bean.setFileType(FileUtil.getFileType(file));
        bean.setSize(file.length());
        bean.setFileAmendDate(file.lastModified());
        return bean;
    }

    /** "basePath" is the root of the host storage; other paths are host paths as listed. */
    private File hostFile(String path) {
        return path.startsWith("basePath") ? new File(storage, path.substring("basePath".length())) : new File(path);
    }

    private void queryFile(String body, OutputStream out) throws IOException {
        File dir = hostFile(body.substring(0, body.length() - 1));
        List<FileBean> list = new ArrayList<>();
        File[] children = dir.listFiles();
        for (File child : children == null ? new File[0] : children) {
            list.add(bean(child));
        }
        MessageBean answer = new MessageBean();
        answer.setData(list);
        send(out, "QUERYFILE" + GsonUtil.GsonString(answer));
    }

    private void search(String body, OutputStream out) throws IOException {
        SearchBackBean asked = GsonUtil.GsonToBean(body, SearchBackBean.class);
        List<MultiFileBean> found = new ArrayList<>();
        for (FileType type : FileType.values()) {
            for (FileBean file : files(storage, type)) {
                if (file.getName().contains(asked.getSearchBody())) {
                    MultiFileBean row = new MultiFileBean();
                    row.setItemTitle(file.getName());
                    row.setItemContent(file.getPath());
                    row.setItemType(type.ordinal() + 1);
                    found.add(row);
                }
            }
        }
        asked.setBackData(found);
        write(SDCARD + "appIcoCache/SearchInfo", GsonUtil.GsonString(asked));
        send(out, "SEARCH_DATA_INFO200");
    }

    /** Writes a copy at most 256 pixels wide or high to /storage/sdcard/imageCache/. */
    private void thumbnail(File image, OutputStream out) throws IOException {
        String name = image.getName().replace(".", "#");
        try {
            File target = new File(SDCARD + "imageCache/", name);
            target.getParentFile().mkdirs();
            BufferedImage source = ImageIO.read(image);
            String format = image.getName().toLowerCase().endsWith(".png") ? "png" : "jpg";
            if (source == null) {
                Files.copy(image.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
            } else {
                double scale = Math.min(1.0, 256.0 / Math.max(source.getWidth(), source.getHeight()));
                int width = Math.max(1, (int) (source.getWidth() * scale));
                int height = Math.max(1, (int) (source.getHeight() * scale));
                BufferedImage small = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
                small.getGraphics().drawImage(source.getScaledInstance(width, height, Image.SCALE_SMOOTH), 0, 0, null);
                ImageIO.write(small, format, target);
            }
            send(out, "COMPRESS_GET_IMAGE" + name);
        } catch (IOException e) {
            send(out, "COMPRESS_GET_IMAGE404" + name);
        }
    }

    /**
     * Copies each file of the batch, from the host into the transfer station (import) or from this
     * phone into the host's VMOSfiletransferstation folder (export), posting its state as it goes,
     * then reports the transferred (code 0) and the failed (code 1) files.
     */
    private void transfer(boolean isImport, OutputStream out) throws IOException {
        String batch = isImport ? "ImprotDataInfo" : "ExprotDataInfo";
        String stateCommand = isImport ? "FILE_IMPROT_STATE" : "FILE_EXPROT_STATE";
        Map<Long, FileState> states = isImport ? importStates : exportStates;
        MessageMapBean sent = GsonUtil.GsonToBean(new String(Files.readAllBytes(new File(SDCARD + "ImportOrExportCache/" + batch).toPath()), StandardCharsets.UTF_8), MessageMapBean.class);
        Map<String, FileBean> done = new HashMap<>();
        Map<String, FileBean> failed = new HashMap<>();
        for (Map.Entry<String, FileBean> entry : sent.getData().entrySet()) {
            FileBean file = entry.getValue();
            File from = isImport ? hostFile(file.getPath()) : new File(file.getPath());
            File to = isImport ? new File(STATION, file.getName()) : new File(storage, "VMOSfiletransferstation/" + file.getName());
            FileState state = new FileState();
            state.setDb_id(file.getFileID());
            state.setName(file.getName());
            state.setPath(file.getPath());
            state.setImport(isImport);
            state.setCodeState(111);
            states.put(state.getDb_id(), state);
            send(out, stateCommand + GsonUtil.GsonString(Map.of(state.getDb_id(), state)));
            try {
                copy(from, to);
                state.setFileProgress(100);
                state.setCodeState(222);
                file.setVmosPath(to.getAbsolutePath());
                done.put(entry.getKey(), file);
            } catch (IOException e) {
                state.setCodeState(333);
                failed.put(entry.getKey(), file);
            }
            send(out, stateCommand + GsonUtil.GsonString(Map.of(state.getDb_id(), state)));
        }
        String feedback = isImport ? "IMPROTDATA" : "EXPROTDATA";
        if (!done.isEmpty()) {
            send(out, feedback + GsonUtil.GsonString(result(0, done)));
        }
        if (!failed.isEmpty()) {
            send(out, feedback + GsonUtil.GsonString(result(1, failed)));
        }
    }

    private static MessageMapBean result(int code, Map<String, FileBean> data) {
        MessageMapBean result = new MessageMapBean();
        result.setCode(code);
        result.setData(data);
        return result;
    }

    private static void copy(File from, File to) throws IOException {
        if (from.isDirectory()) {
            to.mkdirs();
            File[] children = from.listFiles();
            for (File child : children == null ? new File[0] : children) {
                copy(child, new File(to, child.getName()));
            }
        } else {
            to.getParentFile().mkdirs();
            Files.copy(from.toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
    }

    private static void write(String path, String text) throws IOException {
        File file = new File(path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    /** One frame: the digit count of the length, the length, the payload. */
    private static void send(OutputStream out, String payload) throws IOException {
        String length = String.valueOf(payload.length());
        out.write((length.length() + length + payload).getBytes(StandardCharsets.UTF_8));
        out.flush();
    }
}
