package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.stream.Collectors;

/**
 * The server's data: the seed catalogue and settings read from resources/seed, and everything
 * requests create (accounts, sessions, follows, comments, likes, history, notices, reports,
 * uploaded pictures), kept in memory. Also the JSON shapes the app reads for each kind of record.
 */
final class Store {

    static final class User {
        String id, email = "", name = "", password = "", type = "mangaonline", social = "";
        String head = "seed/avatar.png", paypal = "", privacy = "1", categoryLove = "";
        long picTime = System.currentTimeMillis() / 1000;
        int vip, includeNovel = 1;
        final Map<String, String> notify = new LinkedHashMap<>(Map.of(
                "dnd_open", "0", "dnd_start_hour", "22:00", "dnd_end_hour", "8:00",
                "notice_voice", "1", "notice_shock", "1"));
        final Set<String> fcmTokens = new LinkedHashSet<>();
        /** Followed books by id, in follow order. */
        final Map<String, Follow> follows = new LinkedHashMap<>();
        /** Read chapters by id, most recent last. */
        final Map<String, String> history = new LinkedHashMap<>();
    }

    static final class Follow {
        String id, bookId, setTop = "0", addTime;
        int box = 1;
        long changed;
    }

    static final class Book {
        JsonObject seed;
        String id, name, uploader;
        List<String> genres = new ArrayList<>();
        List<Chapter> chapters = new ArrayList<>();
        int views;

        String s(String key) {
            JsonElement e = seed.get(key);
            return e == null || e.isJsonNull() ? "" : e.getAsString();
        }
    }

    static final class Chapter {
        String id, no, title, addTime;
        Book book;
        List<String> pages = new ArrayList<>();
    }

    static final class Comment {
        /** "book", "chapter" or "article". */
        String kind, id, userId, bookId = "", chapterId = "", articleId = "", replyId = "", rootId = "";
        String content, stars = "0", pic, addTime, lang = "", country = "", city = "", lat = "", lng = "";
        final Set<String> likes = new LinkedHashSet<>();
    }

    static final class Article {
        JsonObject seed;
        String id, userId;
        int views;
    }

    static final class Notice {
        String id, toUser, type, fromUser, text, content, bookId = "", commentId, addTime;
    }

    final JsonObject settings;
    final JsonObject catalogue;
    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, String> sessions = new HashMap<>();
    final Map<String, String> genres = new LinkedHashMap<>();
    final Map<String, Book> books = new LinkedHashMap<>();
    final Map<String, Chapter> chapters = new LinkedHashMap<>();
    final Map<String, Article> articles = new LinkedHashMap<>();
    final Map<String, Comment> comments = new LinkedHashMap<>();
    final List<Notice> notices = new ArrayList<>();
    final List<JsonObject> reports = new ArrayList<>();
    final Map<String, String> reportPics = new HashMap<>();
    final List<String> resetRequests = new ArrayList<>();
    /** Pictures uploaded by clients, served under files/up/. */
    final Map<String, byte[]> uploads = new HashMap<>();
    private int nextId = 1000;
    private long lastChange;

