/*
 * Supplies the two pages of a comment pager: page 0 is a HotCommentFragment and page 1 a
 * NewCommentFragment. Each is created once and kept in a field, and both get the chapter and book
 * ids passed to the constructor. Page titles come from the title array.
 */
package com.beltebex.six.view.chapter_comment_list;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/************************************************************
 * 评论 Tab Adapter
 ************************************************************/
class AdapterTab extends FragmentPagerAdapter {
    private Fragment newCommentFragment;
    private Fragment hotCommentFragment;
    private String[] mTitle;
    private String mChapterId;
    private String mBookId;

    AdapterTab(FragmentManager fm, String[] mTitle,String chapterId,String bookId) {
        super(fm);
        this.mTitle = mTitle;
        this.mChapterId = chapterId;
        this.mBookId = bookId;
    }

    @Override
    public Fragment getItem(int position) {
        // The chapter and book ids are set on every call, not only at creation. Any position other
        // than 0 or 1 returns null. Because getCount uses the title array's length, that array
        // must have at most two entries.
        switch (position) {
            case 0:
                if (hotCommentFragment == null)
                    hotCommentFragment = new HotCommentFragment();
                ((HotCommentFragment)hotCommentFragment).setChapterId(mChapterId);
                ((HotCommentFragment)hotCommentFragment).setBookId(mBookId);
                return hotCommentFragment;
            case 1:
                if (newCommentFragment == null)
                    newCommentFragment = new NewCommentFragment();
                ((NewCommentFragment)newCommentFragment).setChapterId(mChapterId);
                ((NewCommentFragment)newCommentFragment).setBookId(mBookId);
                return newCommentFragment;
        }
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
