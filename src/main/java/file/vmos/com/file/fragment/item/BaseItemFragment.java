/*
 * Fragment base holding a reusable root view and an int import flag that subclasses pass to their
 * adapters.
 */
package file.vmos.com.file.fragment.item;

import android.view.View;

import androidx.fragment.app.Fragment;

public class BaseItemFragment extends Fragment {

    protected View layoutView;
    protected int isImport;

    public void setIsImport(int isImport) {
        this.isImport = isImport;
    }

}