    Store() {
        settings = read("seed/settings.json");
        catalogue = read("seed/catalogue.json");
        for (JsonElement e : catalogue.getAsJsonArray("users")) {
            JsonObject o = e.getAsJsonObject();
            User u = new User();
            u.id = o.get("id").getAsString();
            u.email = o.get("email").getAsString();
            u.name = o.get("user_name").getAsString();
            u.password = o.get("password").getAsString();
            u.paypal = o.has("paypal_button") ? o.get("paypal_button").getAsString() : "";
            u.vip = o.has("is_vip") ? o.get("is_vip").getAsInt() : 0;
            users.put(u.id, u);
        }
        for (JsonElement e : catalogue.getAsJsonArray("genres")) {
            genres.put(e.getAsJsonObject().get("id").getAsString(), e.getAsJsonObject().get("name").getAsString());
        }
        for (JsonElement e : catalogue.getAsJsonArray("books")) {
            Book b = new Book();
            b.seed = e.getAsJsonObject();
            b.id = b.s("id");
            b.name = b.s("name");
            b.uploader = b.s("uploader");
            b.views = b.seed.get("views").getAsInt();
            b.seed.getAsJsonArray("genres").forEach(g -> b.genres.add(g.getAsString()));
            for (JsonElement ce : b.seed.getAsJsonArray("chapters")) {
                JsonObject co = ce.getAsJsonObject();
                Chapter c = new Chapter();
                c.id = co.get("id").getAsString();
                c.no = co.get("no").getAsString();
                c.title = co.get("title").getAsString();
                c.addTime = co.get("add_time").getAsString();
                c.book = b;
                // Each chapter's pages get their own address, as a real catalogue's would.
                co.getAsJsonArray("pages").forEach(p -> c.pages.add("seed/" + c.id + "/" + p.getAsString()));
                b.chapters.add(c);
                chapters.put(c.id, c);
            }
            books.put(b.id, b);
        }
        for (JsonElement e : catalogue.getAsJsonArray("articles")) {
            Article a = new Article();
            a.seed = e.getAsJsonObject();
            a.id = a.seed.get("id").getAsString();
            a.userId = a.seed.get("user_id").getAsString();
            a.views = a.seed.get("views").getAsInt();
            articles.put(a.id, a);
        }
        for (JsonElement e : catalogue.getAsJsonArray("comments")) {
            JsonObject o = e.getAsJsonObject();
            Comment c = new Comment();
            c.kind = o.get("kind").getAsString();
            c.id = o.get("id").getAsString();
            c.userId = o.get("user_id").getAsString();
            c.bookId = o.has("book_id") ? o.get("book_id").getAsString() : "";
            c.chapterId = o.has("chapter_id") ? o.get("chapter_id").getAsString() : "";
            c.articleId = o.has("article_id") ? o.get("article_id").getAsString() : "";
            c.content = o.get("content").getAsString();
            c.stars = o.get("stars").getAsString();
            c.addTime = o.get("add_time").getAsString();
            comments.put(c.id, c);
        }
    }

    private static JsonObject read(String resource) {
        try (InputStream in = Store.class.getClassLoader().getResourceAsStream(resource)) {
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("Seed file missing: " + resource, e);
        }
    }

    /** A seed picture (name under seed/img/) or an uploaded one, or null. */
    byte[] file(String name) throws IOException {
        if (name.startsWith("up/")) return uploads.get(name);
        if (!name.startsWith("seed/") || name.contains("..")) return null;
        try (InputStream in = Store.class.getClassLoader().getResourceAsStream("seed/img/" + name.substring(name.lastIndexOf('/') + 1))) {
            return in == null ? null : in.readAllBytes();
        }
    }

    String saveUpload(byte[] data) {
        String name = "up/" + id() + ".jpg";
        uploads.put(name, data);
        return name;
    }

    synchronized String id() {
        return String.valueOf(nextId++);
    }

    /** A strictly increasing change stamp (ms), so a shelf sync never misses a change. */
    long change() {
        lastChange = Math.max(System.currentTimeMillis(), lastChange + 1);
        return lastChange;
    }

    /** A chapter read by a signed-in user: kept in their history, and their shelf entry changes. */
    void read(User u, Chapter c) {
        u.history.remove(c.id);
        u.history.put(c.id, now());
        Follow f = u.follows.get(c.book.id);
        if (f != null) f.changed = change();
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    String newSession(User u) {
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, u.id);
        return token;
    }

    /** The signed-in user named by the request's token, or null. */
    User viewer(Req r) {
        String id = sessions.get(r.str("token"));
        return id == null ? null : users.get(id);
    }

    /** The signed-in user, failing with not_login when the token is unknown. */
    User login(Req r) {
        User u = viewer(r);
        if (u == null) throw new Req.Fail("not_login", "Please sign in first");
        return u;
    }

    User userByEmail(String email) {
        return users.values().stream().filter(u -> u.email.equalsIgnoreCase(email)).findFirst().orElse(null);
    }

    User userByName(String name) {
        return users.values().stream().filter(u -> u.name.equalsIgnoreCase(name)).findFirst().orElse(null);
    }

    Book book(String id) {
        Book b = books.get(id);
        if (b == null) throw new Req.Fail("book_not_found", "This book does not exist");
        return b;
    }

    List<Book> books(Predicate<Book> filter) {
        return books.values().stream().filter(filter).collect(Collectors.toList());
    }

    Chapter chapter(String id) {
        Chapter c = chapters.get(id);
        if (c == null) throw new Req.Fail("chapter_not_found", "This chapter does not exist");
        return c;
    }

    Article article(String id) {
        Article a = articles.get(id);
        if (a == null) throw new Req.Fail("article_not_found", "This article does not exist");
        return a;
    }

    // ---------------------------------------------------------------- JSON shapes the app reads

