/*
 * Holds a newer chapter response in which the chapter arrives as a list of PicEntity pictures
 * instead of a text body. The outer class keeps the timing strings, a manga_from list and one
 * InfoBean. The InfoBean keeps the chapter's ids, title, picture list and a show_url flag, with
 * NextBean and PrevBean summarising the neighbouring chapters. Every accessor just reads or
 * replaces a field, so nothing is validated or derived, and unset references stay null.
 */
package com.beltebex.six.entity.content;

import com.beltebex.six.entity.base.BaseHttpResponseEntity;

import java.util.ArrayList;

public class NewContentResponseEntity extends BaseHttpResponseEntity {

    private String date_time;
    private String exec_time;
    private InfoBean info;
    /**
     * manga_from is an ArrayList of Strings that both accessors pass by reference: the getter
     * returns the held list and the setter keeps the caller's list, so edits on either side show
     * through.
     */
    private ArrayList<String> manga_from;
    private String time_zone;

    public String getDate_time() {
        return date_time;
    }

    public String getExec_time() {
        return exec_time;
    }

    public InfoBean getInfo() {
        return info;
    }

    public ArrayList<String> getManga_from() {
        return manga_from;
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

    /**
     * Replaces the list reference outright, so passing null clears it and later getManga_from
     * calls return null.
     */
    public void setManga_from(ArrayList<String> manga_from) {
        this.manga_from = manga_from;
    }

    public void setTime_zone(String time_zone) {
        this.time_zone = time_zone;
    }


    /**
     * Compared with ContentResponseEntity.InfoBean, this type has no content, content_size, fixed,
     * vol_id or blank fields, and adds no, pic_list and show_url. The two InfoBean classes are
     * unrelated types and cannot be assigned to each other.
     */
    public static class InfoBean {
        private String add_time;
        private String book_id;
        private String id;
        private NextBean next;
        private String no;
        private String order_id;
        /**
         * pic_list is null until setPic_list runs. An empty list and a null list are distinct
         * states, so code paging through pictures should check for both before indexing.
         */
        private ArrayList<PicEntity> pic_list;
        private PrevBean prev;
        /**
         * show_url is a primitive boolean, so an unset value reads false.
         */
        private boolean show_url;
        private String title;
        private String url;


        public String getAdd_time() {
            return add_time;
        }

        public String getBook_id() {
            return book_id;
        }

        public String getId() {
            return id;
        }

        public NextBean getNext() {
            return next;
        }

        public String getNo() {
            return no;
        }

        public String getOrder_id() {
            return order_id;
        }

        /**
         * Returns the same ArrayList instance that is stored, so removing or reordering items
         * through it changes this InfoBean's list.
         */
        public ArrayList<PicEntity> getPic_list() {
            return pic_list;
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

        public boolean isShow_url() {
            return show_url;
        }

        public void setAdd_time(String add_time) {
            this.add_time = add_time;
        }

        public void setBook_id(String book_id) {
            this.book_id = book_id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setNext(NextBean next) {
            this.next = next;
        }

        public void setNo(String no) {
            this.no = no;
        }

        public void setOrder_id(String order_id) {
            this.order_id = order_id;
        }

        public void setPic_list(ArrayList<PicEntity> pic_list) {
            this.pic_list = pic_list;
        }

        public void setPrev(PrevBean prev) {
            this.prev = prev;
        }

        public void setShow_url(boolean show_url) {
            this.show_url = show_url;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setUrl(String url) {
            this.url = url;
        }


        /**
         * This NextBean lacks content_size, fixed, o_url and vol_id compared with the NextBean in
         * ContentResponseEntity, so copying from that type into this one has nowhere to put those
         * fields.
         */
        public static class NextBean {
            private String add_time;
            /**
             * id, title and url are all Strings stored as given, with no format check here.
             */
            private String id;
            private boolean is_new;
            private String no;
            private String order_id;
            private String tf_time;
            private String title;
            private String url;
            private String url_pre;
            /**
             * views, no and order_id are Strings, so any numeric ordering by them must parse first
             * and handle null.
             */
            private String views;

            public String getAdd_time() {
                return add_time;
            }

            public String getId() {
                return id;
            }

            public String getNo() {
                return no;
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

            /**
             * The getter is named is_new() rather than isIs_new() as in ContentResponseEntity's
             * beans, so code handling both response types calls different method names for the
             * same flag.
             */
            public boolean is_new() {
                return is_new;
            }

            public void setAdd_time(String add_time) {
                this.add_time = add_time;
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


        }

        /**
         * PrevBean repeats NextBean's fields and accessors, including the is_new() getter name,
         * for the preceding chapter; the two are kept in step by hand.
         */
        public static class PrevBean {

            private String add_time;
            private String id;
            private boolean is_new;
            private String no;
            private String order_id;
            private String tf_time;
            private String title;
            private String url;
            private String url_pre;
            private String views;

            public String getAdd_time() {
                return add_time;
            }

            public String getId() {
                return id;
            }

            public String getNo() {
                return no;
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

            /**
             * Returns false when setIs_new was never called, since the field is a primitive.
             */
            public boolean is_new() {
                return is_new;
            }

            public void setAdd_time(String add_time) {
                this.add_time = add_time;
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
        }
    }
}
