/*
 * Shows a want-to-read list and a finished list as two swipeable tabs under a toolbar with a
 * search box. onCreate sets the layout and then calls init, which creates both fragments, hands
 * them and the tab titles to a TabAdapter on a ViewPager, and links the TabLayout to that pager.
 * onCreateOptionsMenu configures the SearchView so each submitted query, or a cleared box, is
 * passed to search on both fragments at once. The fragment fields are shared between init and the
 * search listener, so init must have run before any query arrives.
 */
package com.beltebex.six.view.want_and_finished;

import android.app.SearchManager;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.beltebex.six.R;
import com.beltebex.six.base.BaseActivity;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class WantAndFinishedBookListActivity extends BaseActivity {

    /**
     * Kept as fields so the search listener can reach both pages; they are assigned in init, which
     * runs from onCreate before the options menu is built.
     */
    private WantBookListFragment wantBookListFragment;
    private FinishedBookListFragment finishedBookListFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_want_and_finished_book_list);
        init();
    }

    private void init() {
        //工具栏
        Toolbar toolbar = findViewById(R.id.toolbarWantAndFinished);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(R.string.want_and_finished_title);
        }

        //Fragment页
        wantBookListFragment = WantBookListFragment.newInstance();
        finishedBookListFragment = FinishedBookListFragment.newInstance();
        // List order sets the page order given to the adapter: the want list first, the finished
        // list second.
        List<Fragment> fragmentList = new ArrayList<>();
        fragmentList.add(wantBookListFragment);
        fragmentList.add(finishedBookListFragment);
        List<String> tabTitleList = Arrays.asList(getResources().getStringArray(R.array.want_and_finished_tab_title));
        TabAdapter adapter = new TabAdapter(getSupportFragmentManager(), fragmentList, tabTitleList);
        ViewPager viewPager = findViewById(R.id.viewpagerWantAndFinished);
        viewPager.setAdapter(adapter);
        TabLayout tabLayout = findViewById(R.id.tabLayoutWantAndFinished);
        // setupWithViewPager builds the tabs from the pager's adapter, so it has to run after
        // setAdapter.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_want_and_finished, menu);
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        // Without a search service the menu is still shown, but the search view gets no searchable
        // info and no query listener.
        if (searchManager == null) {
            return super.onCreateOptionsMenu(menu);
        }
        // The cast works only if the search menu item declares the androidx SearchView as its
        // action view.
        SearchView searchView = (SearchView) menu.findItem(R.id.search).getActionView();
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        searchView.setSubmitButtonEnabled(true);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                wantBookListFragment.search(query);
                finishedBookListFragment.search(query);
                // Returning false leaves the SearchView to carry out its default submit handling
                // as well.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Typed text is applied only on submit; on each keystroke only an emptied box is
                // acted on, and then both fragments are searched with an empty string.
                if (TextUtils.isEmpty(newText)) {
                    wantBookListFragment.search("");
                    finishedBookListFragment.search("");
                }
                return false;
            }
        });
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes this screen; the call still falls through to the
        // superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }
}
