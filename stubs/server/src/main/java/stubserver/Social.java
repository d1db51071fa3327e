package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import static stubserver.StubServer.ok;

/**
 * What users do together or keep: the shelf (follows), comments on books, chapters and articles
 * with their replies and likes, the notices those raise, reading history and problem reports.
 */
final class Social {

    /**
     * The three kinds of comments: their path prefixes, the request fields naming the target and
     * the list's order and preview sizes (book comments name them differently), and the notice
     * types a reply and a like raise.
     */
    private enum Kind {
        BOOK("comments", "comment_like", "book_id", "sort_key", "sub_comment_num", "like_user_num", "2", "3"),
        CHAPTER("comment_chapter", "comment_chapter_like", "chapter_id", "order", "sub_num", "user_num", "5", "7"),
        ARTICLE("comment_article", "comment_article_like", "article_id", "order", "sub_num", "user_num", "6", "8");

        final String path, likePath, targetField, orderField, subField, likersField, replyNotice, likeNotice;

        Kind(String path, String likePath, String targetField, String orderField, String subField, String likersField,
             String replyNotice, String likeNotice) {
            this.path = path;
            this.likePath = likePath;
            this.targetField = targetField;
            this.orderField = orderField;
            this.subField = subField;
            this.likersField = likersField;
            this.replyNotice = replyNotice;
            this.likeNotice = likeNotice;
        }

        String kind() {
            return name().toLowerCase();
        }
    }

    /** A reply screen's leading mention: "[uid:@name]". */
    private static final Pattern MENTION = Pattern.compile("^\\[([^:\\]]+):@[^\\]]*\\]");

    private final Store s;

    Social(Store store) {
        s = store;
    }

    void addTo(Map<String, StubServer.Route> routes) {
        routes.put("follow/create/", r -> {
            Store.User u = s.login(r);
            for (Store.Book b : books(r.need("book_ids"))) {
                if (!u.follows.containsKey(b.id)) {
                    Store.Follow f = new Store.Follow();
                    f.id = s.id();
                    f.bookId = b.id;
                    f.addTime = Store.now();
                    f.changed = s.change();
                    u.follows.put(b.id, f);
                }
            }
            return ok("Added to your bookshelf");
        });
        routes.put("follow/destroy/", r -> {
            Store.User u = s.login(r);
            books(r.need("book_ids")).forEach(b -> u.follows.remove(b.id));
            return ok("Removed from your bookshelf");
        });
        routes.put("follow/set_top/", r -> top(r, "1"));
        routes.put("follow/cancel_top/", r -> top(r, "0"));
        routes.put("follow/move/", r -> {
            Store.User u = s.login(r);
            int box = r.num("type", 0);
            if (box < 1 || box > 3) throw new Req.Fail("param_error", "Unknown shelf");
            for (Store.Book b : books(r.need("book_ids"))) {
                Store.Follow f = followed(u, b);
                f.box = box;
                f.changed = s.change();
            }
            return ok("Moved");
        });
        routes.put("follow/show/", this::shelf);
        routes.put("follow/open/", this::openShelf);
        for (Kind k : Kind.values()) {
            routes.put(k.path + "/first_show/", r -> firstShow(r, k));
            routes.put(k.path + "/sub_show/", r -> subShow(r, k));
            routes.put(k.path + "/create/", r -> create(r, k));
            routes.put(k.path + "/destroy/", r -> destroy(r, k));
            routes.put(k.likePath + "/create/", r -> like(r, k, true));
            routes.put(k.likePath + "/destroy/", r -> like(r, k, false));
        }
        routes.put("comments/hot/", r -> {
            JsonObject o = ok("");
            o.add("list", hotComments(s, r, s.viewer(r), r.num("sort_type", 0) == 1, r.num("page", 1), r.num("page_size", 20)));
            return o;
        });
        routes.put("comments/user/", r -> {
            String owner = r.need("uid");
            List<Store.Comment> mine = roots(Kind.BOOK, c -> owner.equals(c.userId));
            Collections.reverse(mine);
            return commentPage(r, mine, 4, 4, true);
        });
        routes.put("history/create/", r -> {
            // The app sends its local history newest first; the first id ends up read last.
            Store.User u = s.login(r);
            List<String> ids = Arrays.asList(r.str("chapter_ids").split(","));
            Collections.reverse(ids);
            ids.stream().map(String::trim).filter(s.chapters::containsKey).forEach(id -> s.read(u, s.chapters.get(id)));
            return ok("");
        });
        routes.put("history/show/", this::history);
        routes.put("history/destroy/", r -> {
            Store.User u = s.login(r);
            Arrays.stream(r.need("chapter_ids").split(",")).map(String::trim).forEach(u.history::remove);
            return ok("Deleted");
        });
        routes.put("history/clear/", r -> {
            s.login(r).history.clear();
            JsonObject o = ok("History cleared");
            o.add("list", new JsonArray());
            return o;
        });
        routes.put("notice/my_list/", this::notices);
        routes.put("user_report/upload_pic/", this::reportPics);
        routes.put("user_report/create/", this::report);
    }

