/*
 * Callback that passes a clicked item to its listener as an Object.
 */
package file.vmos.com.file.listener;

public interface AdapterOnClick {
    void onClick(Object o);
}
