/*
 * Pairs a display string named nameState with a path, both plain strings with no checks.
 */
package file.vmos.com.file.baen;

public class TitlePath {
    private String nameState ;
    private String path ;

    public String getNameState() {
        return nameState;
    }

    public void setNameState(String nameState) {
        this.nameState = nameState;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