    /** UserInfo / BookUploaderEntity / comment author. */
    JsonObject userJson(Req r, User u) {
        JsonObject o = new JsonObject();
        o.addProperty("user_id", u.id);
        o.addProperty("user_name", u.name);
        o.addProperty("head_pic", r.url("files/" + u.head));
        o.addProperty("pic_time", String.valueOf(u.picTime));
        o.addProperty("is_vip", u.vip);
        o.addProperty("cover", r.url("files/" + u.head));
        o.addProperty("paypal_button", u.paypal);
        return o;
    }

    /** LoginResponseEntity.info and UserInfoResponseEntity.info: the user as its owner sees it. */
    JsonObject ownUserJson(Req r, User u, String token) {
        JsonObject o = userJson(r, u);
        o.addProperty("email", u.email);
        o.addProperty("type", u.type);
        o.addProperty("following_privacy", u.privacy);
        if (token != null) o.addProperty("token", token);
        return o;
    }

    String genreNames(Book b) {
        return b.genres.stream().map(genres::get).collect(Collectors.joining(","));
    }

    boolean completed(Book b) {
        return "completed".equals(b.s("status"));
    }

    /** The book's latest change: its newest chapter, or its make time without chapters. */
    String modifyTime(Book b) {
        return b.chapters.isEmpty() ? b.s("make_time") : b.chapters.get(b.chapters.size() - 1).addTime;
    }

    int followers(Book b) {
        return (int) users.values().stream().filter(u -> u.follows.containsKey(b.id)).count();
    }

    /** The chapter of this book the user read last, or "". */
    String readingId(User u, Book b) {
        String last = "";
        if (u != null) {
            for (String cid : u.history.keySet()) {
                Chapter c = chapters.get(cid);
                if (c != null && c.book == b) last = cid;
            }
        }
        return last;
    }

    String coverUrl(Req r, Book b) {
        return r.url("files/seed/" + b.s("cover"));
    }

    /** The web page links the app shares and hands on; this server has no pages behind them. */
    String bookUrl(Req r, Book b) {
        return r.url("book/" + b.id + "/");
    }

    String chapterUrl(Req r, Chapter c) {
        return bookUrl(r, c.book) + c.id + "/";
    }

    /** BookInfo. */
    JsonObject bookJson(Req r, Book b, User viewer) {
        JsonObject o = new JsonObject();
        for (String k : new String[]{"alternative", "author", "artist", "intro", "publish_year", "rate_star",
                "rate_num", "copy_limit", "warning", "make_time", "status"}) {
            o.addProperty(k, b.s(k));
        }
        double rate = Double.parseDouble(b.s("rate_star"));
        o.addProperty("id", b.id);
        o.addProperty("name", b.name);
        o.addProperty("cover", coverUrl(r, b));
        o.addProperty("url", bookUrl(r, b));
        o.addProperty("lang", r.str("lang"));
        o.addProperty("ctype", "manga");
        o.addProperty("char_index", b.name.substring(0, 1).toUpperCase());
        o.addProperty("category", b.genres.isEmpty() ? "" : genres.get(b.genres.get(0)));
        o.addProperty("category_str", genreNames(b));
        o.addProperty("tags", "");
        o.addProperty("completed", completed(b) ? "1" : "0");
        o.addProperty("int_mark", (int) Math.round(rate));
        o.addProperty("rate_mark", b.s("rate_star"));
        o.addProperty("dot_mark", String.valueOf(Math.round(rate * 10) % 10));
        o.addProperty("all_views", String.valueOf(b.views));
        o.addProperty("follow_num", String.valueOf(followers(b)));
        o.addProperty("is_original", b.seed.get("original").getAsBoolean());
        o.addProperty("is_hot", b.views >= settings.get("hot_views").getAsInt());
        o.addProperty("is_new", isNew(b.s("make_time")));
        o.addProperty("modify_time", modifyTime(b));
        o.addProperty("time", modifyTime(b));
        if (!b.chapters.isEmpty()) {
            Chapter first = b.chapters.get(0), last = b.chapters.get(b.chapters.size() - 1);
            o.addProperty("first_chapter_id", first.id);
            o.addProperty("last_chapter_id", last.id);
            o.addProperty("last_chapter_title", last.no);
            o.addProperty("no", last.no);
        }
        o.addProperty("show_ads", viewer != null && viewer.vip == 1 ? 0 : 1);
        o.addProperty("is_following", viewer != null && viewer.follows.containsKey(b.id));
        o.addProperty("reading_id", readingId(viewer, b));
        User up = users.get(b.uploader);
        if (up != null) o.add("uploader", userJson(r, up));
        return o;
    }

    boolean isNew(String time) {
        return time.compareTo(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(
                new Date(System.currentTimeMillis() - settings.get("new_days").getAsLong() * 86_400_000L))) >= 0;
    }

