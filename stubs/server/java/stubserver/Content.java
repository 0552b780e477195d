// Stand-in for the app's backend: home resources, banners, ads, news sync, columns, messages,
// read and push history, courses, books, the version check and the H5 pages.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

import static stubserver.Server.*;

class Content {

    static final List<JsonObject> NEWS = new ArrayList<>();
    static final JsonArray AD_WEIGHTS = new JsonArray();
    static final Map<String, Integer> COUNTS = new ConcurrentHashMap<>();
    static final Random RND = new Random();

    static void load() {
        NEWS.clear();
        dataArr("content", "news").forEach(e -> NEWS.add(e.getAsJsonObject()));
        NEWS.sort(Comparator.comparing((JsonObject n) -> str(n, "editDate")).reversed());
        AD_WEIGHTS.asList().clear();
        AD_WEIGHTS.addAll(dataArr("content", "newsAds"));
        COUNTS.clear();
    }

    static void count(String what) {
        COUNTS.merge(what, 1, Integer::sum);
    }

    /** A news row as the app reads it (NewsEntity), without the stand-in's own keys. */
    static JsonObject entity(JsonObject n) {
        JsonObject o = n.deepCopy();
        o.remove("type");
        o.remove("content");
        return o;
    }

    static JsonObject infoNews(JsonObject n) {
        return obj("newsDetail", obj("articleID", num(n, "articleID"), "type", num(n, "type"),
                "link", str(n, "link"), "news", entity(n)), "authorName", str(n, "author"),
                "authorFace", "http://pic.vendor.example/author" + num(n, "articleID") + ".png", "authorOrCode", "");
    }

    static JsonObject news(int id) {
        return NEWS.stream().filter(n -> num(n, "articleID") == id).findFirst().orElse(null);
    }

    static String isoToPlain(String s) {
        return s == null ? "" : s.replace('T', ' ');
    }

    /**
     * Incremental news sync: the full id list; the bodies the app asks for (iDs) and those published
     * since lastUpdateTime (the newest newsCount on the first load); edits since then; asked-for ids gone.
     */
    static Object sync(Req r) {
        int type = r.i("type", 0);
        JsonObject post = r.json().isJsonObject() ? r.json().getAsJsonObject() : new JsonObject();
        Set<Integer> wanted = new HashSet<>();
        if (post.has("iDs") && post.get("iDs").isJsonArray()) {
            post.getAsJsonArray("iDs").forEach(e -> wanted.add(num(e.getAsJsonObject(), "articleID")));
        }
        String last = isoToPlain(str(post, "lastUpdateTime"));
        int count = num(post, "newsCount") > 0 ? num(post, "newsCount") : 10;
        List<JsonObject> mine = NEWS.stream().filter(n -> num(n, "type") == type).collect(Collectors.toList());
        JsonArray ids = new JsonArray(), bodies = new JsonArray(), edits = new JsonArray(), deletes = new JsonArray();
        for (JsonObject n : mine) {
            int id = num(n, "articleID");
            ids.add(obj("articleID", id, "editDate", str(n, "editDate")));
            boolean isNew = last.isEmpty() || str(n, "createDate").compareTo(last) > 0;
            if (wanted.contains(id) || isNew && bodies.size() < count) {
                bodies.add(infoNews(n));
            } else if (!last.isEmpty() && str(n, "editDate").compareTo(last) > 0) {
                edits.add(infoNews(n));
            }
        }
        Set<Integer> exist = mine.stream().map(n -> num(n, "articleID")).collect(Collectors.toSet());
        wanted.stream().filter(id -> !exist.contains(id)).forEach(deletes::add);
        JsonArray items = new JsonArray();
        items.add(obj("itemType", 1010, "newsList", ids));
        items.add(obj("itemType", 1020, "newsBodyList", bodies));
        items.add(obj("itemType", 1030, "editNewsBodyList", edits, "deleteList", deletes));
        return ok(obj("items", items));
    }