    private List<Store.Book> books(String ids) {
        List<Store.Book> list = new ArrayList<>();
        for (String id : ids.split(",")) list.add(s.book(id.trim()));
        return list;
    }

    private static Store.Follow followed(Store.User u, Store.Book b) {
        Store.Follow f = u.follows.get(b.id);
        if (f == null) throw new Req.Fail("not_following", "This book is not on your bookshelf");
        return f;
    }

    private JsonObject top(Req r, String top) {
        Store.Follow f = followed(s.login(r), s.book(r.need("book_id")));
        f.setTop = top;
        f.changed = s.change();
        return ok("1".equals(top) ? "Pinned" : "Unpinned");
    }

    /** BookshelfEntity. */
    private JsonObject shelfEntry(Req r, Store.User u, Store.Follow f) {
        Store.Book b = s.books.get(f.bookId);
        String reading = s.readingId(u, b);
        JsonObject o = new JsonObject();
        o.addProperty("id", f.id);
        o.addProperty("lang", r.str("lang"));
        o.addProperty("set_top", f.setTop);
        o.addProperty("user_id", u.id);
        o.addProperty("book_id", b.id);
        o.addProperty("reading_id", reading);
        o.addProperty("add_time", f.addTime);
        o.addProperty("last_time", s.modifyTime(b));
        o.addProperty("og_time", s.modifyTime(b));
        o.addProperty("check_time", String.valueOf(f.changed));
        o.addProperty("title", reading.isEmpty() ? "" : b.name + " " + s.chapters.get(reading).no);
        o.addProperty("is_update", !reading.isEmpty() && s.modifyTime(b).compareTo(u.history.get(reading)) > 0);
        o.addProperty("type", f.box);
        o.add("info", s.bookJson(r, b, u));
        return o;
    }

    /** The shelf entries changed since the client's last check_time. */
    private JsonObject shelf(Req r) {
        Store.User u = s.login(r);
        long since;
        try {
            since = Long.parseLong(r.str("check_time"));
        } catch (NumberFormatException e) {
            since = 0;
        }
        JsonArray list = new JsonArray();
        for (Store.Follow f : u.follows.values()) if (f.changed > since) list.add(shelfEntry(r, u, f));
        JsonObject o = ok("");
        o.addProperty("all_num", String.valueOf(u.follows.size()));
        o.add("list", list);
        return o;
    }

