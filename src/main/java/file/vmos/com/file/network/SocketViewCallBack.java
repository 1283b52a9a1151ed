/*
 * Socket callback that also takes a View, passed in by SocketShortClient's two-argument
 * setConnectionListener.
 */
package file.vmos.com.file.network;

import android.view.View;

public abstract  class SocketViewCallBack extends SocketCallBack{
    public abstract void addView(View view);
}
