package io.realm;

/**
 * Declares Realm accessor pairs for a book's latest-read record. bookId, chapterId and lang are
 * Strings, and key and latestReadPosition are ints, each with a matching getter and setter.
 */
public interface com_beltebex_six_entity_content_EntityLatestReadInfoRealmProxyInterface {
    public String realmGet$bookId();
    public void realmSet$bookId(String value);
    public int realmGet$key();
    public void realmSet$key(int value);
    public String realmGet$chapterId();
    public void realmSet$chapterId(String value);
    public String realmGet$lang();
    public void realmSet$lang(String value);
    public int realmGet$latestReadPosition();
    public void realmSet$latestReadPosition(int value);
}
