/*
 * Supplies the person page's pager with one fragment per tab title, mapping positions 0 to 3 to
 * the following, publish, manga and comment fragments. Each fragment is created at most once per
 * adapter and kept in a field. Every request hands the fragment the adapter's user id again, so it
 * always works for the profile this adapter was built with. The tab count and the labels come
 * straight from the title array passed in.
 */
package com.beltebex.six.view.person_page;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.beltebex.six.view.person_page.comment.PersonCommentFragment;
import com.beltebex.six.view.person_page.following.PersonFollowingFragment;
import com.beltebex.six.view.person_page.manga.OgMangaFragment;
import com.beltebex.six.view.person_page.publish.PersonPublishFragment;

class AdapterTab extends FragmentPagerAdapter {

    /**
     * Tab labels; the array length is the page count, and index i is the label for page i.
     */
    private String mTitle[];
    private String mUserId;

    private PersonFollowingFragment personFollowingFragment;
    private PersonPublishFragment personPublishFragment;
    private OgMangaFragment ogMangaFragment;
    private PersonCommentFragment personCommentFragment;

    AdapterTab(FragmentManager fragmentManager, String title[], String userId)
    {
        super(fragmentManager);
        mTitle = title;
        mUserId = userId;
    }

        @Override
        public Fragment getItem(int position) {
            switch (position)
            {
                case 0:
                    // Created lazily on first request and then reused, so repeated calls for the
                    // same position return the same instance.
                    if (personFollowingFragment == null)
                        personFollowingFragment = new PersonFollowingFragment();
                    personFollowingFragment.setUserId(mUserId);
                    return personFollowingFragment;
                case 1:
                    if (personPublishFragment == null)
                        personPublishFragment = new PersonPublishFragment();
                    personPublishFragment.setUserId(mUserId);
                    return personPublishFragment;
                case 2:
                    if (ogMangaFragment == null)
                        ogMangaFragment = new OgMangaFragment();
                    ogMangaFragment.setUserId(mUserId);
                    return ogMangaFragment;
                case 3:
                    if (personCommentFragment == null)
                        personCommentFragment = new PersonCommentFragment();
                    personCommentFragment.setUserId(mUserId);
                    return personCommentFragment;
                default:
                    break;
            }
            // Any position outside 0 to 3 yields null.
            return null;
        }

        @Override
        public int getCount() {
            return mTitle.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitle[position];
        }
    }
