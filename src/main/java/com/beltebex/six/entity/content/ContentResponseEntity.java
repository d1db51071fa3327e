/*
 * Holds a chapter-content response as a plain object tree. The outer class keeps timing strings
 * and one InfoBean; the InfoBean keeps a chapter's text, size and identifiers; its NextBean and
 * PrevBean describe the neighbouring chapters. No method computes anything: each getter returns
 * the field as stored and each setter overwrites it, so all values come from whoever fills the
 * object. Object references default to null and primitives to 0 or false until set, which callers
 * must allow for when reading next, prev or info.
 */
package com.beltebex.six.entity.content;

import com.beltebex.six.entity.base.BaseHttpResponseEntity;

public class ContentResponseEntity extends BaseHttpResponseEntity {

    /**
     * date_time, exec_time and time_zone are all kept as raw Strings and nothing here parses them,
     * so any arithmetic or formatting must convert them first.
     */
    private String date_time;
    private String exec_time;
    /**
     * info is the only nested payload and is null until setInfo runs, so getInfo().getContent()
     * needs a null check.
     */
    private InfoBean info;
    private String time_zone;

    public String getDate_time() {
        return date_time;
    }

    public String getExec_time() {
        return exec_time;
    }

    /**
     * Returns the stored InfoBean reference itself, so changes made through it are seen by every
     * holder of this response.
     */
    public InfoBean getInfo() {
        return info;
    }

    public String getTime_zone() {
        return time_zone;
    }

    public void setDate_time(String date_time) {
        this.date_time = date_time;
    }

    public void setExec_time(String exec_time) {
        this.exec_time = exec_time;
    }

    public void setInfo(InfoBean info) {
        this.info = info;
    }

    public void setTime_zone(String time_zone) {
        this.time_zone = time_zone;
    }

    /**
     * InfoBean describes one chapter: its ids, title, text and the links to its neighbours. It is
     * a static nested class, so it can be created without an outer ContentResponseEntity instance.
     */
    public static class InfoBean {

        private String add_time;
        private String book_id;
        private String content;
        /**
         * content_size is an int here, unlike the String content_size in NextBean and PrevBean, so
         * comparing sizes across them needs a parse. It reads 0 when never set, and nothing in
         * this class derives it from the length of content.
         */
        private int content_size;
        private String fixed;
        private String id;
        /**
         * next and prev use two separate nested types even though their fields match name for
         * name, so a NextBean cannot be passed where a PrevBean is expected. Either stays null
         * when not set.
         */
        private NextBean next;
        private String order_id;
        private PrevBean prev;
        private String title;
        private String url;
        private String vol_id;
        /**
         * A primitive boolean, so it reads false unless setBlank(true) is called; it is
         * independent of whether content is empty or null.
         */
        private boolean blank;//空白页

        public String getAdd_time() {
            return add_time;
        }

        public String getBook_id() {
            return book_id;
        }

        public String getContent() {
            return content;
        }

        public int getContent_size() {
            return content_size;
        }

        public String getFixed() {
            return fixed;
        }

        public String getId() {
            return id;
        }

        public NextBean getNext() {
            return next;
        }

        public String getOrder_id() {
            return order_id;
        }

        public PrevBean getPrev() {
            return prev;
        }

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }

        public String getVol_id() {
            return vol_id;
        }

        public boolean isBlank() {
            return blank;
        }

        public void setAdd_time(String add_time) {
            this.add_time = add_time;
        }

        public void setBlank(boolean blank) {
            this.blank = blank;
        }

        public void setBook_id(String book_id) {
            this.book_id = book_id;
        }

        /**
         * Stores the reference as given and does not update content_size alongside it, so callers
         * that change the text must set the size themselves if they rely on it.
         */
        public void setContent(String content) {
            this.content = content;
        }

        public void setContent_size(int content_size) {
            this.content_size = content_size;
        }