    /** Another user's reading shelf, unless they keep it private. */
    private JsonObject openShelf(Req r) {
        Store.User owner = s.users.get(r.need("uid"));
        if (owner == null) throw new Req.Fail("user_not_found", "This user does not exist");
        JsonObject o = ok("");
        JsonArray list = new JsonArray();
        if ("2".equals(owner.privacy) && owner != s.viewer(r)) {
            o.addProperty("following_privacy", "2");
        } else {
            o.addProperty("following_privacy", owner.privacy);
            int box = r.num("type", 1);
            List<Store.Follow> reading = owner.follows.values().stream().filter(f -> f.box == box).collect(Collectors.toList());
            Store.page(reading, r.num("page", 1), r.num("page_size", 18)).forEach(f -> list.add(shelfEntry(r, owner, f)));
            o.addProperty("all_num", String.valueOf(reading.size()));
        }
        o.add("list", list);
        return o;
    }

    // ------------------------------------------------------------------------------- comments

    private static String target(Store.Comment c, Kind k) {
        return k == Kind.BOOK ? c.bookId : k == Kind.CHAPTER ? c.chapterId : c.articleId;
    }

    private List<Store.Comment> roots(Kind k, Predicate<Store.Comment> filter) {
        return s.comments.values().stream().filter(c -> c.kind.equals(k.kind()) && c.rootId.isEmpty() && filter.test(c))
                .collect(Collectors.toList());
    }

    /**
     * Book comments as CommentEntity with their book: with most likes first (newest first among
     * equals), or newest first for sort_type 1.
     */
    static JsonArray hotComments(Store s, Req r, Store.User viewer, boolean newest, int page, int size) {
        Comparator<Store.Comment> byTime = Comparator.comparingLong(c -> -Long.parseLong(c.id));
        List<Store.Comment> hot = s.comments.values().stream().filter(c -> c.kind.equals("book") && c.rootId.isEmpty())
                .sorted(newest ? byTime : Comparator.comparingInt((Store.Comment c) -> -c.likes.size()).thenComparing(byTime))
                .collect(Collectors.toList());
        JsonArray a = new JsonArray();
        Store.page(hot, page, size).forEach(c -> a.add(s.commentJson(r, c, viewer, 4, 4, true)));
        return a;
    }

    private JsonObject commentPage(Req r, List<Store.Comment> all, int subNum, int likersNum, boolean withBook) {
        Store.User viewer = s.viewer(r);
        JsonArray a = new JsonArray();
        Store.page(all, r.num("page", 1), r.num("page_size", 20))
                .forEach(c -> a.add(s.commentJson(r, c, viewer, subNum, likersNum, withBook)));
        JsonObject o = ok("");
        o.addProperty("all_num", String.valueOf(all.size()));
        o.addProperty("lang", r.str("lang"));
        o.add("list", a);
        return o;
    }

    /** A page of top-level comments: newest first for order "time", else most liked first. */
    private JsonObject firstShow(Req r, Kind k) {
        String target = r.need(k.targetField);
        List<Store.Comment> list = roots(k, c -> target.equals(target(c, k)));
        Collections.reverse(list);
        if (!"time".equals(r.str(k.orderField))) list.sort(Comparator.comparingInt(c -> -c.likes.size()));
        return commentPage(r, list, r.num(k.subField, 0), r.num(k.likersField, 0), false);
    }

    private Store.Comment comment(String id, Kind k) {
        Store.Comment c = s.comments.get(id);
        if (c == null || !c.kind.equals(k.kind())) throw new Req.Fail("comment_not_found", "This comment does not exist");
        return c;
    }

    /** The replies of a thread, oldest first. */
    private JsonObject subShow(Req r, Kind k) {
        return commentPage(r, s.replies(comment(r.need("cmt_id"), k)), 0, 4, false);
    }

    /**
     * A reply screen's leading "[uid:@name]" mention as the anchor the app shows as a link, made
     * from that user's own data; other text is kept as it is.
     */
    private String mention(Req r, String content) {
        Matcher m = MENTION.matcher(content);
        Store.User to = m.find() ? s.users.get(m.group(1)) : null;
        if (to == null) return content;
        return "<a head_pic=\"" + r.url("files/" + to.head) + "\" href=\"/user/" + to.id + ".html\" is_vip=\"" + to.vip + "\">"
                + to.name + "</a>" + content.substring(m.end());
    }

