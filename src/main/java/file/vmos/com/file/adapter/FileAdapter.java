/*
 * Shows a directory listing as RecyclerView rows, each with a type icon, a name and a checkbox
 * icon. Data enters through refresh, which copies the given beans into the adapter's own list, and
 * FileHolder binds each row from that list. Selection state is not kept here: binding and taps ask
 * the SelectionBackListener about a bean and pick the checked or unchecked drawable from its
 * boolean answer. Opening a directory is handed to the AdapterOnClick, and the setShowSelect flag
 * decides whether the checkbox icon is shown at all.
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
import file.vmos.com.file.baen.FileType;
import file.vmos.com.file.listener.AdapterOnClick;
import file.vmos.com.file.listener.SelectionBackListener;

import java.util.ArrayList;
import java.util.List;

public class FileAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private List<FileBean> fileList;
    private SelectionBackListener mListener;
    private boolean isShowSelect = false;
    /**
     * Shared checked drawable, paired with mNoSelectInstall; both are built once in the
     * constructor, so binding only swaps which one a row shows.
     */
    private VectorDrawableCompat mSelectInstall;
    private VectorDrawableCompat mNoSelectInstall;
    private AdapterOnClick mClick;

    public FileAdapter(Context context,SelectionBackListener listener,AdapterOnClick click) {
        mContext = context;
        mListener=listener;
        mClick=click;
        mSelectInstall = VectorDrawableCompat.create(context.getResources(), R.drawable.ic_select, context.getTheme());

        mNoSelectInstall = VectorDrawableCompat.create(context.getResources(), R.drawable.ic_select_no, context.getTheme());
    }

    /**
     * Only stores the flag and notifies nothing, so rows already on screen keep their old checkbox
     * visibility until they are rebound, for example by refresh.
     */
    public void setShowSelect(boolean showSelect) {
        isShowSelect = showSelect;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new FileHolder(LayoutInflater.from(mContext).inflate(
                R.layout.item_file_layout,viewGroup,false));
    }

    @Override
    public void onBindViewHolder( RecyclerView.ViewHolder holder, int position) {
        // fileList is null until the first refresh, but getItemCount reports 0 then, so no bind
        // can happen before data exists.
        FileBean bean = fileList.get(position);
        FileHolder itemView = (FileHolder)holder;
        itemView.setDataView(bean);
    }

    /**
     * Reuses the same list object and creates it only on first use; a null or empty argument
     * leaves the adapter empty.
     */
    public void refresh(List<FileBean> list) {
        if (fileList == null) {
            fileList = new ArrayList<>();
        } else {
            fileList.clear();
        }

        if (list != null) {
            if (list.size() > 0) {
                fileList.addAll(list);
            }
        }

        notifyDataSetChanged();
    }

    /**
     * Returns the adapter's own list, not a copy, and null before the first refresh.
     */
    public List<FileBean> getAdapterData() {
        return fileList;
    }

    public FileBean getItem(int positon) {
        if (positon < getItemCount()) {
            return fileList.get(positon);
        }
        return null;
    }

    @Override
    public int getItemCount() {
        return (null != fileList ? fileList.size() : 0);
    }

    public class FileHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        private ImageView typeIco;
        private ImageView selectIco;
        private TextView tvFileName;

        private FileBean data;

        public FileHolder(View itemView) {
            super(itemView);
            typeIco = itemView.findViewById(R.id.item_file_ico_type);
            selectIco =itemView.findViewById(R.id.item_file_ico_select);
            tvFileName =itemView.findViewById(R.id.item_file_file_name);
            itemView.setOnClickListener(this);
            selectIco.setOnClickListener(this);

        }

        public void setDataView(FileBean bean){
            data = bean;
            // The checkbox is hidden with INVISIBLE rather than GONE, so the name keeps its place;
            // the visibility checks skip redundant setter calls on recycled rows.
            if (isShowSelect) {
                if (selectIco.getVisibility() != View.VISIBLE) {
                    selectIco.setVisibility(View.VISIBLE);
                }
                selectIco.setImageDrawable(mListener.isAddSelectFile(0, bean)? mSelectInstall : mNoSelectInstall);
            } else {
                if (selectIco.getVisibility() != View.INVISIBLE) {
                    selectIco.setVisibility(View.INVISIBLE);
                }
            }
            tvFileName.setText(bean.getName());
            setFileTypeIco(bean,typeIco);
        }

        private void setFileTypeIco(FileBean bean,ImageView icoVIew) {

            // Any FileType not listed below gets the generic ic_other icon.
            switch (bean.getFileType()){
                case directory:icoVIew.setImageResource(R.mipmap.ic_dir);
                    break;
                case txt:icoVIew.setImageResource(R.mipmap.ic_txt);
                    break;
                case zip:icoVIew.setImageResource(R.mipmap.ic_zip);
                    break;
                case video:icoVIew.setImageResource(R.mipmap.ic_video);
                    break;
                case music:icoVIew.setImageResource(R.mipmap.ic_music);
                    break;
                case image:icoVIew.setImageResource(R.mipmap.ic_image);
                    break;
                case apk:icoVIew.setImageResource(R.mipmap.ic_apk);
                    break;
                default:icoVIew.setImageResource(R.mipmap.ic_other);
                    break;
            }
        }

        @Override
        public void onClick(View v) {

            // A tap on the checkbox, or on a row that is not a directory, goes to isSelectFile
            // with category 0, and the returned boolean picks the drawable.
            if (v.getId() == R.id.item_file_ico_select|| data.getFileType() != FileType.directory) {
                selectIco.setImageDrawable(mListener.isSelectFile(0, data)? mSelectInstall : mNoSelectInstall);
            }else {
                // in selection mode a directory click toggles selection instead of opening it
                if (mListener.isAddSelectFile(110,data)) {
                    // Category 110 is passed only when checking a tapped directory row; a true
                    // answer makes the tap behave like a file tap.
                    selectIco.setImageDrawable(mListener.isSelectFile(0, data)? mSelectInstall : mNoSelectInstall);
                } else {
                    // Otherwise the directory goes to the AdapterOnClick so the caller can open
                    // it; with no click handler the tap does nothing.
                    if (mClick != null) {
                        mClick.onClick(data);
                    }
                }
            }
        }
    }
}
