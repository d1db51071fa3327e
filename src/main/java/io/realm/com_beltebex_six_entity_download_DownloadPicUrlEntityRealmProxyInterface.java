package io.realm;

/**
 * Declares Realm accessor pairs for one picture of a downloaded chapter. It has String bookId,
 * chapterId, PicUrl and picLocalName, plus int status and order.
 */
public interface com_beltebex_six_entity_download_DownloadPicUrlEntityRealmProxyInterface {
    public String realmGet$bookId();
    public void realmSet$bookId(String value);
    public String realmGet$chapterId();
    public void realmSet$chapterId(String value);
    /**
     * The accessor names keep the field's capital P, giving realmGet$PicUrl, unlike the
     * lower-case-first names beside it.
     */
    public String realmGet$PicUrl();
    public void realmSet$PicUrl(String value);
    public String realmGet$picLocalName();
    public void realmSet$picLocalName(String value);
    public int realmGet$status();
    public void realmSet$status(int value);
    public int realmGet$order();
    public void realmSet$order(int value);
}
