/*
 * Shows a file thumbnail in one of two ways. For a local file, setFileBean posts the file's path
 * to mHandler, and the handler loads it with Glide. In install mode, it first tries a cached copy
 * under /storage/sdcard/imageCache/. If that load fails, the view registers itself with
 * ScoketShortMnager under its file name and submits a request string on the image thread pool.
 * sendMsg later reloads the cached path, but only for the name this view currently holds.
 */
package file.vmos.com.file.widget;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.common.utils.log.LogUtils;

import file.vmos.com.file.R;
import file.vmos.com.file.baen.FileBean;
import file.vmos.com.file.network.ScoketShortMnager;
import file.vmos.com.file.util.ExecutorServiceUtils;

import java.util.concurrent.ExecutorService;

public class ImageSoket extends AppCompatImageView implements RequestListener<Drawable> {
    private FileBean mFileBean;
    private String socketJson, fileName;
    /**
     * Message 1 means register and send; message 2 means load a path. It is built without a Looper
     * argument, so it runs on the looper of the thread that constructed the view.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            Activity activity = getActivity();
            // Drops the message once no live Activity hosts the view, since Glide will not start a
            // load for a destroyed Activity.
            if (activity == null || activity.isDestroyed()) {
                return false;
            }
            try {
                switch (msg.what) {
                    case 1:
                        // Reads the request from the Bundle, not the field. The request sent is
                        // therefore the one captured when the load failed, even if setFileBean has
                        // changed the field since.
                        String socketJson = msg.getData().getString("json");
                        String name = msg.getData().getString("name");
                        ScoketShortMnager.getInstance().addView(name, ImageSoket.this);
                        // The send runs on a pool thread, off the handler's thread.
                        cachedThreadPool.submit(() -> ScoketShortMnager.getInstance().send(socketJson));
                        break;
                    case 2:
                        String pathStr = String.valueOf(msg.obj);
                        // This load has no listener, so a failure only shows ic_image and starts
                        // no new request.
                        Glide.with(getContext()).applyDefaultRequestOptions(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL).error(R.mipmap.ic_image)).load(pathStr).into(ImageSoket.this);
                        break;
                }
            } catch (Exception ee) {
                ee.printStackTrace();
            }
            return false;
        }
    });
    private ExecutorService cachedThreadPool;

    private Activity getActivity() {
        Context context = getContext();
        while (context != null) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            if (context instanceof ContextWrapper) {
                context = ((ContextWrapper) context).getBaseContext();
            } else {
                //如果没找到，则退出循环
                return null;
            }
        }
        return null;
    }

    /**
     * 加载已缓存的图片
     */
    public void sendMsg(String name) {
        // The name is compared in the dot-to-hash form built in setFileBean, so a name for a file
        // this view no longer shows is ignored.
        if (mHandler != null && name.equals(this.fileName)) {
            Message msg = Message.obtain();
            msg.what = 2;
            msg.obj = "/storage/sdcard/imageCache/" + name;
            mHandler.sendMessage(msg);
        }
    }

    public ImageSoket(Context context) {
        this(context, null);
    }

    public ImageSoket(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImageSoket(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        cachedThreadPool = ExecutorServiceUtils.getInstance().getImagecachedThreadPool();
    }

    public void setFileBean(FileBean Imagefile, boolean isInstall) {
        if (!isInstall) {
            LogUtils.e("本地图片");
            String pathImage = Imagefile.getVmosPath();
            if (TextUtils.isEmpty(pathImage)) {
                pathImage = Imagefile.getPath();
            }
            //模拟器图片
            Message msg = Message.obtain();
            msg.what = 2;
            msg.obj = pathImage;
            // Cancelling any pending message 2 first means rapid rebinds load only the newest
            // path, 50 ms after the last call.
            mHandler.removeMessages(msg.what);
            mHandler.sendMessageDelayed(msg, 50);
        } else {
            // Returns before any field changes, so the view keeps its previous file.
            if (cachedThreadPool == null || cachedThreadPool.isShutdown()) {
                return;
            }
            if (!TextUtils.isEmpty(fileName)) {
                // Unregisters the old name before it is replaced.
                ScoketShortMnager.getInstance().removeView(fileName);
            }
            mFileBean = Imagefile;
            socketJson = "FILE_IMAGECOMPRESS_GET_IMAGE" + Imagefile.getPath();
            // Every dot becomes '#': "photo.2.jpg" becomes "photo#2#jpg". That string is both the
            // cache file name and the key given to ScoketShortMnager.
            fileName = Imagefile.getName().replace(".", "#");
            Glide.with(getContext()).applyDefaultRequestOptions(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL).error(R.mipmap.ic_image)).load("/storage/sdcard/imageCache/" + fileName).addListener(this).into(this);
        }
    }

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        // Posts the current request string and name as message 1. Returning false lets Glide still
        // show the error drawable.
        LogUtils.e("没用缓存文件");
        Bundle budle = new Bundle();
        budle.putString("json", socketJson);
        budle.putString("name", fileName);
        Message msg = Message.obtain();
        msg.what = 1;
        msg.setData(budle);
        mHandler.sendMessage(msg);
        return false;
    }

    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        LogUtils.e("用缓存文件");
        return false;
    }
}