    JsonArray bookList(Req r, List<Book> list, User viewer) {
        JsonArray a = new JsonArray();
        list.forEach(b -> a.add(bookJson(r, b, viewer)));
        return a;
    }

    /** BookChapterEntity / DownloadChapterEntity, and the prev/next beans of chapter/info. */
    JsonObject chapterJson(Req r, Chapter c) {
        JsonObject o = new JsonObject();
        o.addProperty("id", c.id);
        o.addProperty("book_id", c.book.id);
        o.addProperty("no", c.no);
        o.addProperty("title", c.book.name + " " + c.title); // the app strips the book name from the front
        o.addProperty("order_id", String.valueOf(c.book.chapters.indexOf(c) + 1));
        o.addProperty("add_time", c.addTime);
        o.addProperty("tf_time", c.addTime.substring(0, 10));
        o.addProperty("is_new", isNew(c.addTime));
        o.addProperty("url", chapterUrl(r, c));
        return o;
    }

    /** CommentEntity / CommentNoBookEntity / CommentReplyEntity. */
    JsonObject commentJson(Req r, Comment c, User viewer, int subNum, int likeUserNum, boolean withBook) {
        JsonObject o = new JsonObject();
        o.addProperty("cmt_id", c.id);
        o.addProperty("user_id", c.userId);
        o.addProperty("book_id", c.bookId);
        o.addProperty("chapter_id", c.chapterId);
        o.addProperty("article_id", c.articleId);
        o.addProperty("reply_id", c.replyId);
        o.addProperty("stars", c.stars);
        o.addProperty("content", c.content);
        o.addProperty("lang", c.lang);
        o.addProperty("country", c.country);
        o.addProperty("city", c.city);
        o.addProperty("lc_lat", c.lat);
        o.addProperty("lc_long", c.lng);
        o.addProperty("add_time", c.addTime);
        o.addProperty("time", c.addTime);
        o.addProperty("status", "1");
        o.addProperty("like_num", String.valueOf(c.likes.size()));
        List<Comment> replies = replies(c);
        o.addProperty("sub_num", String.valueOf(replies.size()));
        o.addProperty("is_liked", viewer != null && c.likes.contains(viewer.id));
        o.addProperty("file_tag", c.pic == null ? "0" : "1");
        if (c.pic != null) {
            JsonObject f = new JsonObject();
            f.addProperty("tag_id", c.id);
            f.addProperty("width", "200");
            f.addProperty("height", "300");
            f.addProperty("thumb_url", r.url("files/" + c.pic));
            f.addProperty("middle_url", r.url("files/" + c.pic));
            f.addProperty("url", r.url("files/" + c.pic));
            o.add("file_info", f);
        }
        o.add("user", userJson(r, users.get(c.userId)));
        JsonArray sub = new JsonArray();
        replies.stream().limit(subNum).forEach(s -> sub.add(commentJson(r, s, viewer, 0, 0, false)));
        o.add("sub", sub);
        JsonArray likers = new JsonArray();
        c.likes.stream().limit(likeUserNum).forEach(id -> likers.add(userJson(r, users.get(id))));
        o.add("like_users", likers);
        if (withBook && books.containsKey(c.bookId)) o.add("book", bookJson(r, books.get(c.bookId), viewer));
        return o;
    }

    /** The replies of a thread, oldest first. */
    List<Comment> replies(Comment root) {
        return comments.values().stream().filter(c -> root.id.equals(c.rootId)).collect(Collectors.toList());
    }

    /** EntityArticleInfo / EntityArticleForList / EntityArticleForPerson. */
    JsonObject articleJson(Req r, Article a) {
        JsonObject o = new JsonObject();
        o.addProperty("id", a.id);
        o.addProperty("title", a.seed.get("title").getAsString());
        o.addProperty("content", a.seed.get("content").getAsString());
        o.addProperty("add_time", a.seed.get("add_time").getAsString());
        o.addProperty("main_pic", r.url("files/seed/" + a.seed.get("main_pic").getAsString()));
        o.addProperty("views", String.valueOf(a.views));
        o.addProperty("url", r.url("article/" + a.id + "/"));
        o.add("user", userJson(r, users.get(a.userId)));
        o.add("uploader", userJson(r, users.get(a.userId)));
        return o;
    }

    /** The items of a list page; pages count from 1. */
    static <T> List<T> page(List<T> all, int page, int size) {
        if (size <= 0) size = 20;
        int from = (Math.max(page, 1) - 1) * size;
        return from >= all.size() ? new ArrayList<>() : all.subList(from, Math.min(all.size(), from + size));
    }
}
