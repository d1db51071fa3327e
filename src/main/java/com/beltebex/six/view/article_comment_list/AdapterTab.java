/*
 * Supplies the two comment-list fragments of a pager: a HotCommentFragment at position 0 and a
 * NewCommentFragment at position 1, both for the same article id. Each fragment is created on
 * first request and kept in a field, so later calls return the same instance. Page count and
 * titles come from the titles array, while getItem produces fragments only for positions 0 and 1.
 */
package com.beltebex.six.view.article_comment_list;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

class AdapterTab extends FragmentPagerAdapter {
	
    private HotCommentFragment hotCommentFragment;
	
    private NewCommentFragment newCommentFragment;

    private String[] mTitle;

    private String mArticleId;

    AdapterTab(@NonNull FragmentManager fm, String[] titles, String articleId) {
        super(fm);

        mTitle = titles;
        mArticleId = articleId;
    }

    @Override
    public Fragment getItem(int position) {

        switch (position) {

            case 0:
                if (hotCommentFragment == null) {
                    hotCommentFragment = new HotCommentFragment();
                }

                // The article id is set again on every request, including for a fragment created
                // earlier.
                hotCommentFragment.setArticleId(mArticleId);

                return hotCommentFragment;

            case 1:
                if (newCommentFragment == null) {
                    newCommentFragment = new NewCommentFragment();
                }

                newCommentFragment.setArticleId(mArticleId);

                return newCommentFragment;

            default:
                return null;
        }
    }

    @Override
    public int getCount() {
        return mTitle.length;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return mTitle[position];
    }
}