        public void setFixed(String fixed) {
            this.fixed = fixed;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setNext(NextBean next) {
            this.next = next;
        }

        public void setOrder_id(String order_id) {
            this.order_id = order_id;
        }

        public void setPrev(PrevBean prev) {
            this.prev = prev;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setVol_id(String vol_id) {
            this.vol_id = vol_id;
        }

        /**
         * NextBean holds the summary of the following chapter: ids, title, urls and counters, all
         * as Strings except is_new. It has no content field, so the following chapter's text is
         * not available from this object.
         */
        public static class NextBean {

            private String add_time;
            /**
             * content_size and views are Strings in this type, so numeric use must parse them and
             * cope with null or non-numeric text.
             */
            private String content_size;
            private String fixed;
            private String id;
            /**
             * is_new is a primitive boolean and reads false when never set, so false does not
             * distinguish "not new" from "absent".
             */
            private boolean is_new;
            private String no;
            private String o_url;
            private String order_id;
            /**
             * add_time and tf_time are kept as Strings with no parsing here.
             */
            private String tf_time;
            private String title;
            private String url;
            private String url_pre;
            private String views;
            private String vol_id;

            public String getAdd_time() {
                return add_time;
            }

            public String getContent_size() {
                return content_size;
            }

            public String getFixed() {
                return fixed;
            }

            public String getId() {
                return id;
            }

            public String getNo() {
                return no;
            }

            public String getO_url() {
                return o_url;
            }

            public String getOrder_id() {
                return order_id;
            }

            public String getTf_time() {
                return tf_time;
            }

            public String getTitle() {
                return title;
            }

            public String getUrl() {
                return url;
            }

            public String getUrl_pre() {
                return url_pre;
            }

            public String getViews() {
                return views;
            }

            public String getVol_id() {
                return vol_id;
            }

            /**
             * The accessor is named isIs_new because the field itself starts with is_; PrevBean
             * uses the same naming.
             */
            public boolean isIs_new() {
                return is_new;
            }

            public void setAdd_time(String add_time) {
                this.add_time = add_time;
            }

            public void setContent_size(String content_size) {
                this.content_size = content_size;
            }

            public void setFixed(String fixed) {
                this.fixed = fixed;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setIs_new(boolean is_new) {
                this.is_new = is_new;
            }

            public void setNo(String no) {
                this.no = no;
            }

            public void setO_url(String o_url) {
                this.o_url = o_url;
            }

            public void setOrder_id(String order_id) {
                this.order_id = order_id;
            }

            public void setTf_time(String tf_time) {
                this.tf_time = tf_time;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public void setUrl_pre(String url_pre) {
                this.url_pre = url_pre;
            }

            public void setViews(String views) {
                this.views = views;
            }

            public void setVol_id(String vol_id) {
                this.vol_id = vol_id;
            }
        }

        /**
         * PrevBean mirrors NextBean field for field and method for method for the preceding
         * chapter. A change to one of the two is not carried to the other, so keeping them aligned
         * is manual.
         */
        public static class PrevBean {

            private String add_time;
            private String content_size;
            private String fixed;
            private String id;
            /**
             * Same default as in NextBean: an unset is_new reads false.
             */
            private boolean is_new;
            private String no;
            private String o_url;
            private String order_id;
            private String tf_time;
            private String title;
            private String url;
            private String url_pre;
            private String views;
            private String vol_id;

            public String getAdd_time() {
                return add_time;
            }

            public String getContent_size() {
                return content_size;
            }

            public String getFixed() {
                return fixed;
            }

            public String getId() {
                return id;
            }

            public String getNo() {
                return no;
            }

            public String getO_url() {
                return o_url;
            }

            public String getOrder_id() {
                return order_id;
            }

            public String getTf_time() {
                return tf_time;
            }

            public String getTitle() {
                return title;
            }

            public String getUrl() {
                return url;
            }

            public String getUrl_pre() {
                return url_pre;
            }

            public String getViews() {
                return views;
            }

            public String getVol_id() {
                return vol_id;
            }

            public boolean isIs_new() {
                return is_new;
            }

            public void setAdd_time(String add_time) {
                this.add_time = add_time;
            }

            public void setContent_size(String content_size) {
                this.content_size = content_size;
            }

            public void setFixed(String fixed) {
                this.fixed = fixed;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setIs_new(boolean is_new) {
                this.is_new = is_new;
            }

            public void setNo(String no) {
                this.no = no;
            }

            public void setO_url(String o_url) {
                this.o_url = o_url;
            }

            public void setOrder_id(String order_id) {
                this.order_id = order_id;
            }

            public void setTf_time(String tf_time) {
                this.tf_time = tf_time;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public void setUrl_pre(String url_pre) {
                this.url_pre = url_pre;
            }

            public void setViews(String views) {
                this.views = views;
            }

            public void setVol_id(String vol_id) {
                this.vol_id = vol_id;
            }
        }
    }
}
