// Stand-in for the app's backend: orders and payments (WeChat/Alipay stand-ins sign the order but
// never mark it paid; the freight sent and Alipay's amount must match the freight of the contact's
// city), recorded-course videos, collections and the invoice check and list.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

import static stubserver.Server.*;

/**
 * Registers shop, order, video, collection and invoice handlers in routes(), all keeping their
 * state on the requesting user: orders, red-packet balance, video progress, collections and
 * checked invoices. A pay request prices the posted products from the catalogue in order() and
 * adds the freight of the contact's city when any product has kind 1030. It refuses the request if
 * the sent freight or Alipay total differs from the computed one by more than half a cent, then
 * deducts the red packet from the balance and stores the order. The order is marked paid only when
 * nothing is left to pay, and cancelling an unpaid order refunds its red packet. The video routes
 * open only for a paid order holding the product.
 */
class Shop {

    static final AtomicInteger ORDER_SN = new AtomicInteger(10001);

    static String md5(String s) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
            sb.append(String.format("%02X", b));
        }
        return sb.toString();
    }

    static String hmac(String key, String s) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
        return Base64.getEncoder().encodeToString(mac.doFinal(s.getBytes(StandardCharsets.UTF_8)));
    }

    static String payKey(String k) {
        return str((JsonObject) data("content", "pay"), k);
    }

    /** The freight of a city id, {"freight", "notice"?}; a city not listed has the default one. */
    static JsonObject freight(int city) {
        JsonObject f = (JsonObject) data("content", "freight");
        JsonObject cities = f.getAsJsonObject("cities");
        return cities.has(String.valueOf(city)) ? cities.getAsJsonObject(String.valueOf(city)) : f.getAsJsonObject("default");
    }

    /** The total_amount of the Alipay order text the app sends, or null without one. */
    static Double aliAmount(String info) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("\"total_amount\":\"([0-9.,]+)\"").matcher(info == null ? "" : info);
        return m.find() ? Double.valueOf(m.group(1).replace(",", "")) : null;
    }

    /** Builds an order from an OrderPay body, pricing it from the catalogue; null if a product is unknown. */
    static JsonObject order(Req r, Users.User u) {
        JsonElement b = r.json();
        if (!b.isJsonObject() || !b.getAsJsonObject().has("products")) {
            return null;
        }
        JsonObject pay = b.getAsJsonObject();
        JsonArray items = new JsonArray();
        double total = 0;
        boolean needsAddress = false;
        for (JsonElement e : pay.getAsJsonArray("products")) {
            JsonObject p = Content.product(num(e.getAsJsonObject(), "prodId"));
            if (p == null) {
                return null;
            }
            double count = Math.max(1, dbl(e.getAsJsonObject(), "count"));
            double price = round2(dbl(p, "price") * count);
            total += price;
            needsAddress |= "1030".equals(str(p, "prodKind"));
            items.add(obj("prodId", num(p, "prodId"), "prodKind", str(p, "prodKind") == null ? "1010" : str(p, "prodKind"),
                    "prodType", num(p, "prodType"), "prodNameDesc", str(p, "prodName"), "totalPrice", price,
                    "smallPic", str(p, "smallPic"), "startedTime", now("yyyy-MM-dd"), "diskEndTime", daysAgo(-365, "yyyy-MM-dd")));
        }
        JsonObject contact = pay.has("contact") && pay.get("contact").isJsonObject() ? pay.getAsJsonObject("contact") : new JsonObject();
        // A parcel pays the freight of the contact's city (the default one for no city id).
        double freight = needsAddress ? dbl(freight(num(contact, "city")), "freight") : 0;
        total = round2(total + freight);
        double red = round2(Math.min(Math.max(0, dbl(pay, "redPacket")), Math.min(u.balance, total)));
        String tradeNo = str(pay, "tradeNo") == null || str(pay, "tradeNo").isEmpty() ? "T" + System.currentTimeMillis() : str(pay, "tradeNo");
        return obj("orderSn", ORDER_SN.getAndIncrement(), "tradeNo", tradeNo, "title", str(pay, "orderTitle"),
                "receivedDate", now("yyyy-MM-dd HH:mm:ss"), "totalPrice", total, "freight", freight, "redPacket", red,
                "payable", round2(total - red), "status", "unpaid", "contact", contact, "invoice", pay.get("orderInvoice"),
                "items", items);
    }

    static Object pay(Req r, String way) throws Exception {
        if (r.user == null) {
            return Users.denied();
        }
        Users.User u = r.user;
        JsonObject o = order(r, u);
        if (o == null) {
            return obj("code", 2000, "msg", "商品不存在");
        }
        double payable = dbl(o, "payable");
        // The app's figures must be these: the freight it sends, and the amount Alipay is to take
        // (price + freight - red-packet balance used).
        JsonObject sent = r.json().getAsJsonObject();
        Double aliTotal = aliAmount(str(sent, "orderInfo"));
        if (Math.abs(dbl(sent, "freight") - dbl(o, "freight")) > 0.005 || aliTotal != null && Math.abs(aliTotal - payable) > 0.005) {
            return obj("code", 2000, "msg", "订单金额不符");
        }
        if ((way.equals("free") || way.equals("redpacket")) && payable > 0) {
            return obj("code", 2000, "msg", way.equals("free") ? "该商品不是免费商品" : "红包余额不足");
        }
        u.balance = round2(u.balance - dbl(o, "redPacket"));
        o.addProperty("payWay", way);
        u.orders.add(o);
        if (payable == 0) {
            o.addProperty("status", "paid");
        }
        switch (way) {
            case "wx": {
                Map<String, String> p = new TreeMap<>();
                p.put("appid", payKey("wxAppId"));
                p.put("partnerid", payKey("wxPartnerId"));
                p.put("prepayid", "wx" + md5(str(o, "tradeNo") + num(o, "orderSn")).substring(0, 24).toLowerCase());
                p.put("noncestr", Users.random(8));
                p.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
                p.put("package", "Sign=WXPay");
                String joined = p.entrySet().stream().map(e -> e.getKey() + "=" + e.getValue()).collect(Collectors.joining("&"));
                JsonObject d = new JsonObject();
                p.forEach(d::addProperty);
                d.addProperty("sign", md5(joined + "&key=" + payKey("wxKey")));
                return ok(d);
            }
            case "ali": {
                String info = str(r.json().getAsJsonObject(), "orderInfo");
                String content = info != null && !info.isEmpty() ? info
                        : "out_trade_no=" + str(o, "tradeNo") + "&subject=" + str(o, "title") + "&total_amount=" + payable;
                return ok(obj("sign", hmac(payKey("aliKey"), content)));
            }
            default:
                return ok(obj("orderSn", num(o, "orderSn")));
        }
    }

    static Object cancel(Req r) {
        String no = r.p("outTradeNo", "");
        for (JsonObject o : r.u().orders) {
            if ((no.equals(str(o, "tradeNo")) || no.equals(String.valueOf(num(o, "orderSn")))) && "unpaid".equals(str(o, "status"))) {
                o.addProperty("status", "cancelled");
                r.u().balance = round2(r.u().balance + dbl(o, "redPacket"));
            }
        }
        return obj("code", 1000);
    }

    static JsonObject paidOrder(Users.User u, int prodId, int orderSn) {
        for (JsonObject o : u.orders) {
            if (!"paid".equals(str(o, "status")) || orderSn > 0 && num(o, "orderSn") != orderSn) {
                continue;
            }
            for (JsonElement i : o.getAsJsonArray("items")) {
                if (num(i.getAsJsonObject(), "prodId") == prodId) {
                    return o;
                }
            }
        }
        return null;
    }

    static JsonObject videoOwner(int videoSn) {
        for (JsonObject p : Content.products()) {
            if (p.has("videos")) {
                for (JsonElement v : p.getAsJsonArray("videos")) {
                    if (num(v.getAsJsonObject(), "videoSn") == videoSn) {
                        return p;
                    }
                }
            }
        }
        return null;
    }

    // ---- collections ----

    static JsonObject collectionBody(int colType, int itemId) {
        if (colType == 1001) {
            JsonObject n = Content.news(itemId);
            return obj("prodId", itemId, "picOne", n == null ? "" : str(n, "picOne"));
        }
        JsonObject p = Content.product(itemId);
        return p == null ? obj("prodId", itemId) : obj("prodType", num(p, "prodType"), "prodId", itemId,
                "smallPic", str(p, "smallPic"), "price", str(p, "price"));
    }

    static Object collections(Req r) {
        List<JsonObject> mine = r.u().collections;
        if (r.p("ItemID") != null) {
            JsonObject c = mine.stream().filter(x -> num(x, "colType") == r.i("ColType", 0) && num(x, "itemId") == r.i("ItemID", 0))
                    .findFirst().orElse(null);
            JsonObject o = obj("code", 1000);
            o.add("data", c);
            return o;
        }
        String kw = r.p("keyWords", "");
        int count = Math.max(1, r.i("count", 20)), page = Math.max(1, r.i("page", 1));
        List<JsonObject> l = new ArrayList<>();
        for (int i = mine.size() - 1; i >= 0; i--) {
            if (str(mine.get(i), "title").contains(kw)) {
                l.add(mine.get(i));
            }
        }
        return ok(arr(l.stream().skip((long) (page - 1) * count).limit(count).collect(Collectors.toList())));
    }

    // ---- invoices ----

    /** Checks a scanned invoice QR code ("01,type,fpdm,fphm,amount,yyyyMMdd,checkcode,crc"). */
    static Object checkInvoice(Req r) {
        String[] f = r.p("text", "").trim().split(",");
        if (f.length < 7 || !f[2].matches("\\d{10,12}") || !f[3].matches("\\d{8}") || !f[4].matches("\\d+(\\.\\d+)?")
                || !f[5].matches("\\d{8}")) {
            return obj("state", "201", "msg", obj("cuowuxinxi", "未查询到该发票信息"));
        }
        JsonElement fail = ((JsonObject) data("invoices", "failures")).get(f[2] + "|" + f[3]);
        if (fail != null) {
            return obj("state", str(fail.getAsJsonObject(), "state"), "msg", obj("cuowuxinxi", str(fail.getAsJsonObject(), "cuowuxinxi")));
        }
        String date = f[5].substring(0, 4) + "-" + f[5].substring(4, 6) + "-" + f[5].substring(6, 8);
        double amount = Double.parseDouble(f[4]);
        JsonObject inv = null;
        for (JsonElement e : dataArr("invoices", "known")) {
            JsonObject k = e.getAsJsonObject();
            if (f[2].equals(str(k, "fpdm")) && f[3].equals(str(k, "fphm"))) {
                inv = k;
            }
        }
        if (inv != null && (Math.abs(dbl(inv, "totallAmmount") - amount) > 0.005 || !str(inv, "kprq").startsWith(date))) {
            return obj("state", "219", "msg", obj("cuowuxinxi", "发票信息不一致"));
        }
        if (inv == null) {
            JsonObject types = (JsonObject) data("invoices", "typeNames");
            double rate = dbl((JsonObject) data("invoices", "defaults"), "taxRate");
            double tax = round2(amount * rate);
            inv = obj("fpdm", f[2], "fphm", f[3], "kprq", date, "voidMark", 0, "totall", round2(amount + tax),
                    "totallAmmount", amount, "totalTax", tax, "fapiaoxinxi", "", "goumaimingcheng", "",
                    "xiaoshoufangmingcheng", "", "b_num", "", "s_num", "", "s_address", "", "b_address", "",
                    "typename", types.has(f[1]) ? types.get(f[1]).getAsString() : "增值税普通发票",
                    "dlist", arr(List.of(obj("order", 1, "content", "*商品*", "xinghao", "", "danwei", "", "mount", 1,
                            "price", amount, "amount", amount, "taxMount", tax, "taxRate", rate))));
        }
        inv.addProperty("utcdate", now("yyyy-MM-dd HH:mm:ss"));
        for (String k : new String[]{"totall", "totallAmmount", "totalTax"}) {
            inv.addProperty(k + "Show", String.format("%.2f", dbl(inv, k)));
        }
        for (JsonElement e : inv.getAsJsonArray("dlist")) {
            JsonObject d = e.getAsJsonObject();
            for (String k : new String[]{"mount", "price", "amount", "taxMount"}) {
                d.addProperty(k + "Show", String.format("%.2f", dbl(d, k)));
            }
            d.addProperty("taxRateShow", Math.round(dbl(d, "taxRate") * 100) + "%");
        }
        r.u().invoices.put(f[2] + "|" + f[3], inv);
        return obj("state", "1", "msg", inv);
    }

    static void routes() {
        route("apim", "POST", "/api/Commodity/FreePay", r -> pay(r, "free"));
        route("apim", "POST", "/api/Commodity/WxPay", r -> pay(r, "wx"));
        route("apim", "POST", "/api/Commodity/AliPay", r -> pay(r, "ali"));
        route("apim", "POST", "/api/Commodity/OnlyRedpacketPay", r -> pay(r, "redpacket"));
        route("apim", "DELETE", "/api/Commodity/WxPayNotify", Shop::cancel);
        route("apim", "DELETE", "/api/Commodity/AliPayNotify", Shop::cancel);
        route("apim", "GET", "/api/Commodity/Freight", r -> {
            JsonObject f = freight(r.i("id", 0));
            return ok(obj("freight", num(f, "freight"), "notice", f.has("notice") ? str(f, "notice") : ""));
        });
        route("apim", "GET", "/api/Activities/RedPacketBalance", r -> ok(round2(r.u().balance)));
        route("apim", "GET", "/api/MyOrder/MyOrder", r -> {
            JsonObject o = paidOrder(r.u(), r.i("productId", 0), 0);
            return o == null ? obj("code", 2000, "msg", "未购买") : ok(obj("isPurchase", 1, "orderSn", num(o, "orderSn")));
        });
        route("apim", "GET", "/api/MyOrder/Orders", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (int i = r.u().orders.size() - 1; i >= 0; i--) {
                JsonObject o = r.u().orders.get(i);
                if (!"cancelled".equals(str(o, "status"))) {
                    l.add(obj("order", obj("orderSn", num(o, "orderSn"), "receivedDate", str(o, "receivedDate"),
                            "totalPrice", dbl(o, "totalPrice")), "orderDesItems", o.get("items"),
                            "expressState", "paid".equals(str(o, "status")) ? "已付款" : "待付款"));
                }
            }
            int size = Math.max(1, r.i("PageCount", 10)), page = Math.max(1, r.i("PageIndex", 1));
            return ok(obj("data", arr(l.stream().skip((long) (page - 1) * size).limit(size).collect(Collectors.toList()))));
        });
        route("apim", "GET", "/api/MyOrder/RecordedVideoCourse", r -> {
            int prodId = r.i("productId", 0);
            JsonObject p = Content.product(prodId);
            if (p == null || paidOrder(r.u(), prodId, r.i("orderSn", 0)) == null) {
                return obj("code", 2000, "msg", "未购买");
            }
            JsonObject prog = r.u().progress.getOrDefault(String.valueOf(prodId), new JsonObject());
            JsonArray videos = p.has("videos") ? p.getAsJsonArray("videos") : new JsonArray();
            return ok(obj("lastVideoSn", num(prog, "lastVideoSn"), "lastVideoCurrentTime", num(prog, "lastVideoCurrentTime"),
                    "product", obj("prodName", str(p, "prodName"), "smallPic", str(p, "smallPic")), "videos", videos));
        });
        route("apim", "POST", "/api/MyOrder/VideoPlayed", r -> {
            JsonObject p = videoOwner(r.i("videoSn", 0));
            if (p == null || paidOrder(r.u(), num(p, "prodId"), 0) == null) {
                return obj("code", 2000, "msg", "未购买");
            }
            JsonObject v = p.getAsJsonArray("videos").asList().stream().map(JsonElement::getAsJsonObject)
                    .filter(x -> num(x, "videoSn") == r.i("videoSn", 0)).findFirst().get();
            return ok(obj("videoId", str(v, "videoId"),
                    "playAuth", hmac(payKey("vodKey"), str(v, "videoId") + "|" + r.u().userSn + "|" + System.currentTimeMillis() / 60000)));
        });
        route("apim", "POST", "/api/MyOrder/VideoProgress", r -> {
            JsonObject p = videoOwner(r.i("videoSn", 0));
            if (p == null) {
                return obj("code", 2000, "msg", "视频不存在");
            }
            r.u().progress.put(String.valueOf(num(p, "prodId")), obj("lastVideoSn", r.i("videoSn", 0),
                    "lastVideoCurrentTime", Math.max(0, r.i("CurrentTime", 0))));
            return obj("code", 1000);
        });
        route("apim", "GET", "/api/Comment/Collection", Shop::collections);
        route("apim", "POST", "/api/Comment/Collection", r -> {
            int type = r.i("colType", 0), id = r.i("itemID", 0);
            List<JsonObject> mine = r.u().collections;
            if (mine.stream().noneMatch(c -> num(c, "colType") == type && num(c, "itemId") == id)) {
                mine.add(obj("colType", type, "title", r.p("title", ""), "itemId", id, "body", collectionBody(type, id),
                        "createDate", now("yyyy-MM-dd HH:mm:ss")));
            }
            return obj("code", 1000, "msg", "收藏成功");
        });
        route("apim", "DELETE", "/api/Comment/Collection", r -> {
            r.u().collections.removeIf(c -> num(c, "colType") == r.i("colType", 0) && num(c, "itemId") == r.i("itemID", 0));
            return obj("code", 1000, "msg", "已取消收藏");
        });
        route("apim", "PUT", "/api/Tools/Tools", r -> {
            List<JsonObject> l = new ArrayList<>(r.u().invoices.values());
            java.util.Collections.reverse(l);
            return obj("state", "1", "msg", arr(l));
        });
        route("apim", "GET", "/api/Tools/Tools", Shop::checkInvoice);
        route("apim", "PUT", "/api/Tools/UserTool", r -> {
            List<String> keys = new ArrayList<>();
            JsonElement b = r.json();
            if (b.isJsonObject() && b.getAsJsonObject().get("data") instanceof JsonArray) {
                b.getAsJsonObject().getAsJsonArray("data").forEach(e -> keys.add(e.getAsString()));
            } else if (r.p("data") != null) {
                keys.add(r.p("data"));
            }
            keys.forEach(r.u().invoices::remove);
            return obj("state", "1", "msg", "删除成功");
        });
        route("apim", "POST", "/api/Tools/InvoiceScanFailed", r -> {
            Content.count("invoiceScanFailed");
            return obj("code", 1000);
        });
    }
}
