/*
 * Supplies a list of fragments and their tab titles to a ViewPager through
 * FragmentStatePagerAdapter, with lookups that tolerate a null list or array.
 */
package file.vmos.com.file.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

public class FragmentAdapter extends FragmentStatePagerAdapter {

    private List<Fragment> fragmentList;
    private String[] tabTitle;


    public FragmentAdapter(FragmentManager fm, List<Fragment> list, String[] titleList) {
        super(fm);
        this.fragmentList = list;
        this.tabTitle = titleList;
    }


    @Override
    public Fragment getItem(int i) {
        // Gives null for a null list or an index past its end instead of throwing.
        Fragment fragmnet = null;
        if(fragmentList!=null){
            if(i<fragmentList.size()){
                fragmnet =  fragmentList.get(i);
            }
        }

        return fragmnet;
    }

    @Override
    public int getCount() {

        int count = 0;

        if(fragmentList !=null){
             count = fragmentList.size();
        }

        return count;
    }

    @Override
    public CharSequence getPageTitle(int position) {

        if(tabTitle!=null){
            if (position < tabTitle.length){
                return tabTitle[position];
            }
        }
        // With no title array, or too few entries for this position, the base class title is used.
        return super.getPageTitle(position);

    }
}
