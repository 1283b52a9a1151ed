/*
 * Base listener for socket clients; only getData is required, while the other hooks do nothing by
 * default and isDataBack returns false.
 */
package file.vmos.com.file.network;

public abstract class SocketCallBack {
    public  void connectSuc(){};
    public  void connectBreak(){};
    public abstract void getData(String data);

    public void sendBefore(String data){};
    public void sendAfter(Object o){};

    public void Error(String msg){};

    public void Success(String msg){};

    public boolean isDataBack(String msg) {
        return  false;
    }
    public  void SocketColse(Object o) {

    }
}