    /** Stores a comment or reply and answers with it as the lists show it. */
    private JsonObject create(Req r, Kind k) {
        Store.User u = s.login(r);
        String content = mention(r, r.str("content"));
        if (content.isEmpty()) throw new Req.Fail("content_empty", "Please write something");
        Store.Comment c = new Store.Comment();
        c.kind = k.kind();
        Store.Comment parent = r.str("reply_id").isEmpty() ? null : comment(r.str("reply_id"), k);
        if (parent != null) {
            // A reply belongs where the comment it answers is (a thread opened from the inbox
            // names only the comment, sending its id as article_id).
            c.replyId = parent.id;
            c.rootId = parent.rootId.isEmpty() ? parent.id : parent.rootId;
            c.articleId = parent.articleId;
            c.chapterId = parent.chapterId;
            c.bookId = parent.bookId;
        } else if (k == Kind.ARTICLE) {
            c.articleId = s.article(r.need("article_id")).id;
        } else if (k == Kind.CHAPTER) {
            Store.Chapter ch = s.chapter(r.need("chapter_id"));
            c.chapterId = ch.id;
            c.bookId = ch.book.id;
        } else {
            c.bookId = s.book(r.need("book_id")).id;
        }
        c.id = s.id();
        c.userId = u.id;
        c.content = content;
        c.stars = r.str("stars").isEmpty() ? "0" : r.str("stars");
        c.addTime = Store.now();
        c.lang = r.str("lang");
        c.country = r.str("country");
        c.city = r.str("city");
        c.lat = r.str("lc_lat");
        c.lng = r.str("lc_long");
        Req.Upload pic = r.files.get("cmt_pic");
        if (pic != null && pic.data().length > 0) c.pic = s.saveUpload(pic.data());
        s.comments.put(c.id, c);
        if (parent != null) notice(k.replyNotice, u, parent, "replied to your comment", content);
        JsonObject o = ok("Your comment was posted");
        o.add("info", s.commentJson(r, c, u, 0, 0, false));
        return o;
    }

    private JsonObject destroy(Req r, Kind k) {
        Store.Comment c = comment(r.need("cmt_id"), k);
        if (!c.userId.equals(s.login(r).id)) throw new Req.Fail("not_owner", "You can only delete your own comments");
        s.comments.values().removeIf(x -> x == c || c.id.equals(x.rootId));
        return ok("Deleted");
    }

    private JsonObject like(Req r, Kind k, boolean like) {
        Store.User u = s.login(r);
        Store.Comment c = comment(r.need("cmt_id"), k);
        if (like && c.likes.add(u.id)) notice(k.likeNotice, u, c, "liked your comment", c.content);
        if (!like) c.likes.remove(u.id);
        return ok("");
    }

    /** Tells a comment's author that someone else replied to or liked it. */
    private void notice(String type, Store.User from, Store.Comment about, String text, String content) {
        if (about.userId.equals(from.id)) return;
        Store.Notice n = new Store.Notice();
        n.id = s.id();
        n.toUser = about.userId;
        n.type = type;
        n.fromUser = from.id;
        n.text = text;
        n.content = content;
        n.bookId = about.bookId;
        n.commentId = about.rootId.isEmpty() ? about.id : about.rootId;
        n.addTime = Store.now();
        s.notices.add(n);
    }

