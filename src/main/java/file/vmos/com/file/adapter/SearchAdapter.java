/*
 * Lists file search hits, each row with an import or export button. The Filter builds hits from a
 * snapshot of searchData, marks each match's text through FileUtil.getSelectTxt, and hands the
 * list to publishResults, which installs it as the shown list and reports the outcome to the
 * handler. SearchItem binds a bean's name, button label and icon, and passes the bean stored in
 * the button's tag to the AdapterOnClick listener.
 */
package file.vmos.com.file.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import file.vmos.com.file.R;
import file.vmos.com.file.baen.FileType;
import file.vmos.com.file.baen.MultiFileBean;
import file.vmos.com.file.fragment.SearchFragment;
import file.vmos.com.file.listener.AdapterOnClick;
import file.vmos.com.file.util.FileUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows files matching a search. searchData is the source the filter reads; mData is what is
 * displayed, and each published filter result replaces it. Changes are reported to mHandler as
 * message SearchFragment.MSG_INFO, so mHandler must not be null.
 */
public class SearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {
    private List<MultiFileBean> mData = new ArrayList<>();
    private Context mContext;
    private List<MultiFileBean> searchData;
    private LayoutInflater mLayoutInflater;
    private Handler mHandler;
    /**
     * When true, rows show the import label and apk icons load through Glide; when false, rows
     * show the export label and the bean's own drawable.
     */
    private boolean importOrExport;


    /**
     * Receives the row's bean when its button is tapped; taps are ignored while this is null.
     */
    private AdapterOnClick onClick;

    public void setOnClick(AdapterOnClick onClick) {
        this.onClick = onClick;
    }

    /**
     * searchData is kept by reference, not copied, so each filter pass sees the list's contents at
     * the moment it runs.
     */
    public SearchAdapter(Context mContext, Handler handler, boolean importOrExport, List<MultiFileBean> searchData) {
        this.mContext = mContext;
        mLayoutInflater = LayoutInflater.from(mContext);
        this.searchData = searchData;
        this.mHandler = handler;
        this.importOrExport = importOrExport;
    }

