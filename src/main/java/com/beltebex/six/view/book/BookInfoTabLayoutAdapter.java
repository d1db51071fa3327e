/*
 * Supplies a fixed list of book info page fragments to a pager and names their tabs from string
 * resources. The titles chosen depend on whether the list holds exactly three pages or some other
 * count.
 */
package com.beltebex.six.view.book;

import android.content.Context;
import android.os.Parcelable;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.beltebex.six.R;

import java.util.ArrayList;

public class BookInfoTabLayoutAdapter extends FragmentStatePagerAdapter {

    /**
     * Held by reference and read on every count, item and title lookup; its size sets the page
     * count and picks which title set getPageTitle uses.
     */
    private ArrayList<Fragment> fragmentArrayList;
    private Context context;

    /**
     * Package-private, so only code in this package builds the adapter; the context is used only
     * to resolve title strings.
     */
    BookInfoTabLayoutAdapter(FragmentManager fm, Context context, ArrayList<Fragment> fragmentArrayList) {
        super(fm);
        this.context = context;
        this.fragmentArrayList = fragmentArrayList;
    }

    @Override
    public int getCount() {
        return fragmentArrayList.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentArrayList.get(position);
    }

    @Override
    public Parcelable saveState() {
        return null;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Empty string is the fallback for any position that no case below matches.
        String x = "";
        // With exactly three pages the three title resources are used in order; any other count
        // takes the two-title naming in the else branch.
        if (fragmentArrayList.size() == 3) {
            switch (position) {
                case 0:
                    x = context.getString(R.string.book_info_tab_title_1);
                    break;
                case 1:
                    x = context.getString(R.string.book_info_tab_title_2);
                    break;
                case 2:
                    x = context.getString(R.string.book_info_tab_title_3);
                    break;
                default:
                    break;
            }
        } else {
            // The second title is skipped here, so with two pages position 1 shows the third
            // title; positions past 1 keep the empty string.
            switch (position) {
                case 0:
                    x = context.getString(R.string.book_info_tab_title_1);
                    break;
                case 1:
                    x = context.getString(R.string.book_info_tab_title_3);
                    break;
                default:
                    break;
            }
        }
        return x;
    }
}
