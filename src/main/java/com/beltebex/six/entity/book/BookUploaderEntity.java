/*
 * Realm-stored record of a book uploader's profile, keyed by user_id. Each public getter and
 * setter goes through a matching realmGet$ or realmSet$ method instead of touching a field
 * directly. In this class those methods only read and write the fields, but a Realm proxy subclass
 * can override them to work on the stored object. The constructor hooks a proxy instance into its
 * Realm context before any accessor is used.
 */
package com.beltebex.six.entity.book;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.com_beltebex_six_entity_book_BookUploaderEntityRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class BookUploaderEntity extends RealmObject
        implements com_beltebex_six_entity_book_BookUploaderEntityRealmProxyInterface {
    /**
     * Realm primary key: lookups by key match on it, and Realm does not allow two stored objects
     * with the same user_id.
     */
    @PrimaryKey
    private String user_id;
    private String cover;
    private int is_vip;
    private String head_pic;
    private String pic_time;
    private String user_name;
    private String paypal_button;

    /**
     * A plain new BookUploaderEntity() is not a RealmObjectProxy, so the check fails and the
     * object keeps its values in its own fields; only a proxy instance gets its object context
     * injected here.
     */
    public BookUploaderEntity() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Reads through realmGet$user_id so that a proxy override, not this object's own field,
     * supplies the value.
     */
    public String getUser_id() {
        return realmGet$user_id();
    }

    public void setUser_id(String user_id) {
        realmSet$user_id(user_id);
    }

    public String getCover() {
        return realmGet$cover();
    }

    public void setCover(String cover) {
        realmSet$cover(cover);
    }

    public int getIs_vip() {
        return realmGet$is_vip();
    }

    public void setIs_vip(int is_vip) {
        realmSet$is_vip(is_vip);
    }

    public String getHead_pic() {
        return realmGet$head_pic();
    }

    public void setHead_pic(String head_pic) {
        realmSet$head_pic(head_pic);
    }

    public String getPic_time() {
        return realmGet$pic_time();
    }

    public void setPic_time(String pic_time) {
        realmSet$pic_time(pic_time);
    }

    public String getUser_name() {
        return realmGet$user_name();
    }

    public void setUser_name(String user_name) {
        realmSet$user_name(user_name);
    }

    public String getPaypal_button() {
        return realmGet$paypal_button();
    }

    public void setPaypal_button(String paypal_button) {
        realmSet$paypal_button(paypal_button);
    }

    /**
     * Plain field access; these realmGet$ and realmSet$ methods are the points a Realm proxy
     * overrides, so reading the fields directly would bypass them.
     */
    @Override
    public String realmGet$cover() {
        return cover;
    }

    @Override
    public String realmGet$head_pic() {
        return head_pic;
    }

    @Override
    public int realmGet$is_vip() {
        return is_vip;
    }

    @Override
    public String realmGet$paypal_button() {
        return paypal_button;
    }

    @Override
    public String realmGet$pic_time() {
        return pic_time;
    }

    @Override
    public String realmGet$user_id() {
        return user_id;
    }

    @Override
    public String realmGet$user_name() {
        return user_name;
    }

    @Override
    public void realmSet$cover(String cover) {
        this.cover = cover;
    }

    @Override
    public void realmSet$head_pic(String head_pic) {
        this.head_pic = head_pic;
    }

    @Override
    public void realmSet$is_vip(int is_vip) {
        this.is_vip = is_vip;
    }

    @Override
    public void realmSet$paypal_button(String paypal_button) {
        this.paypal_button = paypal_button;
    }

    @Override
    public void realmSet$pic_time(String pic_time) {
        this.pic_time = pic_time;
    }

    @Override
    public void realmSet$user_id(String user_id) {
        this.user_id = user_id;
    }

    @Override
    public void realmSet$user_name(String user_name) {
        this.user_name = user_name;
    }
}
