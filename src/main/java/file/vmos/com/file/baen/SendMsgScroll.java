/*
 * Wraps one scroll flag that is fixed at construction, since there is no setter.
 */
package file.vmos.com.file.baen;

public class SendMsgScroll {
    private boolean isScroll;

    public SendMsgScroll(boolean isScroll){
        this.isScroll = isScroll ;
    }

    public boolean isScroll() {
        return isScroll;
    }

}
