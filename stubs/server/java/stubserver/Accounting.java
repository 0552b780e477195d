// Stand-in for the app's backend: account sets, periods, reports, vouchers, currencies and
// assisting accounting of the accounting host (jm). Every report is computed from the vouchers
// of the user's current account set.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

import static stubserver.Server.*;

class Accounting {

    static final List<JsonObject> SETS = new ArrayList<>();
    static final List<JsonObject> VOUCHERS = new ArrayList<>();
    static final List<JsonObject> AA_TYPES = new ArrayList<>();
    static final List<JsonObject> AA_ENTRIES = new ArrayList<>();
    static final Map<Integer, JsonArray> CURRENCIES = new ConcurrentHashMap<>();
    static final Map<String, String> PERIOD_STATUS = new ConcurrentHashMap<>();
    static JsonArray subjects;

    static synchronized void load() {
        SETS.clear();
        VOUCHERS.clear();
        AA_TYPES.clear();
        AA_ENTRIES.clear();
        CURRENCIES.clear();
        PERIOD_STATUS.clear();
        dataArr("accounting", "accountSets").forEach(e -> SETS.add(e.getAsJsonObject()));
        dataArr("accounting", "vouchers").forEach(e -> VOUCHERS.add(e.getAsJsonObject()));
        dataArr("accounting", "aaEntries").forEach(e -> AA_ENTRIES.add(e.getAsJsonObject()));
        subjects = dataArr("accounting", "subjects");
    }

    // ---- account sets ----

    static List<JsonObject> setsOf(Users.User u) {
        List<JsonObject> mine = SETS.stream().filter(s -> u.phone != null && u.phone.equals(str(s, "owner")))
                .collect(Collectors.toList());
        mine.sort(Comparator.comparingInt(s -> num(s, "AsId") == u.currentAsId ? 0 : 1));
        return mine;
    }

    /** The current set (first of setsOf), or an empty set for a user who has none. */
    static JsonObject current(Req r) {
        List<JsonObject> l = setsOf(r.u());
        return l.isEmpty() ? obj("AsId", 0, "AsStartYear", Integer.parseInt(now("yyyy")), "AsStartMonth", 1,
                "AccountingStandard", "1") : l.get(0);
    }

    static JsonObject setView(JsonObject s) {
        return bothCases(obj("AsId", num(s, "AsId"), "AsName", str(s, "AsName"), "AsStartYear", num(s, "AsStartYear"),
                "AsStartMonth", num(s, "AsStartMonth"), "AccountingStandard", str(s, "AccountingStandard"),
                "CashJournal", str(s, "CashJournal"), "Permission", num(s, "Permission")));
    }

    static Object newSet(Req r) {
        if (r.user == null) {
            return Users.denied();
        }
        if (r.p("AsName", "").trim().isEmpty()) {
            return Resp.json(400, obj("Succeed", false, "Message", "账套名称不能为空"));
        }
        synchronized (Accounting.class) {
            int id = SETS.stream().mapToInt(s -> num(s, "AsId")).max().orElse(0) + 1;
            SETS.add(obj("AsId", id, "AsName", r.p("AsName").trim(), "AsStartYear", r.i("AsStartYear", 2018),
                    "AsStartMonth", r.i("AsStartMonth", 1), "AccountingStandard", r.p("AccountingStandard", "1"),
                    "CashJournal", r.p("CashJournal", "0"), "CheckNeeded", r.p("CheckNeeded", "0"),
                    "Permission", 10001, "owner", r.user.phone));
            return obj("Succeed", true, "Obj", obj("AsId", id));
        }
    }

    // ---- periods: from the set's start to its last voucher or first open period ----

    static int monthIndex(String date) {
        return Integer.parseInt(date.substring(0, 4)) * 12 + Integer.parseInt(date.substring(5, 7)) - 1;
    }

    static int pid(int idx) {
        return (idx / 12) * 100 + idx % 12 + 1;
    }

    static int idxOfPid(int pid) {
        return (pid / 100) * 12 + pid % 100 - 1;
    }

    static List<JsonObject> vouchersOf(int asId) {
        return VOUCHERS.stream().filter(v -> num(v, "AsId") == asId)
                .sorted(Comparator.comparing((JsonObject v) -> str(v, "V_DATE")).thenComparingInt(v -> num(v, "V_NUM")))
                .collect(Collectors.toList());
    }

    static String status(int asId, int pid) {
        String s = PERIOD_STATUS.get(asId + ":" + pid);
        if (s != null) {
            return s;
        }
        boolean has = vouchersOf(asId).stream().anyMatch(v -> monthIndex(str(v, "V_DATE")) == idxOfPid(pid));
        return has ? "HasVoucher" : "NoVoucher";
    }

    static List<Integer> periods(JsonObject set) {
        int asId = num(set, "AsId");
        int start = num(set, "AsStartYear") * 12 + num(set, "AsStartMonth") - 1;
        int end = start;
        for (JsonObject v : vouchersOf(asId)) {
            end = Math.max(end, monthIndex(str(v, "V_DATE")));
        }
        while ("CheckOut".equals(status(asId, pid(end)))) {
            end++;
        }
        List<Integer> l = new ArrayList<>();
        for (int i = start; i <= end; i++) {
            l.add(pid(i));
        }
        return l;
    }

