/*
 * Records whether page swiping is enabled and broadcasts each change as a SendMsgScroll event on
 * the default EventBus. It also offers a guard that reports when the fragment can no longer touch
 * its UI, no-op defaults for the FileLocalListener callbacks, and a toast helper that skips
 * finishing activities.
 */
package file.vmos.com.file.fragment;

import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import file.vmos.com.file.baen.SendMsgScroll;
import file.vmos.com.file.listener.FileLocalListener;

import org.greenrobot.eventbus.EventBus;

/***
 *  功能介绍：是否打开滑动
 *
 */
public class BaseFragment extends Fragment implements FileLocalListener {

    protected boolean isScroll = false;//是否开启滑动
    protected View layoutView;
    protected int isImport;

    public void pageScroll(boolean isScroll){
        this.isScroll = isScroll;
        EventBus.getDefault().post(new SendMsgScroll(isScroll));
    }

    /**
     * Returns true when the fragment is detached, lacks a context or activity, or its activity is
     * finishing; callers treat true as the signal to return early.
     */
    public boolean isAddFragment() {
        if (!isAdded() || getContext() == null || getActivity() == null || getActivity().isFinishing()) {
            return true;
        }else {
            return false;
        }
    }

    @Override
    public void localDataBack(Object obj, int receiveType) {
    }

    @Override
    public void scrollPage(int pageNumber) {
    }

    @Override
    public boolean activityonBackPressed() {
        // The default of false leaves back handling to the activity.
        return false;
    }

    /***
     * 显示Toast
     * @param msg
     */
    public void showToast(String msg){
        if (getActivity() != null && !getActivity().isFinishing()){
            Toast.makeText(getContext(), msg, Toast.LENGTH_LONG).show();
        }
    }
}