    /** The user's notices, newest first, older than pre_id when given; those of deleted comments are gone. */
    private JsonObject notices(Req r) {
        Store.User u = s.login(r);
        long before = r.str("pre_id").isEmpty() ? Long.MAX_VALUE : Long.parseLong(r.str("pre_id"));
        JsonArray list = new JsonArray();
        for (int i = s.notices.size() - 1; i >= 0 && list.size() < Math.max(r.num("page_size", 20), 1); i--) {
            Store.Notice n = s.notices.get(i);
            Store.Comment c = s.comments.get(n.commentId);
            if (!n.toUser.equals(u.id) || Long.parseLong(n.id) >= before || c == null) continue;
            JsonObject o = s.userJson(r, s.users.get(n.fromUser));
            o.addProperty("id", n.id);
            o.addProperty("type", n.type);
            o.addProperty("opt_user_id", n.fromUser);
            o.addProperty("text", n.text);
            o.addProperty("content", n.content);
            o.addProperty("add_time", n.addTime);
            Store.Book b = s.books.get(n.bookId);
            o.addProperty("book_id", n.bookId);
            o.addProperty("book_name", b == null ? "" : b.name);
            o.add("cmt", s.commentJson(r, c, u, 0, 0, false));
            list.add(o);
        }
        JsonObject o = ok("");
        o.add("list", list);
        return o;
    }

    // -------------------------------------------------------------------- history and reports

    /** HistoryEntity rows, most recently read first. */
    private JsonObject history(Req r) {
        Store.User u = s.login(r);
        List<String> ids = new ArrayList<>(u.history.keySet());
        Collections.reverse(ids);
        JsonArray list = new JsonArray();
        for (String id : Store.page(ids, r.num("page", 1), r.num("page_size", 20))) {
            Store.Chapter c = s.chapters.get(id);
            Store.Book b = c.book;
            JsonObject o = new JsonObject();
            o.addProperty("id", c.id);
            o.addProperty("user_id", u.id);
            o.addProperty("type", "1");
            o.addProperty("book_id", b.id);
            o.addProperty("chapter_id", c.id);
            o.addProperty("add_time", u.history.get(id));
            o.addProperty("title", b.name + " " + c.no);
            o.addProperty("author", b.s("author"));
            o.addProperty("name", b.name);
            o.addProperty("cover", s.coverUrl(r, b));
            o.addProperty("url", s.chapterUrl(r, c));
            o.addProperty("book_url", s.bookUrl(r, b));
            o.addProperty("lang", r.str("lang"));
            o.addProperty("show_ads", u.vip == 1 ? 0 : 1);
            o.addProperty("copy_limit", b.s("copy_limit"));
            list.add(o);
        }
        JsonObject o = ok("");
        o.add("list", list);
        return o;
    }

    private JsonObject reportPics(Req r) {
        JsonArray list = new JsonArray();
        r.files.entrySet().stream().filter(e -> e.getKey().startsWith("report_pic")).sorted(Map.Entry.comparingByKey())
                .forEach(e -> {
                    String name = s.saveUpload(e.getValue().data());
                    String tag = name.substring(3, name.length() - 4);
                    s.reportPics.put(tag, name);
                    JsonObject p = new JsonObject();
                    p.addProperty("tag_id", tag);
                    p.addProperty("url", r.url("files/" + name));
                    list.add(p);
                });
        if (list.size() == 0) throw new Req.Fail("param_error", "No picture was sent");
        JsonObject o = ok("");
        o.add("list", list);
        return o;
    }

    private JsonObject report(Req r) {
        String content = r.str("content");
        if (content.isEmpty()) throw new Req.Fail("content_empty", "Please describe the problem");
        List<String> pics = r.str("file_list").isEmpty() ? List.of() : Arrays.asList(r.str("file_list").split("\\|\\|"));
        if (!s.reportPics.keySet().containsAll(pics)) throw new Req.Fail("param_error", "Unknown picture");
        Store.User u = s.viewer(r);
        JsonObject report = new JsonObject();
        for (String k : new String[]{"style", "book_id", "chapter_id", "cmt_id", "file_list", "content"}) report.addProperty(k, r.str(k));
        report.addProperty("user_id", u == null ? "" : u.id);
        s.reports.add(report);
        return ok("Thank you, we have received your report");
    }
}