    static JsonObject periodView(JsonObject set, int pid, int latest) {
        return obj("TSN", String.valueOf(idxOfPid(pid) - num(set, "AsStartYear") * 12 - num(set, "AsStartMonth") + 2),
                "PID", pid, "Year", pid / 100, "SN", String.valueOf(pid % 100), "IsActive", pid == latest,
                "Status", status(num(set, "AsId"), pid), "FAStatus", 0);
    }

    // ---- sums over voucher lines ----

    /** Sum of (debit - credit) of lines whose code starts with one of prefixes, in periods [from, to]. */
    static double net(int asId, List<String> prefixes, int fromIdx, int toIdx, String side) {
        return net(asId, prefixes, fromIdx, toIdx, side, true);
    }

    /** As above; withCarry false leaves out the profit-and-loss carry-over vouchers (for the income and cash sheets). */
    static double net(int asId, List<String> prefixes, int fromIdx, int toIdx, String side, boolean withCarry) {
        double sum = 0;
        for (JsonObject v : vouchersOf(asId)) {
            int m = monthIndex(str(v, "V_DATE"));
            if (m < fromIdx || m > toIdx || !withCarry && v.has("carry")) {
                continue;
            }
            for (JsonElement e : v.getAsJsonArray("lines")) {
                JsonObject l = e.getAsJsonObject();
                if (prefixes.stream().anyMatch(p -> str(l, "ASUB_CODE").startsWith(p))) {
                    double d = dbl(l, "DEBIT"), c = dbl(l, "CREDIT");
                    sum += "D".equals(side) ? d : "C".equals(side) ? c : d - c;
                }
            }
        }
        return round2(sum);
    }

    static double opening(int asId, String code) {
        double sum = 0;
        for (JsonElement e : dataArr("accounting", "openings")) {
            JsonObject o = e.getAsJsonObject();
            if (num(o, "AsId") == asId && str(o, "ASUB_CODE").startsWith(code)) {
                sum += dbl(o, "amount");
            }
        }
        return sum;
    }

    static List<String> strings(JsonObject o, String k) {
        List<String> l = new ArrayList<>();
        if (o.has(k)) {
            o.getAsJsonArray(k).forEach(e -> l.add(e.getAsString()));
        }
        return l;
    }

    /** A report: template lines of the set's standard, each summed over its subjects. */
    static JsonObject sheet(Req r, String template, boolean quarter) {
        JsonObject set = current(r);
        int asId = num(set, "AsId");
        List<Integer> ps = periods(set);
        int pid = r.i("pid", ps.get(ps.size() - 1));
        int to = idxOfPid(pid);
        int from = quarter ? to - (to % 12) % 3 : to;
        int yearStart = to - to % 12;
        JsonArray value = new JsonArray();
        for (JsonElement e : dataArr("accounting", template)) {
            JsonObject t = e.getAsJsonObject();
            if (t.has("standard") && !str(t, "standard").equals(str(set, "AccountingStandard"))) {
                continue;
            }
            List<String> subs = strings(t, "sub");
            String side = str(t, "side");
            int sign = "R".equals(side) ? -1 : 1;
            double amount, initial;
            if ("B".equals(side) || "BR".equals(side)) {
                int s = "BR".equals(side) ? -1 : 1;
                double open = subs.stream().mapToDouble(c -> opening(asId, c)).sum();
                amount = s * (open + net(asId, subs, 0, to, "N"));
                initial = s * (open + net(asId, subs, 0, yearStart - 1, "N"));
            } else {
                amount = sign * net(asId, subs, from, to, side, false);
                initial = sign * net(asId, subs, yearStart, to, side, false);
            }
            JsonObject line = obj("PID", pid, "ASID", asId, "StatementID", num(t, "StatementID"),
                    "LineName", str(t, "LineName"), "LineType", "1", "EntryType", "1",
                    "LineNumber", num(t, "LineNumber"), "Note", "", "ParentID", num(t, "ParentID"), "Expand", 0,
                    "Amount", round2(amount), "Amount1", null, "InitalAmount", round2(initial), "InitalAmount1", null,
                    "Priority", num(t, "LineNumber"), "LineID", num(t, "LineID"), "CreatedManually", 0, "CoumType", 0);
            value.add(line);
        }
        return obj("@odata.context", "http://" + r.host + "/odata/$metadata#" + template, "value", value);
    }

