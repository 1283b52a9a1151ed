/*
 * Bundles a load timestamp with a FileBean list, a DocumentAll and a VideoSoundAll, so one object
 * can hold everything loaded together.
 */
package file.vmos.com.file.baen;

import java.util.List;

public class LoadFileDataCache {
    /**
     * 0 until set; no code here compares it with anything, it is only stored and returned.
     */
    private long loadDate ;
    private List<FileBean> fileBeans ;
    private DocumentAll allDoc ;
    private VideoSoundAll mediaAll ;

    public VideoSoundAll getMediaAll() {
        return mediaAll;
    }

    public void setMediaAll(VideoSoundAll mediaAll) {
        this.mediaAll = mediaAll;
    }

    public DocumentAll getAllDoc() {
        return allDoc;
    }

    public void setAllDoc(DocumentAll allDoc) {
        this.allDoc = allDoc;
    }

    public long getLoadDate() {
        return loadDate;
    }

    public void setLoadDate(long loadDate) {
        this.loadDate = loadDate;
    }

    public List<FileBean> getFileBeans() {
        return fileBeans;
    }

    public void setFileBeans(List<FileBean> fileBeans) {
        this.fileBeans = fileBeans;
    }
}
