/*
 * Lists music or video files as RecyclerView rows with a type icon, a name and a checkbox icon.
 * The mType given at construction picks the icon for every row and is also passed to the
 * SelectionBackListener, which decides selection: binding draws the checkbox from isAddSelectFile,
 * and a tap redraws it from isSelectFile. setData replaces the contents of the adapter's reused
 * list.
 */
package file.vmos.com.file.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import file.vmos.com.file.R;
import file.vmos.com.file.baen.FileBean;
import file.vmos.com.file.listener.SelectionBackListener;

import java.util.ArrayList;
import java.util.List;

public class ItemMediaAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private List<FileBean> dataList;
    private SelectionBackListener  backListener;
    private boolean isImport;
    private int mType;
    /**
     * Checked and unchecked drawables are created once in the constructor and shared across all
     * rows.
     */
    private VectorDrawableCompat mSelectInstall;
    private VectorDrawableCompat mNoSelectInstall;

    public void setClickListener(SelectionBackListener clickListener) {
        this.backListener = clickListener;
    }

    public ItemMediaAdapter(Context context, boolean isImportFile,int type) {
        this.dataList = new ArrayList<>();
        this.mContext = context;
        this.isImport = isImportFile;
        this.mType = type;

        mSelectInstall = VectorDrawableCompat.create(context.getResources(), R.drawable.ic_select, context.getTheme());

        mNoSelectInstall = VectorDrawableCompat.create(context.getResources(), R.drawable.ic_select_no, context.getTheme());
    }

    /**
     * data must not be null, since addAll would throw; the old contents are cleared first.
     */
    public void setData(List<FileBean> data) {
        if (dataList.size() > 0) {
            dataList.clear();
        }
        dataList.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Notifies only when there was something to remove.
     */
    public void clearData() {
        if (dataList.size() > 0) {
            dataList.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * Returns the adapter's own list, not a copy.
     */
    public List<FileBean> getData() {
        return dataList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new MediaTypeItem(
                LayoutInflater.from(mContext).inflate(R.layout.item_media_layout, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FileBean bean = dataList.get(position);
        MediaTypeItem itemView = (MediaTypeItem) holder;
        itemView.setDataView(bean);
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public class MediaTypeItem extends RecyclerView.ViewHolder implements View.OnClickListener{

        private ImageView typeIco;
        private ImageView selectIco;
        private TextView tvFileName;

        private FileBean data;

        public MediaTypeItem(View itemView) {
            super(itemView);
            typeIco = itemView.findViewById(R.id.item_media_ico_type);
            selectIco =itemView.findViewById(R.id.item_media_ico_select);
            tvFileName =itemView.findViewById(R.id.item_media_file_name);
            // The whole row is the tap target; the checkbox icon has no listener of its own.
            itemView.setOnClickListener(this);
        }

        public void setDataView(FileBean bean){
            data = bean;
            // backListener has no null check here or in onClick, so setClickListener must be
            // called before the first bind.
            selectIco.setImageDrawable(backListener.isAddSelectFile(mType,bean)? mSelectInstall : mNoSelectInstall);
            tvFileName.setText(bean.getName());
            // type 0 is music, anything else is video
            if(mType == 0){
                typeIco.setImageResource(R.mipmap.ic_music);
            }else{
                typeIco.setImageResource(R.mipmap.ic_video);
            }
        }

        @Override
        public void onClick(View v) {
            // Redraws the checkbox from the value isSelectFile returns for this tap, using the
            // bean stored at bind time.
            selectIco.setImageDrawable(backListener.isSelectFile(mType,data)? mSelectInstall : mNoSelectInstall);

        }
    }

}
