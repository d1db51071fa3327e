/*
 * Declares the read and write accessor pairs that Realm's proxy scheme uses for a bookshelf
 * record, each named realmGet$ or realmSet$ plus the field name. A managed proxy implements them
 * to route field access to stored columns. Most fields are Strings. is_update and checked are
 * booleans, type is an int, and info holds a BookInfo object.
 */
package io.realm;

import com.beltebex.six.entity.common.BookInfo;

public interface com_beltebex_six_entity_bookshelf_BookshelfEntityRealmProxyInterface {
    public String realmGet$id();
    public void realmSet$id(String value);
    public String realmGet$check_time();
    public void realmSet$check_time(String value);
    public String realmGet$reading_id();
    public void realmSet$reading_id(String value);
    public String realmGet$user_id();
    public void realmSet$user_id(String value);
    public String realmGet$book_id();
    public void realmSet$book_id(String value);
    public String realmGet$add_time();
    public void realmSet$add_time(String value);
    public String realmGet$set_top();
    public void realmSet$set_top(String value);
    public String realmGet$last_time();
    public void realmSet$last_time(String value);
    public boolean realmGet$is_update();
    public void realmSet$is_update(boolean value);
    public String realmGet$title();
    public void realmSet$title(String value);
    public String realmGet$lang();
    public void realmSet$lang(String value);
    /**
     * The only field typed as another entity, so the record's book details are reached through
     * BookInfo's own accessors rather than stored as text here.
     */
    public BookInfo realmGet$info();
    public void realmSet$info(BookInfo value);
    public int realmGet$type();
    public void realmSet$type(int value);
    public String realmGet$og_time();
    public void realmSet$og_time(String value);
    public boolean realmGet$checked();
    public void realmSet$checked(boolean value);
}