    static JsonObject subject(int id) {
        for (JsonElement e : subjects) {
            if (num(e.getAsJsonObject(), "ASUB_ID") == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    static String subjectName(String code) {
        for (JsonElement e : subjects) {
            if (str(e.getAsJsonObject(), "ASUB_CODE").equals(code)) {
                return str(e.getAsJsonObject(), "ASUB_NAME");
            }
        }
        return code;
    }

    static Object trialBalance(Req r) {
        int asId = num(current(r), "AsId");
        int from = idxOfPid(r.i("PeriodStart", 0)), to = idxOfPid(r.i("PeriodEnd", 0));
        int lvFrom = r.i("SbjLevalStart", 1), lvTo = r.i("SbjLevalEnd", 4);
        JsonArray rows = new JsonArray();
        double[] total = new double[8];
        for (JsonElement e : subjects) {
            JsonObject s = e.getAsJsonObject();
            String code = str(s, "ASUB_CODE");
            int level = (code.length() - 4) / 2 + 1;
            List<String> p = List.of(code);
            double init = opening(asId, code) + net(asId, p, 0, from - 1, "N");
            double d = net(asId, p, from, to, "D"), c = net(asId, p, from, to, "C");
            double yd = net(asId, p, to - to % 12, to, "D"), yc = net(asId, p, to - to % 12, to, "C");
            double end = init + d - c;
            double[] v = {Math.max(init, 0), Math.max(-init, 0), d, c, yd, yc, Math.max(end, 0), Math.max(-end, 0)};
            if (level < lvFrom || level > lvTo || init == 0 && d == 0 && c == 0 && yd == 0 && yc == 0) {
                continue;
            }
            if (level == 1) {
                for (int i = 0; i < 8; i++) {
                    total[i] += v[i];
                }
            }
            rows.add(tbRow(code, str(s, "ASUB_NAME"), v, num(s, "ASUB_ID"), r, true));
        }
        rows.add(tbRow("", "合计", total, 0, r, false));
        return obj("total", rows.size(), "rows", rows);
    }

    static JsonObject tbRow(String code, String name, double[] v, int id, Req r, boolean link) {
        return obj("ASUB_CODE", code, "ASUB_NAME", name, "INITIAL_DEBIT", round2(v[0]), "INITIAL_CREDIT", round2(v[1]),
                "DEBIT", round2(v[2]), "CREDIT", round2(v[3]), "YEAR_DEBIT", round2(v[4]), "YEAR_CREDIT", round2(v[5]),
                "TOTAL_DEBIT", round2(v[6]), "TOTAL_CREDIT", round2(v[7]), "ASUB_ID", id,
                "P_ID_START", r.i("PeriodStart", 0), "P_ID_END", r.i("PeriodEnd", 0), "LinkAble", link);
    }

    static String direction(double balance) {
        return balance > 0 ? "借" : balance < 0 ? "贷" : "平";
    }

    static Object ledger(Req r) {
        int asId = num(current(r), "AsId");
        JsonObject s = subject(r.i("SbjId", 0));
        int from = idxOfPid(r.i("PeriodStart", 0)), to = idxOfPid(r.i("PeriodEnd", 0));
        List<JsonObject> all = new ArrayList<>();
        if (s != null) {
            String code = str(s, "ASUB_CODE");
            double bal = opening(asId, code) + net(asId, List.of(code), 0, from - 1, "N");
            String names = code + " " + str(s, "ASUB_NAME");
            all.add(obj("V_DATE", String.format("%d-%02d-01", from / 12, from % 12 + 1), "VG_NAME", "", "ASUB_CODE", code,
                    "ASUB_NAME", str(s, "ASUB_NAME"), "ASUB_NAMES", names, "DESCRIPTION", "期初余额", "DEBIT", 0, "CREDIT", 0,
                    "DIRECTION", direction(bal), "TOTAL", Math.abs(round2(bal)), "CONTRASTSUBJECT", null, "InfoType", 0,
                    "P_ID", pid(from), "V_ID", 0));
            double d = 0, c = 0;
            for (JsonObject v : vouchersOf(asId)) {
                int m = monthIndex(str(v, "V_DATE"));
                if (m < from || m > to) {
                    continue;
                }
                for (JsonElement le : v.getAsJsonArray("lines")) {
                    JsonObject l = le.getAsJsonObject();
                    if (!str(l, "ASUB_CODE").startsWith(code)) {
                        continue;
                    }
                    bal += dbl(l, "DEBIT") - dbl(l, "CREDIT");
                    d += dbl(l, "DEBIT");
                    c += dbl(l, "CREDIT");
                    String contrast = v.getAsJsonArray("lines").asList().stream().map(JsonElement::getAsJsonObject)
                            .filter(o -> !str(o, "ASUB_CODE").startsWith(code)).map(o -> subjectName(str(o, "ASUB_CODE")))
                            .distinct().collect(Collectors.joining(","));
                    all.add(obj("V_DATE", "/Date(" + java.time.LocalDate.parse(str(v, "V_DATE")).atStartOfDay(java.time.ZoneId.systemDefault())
                            .toInstant().toEpochMilli() + ")/", "VG_NAME", str(v, "VG_NAME") + "-" + num(v, "V_NUM"),
                            "ASUB_CODE", code, "ASUB_NAME", str(s, "ASUB_NAME"), "ASUB_NAMES", names,
                            "DESCRIPTION", str(l, "DESCRIPTION"), "DEBIT", dbl(l, "DEBIT"), "CREDIT", dbl(l, "CREDIT"),
                            "DIRECTION", direction(bal), "TOTAL", Math.abs(round2(bal)), "CONTRASTSUBJECT", contrast,
                            "InfoType", 1, "P_ID", pid(m), "V_ID", num(v, "V_ID")));
                }
            }
            all.add(obj("V_DATE", String.format("%d-%02d-28", to / 12, to % 12 + 1), "VG_NAME", "", "ASUB_CODE", code,
                    "ASUB_NAME", str(s, "ASUB_NAME"), "ASUB_NAMES", names, "DESCRIPTION", "本期合计", "DEBIT", round2(d),
                    "CREDIT", round2(c), "DIRECTION", direction(bal), "TOTAL", Math.abs(round2(bal)),
                    "CONTRASTSUBJECT", null, "InfoType", 2, "P_ID", pid(to), "V_ID", 0));
        }
        int size = Math.max(1, r.i("RowsPerPage", 20)), page = Math.max(1, r.i("PageIndex", 1));
        List<JsonObject> rows = all.stream().skip((long) (page - 1) * size).limit(size).collect(Collectors.toList());
        return obj("total", all.size(), "Unit", "元", "rows", arr(rows));
    }

    static JsonObject aaEntry(int asId, int aaeId) {
        return AA_ENTRIES.stream().filter(a -> num(a, "ASID") == asId && num(a, "AAEID") == aaeId).findFirst().orElse(null);
    }

    static Object voucherList(Req r) {
        int asId = num(current(r), "AsId");
        int from = idxOfPid(r.i("PStart", 0)), to = idxOfPid(r.i("PEnd", 999999));
        String code = r.p("SubjectCode", "");
        JsonArray list = new JsonArray();
        for (JsonObject v : vouchersOf(asId)) {
            int m = monthIndex(str(v, "V_DATE"));
            JsonArray lines = v.getAsJsonArray("lines");
            if (m < from || m > to || lines.asList().stream().noneMatch(l -> str(l.getAsJsonObject(), "ASUB_CODE").startsWith(code))) {
                continue;
            }
            JsonArray out = new JsonArray();
            int n = 0;
            for (JsonElement le : lines) {
                JsonObject l = le.getAsJsonObject();
                JsonArray aa = new JsonArray();
                String aaName = "";
                JsonObject entry = l.has("AAEID") ? aaEntry(asId, num(l, "AAEID")) : null;
                if (entry != null) {
                    String type = typeName(asId, num(entry, "AAType"));
                    aa.add(obj("ASID", asId, "AAType", num(entry, "AAType"), "TypeName", type, "AAEID", num(entry, "AAEID"),
                            "AANum", str(entry, "AANum"), "AAName", str(entry, "AAName"), "Status", 0, "Acromym", "",
                            "PreName", type));
                    aaName = "_" + str(entry, "AANum") + " " + str(entry, "AAName");
                }
                String sc = str(l, "ASUB_CODE");
                out.add(obj("V_ID", String.valueOf(num(v, "V_ID")), "VE_ID", String.valueOf(++n), "AA_CODE", entry == null ? "" : str(entry, "AANum"),
                        "ASUB_CODE", sc, "DESCRIPTION", str(l, "DESCRIPTION"), "DEBIT", dbl(l, "DEBIT"), "CREDIT", dbl(l, "CREDIT"),
                        "QUANTITY", 0, "PRICE", 0, "MEASUREUNIT", "", "ASSISTINGACCOUNTING", entry == null ? "0" : "1",
                        "FOREIGNCURRENCY", "0", "FC_AMOUNT", 0, "FC_RATE", 1, "QUANTITYACCOUNTING", "0",
                        "ASUB_ID", String.valueOf(subjectId(sc)), "ASUB_NAME", sc + " " + subjectName(sc),
                        "ASUB_AANAME", sc + " " + subjectName(sc) + aaName, "ASSISTSETTING", "", "FC_CODE", "RMB", "FC_ID", "1",
                        "aaDetail", aa));
            }
            list.add(obj("P_ID", String.valueOf(pid(m)), "V_ID", String.valueOf(num(v, "V_ID")), "VG_ID", 1,
                    "VG_NAME", str(v, "VG_NAME"), "V_NUM", String.valueOf(num(v, "V_NUM")), "V_DATE", str(v, "V_DATE") + "T00:00:00",
                    "V_TYPE", "0", "ATTACHMENTS", "0", "PREPARED_BY", str(v, "PREPARED_BY"), "PREPARED_DATE", str(v, "V_DATE"),
                    "APPROVED_BY", str(v, "APPROVED_BY"), "APPROVED_DATE", str(v, "APPROVED_DATE"),
                    "APPROVE_STATUS", str(v, "APPROVE_STATUS"), "NOTE", str(v, "NOTE"), "STATUS", "0", "FA_STATUS", "0",
                    "FaAsubContained", false, "voucherline", out));
        }
        int size = Math.max(1, r.i("PageSize", 1000)), page = Math.max(1, r.i("PageNumber", 1));
        List<JsonElement> paged = list.asList().stream().skip((long) (page - 1) * size).limit(size).collect(Collectors.toList());
        return obj("vouchertotal", String.valueOf(list.size()), "vouchers", paged);
    }

    static int subjectId(String code) {
        for (JsonElement e : subjects) {
            if (str(e.getAsJsonObject(), "ASUB_CODE").equals(code)) {
                return num(e.getAsJsonObject(), "ASUB_ID");
            }
        }
        return 0;
    }

    // ---- period close ----

    static List<JsonObject> periodVouchers(int asId, int pid) {
        return vouchersOf(asId).stream().filter(v -> monthIndex(str(v, "V_DATE")) == idxOfPid(pid)).collect(Collectors.toList());
    }

    static JsonArray checks(JsonObject set, int pid) {
        List<JsonObject> vs = periodVouchers(num(set, "AsId"), pid);
        boolean needApprove = "1".equals(str(set, "CheckNeeded")) || "true".equalsIgnoreCase(str(set, "CheckNeeded"));
        long unapproved = needApprove ? vs.stream().filter(v -> !"1".equals(str(v, "APPROVE_STATUS"))).count() : 0;
        boolean numbered = true;
        for (int i = 0; i < vs.size(); i++) {
            numbered &= num(vs.get(i), "V_NUM") == i + 1;
        }
        double d = 0, c = 0;
        for (JsonObject v : vs) {
            for (JsonElement l : v.getAsJsonArray("lines")) {
                d += dbl(l.getAsJsonObject(), "DEBIT");
                c += dbl(l.getAsJsonObject(), "CREDIT");
            }
        }
        boolean balanced = Math.abs(d - c) < 0.005;
        JsonArray a = new JsonArray();
        a.add(obj("IsPaased", unapproved == 0, "Msg", unapproved == 0 ? "凭证已全部审核" : "有" + unapproved + "张凭证未审核", "IsError", unapproved != 0, "Project", "凭证审核"));
        a.add(obj("IsPaased", numbered, "Msg", numbered ? "凭证编号连续" : "凭证存在断号", "IsError", !numbered, "Project", "凭证断号"));
        a.add(obj("IsPaased", balanced, "Msg", balanced ? "借贷平衡" : "借贷不平衡", "IsError", !balanced, "Project", "资产负债表平衡"));
        a.add(obj("IsPaased", true, "Msg", "固定资产已处理", "IsError", false, "Project", "固定资产"));
        return a;
    }

    static Object periodAction(Req r, String action) {
        JsonObject set = current(r);
        int asId = num(set, "AsId");
        JsonElement body = r.json();
        int pid = body.isJsonObject() ? num(body.getAsJsonObject(), "PID") : r.i("PID", 0);
        String st = status(asId, pid);
        String key = asId + ":" + pid;
        switch (action) {
            case "changeout":
                if (!st.equals("HasVoucher") && !st.equals("NoVoucher")) {
                    return obj("State", 1, "Msg", "该期间已结转");
                }
                carryOver(set, pid, r);
                PERIOD_STATUS.put(key, "ChangeOut");
                return obj("State", 0, "Msg", "结转成功");
            case "lastcheck":
                return obj("State", 0, "Obj", checks(set, pid));
            case "checkout":
                if (!st.equals("ChangeOut")) {
                    return obj("State", 1, "Msg", "请先结转损益");
                }
                for (JsonElement c : checks(set, pid)) {
                    if (!c.getAsJsonObject().get("IsPaased").getAsBoolean()) {
                        return obj("State", 1, "Msg", str(c.getAsJsonObject(), "Msg"));
                    }
                }
                PERIOD_STATUS.put(key, "CheckOut");
                return obj("State", 0, "Msg", "结账成功");
            case "voucherApprove":
                for (JsonObject v : periodVouchers(asId, pid)) {
                    v.addProperty("APPROVE_STATUS", "1");
                    v.addProperty("APPROVED_BY", r.u().userName);
                    v.addProperty("APPROVED_DATE", now("yyyy-MM-dd"));
                }
                return obj("State", 0, "Msg", "审核成功");
            case "voucherBreakNum":
                int n = 0;
                for (JsonObject v : periodVouchers(asId, pid)) {
                    v.addProperty("V_NUM", ++n);
                }
                return obj("State", 0, "Msg", "整理成功");
            default: // recheckout: a closed period and every later closed one reopen as carried over; a carried-over one loses its carry voucher
                if (st.equals("CheckOut")) {
                    for (int p : periods(set)) {
                        if (p >= pid && status(asId, p).equals("CheckOut")) {
                            PERIOD_STATUS.put(asId + ":" + p, "ChangeOut");
                        }
                    }
                } else if (st.equals("ChangeOut")) {
                    VOUCHERS.removeIf(v -> num(v, "AsId") == asId && v.has("carry") && monthIndex(str(v, "V_DATE")) == idxOfPid(pid));
                    PERIOD_STATUS.remove(key);
                } else {
                    return obj("State", 1, "Msg", "该期间未结账");
                }
                return obj("State", 0, "Msg", "反结账成功");
        }
    }

    /** Moves the period's profit-and-loss balances (6xxx) to current-year profit (4103) in a new voucher. */
    static synchronized void carryOver(JsonObject set, int pid, Req r) {
        int asId = num(set, "AsId");
        int idx = idxOfPid(pid);
        JsonArray lines = new JsonArray();
        double profit = 0;
        for (JsonElement e : subjects) {
            String code = str(e.getAsJsonObject(), "ASUB_CODE");
            if (!code.startsWith("6") || code.length() != 4) {
                continue;
            }
            double b = net(asId, List.of(code), idx, idx, "N");
            if (b != 0) {
                lines.add(obj("ASUB_CODE", code, "DESCRIPTION", "结转本期损益", "DEBIT", b < 0 ? -b : 0, "CREDIT", b > 0 ? b : 0));
                profit -= b;
            }
        }
        if (lines.size() == 0) {
            return;
        }
        lines.add(obj("ASUB_CODE", "4103", "DESCRIPTION", "结转本期损益", "DEBIT", profit < 0 ? round2(-profit) : 0,
                "CREDIT", profit > 0 ? round2(profit) : 0));
        int vid = VOUCHERS.stream().mapToInt(v -> num(v, "V_ID")).max().orElse(0) + 1;
        int vnum = periodVouchers(asId, pid).size() + 1;
        String date = String.format("%d-%02d-28", pid / 100, pid % 100);
        JsonObject v = obj("AsId", asId, "V_ID", vid, "V_NUM", vnum, "V_DATE", date, "VG_NAME", "记",
                "PREPARED_BY", r.u().userName, "APPROVE_STATUS", "0", "APPROVED_BY", "", "APPROVED_DATE", "", "NOTE", "",
                "carry", true, "lines", lines);
        VOUCHERS.add(v);
    }

    // ---- currencies and assisting accounting, per set ----

    static JsonArray currencies(Req r) {
        return CURRENCIES.computeIfAbsent(num(current(r), "AsId"), k -> dataArr("accounting", "currencies"));
    }

    static List<JsonObject> types(int asId) {
        synchronized (AA_TYPES) {
            if (AA_TYPES.stream().noneMatch(t -> num(t, "ASID") == asId)) {
                for (JsonElement e : dataArr("accounting", "aaTypes")) {
                    JsonObject t = e.getAsJsonObject();
                    t.addProperty("ASID", asId);
                    AA_TYPES.add(t);
                }
            }
            return AA_TYPES.stream().filter(t -> num(t, "ASID") == asId).collect(Collectors.toList());
        }
    }

    static String typeName(int asId, int type) {
        return types(asId).stream().filter(t -> num(t, "AATypeId") == type).map(t -> str(t, "AATypeName")).findFirst().orElse("");
    }

    static List<JsonObject> entries(Req r) {
        int asId = num(current(r), "AsId");
        int type = r.i("type", 0);
        return AA_ENTRIES.stream().filter(a -> num(a, "ASID") == asId && num(a, "AAType") == type).collect(Collectors.toList());
    }

    static String clash(Req r) {
        int aaeId = r.i("aaeId", r.i("aaeid", -1));
        boolean edit = "Edit".equalsIgnoreCase(r.p("editType"));
        for (JsonObject a : entries(r)) {
            if (edit && num(a, "AAEID") == aaeId) {
                continue;
            }
            if (str(a, "AANum").equals(r.p("num"))) {
                return "y";
            }
            if (str(a, "AAName").equals(r.p("name"))) {
                return "name";
            }
        }
        return "n";
    }

    static Object submitEntry(Req r) {
        String c = clash(r);
        if (!c.equals("n")) {
            return obj("result", c);
        }
        int asId = num(current(r), "AsId");
        synchronized (AA_ENTRIES) {
            JsonObject a = "Edit".equalsIgnoreCase(r.p("editType")) ? aaEntry(asId, r.i("aaeId", -1)) : null;
            if (a == null) {
                a = obj("ASID", asId, "AAType", r.i("type", 0),
                        "AAEID", AA_ENTRIES.stream().mapToInt(e -> num(e, "AAEID")).max().orElse(0) + 1);
                AA_ENTRIES.add(a);
            }
            a.addProperty("AANum", r.p("num", ""));
            a.addProperty("AAName", r.p("name", ""));
            a.addProperty("Note", r.p("note", ""));
        }
        return obj("result", "true");
    }

    static JsonObject entryView(JsonObject a) {
        JsonObject entry = obj("AAEID", num(a, "AAEID"), "AANum", str(a, "AANum"), "AAName", str(a, "AAName"),
                "AAType", num(a, "AAType"), "Note", str(a, "Note"), "ASID", num(a, "ASID"));
        JsonObject o = entry.deepCopy();
        o.remove("Note");
        o.addProperty("PreName", typeName(num(a, "ASID"), num(a, "AAType")));
        o.addProperty("VALUE01", str(a, "Note"));
        o.add("entry", entry);
        return o;
    }

    /** Report download: a PNG for photo, otherwise the rows as tab-separated text (pdf/xls stand-ins). */
    static Object export(Req r, Handler report) throws Exception {
        if ("photo".equalsIgnoreCase(r.p("handtype"))) {
            return png(r.path);
        }
        JsonObject rep = (JsonObject) report.handle(r);
        JsonArray rows = rep.has("rows") ? rep.getAsJsonArray("rows") : rep.getAsJsonArray("value");
        StringBuilder sb = new StringBuilder();
        for (JsonElement e : rows) {
            sb.append(e.getAsJsonObject().entrySet().stream().map(x -> x.getValue().isJsonNull() ? "" : x.getValue().getAsString())
                    .collect(Collectors.joining("\t"))).append("\n");
        }
        boolean pdf = "print".equalsIgnoreCase(r.p("handtype"));
        return new Resp(200, pdf ? "application/pdf" : "application/vnd.ms-excel", sb.toString().getBytes(StandardCharsets.UTF_8))
                .header("Content-Disposition", "attachment; filename=report." + (pdf ? "pdf" : "xls"));
    }

    static void routes() {
        route("jm", "GET", "/odata/AccountSet", r -> obj("@odata.context", "http://" + r.host + "/odata/$metadata#AccountSet",
                "value", arr(setsOf(r.u()).stream().map(Accounting::setView).collect(Collectors.toList()))));
        route("jm", "POST", "/AccountSet/AccountSetNew", Accounting::newSet);
        route("jm", "PUT", "/AccountSet/AccountSetChange", r -> {
            int id = r.i("asId", 0);
            if (setsOf(r.u()).stream().noneMatch(s -> num(s, "AsId") == id)) {
                return obj("Succeed", false, "Message", "账套不存在");
            }
            r.u().currentAsId = id;
            return obj("Succeed", true);
        });
        route("jm", "GET", "/odata/FinancilIndexSheet", r -> sheet(r, "indexLines", false));
        route("jm", "GET", "/odata/IncomeSheet", r -> sheet(r, "incomeLines", false));
        route("jm", "GET", "/odata/IncomeQuarterSheet", r -> sheet(r, "incomeLines", true));
        route("jm", "GET", "/odata/CashFlowSheet", r -> sheet(r, "cashFlowLines", false));
        route("jm", "GET", "/odata/CashFlowQuarterSheet", r -> sheet(r, "cashFlowLines", true));
        route("jm", "GET", "/odata/BalanceSheet", r -> sheet(r, "balanceLines", false));
        route("jm", "POST", "/AccountBooksPartical/_PeriodSectionPicker", r -> {
            List<Integer> ps = periods(current(r));
            JsonArray a = new JsonArray();
            for (int i = ps.size() - 1; i >= 0; i--) {
                a.add(bothCases(obj("Key", String.valueOf(ps.get(i)), "Value", ps.get(i) / 100 + "年第" + ps.get(i) % 100 + "期")));
            }
            return a;
        });
        route("jm", "POST", "/TrialBalance/Items", Accounting::trialBalance);
        route("jm", "POST", "/SubsidiaryLedger/Items", Accounting::ledger);
        route("jm", "POST", "/voucherlist/GetVoucherList", Accounting::voucherList);
        route("jm", "POST", "/TrialBalance/GetPdfORExcelORImage", r -> export(r, Accounting::trialBalance));
        route("jm", "POST", "/SubsidiaryLedger/GetPdfORExcelORImage", r -> export(r, Accounting::ledger));
        route("jm", "POST", "/IncomeSheet/GetPdfORExcelORImage", r -> export(r, x -> sheet(x, "incomeLines", false)));
        route("jm", "POST", "/IncomeQuater/GetPdfORExcelORImage", r -> export(r, x -> sheet(x, "incomeLines", true)));
        route("jm", "POST", "/CashFlowSheet/GetPdfORExcelORImage", r -> export(r, x -> sheet(x, "cashFlowLines", false)));
        route("jm", "POST", "/CashFlowQuarterSheet/GetPdfORExcelORImage", r -> export(r, x -> sheet(x, "cashFlowLines", true)));
        route("jm", "POST", "/BalanceSheet/GetPdfORExcelORImage", r -> export(r, x -> sheet(x, "balanceLines", false)));
        // One group per subject class; Key is the class's place in the set's standard (no 共同 class outside standard 2).
        route("jm", "*", "/SubsidiaryLedger/AsubOptions", r -> {
            boolean common = "2".equals(str(current(r), "AccountingStandard"));
            Map<Integer, JsonArray> groups = new java.util.TreeMap<>();
            for (JsonElement e : subjects) {
                JsonObject s = e.getAsJsonObject();
                String code = str(s, "ASUB_CODE");
                int type = code.charAt(0) - '0';
                int key = common || type < 4 ? type : type - 1;
                groups.computeIfAbsent(key, k -> new JsonArray()).add(obj("AsubId", num(s, "ASUB_ID"),
                        "ParentId", code.length() > 4 ? subjectId(code.substring(0, code.length() - 2)) : 0,
                        "AsubCode", code, "AsubName", str(s, "ASUB_NAME"), "AsubFullName", str(s, "ASUB_NAME"),
                        "AsubType", type, "Dierction", num(s, "DIRECTION"), "IsLeafNode", true, "AsubLevel", (code.length() - 4) / 2 + 1));
            }
            JsonArray a = new JsonArray();
            groups.forEach((k, items) -> a.add(obj("Key", k, "Items", items)));
            return a;
        });
        route("jm", "GET", "/api/IsAdmitAssistAccount/get", r -> String.valueOf(
                types(num(current(r), "AsId")).stream().anyMatch(t -> "现金流".equals(str(t, "AATypeName")))));
        route("jm", "GET", "/odata/Period", r -> {
            JsonObject set = current(r);
            List<Integer> ps = periods(set);
            return obj("value", arr(ps.stream().map(p -> periodView(set, p, ps.get(ps.size() - 1))).collect(Collectors.toList())));
        });
        route("jm", "GET", "/api/FixedAssertStatus", r -> obj("State", 1));
        for (String a : new String[]{"changeout", "lastcheck", "checkout", "voucherApprove", "voucherBreakNum", "recheckout"}) {
            route("jm", "POST", "/api/" + a, r -> periodAction(r, a));
        }
        route("jm", "GET", "/api/Currency", r -> arr(currencies(r).asList().stream().map(e -> bothCases(e.getAsJsonObject()))
                .collect(Collectors.toList())));
        route("jm", "POST", "/api/Currency", r -> {
            JsonArray list = currencies(r);
            if (r.p("code") != null) {
                int id = r.i("id", 0);
                JsonObject c = null;
                for (JsonElement e : list) {
                    if (id > 1 && num(e.getAsJsonObject(), "id") == id) {
                        c = e.getAsJsonObject();
                    }
                }
                if (c == null) {
                    c = obj("id", list.asList().stream().mapToInt(e -> num(e.getAsJsonObject(), "id")).max().orElse(0) + 1);
                    list.add(c);
                }
                c.addProperty("code", r.p("code"));
                c.addProperty("name", r.p("name", r.p("code")));
                c.addProperty("rateDecimal", r.p("rate", r.p("rateDecimal", "1")));
            }
            return obj("State", 0, "Msg", "保存成功");
        });
        route("jm", "POST", "/api/Currency/DeleteFcItem", r -> {
            int id = r.i("FcId", 0);
            boolean removed = id != 1 && currencies(r).asList().removeIf(e -> num(e.getAsJsonObject(), "id") == id);
            return obj("State", removed ? 0 : 1, "Msg", removed ? "删除成功" : "本位币不能删除");
        });
        route("jm", "GET", "/api/AssistingAccounting/GetAATypes", r -> arr(types(num(current(r), "AsId"))));
        route("jm", "GET", "/api/IsChangeAssistAccount/get", r -> "true");
        route("jm", "POST", "/AssistingAccounting/AddAATypes", r -> {
            int asId = num(current(r), "AsId");
            String name = r.p("name", "").trim();
            synchronized (AA_TYPES) {
                if (name.isEmpty() || types(asId).stream().anyMatch(t -> name.equals(str(t, "AATypeName")))) {
                    return obj("result", "name");
                }
                int id = AA_TYPES.stream().mapToInt(t -> num(t, "AATypeId")).max().orElse(10000) + 1;
                AA_TYPES.add(obj("ASID", asId, "AATypeId", id, "AATypeName", name, "Status", 0, "PreName", name));
            }
            return obj("result", "true");
        });
        route("jm", "GET", "/api/AssistingAccounting/GetAAEntrys", r -> arr(entries(r).stream()
                .filter(a -> str(a, "AAName").contains(r.p("name", "")) || str(a, "AANum").contains(r.p("name", "")))
                .map(Accounting::entryView).collect(Collectors.toList())));
        route("jm", "POST", "/api/AssistingAccounting/GetAAEntry", r -> {
            JsonObject a = aaEntry(num(current(r), "AsId"), r.i("aaeid", 0));
            return a == null ? new JsonObject() : entryView(a).getAsJsonObject("entry");
        });
        route("jm", "POST", "/api/AssistingAccounting/MaxNumber", r -> obj("result", entries(r).stream()
                .mapToInt(a -> { try { return Integer.parseInt(str(a, "AANum")); } catch (Exception e) { return 0; } }).max().orElse(0)));
        route("jm", "POST", "/api/AssistingAccounting/CheckForEntry", r -> obj("result", clash(r)));
        route("jm", "POST", "/api/AssistingAccounting/SubmitForEntry", Accounting::submitEntry);
        route("jm", "PUT", "/api/AssistingAccounting/DeleteForEntry", r -> {
            int asId = num(current(r), "AsId"), id = r.i("aaeId", 0);
            boolean used = vouchersOf(asId).stream().flatMap(v -> v.getAsJsonArray("lines").asList().stream())
                    .anyMatch(l -> num(l.getAsJsonObject(), "AAEID") == id);
            if (used) {
                return obj("result", "used");
            }
            AA_ENTRIES.removeIf(a -> num(a, "ASID") == asId && num(a, "AAEID") == id);
            return obj("result", "true");
        });
    }
}
