/*
 * Generic result callback: a success value of any type, or an error message.
 */
package file.vmos.com.file.network;

public interface ICallback {

    public <T> void onSuccess(T t);

    public void onErro(String msg);
}
