package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeSet;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import static stubserver.StubServer.ok;

/**
 * The catalogue: book lists and their filters, search, the book page, chapters and their page
 * pictures, favourite genres, the home tab's sections and articles.
 */
final class Catalogue {

    private static final String[][] SORTS = {{"update", "Latest update"}, {"hot", "Most viewed"}, {"rate", "Top rated"}, {"new", "Newest"}};
    private static final String[][] STATUSES = {{"ongoing", "Ongoing"}, {"completed", "Completed"}};

    private final Store s;
    private final Random random = new Random();

    Catalogue(Store store) {
        s = store;
    }

    void addTo(Map<String, StubServer.Route> routes) {
        routes.put("book/category/", this::directory);
        routes.put("book/filters_new/", this::filters);
        routes.put("book/category_books/", this::categoryBooks);
        routes.put("book/search/", r -> {
            String k = r.need("keyword").toLowerCase();
            return list(r, "list", s.books(b -> (b.name + "\n" + b.s("alternative") + "\n" + b.s("author") + "\n" + b.s("artist"))
                    .toLowerCase().contains(k)), "hot");
        });
        routes.put("book/search_filters/", this::searchFilters);
        routes.put("book/search_high/", this::searchHigh);
        routes.put("book/info/", r -> {
            JsonObject o = ok("");
            o.add("info", s.bookJson(r, s.book(r.need("book_id")), s.viewer(r)));
            return o;
        });
        routes.put("elite/love/", this::alsoLike);
        routes.put("elite/hot/", r -> list(r, "list", s.books(b -> true), "hot"));
        routes.put("elite/latest/", r -> list(r, "list", s.books(b -> true), "update"));
        routes.put("elite/new_book/", r -> list(r, "list", s.books(b -> true), "new"));
        routes.put("elite/random/", r -> {
            List<Store.Book> all = s.books(b -> true);
            JsonObject o = ok("");
            o.addProperty("book_id", all.get(random.nextInt(all.size())).id);
            return o;
        });
        routes.put("book/original/", r -> list(r, "list", s.books(b -> b.seed.get("original").getAsBoolean()), r.str("sort")));
        routes.put("book/for_you/", r -> list(r, "list", forYou(s.viewer(r)), r.str("sort")));
        routes.put("category/love/", r -> list(r, "list", loved(s.viewer(r)), r.str("sort")));
        routes.put("category/setting/", this::categorySetting);
        routes.put("category/update_setting/", r -> {
            Store.User u = s.login(r);
            String love = r.str("category_love");
            if (!love.isEmpty() && !s.genres.keySet().containsAll(Arrays.asList(love.split(",")))) {
                throw new Req.Fail("param_error", "Unknown genre");
            }
            u.categoryLove = love;
            u.includeNovel = r.num("have_novel", 1);
            return ok("Saved");
        });
        routes.put("book/user_books/", r -> {
            String uid = r.need("uid");
            return list(r, "book_list", s.books(b -> b.uploader.equals(uid)), "new");
        });
        routes.put("book/author_books/", r -> {
            String author = r.need("author");
            return list(r, "book_list", s.books(b -> b.s("author").equalsIgnoreCase(author)), "new");
        });
        routes.put("chapter/book_list/", this::chapterList);
        routes.put("chapter/info/", this::chapterInfo);
        routes.put("article/multi/", this::home);
        routes.put("article/show/", r -> {
            Store.Article a = s.article(r.need("article_id"));
            a.views++;
            JsonObject o = ok("");
            o.add("info", s.articleJson(r, a));
            return o;
        });
        routes.put("article/elite/", r -> articles(r, a -> true, Comparator.comparingInt(a -> -a.views)));
        routes.put("article/hot/", r -> articles(r, a -> true, Comparator.comparingInt(a -> -a.views)));
        routes.put("article/latest/", r -> articles(r, a -> true, latestArticle()));
        routes.put("article/user/", r -> {
            String uid = r.need("uid");
            return articles(r, a -> a.userId.equals(uid), latestArticle());
        });
    }

