/*
 * Holds separate FileBean lists for sound and video, each with its own long timestamp, so each
 * list can be dated apart from the other.
 */
package file.vmos.com.file.baen;

import java.util.List;

public class VideoSoundAll {
    private List<FileBean> fileBeansSound ;
    private List<FileBean> fileBeansVideo ;
    /**
     * Both dates start at 0 and are set on their own; setting a list does not update its date.
     */
    private long videoDate ;
    private long soundDate ;

    public long getSoundDate() {
        return soundDate;
    }

    public void setSoundDate(long soundDate) {
        this.soundDate = soundDate;
    }

    public long getVideoDate() {
        return videoDate;
    }

    public void setVideoDate(long videoDate) {
        this.videoDate = videoDate;
    }

    public List<FileBean> getFileBeansSound() {
        return fileBeansSound;
    }

    public void setFileBeansSound(List<FileBean> fileBeansSound) {
        this.fileBeansSound = fileBeansSound;
    }

    public List<FileBean> getFileBeansVideo() {
        return fileBeansVideo;
    }

    public void setFileBeansVideo(List<FileBean> fileBeansVideo) {
        this.fileBeansVideo = fileBeansVideo;
    }
}
