/*
 * Realm-stored bookshelf row, keyed by id, that ties a user_id and a book_id to shelf state such
 * as set_top, reading_id, several time strings and a BookInfo. As in the other Realm entities
 * here, each public accessor delegates to a realmGet$ or realmSet$ method. Those methods touch the
 * fields in this class, and a Realm proxy subclass can override them to read and write the stored
 * row. The same class also serves as the item type of BookshelfResponseEntity's list and is
 * carried inside the shelf click events.
 */
package com.beltebex.six.entity.bookshelf;

import com.beltebex.six.entity.common.BookInfo;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.com_beltebex_six_entity_bookshelf_BookshelfEntityRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class BookshelfEntity extends RealmObject
        implements com_beltebex_six_entity_bookshelf_BookshelfEntityRealmProxyInterface {
    /**
     * Realm primary key: no two stored rows may share an id, while book_id and user_id carry no
     * such rule, so one book can appear under different ids.
     */
    @PrimaryKey
    private String id;
    private String lang;
    /**
     * Kept as a String; TopRequestEntity sends a set_top of the same name and type.
     */
    private String set_top;
    private String user_id;
    private String book_id;
    private String reading_id;
    private String add_time;
    private String last_time;
    /**
     * Same name and type as the check_time sent in BookshelfRequestEntity; this class parses
     * neither it nor the other time strings.
     */
    private String check_time;
    private String title;
    private boolean is_update;
    private String og_time;
    /**
     * Held by reference, so on an object that is not a proxy, getInfo returns the same BookInfo
     * that was set, not a copy.
     */
    private BookInfo info;

    private int type;
    private boolean checked;

    /**
     * Only a Realm proxy instance passes the instanceof check and gets its object context
     * injected; a plain new BookshelfEntity() skips it and keeps its values in the fields above.
     */
    public BookshelfEntity() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public String getId() {
        return realmGet$id();
    }

    public void setId(String id) {
        realmSet$id(id);
    }

    public String getLang() {
        return realmGet$lang();
    }

    public void setLang(String lang) {
        realmSet$lang(lang);
    }

    public String getSet_top() {
        return realmGet$set_top();
    }

    public void setSet_top(String set_top) {
        realmSet$set_top(set_top);
    }

    public String getUser_id() {
        return realmGet$user_id();
    }

    public void setUser_id(String user_id) {
        realmSet$user_id(user_id);
    }

    public String getBook_id() {
        return realmGet$book_id();
    }

    public void setBook_id(String book_id) {
        realmSet$book_id(book_id);
    }

    public String getReading_id() {
        return realmGet$reading_id();
    }

    public void setReading_id(String reading_id) {
        realmSet$reading_id(reading_id);
    }

    public String getAdd_time() {
        return realmGet$add_time();
    }

    public void setAdd_time(String add_time) {
        realmSet$add_time(add_time);
    }

    public String getLast_time() {
        return realmGet$last_time();
    }

    public void setLast_time(String last_time) {
        realmSet$last_time(last_time);
    }

    public String getCheck_time() {
        return realmGet$check_time();
    }

    public void setCheck_time(String check_time) {
        realmSet$check_time(check_time);
    }

    public String getTitle() {
        return realmGet$title();
    }

    public void setTitle(String title) {
        realmSet$title(title);
    }

    /**
     * The getter is named is_update() rather than getIs_update(), while the setter is
     * setIs_update, so code that matches getter and setter names will not pair them.
     */
    public boolean is_update() {
        return realmGet$is_update();
    }

    public void setIs_update(boolean is_update) {
        realmSet$is_update(is_update);
    }

    public String getOg_time() {
        return realmGet$og_time();
    }

    public void setOg_time(String og_time) {
        realmSet$og_time(og_time);
    }

    /**
     * Returns through realmGet$info, so on a proxy the override decides which BookInfo comes back,
     * not this class's field.
     */
    public BookInfo getInfo() {
        return realmGet$info();
    }

    public void setInfo(BookInfo info) {
        realmSet$info(info);
    }

    public int getType() {
        return realmGet$type();
    }

    public void setType(int type) {
        realmSet$type(type);
    }

    public boolean isChecked() {
        return realmGet$checked();
    }

    public void setChecked(boolean checked) {
        realmSet$checked(checked);
    }

    /**
     * Direct field access; reading these fields instead of the public getters would bypass any
     * proxy override.
     */
    @Override
    public String realmGet$add_time() {
        return add_time;
    }

    @Override
    public String realmGet$book_id() {
        return book_id;
    }

    @Override
    public String realmGet$check_time() {
        return check_time;
    }

    @Override
    public boolean realmGet$checked() {
        return checked;
    }

    @Override
    public String realmGet$id() {
        return id;
    }

    @Override
    public BookInfo realmGet$info() {
        return info;
    }

    @Override
    public boolean realmGet$is_update() {
        return is_update;
    }

    @Override
    public String realmGet$lang() {
        return lang;
    }

    @Override
    public String realmGet$last_time() {
        return last_time;
    }

    @Override
    public String realmGet$og_time() {
        return og_time;
    }

    @Override
    public String realmGet$reading_id() {
        return reading_id;
    }

    @Override
    public String realmGet$set_top() {
        return set_top;
    }

    @Override
    public String realmGet$title() {
        return title;
    }

    @Override
    public int realmGet$type() {
        return type;
    }

    @Override
    public String realmGet$user_id() {
        return user_id;
    }

    @Override
    public void realmSet$add_time(String add_time) {
        this.add_time = add_time;
    }

    @Override
    public void realmSet$book_id(String book_id) {
        this.book_id = book_id;
    }

    @Override
    public void realmSet$check_time(String check_time) {
        this.check_time = check_time;
    }

    @Override
    public void realmSet$checked(boolean checked) {
        this.checked = checked;
    }

    @Override
    public void realmSet$id(String id) {
        this.id = id;
    }

    @Override
    public void realmSet$info(BookInfo info) {
        this.info = info;
    }

    @Override
    public void realmSet$is_update(boolean is_update) {
        this.is_update = is_update;
    }

    @Override
    public void realmSet$lang(String lang) {
        this.lang = lang;
    }

    @Override
    public void realmSet$last_time(String last_time) {
        this.last_time = last_time;
    }

    @Override
    public void realmSet$og_time(String og_time) {
        this.og_time = og_time;
    }

    @Override
    public void realmSet$reading_id(String reading_id) {
        this.reading_id = reading_id;
    }

    @Override
    public void realmSet$set_top(String set_top) {
        this.set_top = set_top;
    }

    @Override
    public void realmSet$title(String title) {
        this.title = title;
    }

    @Override
    public void realmSet$type(int type) {
        this.type = type;
    }

    @Override
    public void realmSet$user_id(String user_id) {
        this.user_id = user_id;
    }
}
