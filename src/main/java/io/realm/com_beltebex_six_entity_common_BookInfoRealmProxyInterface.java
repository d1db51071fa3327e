/*
 * Declares accessor pairs for the book-detail record that the bookshelf record links to through
 * its info field. Every field has a realmGet$ reader and a realmSet$ writer taking the same type.
 * Nearly all fields are Strings, including counts and ratings such as all_views, rate_num and
 * follow_num, so any arithmetic on them must parse the text first. The record links one level
 * further, to a BookUploaderEntity through uploader.
 */
package io.realm;

import com.beltebex.six.entity.book.BookUploaderEntity;

public interface com_beltebex_six_entity_common_BookInfoRealmProxyInterface {
    public String realmGet$id();
    public void realmSet$id(String value);
    public String realmGet$reading_id();
    public void realmSet$reading_id(String value);
    public String realmGet$name();
    public void realmSet$name(String value);
    public String realmGet$author();
    public void realmSet$author(String value);
    public String realmGet$artist();
    public void realmSet$artist(String value);
    public String realmGet$copy_limit();
    public void realmSet$copy_limit(String value);
    public String realmGet$intro();
    public void realmSet$intro(String value);
    public String realmGet$cover();
    public void realmSet$cover(String value);
    /**
     * The only field typed as another entity rather than a String, number or flag.
     */
    public BookUploaderEntity realmGet$uploader();
    public void realmSet$uploader(BookUploaderEntity value);
    public String realmGet$time();
    public void realmSet$time(String value);
    public String realmGet$no();
    public void realmSet$no(String value);
    public String realmGet$visit_path();
    public void realmSet$visit_path(String value);
    public String realmGet$make_time();
    public void realmSet$make_time(String value);
    public String realmGet$tags_str();
    public void realmSet$tags_str(String value);
    /**
     * tags and tags_str are separate String fields with their own setters, so writing one leaves
     * the other unchanged.
     */
    public String realmGet$tags();
    public void realmSet$tags(String value);
    public String realmGet$all_views();
    public void realmSet$all_views(String value);
    public String realmGet$frequency();
    public void realmSet$frequency(String value);
    public String realmGet$char_index();
    public void realmSet$char_index(String value);
    /**
     * category and category_str are likewise independent, and callers that change one must set the
     * other themselves if they need the two to agree.
     */
    public String realmGet$category();
    public void realmSet$category(String value);
    public String realmGet$category_str();
    public void realmSet$category_str(String value);
    public String realmGet$rate_star();
    public void realmSet$rate_star(String value);
    public String realmGet$rate_mark();
    public void realmSet$rate_mark(String value);
    public String realmGet$rate_num();
    public void realmSet$rate_num(String value);
    /**
     * dot_mark is a String while int_mark is an int. Neither accessor derives one from the other,
     * so keeping them consistent is up to the caller.
     */
    public String realmGet$dot_mark();
    public void realmSet$dot_mark(String value);
    public int realmGet$int_mark();
    public void realmSet$int_mark(int value);
    /**
     * is_hot, is_original and is_new are primitive booleans. They always hold true or false and,
     * unlike the String fields, cannot carry null.
     */
    public boolean realmGet$is_hot();
    public void realmSet$is_hot(boolean value);
    public boolean realmGet$is_original();
    public void realmSet$is_original(boolean value);
    public boolean realmGet$is_new();
    public void realmSet$is_new(boolean value);
    /**
     * completed is stored as a String, not a boolean like the is_ fields, so checks on it compare
     * text.
     */
    public String realmGet$completed();
    public void realmSet$completed(String value);
    public String realmGet$follow_num();
    public void realmSet$follow_num(String value);
    public String realmGet$first_chapter_id();
    public void realmSet$first_chapter_id(String value);
    public String realmGet$last_chapter_id();
    public void realmSet$last_chapter_id(String value);
    public String realmGet$last_chapter_title();
    public void realmSet$last_chapter_title(String value);
    public String realmGet$last_url();
    public void realmSet$last_url(String value);
    public String realmGet$url();
    public void realmSet$url(String value);
    /**
     * show_ads is an int rather than a boolean. The same int field also appears on the download
     * chapter and history records.
     */
    public int realmGet$show_ads();
    public void realmSet$show_ads(int value);
    public boolean realmGet$is_following();
    public void realmSet$is_following(boolean value);
    public String realmGet$warning();
    public void realmSet$warning(String value);
    public String realmGet$alternative();
    public void realmSet$alternative(String value);
    public String realmGet$publish_year();
    public void realmSet$publish_year(String value);
    public String realmGet$ctype();
    public void realmSet$ctype(String value);
    public String realmGet$status();
    public void realmSet$status(String value);
    public String realmGet$modify_time();
    public void realmSet$modify_time(String value);
}
