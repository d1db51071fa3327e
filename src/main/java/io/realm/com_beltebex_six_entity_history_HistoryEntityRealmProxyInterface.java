package io.realm;

/**
 * Declares Realm accessor pairs for a history record. Every field is a String except show_ads, an
 * int, and they cover identity ids, book and chapter references, display text such as name, cover
 * and author, and copy_limit. Each field has a matching getter and setter with the same type.
 */
public interface com_beltebex_six_entity_history_HistoryEntityRealmProxyInterface {
    public String realmGet$id();
    public void realmSet$id(String value);
    public String realmGet$add_time();
    public void realmSet$add_time(String value);
    public String realmGet$title();
    public void realmSet$title(String value);
    /**
     * type here is a String, whereas the bookshelf record's type is an int, so comparing the two
     * needs a conversion.
     */
    public String realmGet$type();
    public void realmSet$type(String value);
    public String realmGet$url();
    public void realmSet$url(String value);
    public String realmGet$book_url();
    public void realmSet$book_url(String value);
    public String realmGet$lang();
    public void realmSet$lang(String value);
    public String realmGet$user_id();
    public void realmSet$user_id(String value);
    public String realmGet$chapter_id();
    public void realmSet$chapter_id(String value);
    public String realmGet$book_id();
    public void realmSet$book_id(String value);
    public String realmGet$name();
    public void realmSet$name(String value);
    public String realmGet$cover();
    public void realmSet$cover(String value);
    public String realmGet$author();
    public void realmSet$author(String value);
    public String realmGet$copy_limit();
    public void realmSet$copy_limit(String value);
    /**
     * show_ads is the only non-String field on this record, and it matches the int show_ads kept
     * on book and chapter records.
     */
    public int realmGet$show_ads();
    public void realmSet$show_ads(int value);
}
