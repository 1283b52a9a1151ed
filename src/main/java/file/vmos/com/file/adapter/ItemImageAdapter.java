/*
 * Shows image thumbnails in a RecyclerView, each drawn by an ImageSoket view with a selection mark
 * over it. In import mode the constructor empties the image cache directory and starts the
 * ScoketShortMnager singleton before any row loads. Each bind stores the row's position as the
 * item view's tag, which the click handler reads back to find the bean. Selection is read and
 * changed through the SelectionBackListener using mType.
 */
package file.vmos.com.file.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.common.utils.FileUtils;

import file.vmos.com.file.R;
import file.vmos.com.file.baen.FileBean;
import file.vmos.com.file.listener.SelectionBackListener;
import file.vmos.com.file.network.ScoketShortMnager;
import file.vmos.com.file.widget.ImageSoket;

import java.util.ArrayList;
import java.util.List;

public class ItemImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private List<FileBean> dataList;
    private SelectionBackListener  backListener;
    private boolean isImport;
    private int mType;


    public void setClickListener(SelectionBackListener clickListener) {
        this.backListener = clickListener;
    }

    public ItemImageAdapter(Context context, boolean isImportFile,int type) {
        this.dataList = new ArrayList<>();
        this.mContext = context;
        this.isImport = isImportFile;
        this.mType = type;
        // Runs once per adapter and only when isImportFile is true: files under the image cache
        // path are deleted, then the socket manager is started.
        if(isImport){
            FileUtils.deleteAllInDir("/storage/sdcard/imageCache/");
            ScoketShortMnager.getInstance().startScoketShortMnager();
        }
    }

    public void setData(List<FileBean> data) {
        if (dataList.size() > 0) {
            dataList.clear();
        }
        dataList.addAll(data);
        notifyDataSetChanged();
    }

    public void clearData() {
        if (dataList.size() > 0) {
            dataList.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * Appends to the current rows without clearing them, unlike setData.
     */
    public void addData(List<FileBean> data) {
        dataList.addAll(data);
        notifyDataSetChanged();
    }

    public List<FileBean> getData() {
        return dataList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new PicturedItem(LayoutInflater.from(mContext).inflate(R.layout.item_image_layout,
                viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FileBean bean = dataList.get(position);
        PicturedItem bodyItem = (PicturedItem) holder;
        bodyItem.itemView.setTag(position);
        // backListener is used here without a null check, so setClickListener must be called
        // before the first bind.
        if (backListener.isAddSelectFile(mType, bean)) {
            bodyItem.imageSlect.setVisibility(View.VISIBLE);
            bodyItem.imagePictrue.setAlpha(0.5f);
        } else {
            bodyItem.imageSlect.setVisibility(View.INVISIBLE);
            bodyItem.imagePictrue.setAlpha(1.0f);
        }
        // The file path is stored under tag_second on the image view, apart from the position tag
        // on the item view.
        bodyItem.imagePictrue.setTag(R.id.tag_second, bean.getPath());
        // The view receives the bean together with the import flag for its own loading.
        bodyItem.imagePictrue.setFileBean(bean, isImport);
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public class PicturedItem extends RecyclerView.ViewHolder implements View.OnClickListener{
        ImageSoket imagePictrue;
        ImageView imageSlect;

        PicturedItem(View itemView) {
            super(itemView);
            imagePictrue = itemView.findViewById(R.id.item_image);
            imageSlect = itemView.findViewById(R.id.but_select_image);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The position comes from the tag set in onBindViewHolder; setData and addData call
            // notifyDataSetChanged, so rows are rebound and their tags match the current list.
            FileBean bean = dataList.get((int) v.getTag());
            if (backListener.isSelectFile(mType,bean)) {
                imageSlect.setVisibility(View.VISIBLE);
                imagePictrue.setAlpha(0.5f);
            } else {
                imageSlect.setVisibility(View.INVISIBLE);
                imagePictrue.setAlpha(1.0f);
            }
        }
    }

}
