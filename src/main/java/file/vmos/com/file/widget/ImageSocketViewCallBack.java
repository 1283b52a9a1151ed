/*
 * Socket callback bound to one FileBean and one ImageView: when a reply carrying the image marker
 * arrives, it loads the named file from the image cache directory into that view with Glide.
 */
package file.vmos.com.file.widget;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.common.utils.log.LogUtils;

import file.vmos.com.file.R;
import file.vmos.com.file.baen.FileBean;
import file.vmos.com.file.network.SocketViewCallBack;

import java.io.File;

public class ImageSocketViewCallBack extends SocketViewCallBack {
    private Context mContext;
    private FileBean mFileBean;
    private ImageView mView;

    public ImageSocketViewCallBack(Context context, FileBean fileBean) {
        this.mContext = context;
        this.mFileBean = fileBean;
    }

    public FileBean getFileBean() {
        return mFileBean;
    }

    @Override
    public void addView(View view) {
        // Has to be called before any reply arrives, since getData uses mView without a null
        // check; the view passed in must be an ImageView.
        mView = (ImageView) view;
    }

    @Override
    public void getData(String data) {
        if (data.contains("COMPRESS_GET_IMAGE")) {
            String realData = data.replace("COMPRESS_GET_IMAGE", "");
            // A remainder starting with 404 only logs a failure and leaves the view unchanged.
            if (realData.startsWith("404")) {
                LogUtils.d("文件复制失败");
            } else {
                // Loads only while the view's tag_second tag still equals this bean's path, so a
                // view reused for another file is not overwritten by a late reply.
                if (mFileBean.getPath().equals(String.valueOf(mView.getTag(R.id.tag_second)))) {
                    File imageFile = new File("/storage/sdcard/imageCache/", realData);
                    // post queues the Glide load on the view's UI thread instead of running it on
                    // the thread that delivered the reply.
                    mView.post(new Runnable() {
                        @Override
                        public void run() {
                            Glide.with(mContext)
                                    .applyDefaultRequestOptions(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL)
                                            .error(R.mipmap.ic_image))
                                    .load(imageFile).into(mView);
                        }
                    });

                }
            }

        }
    }

}