    /** Sorts by the app's sort keys: update (default), hot, rate, new. */
    private List<Store.Book> sorted(List<Store.Book> books, String sort) {
        Comparator<Store.Book> c = switch (sort) {
            case "hot" -> Comparator.comparingInt(b -> -b.views);
            case "rate" -> Comparator.comparingDouble(b -> -Double.parseDouble(b.s("rate_star")));
            case "new" -> Comparator.comparing((Store.Book b) -> b.s("make_time")).reversed();
            default -> Comparator.comparing(s::modifyTime).reversed();
        };
        return books.stream().sorted(c).collect(Collectors.toList());
    }

    /** A BookListEntity-shaped page (or another list key) of the books, sorted, paged as asked. */
    private JsonObject list(Req r, String key, List<Store.Book> books, String sort) {
        Store.User viewer = s.viewer(r);
        JsonObject o = ok("");
        o.add(key, s.bookList(r, Store.page(sorted(books, sort), r.num("page", 1), r.num("page_size", 20)), viewer));
        o.addProperty("show_ads", viewer != null && viewer.vip == 1 ? 0 : 1);
        return o;
    }

    /** Books in the user's favourite genres (all books while none are chosen or signed out). */
    private List<Store.Book> loved(Store.User u) {
        if (u == null || u.categoryLove.isEmpty()) return s.books(b -> true);
        List<String> love = Arrays.asList(u.categoryLove.split(","));
        return s.books(b -> b.genres.stream().anyMatch(love::contains));
    }

    /** Books the user doesn't follow yet. */
    private List<Store.Book> forYou(Store.User u) {
        return s.books(b -> u == null || !u.follows.containsKey(b.id));
    }

    private static JsonObject item(String key, String desc) {
        JsonObject o = new JsonObject();
        o.addProperty("key", key);
        o.addProperty("desc", desc);
        return o;
    }

    private TreeSet<String> letters() {
        return s.books.values().stream().map(b -> b.name.substring(0, 1).toUpperCase()).collect(Collectors.toCollection(TreeSet::new));
    }

    private TreeSet<String> years() {
        return s.books.values().stream().map(b -> b.s("publish_year")).collect(Collectors.toCollection(() -> new TreeSet<String>(Comparator.reverseOrder())));
    }

    private JsonArray genres(boolean counts) {
        JsonArray a = new JsonArray();
        s.genres.forEach((id, name) -> {
            JsonObject g = new JsonObject();
            g.addProperty("id", id);
            g.addProperty("name", name);
            if (counts) g.addProperty("book_count", String.valueOf(s.books(b -> b.genres.contains(id)).size()));
            a.add(g);
        });
        return a;
    }

    private JsonObject directory(Req r) {
        JsonObject o = ok("");
        o.add("list", genres(true));
        JsonArray letters = new JsonArray();
        letters().forEach(letters::add);
        o.add("alphabetic", letters);
        JsonArray status = new JsonArray();
        status.add(item("new_book", "New books"));
        for (String[] st : STATUSES) status.add(item(st[0], st[1]));
        o.add("status_list", status);
        return o;
    }

    private JsonObject filters(Req r) {
        JsonArray list = new JsonArray();
        Map<String, List<JsonObject>> groups = Map.of(
                "alphabetic", letters().stream().map(l -> item(l, l)).collect(Collectors.toList()),
                "year", years().stream().map(y -> item(y, y)).collect(Collectors.toList()),
                "status", Arrays.stream(STATUSES).map(st -> item(st[0], st[1])).collect(Collectors.toList()),
                "sort", Arrays.stream(SORTS).map(st -> item(st[0], st[1])).collect(Collectors.toList()));
        for (String type : new String[]{"alphabetic", "year", "status", "sort"}) {
            JsonObject t = new JsonObject();
            t.addProperty("type", type);
            JsonArray data = new JsonArray();
            groups.get(type).forEach(data::add);
            t.add("data", data);
            list.add(t);
        }
        JsonObject o = ok("");
        o.add("list", list);
        return o;
    }

