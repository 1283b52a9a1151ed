/*
 * Describes the transfer state of one file: its database id, name, source path and vmos path, a
 * state code, a progress count, and flags for import versus export, stopped and directory. All
 * members are plain accessors, and toString prints every field for logs.
 */
package file.vmos.com.file.baen;

public class FileState {
    /**
     * A long, the same type as ImprotBean's file_id and the Long keys in TypeFileState's map.
     */
    private long db_id;
    private String name;
    private String path;
    /**
     * An int with no range checked here; it starts at 0.
     */
    private int codeState ;
    /**
     * A long with no unit or bound checked here; it starts at 0 and nothing in this class moves it
     * forward.
     */
    private long fileProgress ;
    private String vmosPath;
    private boolean isImport ;
    private boolean isStop ;
    private boolean isDir ;

    public boolean isStop() {
        return isStop;
    }

    public void setStop(boolean stop) {
        isStop = stop;
    }

    public boolean isDir() {
        return isDir;
    }

    public void setDir(boolean dir) {
        isDir = dir;
    }

    public boolean isImport() {
        return isImport;
    }

    public void setImport(boolean anImport) {
        isImport = anImport;
    }

    public String getVmosPath() {
        return vmosPath;
    }

    public void setVmosPath(String vmosPath) {
        this.vmosPath = vmosPath;
    }

    public long getFileProgress() {
        return fileProgress;
    }

    public void setFileProgress(long fileProgress) {
        this.fileProgress = fileProgress;
    }

    public long getDb_id() {
        return db_id;
    }

    public void setDb_id(long db_id) {
        this.db_id = db_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getCodeState() {
        return codeState;
    }

    public void setCodeState(int codeState) {
        this.codeState = codeState;
    }

    /**
     * The three strings are wrapped in quotes, so a null one prints as 'null' inside the quotes.
     */
    @Override
    public String toString() {
        return "FileState{" +
                "db_id=" + db_id +
                ", name='" + name + '\'' +
                ", path='" + path + '\'' +
                ", codeState=" + codeState +
                ", fileProgress=" + fileProgress +
                ", vmosPath='" + vmosPath + '\'' +
                ", isImport=" + isImport +
                ", isStop=" + isStop +
                ", isDir=" + isDir +
                '}';
    }
}
