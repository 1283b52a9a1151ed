/*
 * Carries a result: an int code, a message, a map from String keys to FileBean, backup and
 * directory flags, and a long date.
 */
package file.vmos.com.file.baen;

import java.util.Map;

public class MessageMapBean {
    /**
     * No values are defined or checked here; it starts at 0.
     */
    private int code ;
    private String msg;
    /**
     * The map is stored and returned as given and is null until set; keys are not checked.
     */
    private Map<String,FileBean> data;
    private boolean isBackups ;
    private boolean isDir ;
    /**
     * The field keeps the capitalized name DBdate, which is why its accessors are getDBdate and
     * setDBdate.
     */
    private long DBdate ;

    public long getDBdate() {
        return DBdate;
    }

    public void setDBdate(long DBdate) {
        this.DBdate = DBdate;
    }

    public boolean isDir() {
        return isDir;
    }

    public void setDir(boolean dir) {
        isDir = dir;
    }

    public boolean isBackups() {
        return isBackups;
    }

    public void setBackups(boolean backups) {
        isBackups = backups;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public Map<String, FileBean> getData() {
        return data;
    }

    public void setData(Map<String, FileBean> data) {
        this.data = data;
    }
}