    private JsonObject categoryBooks(Req r) {
        String id = r.str("category_id"), name = r.str("category_name"), letter = r.str("alphabetic"),
                year = r.str("year"), status = r.str("status");
        List<Store.Book> found = s.books(b -> (id.isEmpty() ? name.isEmpty() || s.genreNames(b).toLowerCase()
                .contains(name.toLowerCase()) : b.genres.contains(id))
                && (letter.isEmpty() || b.name.toUpperCase().startsWith(letter.toUpperCase()))
                && (year.isEmpty() || year.equals(b.s("publish_year")))
                && (status.isEmpty() || status.equals(b.s("status"))));
        JsonArray list = new JsonArray();
        for (Store.Book b : Store.page(sorted(found, r.str("sort")), r.num("page", 1), r.num("page_size", 20))) {
            JsonObject o = new JsonObject();
            o.addProperty("id", b.id);
            o.addProperty("name", b.name);
            o.addProperty("author", b.s("author"));
            o.addProperty("cover", s.coverUrl(r, b));
            o.addProperty("all_views", String.valueOf(b.views));
            o.addProperty("last_chapter_title", b.chapters.isEmpty() ? "" : b.chapters.get(b.chapters.size() - 1).no);
            JsonArray names = new JsonArray();
            b.genres.forEach(g -> names.add(s.genres.get(g)));
            o.add("category_list", names);
            list.add(o);
        }
        JsonObject o = ok("");
        o.add("list", list);
        return o;
    }

    private JsonObject searchFilters(Req r) {
        JsonObject lists = new JsonObject();
        JsonArray years = new JsonArray();
        years.add(item("", "Any year"));
        years().forEach(y -> years.add(item(y, y)));
        lists.add("year_list", years);
        lists.add("category_list", genres(false));
        JsonObject o = ok("");
        o.add("list", lists);
        return o;
    }

    /** Advanced search: every filter the screen sends narrows the result. */
    private JsonObject searchHigh(Req r) {
        String name = r.str("name").toLowerCase(), author = r.str("author").toLowerCase(), year = r.str("released"),
                completed = r.str("completed").toLowerCase();
        List<String> in = csv(r.str("category_id")), out = csv(r.str("out_category_id"));
        double stars = r.str("rate_star").isEmpty() ? 0 : Double.parseDouble(r.str("rate_star"));
        return list(r, "list", s.books(b -> b.name.toLowerCase().contains(name)
                && (b.s("author") + "\n" + b.s("artist")).toLowerCase().contains(author)
                && b.genres.containsAll(in) && b.genres.stream().noneMatch(out::contains)
                && (year.isEmpty() || year.equals(b.s("publish_year")))
                && Double.parseDouble(b.s("rate_star")) >= stars
                && (completed.isEmpty() || completed.equals("yes") == s.completed(b))), "hot");
    }

    private static List<String> csv(String text) {
        return text.isEmpty() ? new ArrayList<>() : Arrays.asList(text.split(","));
    }

    /** "Also like": books sharing a genre with the given one, then the most viewed others. */
    private JsonObject alsoLike(Req r) {
        Store.Book book = s.book(r.need("book_id"));
        List<Store.Book> near = sorted(s.books(b -> b != book && b.genres.stream().anyMatch(book.genres::contains)), "hot");
        sorted(s.books(b -> b != book && !near.contains(b)), "hot").forEach(near::add);
        JsonObject o = ok("");
        o.add("list", s.bookList(r, near.subList(0, Math.min(near.size(), r.num("num", 6))), s.viewer(r)));
        return o;
    }

    private JsonObject categorySetting(Req r) {
        Store.User u = s.login(r);
        JsonObject o = ok("");
        o.addProperty("include_novel", u.includeNovel);
        o.addProperty("category_love", u.categoryLove);
        o.add("all_category", genres(false));
        return o;
    }

    /** The chapters of a book, newest first. */
    private JsonObject chapterList(Req r) {
        Store.Book b = s.book(r.need("book_id"));
        JsonArray list = new JsonArray();
        for (int i = b.chapters.size() - 1; i >= 0; i--) list.add(s.chapterJson(r, b.chapters.get(i)));
        JsonObject o = ok("");
        o.add("list", list);
        return o;
    }

