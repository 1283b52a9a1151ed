/*
 * A bottom action bar for file selection with an auto-install toggle, a cancel button and a start
 * button, all taken from the inflated XML in onFinishInflate. The toggle's state starts from a
 * saved preference, is shown as a check icon, and is flipped and saved again by this view's own
 * click handler. The host gives cancel and start a shared listener through setViewOnClick and
 * rewrites the start label with a count in import, export or delete wording.
 */
package file.vmos.com.file.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.common.utils.log.LogUtils;

import file.vmos.com.file.R;
import file.vmos.com.file.util.PreferencesUtil;

public class SelectFileLinearLayout extends LinearLayoutCompat implements View.OnClickListener {
    private TextView butAutoInstall;
    private TextView butCancelSelect;
    private TextView butStartFile;
    private boolean isSelectInstall;
    private VectorDrawableCompat mSelectInstall;
    private VectorDrawableCompat mNoSelectInstall;

    public SelectFileLinearLayout(@NonNull Context context) {
        this(context, null);
    }

    public SelectFileLinearLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SelectFileLinearLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Both icons are built once here so onFinishInflate and onClick can swap them without
        // reloading resources.
        mSelectInstall =  VectorDrawableCompat.create(getResources(), R.drawable.ic_select, context.getTheme());
        mNoSelectInstall = VectorDrawableCompat.create(getResources(), R.drawable.ic_select_no, context.getTheme());
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        butAutoInstall = findViewById(R.id.but_auto_install);
        butAutoInstall.setOnClickListener(this);
        butCancelSelect = findViewById(R.id.but_select_file_cancel);
        butStartFile = findViewById(R.id.but_select_file_start);
        // With no stored entry the default is true, so auto-install starts enabled; the cast
        // expects a Boolean value under this key.
        isSelectInstall = (boolean) PreferencesUtil.getInstance().getParam("IS_AUTOMATIC_INSTALL", true);
        butAutoInstall.setCompoundDrawablesWithIntrinsicBounds(isSelectInstall?mSelectInstall:mNoSelectInstall,null,null,null);
    }
    /**
     * Call only after inflation, since the buttons are null until onFinishInflate has run.
     */
    public void setViewOnClick(OnClickListener onClickListener) {
        butCancelSelect.setOnClickListener(onClickListener);
        butStartFile.setOnClickListener(onClickListener);
    }

    public void setSelectCount(int type,String count) {
        if (this.butStartFile != null) {
            // Type 1 picks the import wording and any other value the export wording; count fills
            // the placeholder, so "3" gives that text with 3.
            String strCount = getContext().getString(type == 1 ? R.string.import_count_txt : R.string.export_count_txt);
            this.butStartFile.setText(String.format(strCount, count));
        }
    }
    /**
     * This overload always uses the delete wording.
     */
    public void setSelectCount(String count) {
        if (this.butStartFile != null) {
            String strCount = getContext().getString(R.string.delete_count_txt);
            this.butStartFile.setText(String.format(strCount, count));
        }
    }

    /**
     * Hides only the toggle; the saved auto-install flag stays as it was.
     */
    public void hintAutoInstall(){
        if(this.butAutoInstall!=null){
            if(this.butAutoInstall.getVisibility()!=View.GONE){
                this.butAutoInstall.setVisibility(View.GONE);
            }
        }
    }
    public void showAutoInstall(){
        if(this.butAutoInstall!=null){
            if(this.butAutoInstall.getVisibility()!=View.VISIBLE){
                this.butAutoInstall.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onClick(View view)
    {
        // This listener is set only on the toggle, so every call flips the flag and keeps the icon
        // and the stored preference in step with it.
        isSelectInstall=!isSelectInstall;
        LogUtils.d(isSelectInstall?"自动安装":"不自动安装");
        butAutoInstall.setCompoundDrawablesWithIntrinsicBounds(isSelectInstall?mSelectInstall:mNoSelectInstall,null,null,null);
        PreferencesUtil.getInstance().saveParam("IS_AUTOMATIC_INSTALL",isSelectInstall);
    }
}
