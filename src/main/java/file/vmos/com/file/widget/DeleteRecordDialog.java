/*
 * Confirmation dialog with a title, a checkbox carrying a hint text, and two buttons. Callers set
 * texts and checkbox state once the dialog has been created, and the click callback given to the
 * constructor runs only for the "no" button, just before the dialog closes.
 */
package file.vmos.com.file.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import file.vmos.com.file.R;

public class DeleteRecordDialog extends Dialog implements View.OnClickListener {
    private TextView tvTitle;
    private CheckBox mCheckBox;
    private TextView butOk;
    private TextView butNo;

    private View.OnClickListener mOnClick;
    public DeleteRecordDialog(Context context,  View.OnClickListener onClick) {
        super(context, R.style.my_common_dialog_custom);
        this.mOnClick = onClick;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_delete_record_layout);
        butOk = (TextView)findViewById(R.id.dialog_record_but_ok);
        butNo = (TextView)findViewById(R.id.dialog_record_but_no);
        butOk.setOnClickListener(this);
        butNo.setOnClickListener(this);

        tvTitle = (TextView)findViewById(R.id.dialog_record_title);
        mCheckBox = (CheckBox) findViewById(R.id.dialog_record_checkbox);
    }

    /**
     * Each text is applied only when it is non-empty and its view exists; the views are found in
     * onCreate, which runs when the dialog is first created or shown, so calls made before that
     * change nothing.
     */
    public void setLayoutText(String title,String hint,String strOk,String strNo){
        if(!TextUtils.isEmpty(title) && tvTitle != null){
            tvTitle.setText(title);
        }
        if(!TextUtils.isEmpty(hint) && mCheckBox != null){
            mCheckBox.setText(hint);
        }
        if(!TextUtils.isEmpty(strOk) && butOk != null){
            butOk.setText(strOk);
        }
        if(!TextUtils.isEmpty(strNo) && butNo != null){
            butNo.setText(strNo);
        }
    }
    /**
     * The listener is attached before the state is set, so it also fires for this initial value
     * whenever that differs from the current state.
     */
    public void setCheckBox(boolean isChecked,CompoundButton.OnCheckedChangeListener  listener){
        if(mCheckBox != null){
            mCheckBox.setOnCheckedChangeListener(listener);
            mCheckBox.setChecked(isChecked);
        }
    }

    /**
     * Adjusted after super.show() because the window's decor view is set up by then: zero padding
     * and MATCH_PARENT width make the dialog span the screen width, and a transparent decor
     * background leaves only the layout's own background. Any exception is swallowed, leaving the
     * default window look.
     */
    @Override
    public void show() {
        super.show();
        try {
            Window window = this.getWindow();
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(attributes);
            window.getDecorView().setBackgroundColor(Color.TRANSPARENT);
        } catch (Exception ex) {

        }
    }

    @Override
    public void onClick(View v) {
        // Either button dismisses the dialog; only the "no" button passes the click on to
        // mOnClick.
        if(v.getId() == R.id.dialog_record_but_no){
            if (mOnClick != null) {
                mOnClick.onClick(v);
            }
        }
        this.dismiss();
    }
}
