package io.realm;

/**
 * Declares Realm accessor pairs for one downloadable chapter. It holds String identifiers and
 * display text, a delete flag, and int fields for picture counts, byte counts, sort order, status
 * and show_ads. Progress is held as raw counters, and any percentage is left to the reader of
 * these fields.
 */
public interface com_beltebex_six_entity_download_ChapterInfoRealmEntityRealmProxyInterface {
    public String realmGet$bookId();
    public void realmSet$bookId(String value);
    public String realmGet$chapterId();
    public void realmSet$chapterId(String value);
    public String realmGet$bookName();
    public void realmSet$bookName(String value);
    public String realmGet$cover();
    public void realmSet$cover(String value);
    public String realmGet$chapterName();
    public void realmSet$chapterName(String value);
    public boolean realmGet$isDelete();
    public void realmSet$isDelete(boolean value);
    /**
     * totalPicSize and currentPicSize form one pair of int counters, and totalBytes and soFarBytes
     * another. A caller computing progress divides current by total, so 3 of 12 pictures gives
     * 25%. A total of zero needs its own check before dividing.
     */
    public int realmGet$totalPicSize();
    public void realmSet$totalPicSize(int value);
    public int realmGet$currentPicSize();
    public void realmSet$currentPicSize(int value);
    /**
     * preId and nextId are plain String ids, not links to other chapter records, so moving between
     * chapters needs a separate lookup by id.
     */
    public String realmGet$preId();
    public void realmSet$preId(String value);
    public String realmGet$nextId();
    public void realmSet$nextId(String value);
    /**
     * sort is an int, so ordering chapters by it is numeric, unlike sorting String ids.
     */
    public int realmGet$sort();
    public void realmSet$sort(int value);
    public int realmGet$status();
    public void realmSet$status(int value);
    public int realmGet$totalBytes();
    public void realmSet$totalBytes(int value);
    public int realmGet$soFarBytes();
    public void realmSet$soFarBytes(int value);
    public String realmGet$url();
    public void realmSet$url(String value);
    public String realmGet$manga_from();
    public void realmSet$manga_from(String value);
    public String realmGet$no();
    public void realmSet$no(String value);
    public String realmGet$bookUrl();
    public void realmSet$bookUrl(String value);
    public String realmGet$author();
    public void realmSet$author(String value);
    public String realmGet$copy_limit();
    public void realmSet$copy_limit(String value);
    public int realmGet$show_ads();
    public void realmSet$show_ads(int value);
}
