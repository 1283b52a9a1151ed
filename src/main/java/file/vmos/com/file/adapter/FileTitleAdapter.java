/*
 * Holds the breadcrumb of path segments shown above a file list, one TitlePath per item. Callers
 * push segments with addItem and pop them with removeLast or removeNewItem. Tapping an earlier
 * segment reports it to the AdapterOnClick and then trims every segment after it, so the list
 * again ends at the tapped one.
 */
package file.vmos.com.file.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import file.vmos.com.file.R;
import file.vmos.com.file.baen.TitlePath;
import file.vmos.com.file.listener.AdapterOnClick;

import java.util.ArrayList;
import java.util.List;

public class FileTitleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private List<TitlePath> listTitle;
    private AdapterOnClick mClick;

    public void setClick(AdapterOnClick click) {
        mClick = click;
    }

    public FileTitleAdapter(Context context) {
        mContext = context;
        listTitle = new ArrayList<>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new FileTitleItem(LayoutInflater.from(mContext).inflate(
                R.layout.item_file_name_layout,viewGroup,false));
    }

    @Override
    public void onBindViewHolder( RecyclerView.ViewHolder holder, int position) {

        TitlePath bean = listTitle.get(position);
        FileTitleItem itemView = (FileTitleItem)holder;
        itemView.setDataView(bean,position);
    }

    @Override
    public int getItemCount() {
        return listTitle.size();
    }

    public class FileTitleItem extends RecyclerView.ViewHolder implements View.OnClickListener{

        private TextView tvFileName;
        private TitlePath mTitlePath;
        /**
         * Adapter index captured at bind time; onClick compares it with the item count to work out
         * how many segments follow.
         */
        private int position;

        public FileTitleItem(View itemView) {
            super(itemView);
            tvFileName =itemView.findViewById(R.id.item_file_title_name);
            itemView.setOnClickListener(this);
        }

        public void setDataView(TitlePath bean,int index){
            mTitlePath = bean;
            position = index;
            tvFileName.setText(bean.getNameState());
        }

        @Override
        public void onClick(View v) {
            if (mClick != null) {

                // The count is read once, before any trimming; tapping the last segment returns
                // early, since it is already the current path.
                int itemCount = getItemCount();
                if (itemCount - 1 == position) {
                    return;
                }

                // The callback runs before the trim, so it still sees the full breadcrumb.
                mClick.onClick(mTitlePath);
                // drop every path segment after the clicked one
                int num = itemCount - position - 1;
                // With 4 segments and a tap on position 1, num is 4 - 1 - 1 = 2, so two removeLast
                // calls leave positions 0 and 1.
                for (int i = 0; i < num; i++) {
                    removeLast();
                }
            }
        }
    }

    public List<TitlePath> getAdapterData() {
        return listTitle;
    }

    public TitlePath getItem(int positon) {
        if (positon < listTitle.size()) {
            return listTitle.get(positon);
        }
        return null;
    }

    public void removeData() {
        listTitle.clear();
        notifyDataSetChanged();
    }

    public void addItem(TitlePath bean) {
        listTitle.add(bean);
        // Only the single insertion is notified, so just the new segment is laid out.
        notifyItemInserted(listTitle.size() - 1);
    }

    public void removeItem(int position) {
        listTitle.remove(position);
        //第一个参数，要移除item的索引，传入数据源的position
        notifyItemRemoved(position);
    }

    public TitlePath getNewItem() {
        return getItem(getItemCount() - 1);
    }

    public void removeNewItem() {
        listTitle.remove(getItemCount() - 1);
        //第一个参数，要移除item的索引，传入数据源的position
        notifyItemRemoved(getItemCount());
    }

    /**
     * Removes the final segment and notifies its index; the tap handler calls it once per trailing
     * segment.
     */
    public void removeLast() {
        if (listTitle == null) {
            return;
        }

        int position = getItemCount() - 1;
        listTitle.remove(position);
        //第一个参数，要移除item的索引，传入数据源的position
        notifyItemRemoved(position);
    }
}
