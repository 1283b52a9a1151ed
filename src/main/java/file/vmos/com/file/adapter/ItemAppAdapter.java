/*
 * Shows apps from MultiFileBean items as RecyclerView rows with an icon, a name and a selection
 * mark. setData replaces the rows, and AppTypeItem binds each one, loading the icon with Glide
 * from either a cached icon file or the bean's drawable, depending on the import flag. Selection
 * is owned by the SelectionBackListener: binding asks isAddSelectFile, a tap asks isSelectFile,
 * each with the adapter's mType, and the answer decides whether the mark shows and the icon is
 * dimmed.
 */
package file.vmos.com.file.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import file.vmos.com.file.R;
import file.vmos.com.file.baen.MultiFileBean;
import file.vmos.com.file.listener.SelectionBackListener;

import java.util.ArrayList;
import java.util.List;

public class ItemAppAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private List<MultiFileBean> dataList;
    private SelectionBackListener  backListener;
    private boolean isImport;
    /**
     * Category value passed unchanged to every listener call along with the bean.
     */
    private int mType;
    private int padding;

    public void setClickListener(SelectionBackListener clickListener) {
        this.backListener = clickListener;
    }

    public ItemAppAdapter(Context context, boolean isImportFile,int type) {
        this.dataList = new ArrayList<>();
        this.mContext = context;
        this.isImport = isImportFile;
        this.mType = type;
        // 16 dp converted to pixels with the display density, for example 32 px at density 2.0,
        // then truncated by the int cast.
        padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, context.getResources().getDisplayMetrics());
    }

    /**
     * data must not be null, since addAll would throw; the list object is reused and only its
     * contents change.
     */
    public void setData(List<MultiFileBean> data) {
        if (dataList.size() > 0) {
            dataList.clear();
        }

        dataList.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Notifies even when the list was already empty.
     */
    public void clearData() {
        if (dataList.size() > 0) {
            dataList.clear();
        }

        notifyDataSetChanged();
    }

    public List<MultiFileBean> getData() {
        return dataList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new AppTypeItem(
                LayoutInflater.from(mContext).inflate(R.layout.item_app_layout, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MultiFileBean bean = dataList.get(position);
        AppTypeItem itemView = (AppTypeItem) holder;
        itemView.setViewData(bean, position);
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public class AppTypeItem extends RecyclerView.ViewHolder implements View.OnClickListener{

        private ImageView imageAppIco;
        private ImageView imageAppSelect;
        private TextView tvAppName;
        private FrameLayout mLayout;
        private MultiFileBean mBean;

        public AppTypeItem(View itemView) {
            super(itemView);

            imageAppIco  = itemView.findViewById(R.id.item_app_ico);
            imageAppSelect= itemView.findViewById(R.id.item_app_select);
            tvAppName= itemView.findViewById(R.id.item_app_name);
            mLayout=itemView.findViewById(R.id.but_item_app);
            // Taps are taken on the but_item_app frame rather than on the whole item view.
            mLayout.setOnClickListener(this);
        }

        public void setViewData(MultiFileBean bean, int position){

            mBean = bean;
            tvAppName.setText(bean.getItemTitle());
            // The import flag picks the icon source; both branches skip Glide's disk cache and
            // show ic_apk if the load fails.
            if(isImport){
                // imported apps load their icon from the on-disk icon cache
                Glide.with(mContext)
                        .applyDefaultRequestOptions(
                                RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE)
                                        .error(R.mipmap.ic_apk))
                        .load("/storage/sdcard/appIcoCache/"+bean.getBitmaps()+".infoIco")
                        .into(imageAppIco);
            }else{
                // Non-imported apps load whatever getItemImageDrawable returns.
                Glide.with(mContext)
                        .applyDefaultRequestOptions(
                                RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE)
                                        .error(R.mipmap.ic_apk))
                                .load(bean.getItemImageDrawable())
                                .into(imageAppIco);
            }

            // Without a listener or a bean, the selection mark and icon alpha are left untouched.
            if (backListener != null && mBean != null) {
                // A selected app shows the mark and draws its icon at half opacity; otherwise the
                // mark is hidden with INVISIBLE, keeping its space, and full opacity is restored.
                if (backListener.isAddSelectFile(mType, mBean)) {
                    if (imageAppSelect.getVisibility() != View.VISIBLE) {
                        imageAppSelect.setVisibility(View.VISIBLE);
                    }
                    imageAppIco.setAlpha(0.5f);
                } else {
                    if (imageAppSelect.getVisibility() != View.INVISIBLE) {
                        imageAppSelect.setVisibility(View.INVISIBLE);
                    }
                    imageAppIco.setAlpha(1f);
                }
            }
        }

        @Override
        public void onClick(View v) {


            // Same visual rule as binding, but driven by the boolean that isSelectFile returns for
            // this tap.
            if (backListener != null && mBean != null) {
                if (backListener.isSelectFile(mType, mBean)) {
                    if (imageAppSelect.getVisibility() != View.VISIBLE) {
                        imageAppSelect.setVisibility(View.VISIBLE);
                    }
                    imageAppIco.setAlpha(0.5f);
                } else {
                    if (imageAppSelect.getVisibility() != View.INVISIBLE) {
                        imageAppSelect.setVisibility(View.INVISIBLE);
                    }
                    imageAppIco.setAlpha(1f);
                }
            }
        }
    }

}
