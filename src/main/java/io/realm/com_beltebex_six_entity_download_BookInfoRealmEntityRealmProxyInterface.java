package io.realm;

/**
 * Declares Realm accessor pairs for a downloaded book's summary. It holds identity and display
 * Strings such as bookId, bookName, coverPath, author, url, lang and copy_limit, plus two int
 * counters.
 */
public interface com_beltebex_six_entity_download_BookInfoRealmEntityRealmProxyInterface {
    public String realmGet$bookId();
    public void realmSet$bookId(String value);
    public String realmGet$bookName();
    public void realmSet$bookName(String value);
    public String realmGet$coverPath();
    public void realmSet$coverPath(String value);
    public String realmGet$author();
    public void realmSet$author(String value);
    public String realmGet$url();
    public void realmSet$url(String value);
    public String realmGet$lang();
    public void realmSet$lang(String value);
    /**
     * totalNumberOfDownloaded and totalNumberOfSelected are independent ints. Nothing here ties
     * one to the other, so callers keep them in step, for example raising the downloaded count as
     * each selected chapter finishes.
     */
    public int realmGet$totalNumberOfDownloaded();
    public void realmSet$totalNumberOfDownloaded(int value);
    public int realmGet$totalNumberOfSelected();
    public void realmSet$totalNumberOfSelected(int value);
    public String realmGet$copy_limit();
    public void realmSet$copy_limit(String value);
}
