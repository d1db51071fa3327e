package io.realm;

/**
 * Declares Realm accessor pairs for a record that pairs a bookId and chapterId with a long
 * timestamp, each readable and writable.
 */
public interface com_beltebex_six_entity_content_ReadedRealmEntityRealmProxyInterface {
    public String realmGet$bookId();
    public void realmSet$bookId(String value);
    public String realmGet$chapterId();
    public void realmSet$chapterId(String value);
    public long realmGet$timestamp();
    public void realmSet$timestamp(long value);
}
