package io.realm;

/**
 * These are the accessor pairs for an uploader's persisted fields. The names must match the
 * BookUploaderEntity fields exactly.
 */
public interface com_beltebex_six_entity_book_BookUploaderEntityRealmProxyInterface {
    public String realmGet$user_id();
    public void realmSet$user_id(String value);
    public String realmGet$cover();
    public void realmSet$cover(String value);
    public int realmGet$is_vip();
    public void realmSet$is_vip(int value);
    public String realmGet$head_pic();
    public void realmSet$head_pic(String value);
    public String realmGet$pic_time();
    public void realmSet$pic_time(String value);
    public String realmGet$user_name();
    public void realmSet$user_name(String value);
    public String realmGet$paypal_button();
    public void realmSet$paypal_button(String value);
}
