/*
 * Groups two FileBean lists with a cache code, two long timestamps and a usage-stats flag, all
 * through plain accessors.
 */
package file.vmos.com.file.baen;

import java.util.List;

public class AppInfoAll {
    /**
     * Starts at 0, which is neither of the two noted codes, until a setter runs.
     */
    private int verCache ;//1 安装  2 删除
    private long saveDateApp ;
    private long saveDateApk ;
    /**
     * Both lists are package-private and null until set, and the getters hand back the stored list
     * itself, so edits through it change this object.
     */
    List<FileBean> fileBeans ;
    List<FileBean> fileApplist ;
    private boolean isUsageStats;

    public long getSaveDateApk() {
        return saveDateApk;
    }

    public void setSaveDateApk(long saveDateApk) {
        this.saveDateApk = saveDateApk;
    }

    public long getSaveDateApp() {
        return saveDateApp;
    }

    public void setSaveDateApp(long saveDateApp) {
        this.saveDateApp = saveDateApp;
    }

    public int getVerCache() {
        return verCache;
    }

    public void setVerCache(int verCache) {
        this.verCache = verCache;
    }

    public List<FileBean> getFileBeans() {
        return fileBeans;
    }

    public void setFileBeans(List<FileBean> fileBeans) {
        this.fileBeans = fileBeans;
    }

    public List<FileBean> getFileApplist() {
        return fileApplist;
    }

    public void setFileApplist(List<FileBean> fileApplist) {
        this.fileApplist = fileApplist;
    }

    public boolean isUsageStats() {
        return isUsageStats;
    }

    /**
     * Named without the is prefix so the boolean property reads as usageStats, while the getter
     * keeps isUsageStats.
     */
    public void setUsageStats(boolean usageStats) {
        isUsageStats = usageStats;
    }
}
