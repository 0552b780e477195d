// Stand-in for the app's backend: red packets (novice, daily sign-in, share), balance and
// withdrawals, sign-in and gold-coin tasks, and prize redemption with coins.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.stream.Collectors;

import static stubserver.Server.*;

class Activities {

    static final Random RND = new Random();

    static JsonObject cfg() {
        return (JsonObject) data("activities", "config");
    }

    static double amount(String range) {
        JsonObject r = cfg().getAsJsonObject(range);
        return round2(dbl(r, "min") + RND.nextDouble() * (dbl(r, "max") - dbl(r, "min")));
    }

    static String today() {
        return now("yyyy-MM-dd");
    }

    /** Case-insensitive member lookup, for bodies whose key case the app leaves open. */
    static JsonElement ci(JsonObject o, String k) {
        if (o == null) {
            return null;
        }
        for (Map.Entry<String, JsonElement> e : o.entrySet()) {
            if (e.getKey().equalsIgnoreCase(k)) {
                return e.getValue();
            }
        }
        return null;
    }

    static String cis(JsonObject o, String k) {
        JsonElement e = ci(o, k);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    // ---- red packets: type 1010 daily sign-in, 1020 share ----

    static Object packet(Req r, int type, boolean open) {
        Users.User u = r.u();
        String key = today() + ":" + type;
        long opened = u.opened.stream().filter(k -> k.endsWith(":" + type)).count();
        if (u.opened.contains(key) || opened >= num(cfg(), "packetCap")) {
            return fail("3000", u.opened.contains(key) ? "今日红包已领取" : "红包领取次数已达上限");
        }
        double amount = u.packets.computeIfAbsent(key, k -> amount(type == 1010 ? "signInPacket" : "sharePacket"));
        if (open) {
            u.opened.add(key);
            u.balance = round2(u.balance + amount);
            record(u, type, amount);
        }
        return ok(obj("packetType", type, "amount", amount, "packetId", 1));
    }

    static JsonObject history(Users.User u) {
        int times = (int) u.withdrawals.stream().filter(w -> str(w, "date").startsWith(today())).count();
        return ok(obj("totolAmount", round2(u.balance), "withdrawTimesDaliy", num(cfg(), "withdrawTimesDaily"),
                "todayWithdrawTimes", times, "redPackets", arr(u.records)));
    }

    /** A line of the packet records (MyRedpacketRecords): 1010/1020/1030 packets, 9000 withdrawals. */
    static void record(Users.User u, int type, double amount) {
        u.records.add(0, obj("packetType", type, "amount", amount, "receiveStatus", 1, "createDate", now("yyyy-MM-dd HH:mm:ss")));
    }

    // ---- sign-in and coins ----

    static double award(int subKey) {
        if (subKey == 1010) {
            return dbl(cfg(), "signInCoins");
        }
        for (JsonElement e : dataArr("activities", "awardConfigs")) {
            if (num(e.getAsJsonObject(), "subKey") == subKey) {
                return dbl(e.getAsJsonObject(), "num1");
            }
        }
        return 0;
    }

    static boolean grant(Users.User u, int coinType) {
        if (!u.coinTasks.add(today() + ":" + coinType)) {
            return false;
        }
        u.coins = round2(u.coins + award(coinType));
        return true;
    }

    static Object signInActivity(Req r) {
        Users.User u = r.u();
        u.signDays.add(today());
        grant(u, 1010);
        int day = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
        JsonArray quotes = dataArr("activities", "quotes"), bgs = dataArr("activities", "backgrounds");
        JsonArray items = new JsonArray();
        items.add(obj("itemType", 2010, "signStatus", 1));
        items.add(obj("itemType", 2020, "signInGoldStatus", u.coinTasks.contains(today() + ":1010") ? 1 : 0));
        items.add(obj("itemType", 1050, "quotesModel", obj("quotesDate", today(),
                "codeTable", obj("subKey", 1050, "value1", quotes.get(day % quotes.size()).getAsString()))));
        String month = now("yyyy-MM");
        List<JsonObject> signIns = u.signDays.stream().filter(d -> d.startsWith(month)).sorted()
                .map(d -> obj("createdDate", d + " 08:00:00")).collect(Collectors.toList());
        items.add(obj("itemType", 1040, "signInCount", u.signDays.size(), "signIns", arr(signIns)));
        items.add(obj("itemType", 1030, "paUser", obj("signinRemind", u.remind)));
        items.add(obj("itemType", 1020, "awardConfigs", dataArr("activities", "awardConfigs")));
        items.add(obj("itemType", 1060, "bgImgModel", obj("codeTable", obj("subKey", 1060, "value1", bgs.get(day % bgs.size()).getAsString()))));
        JsonArray coins = new JsonArray();
        for (int t : new int[]{1010, 1020, 1030, 1040}) {
            if (u.coinTasks.contains(today() + ":" + t)) {
                coins.add(obj("coinType", t, "amount", award(t)));
            }
        }
        items.add(obj("itemType", 1010, "totalAmount", u.coins, "goldCoins", coins));
        return ok(obj("items", items));
    }

    // ---- prizes ----

    static JsonObject prize(int id) {
        for (JsonElement e : dataArr("activities", "prizes")) {
            if (num(e.getAsJsonObject(), "prodId") == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    static Object redeem(Req r) {
        Users.User u = r.u();
        JsonElement b = r.json();
        JsonObject body = b.isJsonObject() ? b.getAsJsonObject() : new JsonObject();
        JsonElement prod = ci(body, "Product"), contact = ci(body, "Contact");
        JsonObject p = prize(prod != null && prod.isJsonObject() ? (int) Double.parseDouble(cis(prod.getAsJsonObject(), "ProdId")) : 0);
        if (r.user == null || p == null) {
            return obj("code", 2000, "msg", "奖品不存在");
        }
        JsonObject c = contact != null && contact.isJsonObject() ? contact.getAsJsonObject() : new JsonObject();
        if (cis(c, "name").isEmpty() || cis(c, "phone").isEmpty() || num(p, "expressNeeded") == 1 && cis(c, "address").isEmpty()) {
            return obj("code", 2000, "msg", "请填写完整的收货信息");
        }
        if (u.coins < dbl(p, "price")) {
            return obj("code", 2000, "msg", "金币不足");
        }
        u.coins = round2(u.coins - dbl(p, "price"));
        u.redemptions.add(obj("product", p, "parize", obj("contact", cis(c, "name"), "contactPhone", cis(c, "phone"),
                "contactAddress", cis(c, "address")), "expressMail", null, "createDate", now("yyyy-MM-dd HH:mm:ss")));
        return obj("code", 1000, "msg", "兑换成功");
    }

    static void routes() {
        route("apim", "GET", "/api/Activities/RedPacketSwitch", r -> ok(num(cfg(), "switch")));
        route("apim", "GET", "/api/Activities/NoviceRedPacket", r -> {
            Users.User u = r.u();
            if (u.noviceTaken) {
                return fail("3000", "已领取新人红包");
            }
            if (u.novice == null) {
                u.novice = amount("novicePacket");
            }
            return ok(obj("packetType", 1030, "amount", u.novice));
        });
        route("apim", "POST", "/api/Activities/NoviceRedPacket", r -> {
            Users.User u = r.u();
            if (u.noviceTaken) {
                return fail("3000", "已领取新人红包");
            }
            if (u.novice == null) {
                u.novice = amount("novicePacket");
            }
            return ok(u.novice.doubleValue());
        });
        route("apim", "PUT", "/api/Activities/NoviceRedPacket", r -> {
            Users.User u = r.u();
            if (u.noviceTaken) {
                return fail("3000", "已领取新人红包");
            }
            if (u.novice == null) {
                u.novice = amount("novicePacket");
            }
            u.noviceTaken = true;
            u.balance = round2(u.balance + u.novice);
            record(u, 1030, u.novice);
            return ok(obj("packetType", 1030, "amount", u.novice));
        });
        route("apim", "GET", "/api/Activities/SignInRedPacket", r -> packet(r, 1010, false));
        route("apim", "PUT", "/api/Activities/SignInRedPacket", r -> packet(r, 1010, true));
        route("apim", "GET", "/api/Activities/ShareRedPacket", r -> packet(r, 1020, false));
        route("apim", "PUT", "/api/Activities/ShareRedPacket", r -> packet(r, 1020, true));
        route("apim", "GET", "/api/Activities/RedPacketHistory", r -> {
            String date = r.p("date");
            if (date == null || date.isEmpty()) {
                return history(r.u());
            }
            JsonArray a = new JsonArray();
            for (int t : new int[]{1010, 1020}) {
                String key = date + ":" + t;
                Double amt = r.u().packets.get(key);
                if (amt == null) {
                    continue; // not handed out that day
                }
                a.add(obj("packetType", t, "receiveStatus", r.u().opened.contains(key) ? 1 : 0, "amount", amt,
                        "createDate", date));
            }
            return ok(a);
        });
        route("apim", "PUT", "/api/Activities/AlipayWithdrawCash", r -> {
            Users.User u = r.u();
            JsonElement b = r.json();
            String account = b.isJsonObject() ? cis(b.getAsJsonObject(), "AccountId") : "";
            int times = num(history(u).getAsJsonObject("data"), "todayWithdrawTimes");
            if (r.user == null || account.isEmpty()) {
                return obj("code", 2000, "msg", "请填写支付宝账号");
            }
            if (u.balance < dbl(cfg(), "withdrawMin") || times >= num(cfg(), "withdrawTimesDaily")) {
                return obj("code", 2000, "msg", "余额不足或今日提现次数已用完");
            }
            double cash = Math.min(50, Math.floor(u.balance / 10) * 10);
            u.withdrawals.add(obj("account", account, "amount", cash, "date", now("yyyy-MM-dd HH:mm:ss")));
            record(u, 9000, -cash);
            u.balance = round2(u.balance - cash);
            return obj("code", 1000, "msg", "提现申请已提交");
        });
        route("apim", "GET", "/api/Activities/SignInActivity", Activities::signInActivity);
        route("apim", "GET", "/api/Activities/SignIn", r -> ok(r.u().signDays.contains(today()) ? 1 : 0));
        // The app sends the switch's new state (SigninRemind 0 = on).
        route("apim", "PUT", "/api/Activities/SignIn", r -> {
            r.u().remind = r.i("SigninRemind", 0);
            return ok(r.u().remind);
        });
        route("apim", "GET", "/api/Activities/ShareQuotesGoldCoin", r -> grant(r.u(), 1020) ? ok(award(1020)) : fail(1002, "今日已领取"));
        route("apim", "GET", "/api/Activities/ShareAppGoldCoin", r -> grant(r.u(), 1030) ? ok(award(1030)) : fail(1002, "今日已领取"));
        route("apim", "GET", "/api/Activities/ReadArticleGoldCoin", r -> r.u().coinTasks.contains(today() + ":1040")
                ? fail(1002, "今日已领取") : obj("code", 1000));
        route("apim", "PUT", "/api/Activities/ReadArticleGoldCoin", r -> grant(r.u(), 1040) ? ok(award(1040)) : fail(1002, "今日已领取"));
        route("apim", "GET", "/api/Commodity/Award", r -> {
            int size = Math.max(1, r.i("PageCount", 10)), page = Math.max(1, r.i("PageIndex", 1));
            List<JsonElement> l = dataArr("activities", "prizes").asList();
            return ok(obj("data", arr(l.stream().skip((long) (page - 1) * size).limit(size).collect(Collectors.toList()))));
        });
        route("apim", "PUT", "/api/Commodity/Award", Activities::redeem);
        route("apim", "POST", "/api/Commodity/Award", r -> {
            JsonElement b = r.json();
            JsonObject q = b.isJsonObject() ? b.getAsJsonObject() : new JsonObject();
            int size = Math.max(1, num(q, "pageCount") > 0 ? num(q, "pageCount") : r.i("PageCount", 10));
            int page = Math.max(1, num(q, "pageIndex") > 0 ? num(q, "pageIndex") : r.i("PageIndex", 1));
            List<JsonObject> l = new ArrayList<>(r.u().redemptions);
            java.util.Collections.reverse(l);
            return ok(obj("data", arr(l.stream().skip((long) (page - 1) * size).limit(size).collect(Collectors.toList()))));
        });
    }
}
