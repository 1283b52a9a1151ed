/*
 * Shows one import or export record row: a type icon, the file name, and either progress and
 * status text or, in edit mode, a selection mark. setImport and setRecordListener should come
 * before setDataView, because the status wording and selection queries read them at bind time.
 * setDataView picks the visible views from the bean's state code. A click either toggles selection
 * through the listener or hands the bean to clickItem. Child views are looked up in
 * onFinishInflate, so the row must be inflated from a layout that contains those ids.
 */
package file.vmos.com.file.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import file.vmos.com.file.R;
import file.vmos.com.file.baen.ImprotBean;
import file.vmos.com.file.listener.RecordItemViewListener;

public class RecordGroupItemLinearLayout extends LinearLayoutCompat implements View.OnClickListener {
    private ImageView imageTypeIco, imgSelect;
    private TextView tvFileName, tvSucceed;
    private View dividerView;
    private FileCircleProgressBar progressBar;
    private ImprotBean dataBean;
    /**
     * Once showEdit sets this, later setDataView calls stay in edit mode until setShowEdit(false)
     * is called.
     */
    private boolean isShowEdit;
    private RecordItemViewListener recordListener;
    /**
     * Both marks are created once per row in the constructor and swapped on each selection change.
     */
    private VectorDrawableCompat mSelectInstall;
    private VectorDrawableCompat mNoSelectInstall;
    private Context mContext;
    private int isImport = 0;

    public RecordGroupItemLinearLayout(Context context) {
        this(context, null);
    }

