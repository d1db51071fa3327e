/*
 * Supplies the pages and tab titles for the bookshelf ViewPager from a fragment list it shares
 * with Tab1Fragment. getItem and getCount each fill that list when it is null or empty, using the
 * same key_of_check_result rule as Tab1Fragment. The page count is therefore 1 when the flag is
 * true and 3 when it is false. Titles are fixed by position, not taken from the fragment at that
 * position.
 */
package com.beltebex.six.view.tab1;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.beltebex.six.R;
import com.beltebex.six.utils.CustomSharedPreferences;
import com.beltebex.six.view.tab1.bookshelf.BookshelfFragment;
import com.beltebex.six.view.tab1.download.DownloadFragment;
import com.beltebex.six.view.tab1.history.HistoryFragment;

import java.util.ArrayList;

public class Tab1LayoutAdapter extends FragmentStatePagerAdapter {
    private Context context;
    private ArrayList<Fragment> fragmentArrayList;

    Tab1LayoutAdapter(FragmentManager fm, Context context, ArrayList<Fragment> fragmentArrayList) {
        super(fm);
        this.context = context;
        this.fragmentArrayList = fragmentArrayList;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Positions 0 to 2 map to three string resources; any other position gets an empty title.
        switch (position) {
            case 0:
                return context.getString(R.string.bookshelf_tab1);
            case 1:
                return context.getString(R.string.bookshelf_tab2);
            case 2:
                return context.getString(R.string.bookshelf_tab3);
            default:
                return "";
        }
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        if (fragmentArrayList == null){
            fragmentArrayList = new ArrayList<>();
        }

        // The list usually arrives already filled by Tab1Fragment. Both getItem and getCount
        // repeat this fill, so whichever runs first builds the list when it comes in empty.
        if (fragmentArrayList.size() == 0) {
            boolean isCheckMode = CustomSharedPreferences.getInstance().getBooleanValue("key_of_check_result");
            if (isCheckMode){
                fragmentArrayList.add(BookshelfFragment.getInstance());
            } else {
                fragmentArrayList.add(BookshelfFragment.getInstance());
                fragmentArrayList.add(HistoryFragment.getInstance());
                fragmentArrayList.add(DownloadFragment.getInstance());
            }
        }
        // The pager asks only for positions below getCount, which is the size of this list.
        return fragmentArrayList.get(position);
    }

    @Override
    public int getCount() {
        if (fragmentArrayList == null){
            fragmentArrayList = new ArrayList<>();
        }

        if (fragmentArrayList.size() == 0) {
            boolean isCheckMode = CustomSharedPreferences.getInstance().getBooleanValue("key_of_check_result");
            if (isCheckMode){
                fragmentArrayList.add(BookshelfFragment.getInstance());
            } else {
                fragmentArrayList.add(BookshelfFragment.getInstance());
                fragmentArrayList.add(HistoryFragment.getInstance());
                fragmentArrayList.add(DownloadFragment.getInstance());
            }
        }
        // 1 when isCheckMode is true, 3 otherwise, unless Tab1Fragment filled the list first.
        return fragmentArrayList.size();
    }
}