    /**
     * 刷新数据
     */
    public void addDbFileSearch(List<MultiFileBean> datas) {
        // MSG_INFO goes out before the rows are added. Rows are appended to mData only, not
        // to searchData, so the next filter result drops them.
        Message message = new Message();
        message.what = SearchFragment.MSG_INFO;
        mHandler.sendMessage(message);
        mData.addAll(datas);
        notifyDataSetChanged();
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.item_search_layout, parent, false);
        SearchItem item = new SearchItem(view);
        return item;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MultiFileBean fileBean = mData.get(position);
        final SearchItem holderItem = (SearchItem) holder;
        holderItem.setDataView(fileBean);
    }

    @Override
    public int getItemCount() {
        if (mData != null) {
            return mData.size();
        }
        return 0;
    }


    @Override
    public Filter getFilter() {

        Filter filter = new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                ArrayList<MultiFileBean> newData = new ArrayList<>();
                // A null or empty query skips matching, so the result is an empty list and the
                // view is cleared.
                if (!TextUtils.isEmpty(constraint)) {
                    // The fragment swaps searchData on its worker thread under the list's lock,
                    // so the filter reads a copy taken under it.
                    List<MultiFileBean> listData;
                    synchronized (searchData) {
                        listData = new ArrayList<>(searchData);
                    }
                    // Matching uses String.contains, so it is case-sensitive. For the query "doc",
                    // "mydoc.txt" matches but "Doc.txt" does not.
                    for (MultiFileBean data : listData) {
                        if (data.getItemTitle().contains(constraint)) {
                            // Only the list is copied, not its beans, so the marked text is
                            // written onto the bean shared with searchData and stays there until a
                            // later match overwrites it.
                            data.setSearchTxt(FileUtil.getSelectTxt(data.getItemTitle(), constraint.toString()));
                            newData.add(data);
                        }
                    }
                }
                results.values = newData;
                results.count = newData.size();
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // performFiltering always returns an ArrayList, so the cast holds. Filter runs
                // this step on the main thread, the same thread that reads mData while binding.
                mData = (ArrayList<MultiFileBean>) results.values;
                notifyDataSetChanged();
                // arg1 set to 1 with the no-results text marks a search that found nothing; every
                // other outcome sends MSG_INFO with arg1 0 and no obj.
                if (!TextUtils.isEmpty(constraint) && mData.size() == 0) {
                    Message message = new Message();
                    message.what = SearchFragment.MSG_INFO;
                    message.arg1 = 1;
                    message.obj = mContext.getString(R.string.no_search_data);
                    mHandler.sendMessage(message);
                } else {
                    Message message = new Message();
                    message.what = SearchFragment.MSG_INFO;
                    mHandler.sendMessage(message);
                }
            }
        };
        return filter;
    }

    public class SearchItem extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView tvName;
        private ImageView imgIco;
        private TextView tvType;

        SearchItem(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.search_file_name);
            imgIco = (ImageView) itemView.findViewById(R.id.search_fileIcon);
            tvType = (TextView) itemView.findViewById(R.id.search_import_but);
            tvType.setOnClickListener(this);
        }

        public void setDataView(MultiFileBean bean) {
            // The marked text from the last match is preferred; the plain title is shown when no
            // marked text was set.
            if (bean.getSearchTxt() != null) {
                tvName.setText(bean.getSearchTxt());
            } else {
                tvName.setText(bean.getItemTitle());
            }

            tvType.setText(importOrExport ? mContext.getString(R.string.import_txt) : mContext.getString(R.string.export_txt));

            // The bean rides on the button's tag so onClick can pass it on without looking up the
            // row position.
            tvType.setTag(bean);

            if (importOrExport) {
                if (bean.getFileType() == FileType.apk) {
                    // In import mode, apk icons are read from a cached file named after
                    // getBitmaps, with disk caching off; any load failure shows the generic apk
                    // icon.
                    Glide.with(mContext)
                            .applyDefaultRequestOptions(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE)
                                    .error(R.mipmap.ic_apk))
                            .load("/storage/sdcard/appIcoCache/" + bean.getBitmaps() + ".infoIco")
                            .into(imgIco);
                } else {
                    // A recycled apk row may still have its icon load pending.
                    Glide.with(mContext).clear(imgIco);
                    setFileTypeIco(bean, imgIco);
                }
            } else {
                // In export mode, a bean's own drawable wins; otherwise the icon follows the file
                // type.
                if (bean.getItemImageDrawable() != null) {
                    imgIco.setImageDrawable(bean.getItemImageDrawable());
                } else {
                    setFileTypeIco(bean, imgIco);
                }
            }
        }


        @Override
        public void onClick(View v) {
            // Nothing is passed on unless there is both a listener and a tagged bean.
            if (onClick != null && v.getTag() != null) {
                onClick.onClick(v.getTag());
            }
        }
    }


    /**
     * 设置文件ico
     */
    private void setFileTypeIco(MultiFileBean data, ImageView icoVIew) {
        // fileType must not be null, since switching on a null enum throws a NullPointerException.
        // Any value not listed falls through to the generic icon.
        FileType fileType = data.getFileType();
        switch (fileType) {
            case directory:
                icoVIew.setImageResource(R.mipmap.ic_dir);
                break;
            case txt:
                icoVIew.setImageResource(R.mipmap.ic_txt);
                break;
            case zip:
                icoVIew.setImageResource(R.mipmap.ic_zip);
                break;
            case video:
                icoVIew.setImageResource(R.mipmap.ic_video);
                break;
            case music:
                icoVIew.setImageResource(R.mipmap.ic_music);
                break;
            case image:
                icoVIew.setImageResource(R.mipmap.ic_image);
                break;
            case apk:
                icoVIew.setImageResource(R.mipmap.ic_apk);
                break;
            default:
                icoVIew.setImageResource(R.mipmap.ic_other);
                break;
        }
    }

}