    public RecordGroupItemLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecordGroupItemLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Kept for the getString lookups in the status helpers.
        this.mContext = context;
        mSelectInstall = VectorDrawableCompat.create(context.getResources(), R.drawable.ic_select, context.getTheme());
        mNoSelectInstall = VectorDrawableCompat.create(context.getResources(), R.drawable.ic_select_no, context.getTheme());
    }

    public void setRecordListener(RecordItemViewListener recordListener) {
        this.recordListener = recordListener;
    }

    public void setShowEdit(boolean isShow) {
        isShowEdit = isShow;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        imageTypeIco = findViewById(R.id.item_record_list_file_ico);
        tvFileName = findViewById(R.id.item_record_list_file_name);
        dividerView = findViewById(R.id.item_record_list_divider);
        imgSelect = findViewById(R.id.item_record_list_select);
        progressBar = findViewById(R.id.item_record_file_progress);
        tvSucceed = findViewById(R.id.item_record_file_succeed);
        // The whole row is the click target, not just the mark.
        setOnClickListener(this);
    }

    public void dividerView(boolean isShow) {
        // Null-checked so the call is harmless before inflation; visibility changes only when it
        // actually differs.
        if (dividerView != null) {
            if (isShow) {
                if (dividerView.getVisibility() != View.VISIBLE) {
                    dividerView.setVisibility(View.VISIBLE);
                }
            } else {
                if (dividerView.getVisibility() != View.GONE) {
                    dividerView.setVisibility(View.GONE);
                }
            }
        }
    }

    public void setImport(int aImport) {
        // A value of 1 selects the import wording; any other value selects the export wording.
        isImport = aImport;
    }

    @Override
    public void onClick(View v) {
        if (isShowEdit) {
            if (recordListener != null) {
                // Passes false for a single row (the group title passes true with its date), and
                // true plus the bean for a click. showEdit passes false and null only to read the
                // current state. The boolean returned picks which mark to show.
                if (recordListener.isAddSelectFile(false, true, dataBean.getFile_id(), dataBean)) {
                    imgSelect.setImageDrawable(mSelectInstall);
                } else {
                    imgSelect.setImageDrawable(mNoSelectInstall);
                }
            }
        } else {
            if (recordListener != null) {
                // Outside edit mode, a click is forwarded with the whole bean.
                recordListener.clickItem(dataBean);
            }
        }
    }

    public void setDataView(ImprotBean bean) {
        dataBean = bean;
        setFileTypeIco(bean, imageTypeIco);
        tvFileName.setText(bean.getName());
        if (!isShowEdit) {
            // State 111 shows only the progress bar. State 122 shows the bar plus a label. Every
            // other state hides the bar and shows a label, in red for 333, 444 and 120.
            if (bean.getFileStateCode() == 111) {
                if (progressBar.getVisibility() != View.VISIBLE) {
                    progressBar.setVisibility(View.VISIBLE);
                }
                if (tvSucceed.getVisibility() != View.GONE) {
                    tvSucceed.setVisibility(View.GONE);
                }
                // Progress is capped before the cast; for example, 130 shows as 100. Values below
                // zero are not clamped here.
                progressBar.setProgress((int) Math.min(bean.getFileProgress(), 100));
            } else if (bean.getFileStateCode() == 122) {
                if (progressBar.getVisibility() != View.VISIBLE) {
                    progressBar.setVisibility(View.VISIBLE);
                }
                if (tvSucceed.getVisibility() != View.VISIBLE) {
                    tvSucceed.setVisibility(View.VISIBLE);
                }
                // In export mode, getStateFileStr has no 122 case, so this label is empty.
                tvSucceed.setText(getStateFileStr(bean.getFileStateCode()));
                progressBar.setProgress((int) Math.min(bean.getFileProgress(), 100));
            } else {
                if (progressBar.getVisibility() != View.GONE) {
                    progressBar.setVisibility(View.GONE);
                }
                if (tvSucceed.getVisibility() != View.VISIBLE) {
                    tvSucceed.setVisibility(View.VISIBLE);
                }
                // This is non-null only for 333, 444 and 120. Any other code falls back to the
                // plain label.
                SpannableString state = getStateError(bean.getFileStateCode());
                if (state != null) {
                    tvSucceed.setText(state);
                } else {
                    tvSucceed.setText(getStateFileStr(bean.getFileStateCode()));
                }

            }
            // The selection mark is only shown in edit mode.
            if (imgSelect.getVisibility() != View.GONE) {
                imgSelect.setVisibility(View.GONE);
            }
        } else {
            showEdit();
        }
    }


    public void showEdit() {
        // Hides the progress and status views. The current mark is then read from the listener; if
        // no listener is set, the mark keeps whatever drawable it had.
        isShowEdit = true;
        if (progressBar.getVisibility() != View.GONE) {
            progressBar.setVisibility(View.GONE);
        }
        if (tvSucceed.getVisibility() != View.GONE) {
            tvSucceed.setVisibility(View.GONE);
        }
        if (imgSelect.getVisibility() != View.VISIBLE) {
            imgSelect.setVisibility(View.VISIBLE);
        }
        if (recordListener != null) {
            if (recordListener.isAddSelectFile(false, false, dataBean.getFile_id(), null)) {
                imgSelect.setImageDrawable(mSelectInstall);
            } else {
                imgSelect.setImageDrawable(mNoSelectInstall);
            }
        }
    }


    private void setFileTypeIco(ImprotBean bean, ImageView icoVIew) {
        // Any file type not listed gets ic_other.
        switch (bean.getFileType()) {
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

    /**
     * 包状态信息
     */
    private String getStateFileStr(int state) {
        // Unknown codes return an empty string. In import mode, 555 to 999 and 122 map to install
        // and obb labels; export mode has none of these. Code 444 yields delect_import in both
        // modes.
        String stateFile = "";
        if (isImport == 1) {
            switch (state) {
                case 100:
                    stateFile = mContext.getString(R.string.wait_import);
                    break;
                case 111:
                    stateFile = mContext.getString(R.string.execute_import);
                    break;
                case 222:
                    stateFile = mContext.getString(R.string.achieve_import);
                    break;
                case 333:
                    stateFile = mContext.getString(R.string.defeated_import);
                    break;
                case 444:
                    stateFile = mContext.getString(R.string.delect_import);
                    break;
                case 555:
                    stateFile = mContext.getString(R.string.install_state_txt_stop_install);
                    break;
                case 666:
                    stateFile = mContext.getString(R.string.install_state_txt_waitInstall);
                    break;
                case 777:
                    stateFile = mContext.getString(R.string.install_state_txt_execute);
                    break;
                case 888:
                    stateFile = mContext.getString(R.string.install_state_txt_achieve);
                    break;
                case 999:
                    stateFile = mContext.getString(R.string.install_state_txt_defeated);
                    break;
                case 120:
                    stateFile = mContext.getString(R.string.install_state_txt_install_full);
                    break;
                case 121:
                    stateFile = mContext.getString(R.string.stop_import);
                    break;
                case 122:
                    stateFile = mContext.getString(R.string.import_obb_file_dir);
                    break;
                default:
                    break;
            }
        } else {
            switch (state) {
                case 100:
                    stateFile = mContext.getString(R.string.wait_export);
                    break;
                case 111:
                    stateFile = mContext.getString(R.string.execute_export);
                    break;
                case 222:
                    stateFile = mContext.getString(R.string.achieve_export);
                    break;
                case 333:
                    stateFile = mContext.getString(R.string.defeated_export);
                    break;
                case 444:
                    stateFile = mContext.getString(R.string.delect_import);
                    break;
                case 120:
                    stateFile = mContext.getString(R.string.install_state_txt_install_full);
                    break;
                case 121:
                    stateFile = mContext.getString(R.string.stop_export);
                    break;
                default:
                    break;
            }
        }

        return stateFile;
    }

    private SpannableString getStateError(int state) {
        SpannableString spannableString = null;
        // The text has two lines: the failed-import or failed-export label, then a reason. The
        // reason is install_state_txt_install_full for 120 and cause_2 for 333 and 444.
        if (state == 333 || state == 444 || state == 120) {
            String typeStrImport = "";
            if (isImport == 1) {
                typeStrImport = mContext.getString(R.string.defeated_import);
            } else {
                typeStrImport = mContext.getString(R.string.defeated_export);
            }
            String typeStrError = "";
            if (state == 120) {
                typeStrError = mContext.getString(R.string.install_state_txt_install_full);
            } else if (state == 444) {
                typeStrError = mContext.getString(R.string.cause_2);
            } else {
                typeStrError = mContext.getString(R.string.cause_2);
            }
            String cource = typeStrImport + "\n" + typeStrError;
            try {
                spannableString = new SpannableString(cource);
                ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.RED);
                // The whole string, both lines and the newline, is coloured red.
                spannableString.setSpan(foregroundColorSpan, 0, cource.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            } catch (Exception ee) {
                ee.printStackTrace();
                // Returning null makes setDataView show the plain label instead.
                spannableString = null;
            }
        }
        return spannableString;
    }
}