    static List<JsonObject> messages(Users.User u) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : dataArr("content", "messages")) {
            JsonObject a = e.getAsJsonObject();
            int sn = num(a, "ancmSn");
            if (u.msgDeleted.contains(sn)) {
                continue;
            }
            int type = num(a, "ancmType");
            a.remove("ancmType");
            l.add(obj("flag", u.msgRead.contains(sn) ? 1 : 0, "ancmType", type, "announcement", dated(a, "createdDate")));
        }
        return l;
    }

    /** Fills dateKey (and modifiedDate) from a "daysAgo" count so seeded rows stay recent. */
    static JsonObject dated(JsonObject o, String dateKey) {
        if (o.has("daysAgo")) {
            String d = daysAgo(num(o, "daysAgo"), "yyyy-MM-dd HH:mm:ss");
            o.remove("daysAgo");
            o.addProperty(dateKey, d);
            if (dateKey.equals("createdDate")) {
                o.addProperty("modifiedDate", d);
            }
        }
        return o;
    }

    static List<JsonObject> products() {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement t : dataArr("content", "courseTypes")) {
            t.getAsJsonObject().getAsJsonArray("products").forEach(p -> l.add(p.getAsJsonObject()));
        }
        for (JsonElement c : dataArr("content", "books")) {
            for (JsonElement b : c.getAsJsonObject().getAsJsonArray("books")) {
                JsonObject book = b.getAsJsonObject();
                l.add(obj("prodId", num(book, "id"), "prodName", str(book, "title"), "price", str(book, "price"),
                        "smallPic", str(book, "pic"), "prodType", 2030, "prodKind", "1030"));
            }
        }
        return l;
    }

    static JsonObject product(int id) {
        return products().stream().filter(p -> num(p, "prodId") == id).findFirst().orElse(null);
    }

    static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>" + title + "</title></head><body><h3>" + title + "</h3>" + body + "</body></html>";
    }

    /** Any other page a WebView opens on the app, accounting or disk hosts. */
    static Object page(Req r) {
        String p = r.path.toLowerCase(Locale.ROOT);
        if (p.endsWith("coursedetail.html") || p.endsWith("booksdetail.html") || p.endsWith("/myorder/detail.html")) {
            JsonObject prod = product(r.i("productId", 0));
            return prod == null ? html("商品不存在", "") : html(str(prod, "prodName"),
                    "<img src=\"" + str(prod, "smallPic") + "\"><p>价格：¥" + str(prod, "price") + "</p>"
                            + (r.p("orderSn") != null ? "<p>订单号：" + r.p("orderSn") + "</p>" : ""));
        }
        if (p.endsWith("newssearch.html")) {
            String kw = r.p("keyWords", r.p("key", ""));
            return html("资讯搜索", NEWS.stream().filter(n -> str(n, "title").contains(kw)).map(n -> "<p>" + str(n, "title") + "</p>")
                    .collect(Collectors.joining()));
        }
        return html("会计云", "<p>" + r.host + r.path + "</p>");
    }

    static Object newsTemplate(Req r) {
        JsonObject n = news(r.i("ArticleID", 0));
        if (n != null && r.user != null) {
            r.user.readLog.add(obj("id", String.valueOf(r.user.readLog.size() + 1), "itemSn", String.valueOf(num(n, "articleID")),
                    "createDate", now("yyyy-MM-dd HH:mm:ss"), "title", str(n, "title"),
                    "url", "http://" + r.host + "/news/newsDetail.html?ArticleID=" + num(n, "articleID")));
        }
        String body = "<div id=\"news\"></div><script>"
                + "function show(d){var n=(typeof d=='string'?JSON.parse(d):d).newsDetail.news;"
                + "document.getElementById('news').innerHTML='<h3>'+n.title+'</h3><p>'+n.author+' '+n.editDate+'</p><p>'+n.summary+'</p>';}"
                + "window.getNewsDetailInfoReturn=show;"
                + "if(window.android){window.android.postToNativeMessage('getNewsDetailInfo','{}');}</script>";
        SimpleDateFormat gmt = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        gmt.setTimeZone(TimeZone.getTimeZone("GMT"));
        return new Resp(200, "text/html; charset=utf-8", html("资讯详情", body).getBytes(StandardCharsets.UTF_8))
                .header("Cache-Control", "max-age=" + num((JsonObject) data("content", "newsPage"), "maxAge"))
                .header("Last-Modified", gmt.format(new Date(STARTED)));
    }

    static void routes() {
        route("apim", "GET", "/api/Advertisement/HomeBanner", r -> ok(dataArr("content", "banners")));
        route("apim", "GET", "/api/Advertisement/ClassBanner", r -> ok(dataArr("content", "classBanners")));
        route("apim", "GET", "/api/Resource/Module", r -> dataArr("content", "modules"));
        route("apim", "GET", "/api/Resource/SliderMenu", r -> dataArr("content", "sliderMenu"));
        route("apim", "GET", "/api/Advertisement/Asp", r -> {
            JsonArray ads = dataArr("content", "splashAds");
            return ads.size() == 0 ? obj("adId", 0) : ads.get(RND.nextInt(ads.size()));
        });
        route("apim", "POST", "/api/Advertisement/Asp", r -> {
            count("asp:" + r.p("AdId") + ":" + r.p("IsClick"));
            return obj("code", 1000);
        });
        route("apim", "GET", "/api/Advertisement/Ad", r -> AD_WEIGHTS);
        route("apim", "POST", "/api/Advertisement/Ad", r -> {
            if (r.json().isJsonArray()) {
                r.json().getAsJsonArray().forEach(e -> count("adShow:" + num(e.getAsJsonObject(), "adID")));
            }
            return obj("code", 1000);
        });
        route("apim", "PUT", "/api/Advertisement/Ad", r -> {
            for (JsonElement e : AD_WEIGHTS) {
                JsonObject ad = e.getAsJsonObject().getAsJsonObject("advertisement");
                if (num(ad, "adid") == r.i("adID", -1)) {
                    ad.addProperty("clickTimes", num(ad, "clickTimes") + 1);
                }
            }
            return obj("code", 1000);
        });
        route("apim", "GET", "/api/Message/MsgModal", r -> ok(obj("announcement", data("content", "announcement"))));
        route("apim", "GET", "/api/Common/AndroidVersion", r -> {
            JsonObject v = (JsonObject) data("content", "version");
            return ok(obj("appVersion", obj("updateMethod", num(v, "updateMethod")),
                    "versionContent", obj("num", str(v, "num"), "note", str(v, "note"), "updateURL", str(v, "updateURL"))));
        });
        route("apim", "GET", "/api/message/LastMsgTask", r -> {
            JsonArray pushes = dataArr("content", "pushes");
            JsonObject p = pushes.size() == 0 ? null : pushes.get(0).getAsJsonObject();
            return p == null ? obj("code", 2000) : ok(obj("taskId", num(p, "ancmSn"), "title", str(p, "title"), "link", str(p, "link")));
        });
        route("apim", "POST", "/api/Message/ViewLog", r -> {
            JsonElement b = r.json();
            count("view:" + (b.isJsonObject() ? num(b.getAsJsonObject(), "taskId") + ":" + num(b.getAsJsonObject(), "click") : "?"));
            return obj("code", 1000);
        });
        route("apim", "POST", "/api/News/ColumnManage", r -> {
            JsonElement b = r.json();
            String last = isoToPlain(b.isJsonObject() ? str(b.getAsJsonObject(), "lastDate") : null);
            JsonArray all = dataArr("content", "columns"), changed = new JsonArray();
            for (JsonElement e : all) {
                if (!last.isEmpty() && str(e.getAsJsonObject(), "modified").compareTo(last) > 0) {
                    changed.add(e);
                }
            }
            return ok(obj("columnLists", all, "changeLists", changed));
        });
        route("apim", "GET", "/api/news/AppNews", r -> ok(arr(NEWS.stream()
                .filter(n -> num(n, "type") == r.i("type", 0) && num(n, "topFlag") == 1).map(Content::entity).collect(Collectors.toList()))));
        route("apim", "POST", "/api/news/AppNews", Content::sync);
        route("apim", "POST", "/api/news/AppNewsList", Content::sync);
        route("apim", "POST", "/api/News/HotNewsSearch", r -> ok(arr(NEWS.stream()
                .sorted(Comparator.comparingInt((JsonObject n) -> num(n, "realReadTimes")).reversed())
                .limit(r.i("count", 6)).map(Content::entity).collect(Collectors.toList()))));
        route("apim", "POST", "/api/News/NewsDetail", r -> {
            JsonArray out = new JsonArray();
            if (r.json().isJsonArray()) {
                for (JsonElement e : r.json().getAsJsonArray()) {
                    JsonObject n = news(num(e.getAsJsonObject(), "articleID"));
                    if (n != null) {
                        out.add(infoNews(n));
                    }
                }
            }
            return ok(out);
        });
        route("apim", "POST", "/api/AppLog/ShareLog", r -> {
            count("share:" + r.p("url"));
            return obj("code", 1000);
        });
        route("apim", "GET", "/api/AppLog/NewsLog", r -> {
            String since = daysAgo(r.i("recentDays", 14), "yyyy-MM-dd HH:mm:ss");
            return ok(arr(r.u().readLog.stream().map(l -> dated(l, "createDate")).filter(l -> str(l, "createDate").compareTo(since) >= 0)
                    .sorted(Comparator.comparing((JsonObject l) -> str(l, "createDate")).reversed()).collect(Collectors.toList())));
        });
        route("apim", "DELETE", "/api/AppLog/NewsLog", r -> {
            if (r.json().isJsonArray()) {
                for (JsonElement e : r.json().getAsJsonArray()) {
                    JsonObject d = e.getAsJsonObject();
                    String sn = str(d, "itemSn") != null ? str(d, "itemSn") : str(d, "ItemSn");
                    String date = str(d, "createDate") != null ? str(d, "createDate") : str(d, "CreateDate");
                    r.u().readLog.removeIf(l -> (str(l, "id").equals(sn) || str(l, "itemSn").equals(sn)) && (date == null || date.equals(str(l, "createDate"))));
                }
            }
            return obj("code", 1000);
        });
        route("apim", "GET", "/api/Message/NotiLog", r -> {
            String since = daysAgo(r.i("recentDays", 14), "yyyy-MM-dd HH:mm:ss");
            return ok(arr(dataArr("content", "pushes").asList().stream().map(e -> dated(e.getAsJsonObject(), "createdDate"))
                    .filter(p -> !r.u().pushDeleted.contains(String.valueOf(num(p, "ancmSn"))) && str(p, "createdDate").compareTo(since) >= 0)
                    .collect(Collectors.toList())));
        });
        route("apim", "DELETE", "/api/Message/NotiLog", r -> {
            if (r.json().isJsonArray()) {
                r.json().getAsJsonArray().forEach(e -> r.u().pushDeleted.add(str(e.getAsJsonObject(), "ancmSn")));
            }
            return obj("code", 1000);
        });
        route("apim", "GET", "/api/Message/MsgList", r -> ok(arr(messages(Users.forMessages(r)))));
        route("apim", "PUT", "/api/Message/MsgItem", r -> {
            Users.forMessages(r).msgRead.add(r.i("AncmSn", 0));
            return obj("code", 1000);
        });
        route("apim", "DELETE", "/api/Message/MsgItem", r -> {
            Users.forMessages(r).msgDeleted.add(r.i("AncmSn", 0));
            return obj("code", 1000);
        });
        route("apim", "GET", "/api/Commodity/Courses", r -> {
            JsonArray types = dataArr("content", "courseTypes");
            types.forEach(t -> t.getAsJsonObject().getAsJsonArray("products").forEach(p -> p.getAsJsonObject().remove("videos")));
            return ok(obj("productTypeList", types));
        });
        route("apim", "GET", "/book", r -> {
            JsonArray cats = dataArr("content", "books");
            cats.forEach(c -> c.getAsJsonObject().getAsJsonArray("books").forEach(b -> b.getAsJsonObject().remove("price")));
            JsonObject o = ok(cats);
            o.addProperty("subcode", 0);
            return o;
        });
        route("apim", "GET", "/book/list", r -> {
            int size = Math.max(1, r.i("pageSize", 10)), page = Math.max(1, r.i("pageIndex", 1));
            List<JsonElement> books = new ArrayList<>();
            for (JsonElement c : dataArr("content", "books")) {
                if (r.i("type", 0) == -1 || num(c.getAsJsonObject(), "categoryId") == r.i("type", 0)) {
                    c.getAsJsonObject().getAsJsonArray("books").forEach(books::add);
                }
            }
            books.forEach(b -> b.getAsJsonObject().remove("price"));
            return ok(arr(books.stream().skip((long) (page - 1) * size).limit(size).collect(Collectors.toList())));
        });
        route("app", "GET", "/news/newsDetail.html", Content::newsTemplate);
    }
}