    static String md5(String text) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, d));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * A chapter's pages. The request is signed as the app signs it: chapter_code is the MD5 of the
     * chapter id, the request's sign_code and the chapter key. Reading counts a view and, for a
     * signed-in user, goes into their history.
     */
    private JsonObject chapterInfo(Req r) {
        Store.Chapter c = s.chapter(r.need("chapter_id"));
        if (!md5(c.id + r.str("sign_code") + s.settings.get("chapter_sign_key").getAsString()).equals(r.str("chapter_code"))) {
            throw new Req.Fail("sign_error", "This request is not signed correctly");
        }
        Store.Book b = c.book;
        b.views++;
        Store.User u = s.viewer(r);
        if (u != null) s.read(u, c);
        JsonObject info = s.chapterJson(r, c);
        info.addProperty("show_url", false);
        JsonArray pics = new JsonArray();
        for (int i = 0; i < c.pages.size(); i++) {
            JsonObject p = new JsonObject();
            String url = r.url("files/" + c.pages.get(i));
            p.addProperty("order_id", String.valueOf(i + 1));
            p.addProperty("pic_path", url);
            // further pieces of one page: the app adds each non-empty one as its own image
            p.addProperty("pic_path_1", "");
            p.addProperty("pic_path_2", "");
            pics.add(p);
        }
        info.add("pic_list", pics);
        int at = b.chapters.indexOf(c);
        if (at > 0) info.add("prev", s.chapterJson(r, b.chapters.get(at - 1)));
        if (at < b.chapters.size() - 1) info.add("next", s.chapterJson(r, b.chapters.get(at + 1)));
        JsonObject o = ok("");
        o.add("info", info);
        o.add("manga_from", s.settings.get("manga_from").deepCopy());
        o.addProperty("date_time", Store.now());
        o.addProperty("time_zone", r.str("time_zone"));
        return o;
    }

    /** The home tab: banners, latest articles, book sections and hot comments. */
    private JsonObject home(Req r) {
        Store.User viewer = s.viewer(r);
        int n = s.settings.get("home_section_size").getAsInt();
        JsonObject o = ok("");
        JsonArray banners = new JsonArray();
        for (JsonElement e : s.catalogue.getAsJsonArray("banners")) {
            JsonObject b = e.getAsJsonObject().deepCopy();
            b.addProperty("cover", r.url("files/seed/" + b.get("cover").getAsString()));
            if ("3".equals(b.get("type").getAsString())) b.add("user", s.userJson(r, s.users.get(b.get("go_id").getAsString())));
            banners.add(b);
        }
        o.add("activity", banners);
        JsonArray latest = new JsonArray();
        s.articles.values().stream().sorted(latestArticle()).limit(r.num("article_num", 8)).forEach(a -> latest.add(s.articleJson(r, a)));
        o.add("latest", latest);
        o.add("og_book", s.bookList(r, Store.page(sorted(s.books(b -> b.seed.get("original").getAsBoolean()), "update"), 1, n), viewer));
        o.add("hot_update", s.bookList(r, Store.page(sorted(s.books(b -> true), "update"), 1, n), viewer));
        o.add("cate_love", s.bookList(r, Store.page(sorted(loved(viewer), "hot"), 1, n), viewer));
        o.add("you_like", s.bookList(r, Store.page(sorted(forYou(viewer), "rate"), 1, n), viewer));
        o.add("cmt", Social.hotComments(s, r, viewer, false, 1, r.num("cmt_num", 20)));
        return o;
    }

    private static Comparator<Store.Article> latestArticle() {
        return Comparator.comparing((Store.Article a) -> a.seed.get("add_time").getAsString()).reversed();
    }

    private JsonObject articles(Req r, Predicate<Store.Article> filter, Comparator<Store.Article> order) {
        List<Store.Article> all = s.articles.values().stream().filter(filter).sorted(order).collect(Collectors.toList());
        JsonArray a = new JsonArray();
        Store.page(all, r.num("page", 1), r.num("page_size", 20)).forEach(x -> a.add(s.articleJson(r, x)));
        JsonObject o = ok("");
        o.add("list", a);
        return o;
    }
}
