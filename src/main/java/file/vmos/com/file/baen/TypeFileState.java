/*
 * Keeps FileState entries keyed by Long, with one import flag for the whole set.
 */
package file.vmos.com.file.baen;

import java.util.Map;

public class TypeFileState {
    private boolean isImport ;
    /**
     * The Long keys have the same type as FileState's db_id, though nothing here requires them to
     * match; null until set.
     */
    private Map<Long, FileState> serviceData ;

    public boolean isImport() {
        return isImport;
    }

    public void setImport(boolean anImport) {
        isImport = anImport;
    }

    public Map<Long, FileState> getServiceData() {
        return serviceData;
    }

    public void setServiceData(Map<Long, FileState> serviceData) {
        this.serviceData = serviceData;
    }
}
