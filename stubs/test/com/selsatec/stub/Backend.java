/*
 * Stand-in for the rewards app's server (com.selsatec.cash + org.eldatia.mintlib), which can't be had here. Its paths
 * and keys are the project's own (see /work/mint-contract.md). It keeps users (signed in by a plain user id; token,
 * signing secret, balance, payouts, installs), the offer-wall config handed out at sign-in, the feed and the custom
 * offers, and answers from them. Requests arrive as POSTs (JSON bodies read by HttpStub) with the session token in the
 * "Authorization" header. Each route is one method; routes() lists them (path relative to url("")).
 */
package com.selsatec.stub;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class Backend extends stub.HttpStub {

    /** One route's answer from the request's form (with "Authorization"). */
    public interface Route {
        Answer answer(Map<String, String> form) throws Exception;
    }

    /** One user's state. */
    public static class User {
        public final String uid;
        public final String token = UUID.randomUUID().toString();
        public final String secret = String.valueOf(100000 + (int) (Math.random() * 900000));
        public volatile String name = "", email = "", avatar = "";
        public volatile int balance;
        public final List<JSONObject> payouts = new CopyOnWriteArrayList<>();
        /** Package names of the apps whose install was reported. */
        public final Set<String> installs = ConcurrentHashMap.newKeySet();

        User(String uid) {
            this.uid = uid;
        }
    }

    /** Sign-in: the fixed passphrase that wraps each user's secret. */
    public static final String PASSPHRASE = "mintlib";

    private final Map<String, Route> routes = new ConcurrentHashMap<>();
    public final Map<String, User> users = new ConcurrentHashMap<>();
    /** Offer-wall config handed out at sign-in: web, CPI and API walls (arrays of objects), SDK walls (object of objects). */
    public volatile JSONArray web = new JSONArray(), cpi = new JSONArray(), api = new JSONArray();
    public volatile JSONObject sdk = new JSONObject();
    /** Feed entries ({points, name}) and the face-check switch ("1" on). */
    public final List<JSONObject> feed = new CopyOnWriteArrayList<>();
    public volatile String ftStatus = "0";
    /** Custom offers ({name, title, desc, image, amount, url, type: 1 app install tracked by "id" in the url}). */
    public final List<JSONObject> offers = new CopyOnWriteArrayList<>();
    /** The sign-in reply asks the app to refuse emulators ("emu") / rooted devices ("root"). */
    public volatile boolean checkDevice, checkRoot;
    /** The third-party API wall's offers (served as {"offers": [...]} at "wallapi/offers"; configs point their url there). */
    public final List<JSONObject> apiOffers = new CopyOnWriteArrayList<>();
    /** Server clock ahead of this one by this many ms. */
    public volatile long clockAhead;
    /** Gift shop ({name, image, desc, type, items: [{id, currency, amount, coins}]}); seconds between two payouts (0: no wait). */
    public final List<JSONObject> gifts = new CopyOnWriteArrayList<>();
    public volatile long payoutWait;
    /** Liveness service: the app's device key, its public key, and whether the scans it gets are of a live face. */
    public static final String DEVICE_KEY = "selsatec-cash-device", PUBLIC_KEY = "jalvolia-public-key";
    public volatile boolean live = true;

    public Backend() throws IOException {
        routes();
    }

    private void routes() {
        routes.put("login/device", this::login);
        routes.put("info/feed", f -> ok(new JSONObject().put("info", new JSONArray(feed).toString())));
        routes.put("info/ft/status", f -> ok(new JSONObject().put("info", ftStatus)));
        routes.put("offers", this::offers);
        routes.put("track", this::track);
        routes.put("wall/session", f -> user(f) == null ? fail(-1, "Not signed in") : ok(new JSONObject().put("message", UUID.randomUUID().toString())));
        routes.put("wallapi/offers", f -> new Answer(200, new JSONObject().put("offers", new JSONArray(apiOffers))));
        routes.put("balance", this::balance);
        routes.put("gifts/", this::gifts);
        routes.put("redeem/", this::redeem);
        routes.put("payouts", this::payouts);
        routes.put("leaderboard", this::leaderboard);
        routes.put("ft/check", this::faceCheck);
        gameRoutes();
        restRoutes();
    }

    @Override
    protected String[] formHeaders() {
        return new String[]{"Authorization", "X-Device-Key", "X-Key-Hash"};
    }

    @Override
    protected Answer answer(String path, Map<String, String> form) throws Exception {
        Route r = routes.get(path.substring(1));
        // a route "x/" takes the longer paths below it, the rest in form "rest"
        for (int i = path.lastIndexOf('/', path.length() - 2); r == null && i > 0; i = path.lastIndexOf('/', i - 1)) {
            r = routes.get(path.substring(1, i + 1));
            form.put("rest", path.substring(i + 1));
        }
        return r == null ? new Answer(404, "") : r.answer(form);
    }

    /** The user of the request's token, or null. */
    public User user(Map<String, String> form) {
        String token = form.get("Authorization");
        for (User u : users.values()) if (u.token.equals(token)) return u;
        return null;
    }

    public User user(String uid) {
        return users.computeIfAbsent(uid, User::new);
    }

    public static Answer ok(JSONObject reply) throws Exception {
        return new Answer(200, reply.put("status", 1));
    }

    public static Answer fail(int status, String message) throws Exception {
        return new Answer(200, new JSONObject().put("status", status).put("message", message));
    }

    /** Sign-in by "uid": the session reply (status, user, profile, token, server time, wall config), wrapped twice with
     *  the library's checksum code: "key" = the user's secret under PASSPHRASE, "data" = the reply under the secret. */
    private Answer login(Map<String, String> form) throws Exception {
        String uid = form.getOrDefault("uid", "");
        JSONObject m;
        String secret = "0";
        if (uid.isEmpty()) {
            m = new JSONObject().put("status", 0).put("message", "Missing user id");
        } else {
            User u = user(uid);
            if (form.containsKey("name")) u.name = form.get("name");
            secret = u.secret;
            m = new JSONObject().put("status", 1).put("message", "Welcome").put("notice", "").put("user", u.uid)
                    .put("profile", new JSONObject().put("name", u.name).put("email", u.email).put("avatar", u.avatar))
                    .put("level", 1).put("refresh", "30").put("token", u.token).put("country", "us").put("ip", "127.0.0.1")
                    .put("config", new JSONObject().put("web", web.toString()).put("cpi", cpi.toString())
                            .put("api", api.toString()).put("sdk", sdk.toString()))
                    .put("time", String.valueOf((System.currentTimeMillis() + clockAhead) / 1000))
                    .put("down", new JSONObject().put("time", "").put("end", "0"))
                    .put("emu", checkDevice ? "1" : "0").put("ban", "0").put("root", checkRoot ? "1" : "0").put("offline", "0");
        }
        return new Answer(200, new JSONObject().put("key", encode(PASSPHRASE, secret)).put("data", encode(secret, m.toString())));
    }

    /** Custom offers; "done" lists (",a,b,") the names of the ones the user completed. */
    private Answer offers(Map<String, String> form) throws Exception {
        User u = user(form);
        if (u == null) return fail(-1, "Not signed in");
        StringBuilder done = new StringBuilder(",");
        for (JSONObject o : offers) {
            if (u.installs.contains(pkg(o.optString("url")))) done.append(o.optString("name")).append(',');
        }
        return ok(new JSONObject().put("offers", new JSONArray(offers)).put("done", done.toString()));
    }

    /** Install report: "app" = the package name signed with the user's secret; a known offer's amount is credited once. */
    private Answer track(Map<String, String> form) throws Exception {
        User u = user(form);
        if (u == null) return fail(-1, "Not signed in");
        String app = decode(u.secret, form.getOrDefault("app", ""));
        for (JSONObject o : offers) {
            if (app.equals(pkg(o.optString("url"))) && u.installs.add(app)) u.balance += o.optInt("amount");
        }
        return ok(new JSONObject().put("message", "Reported"));
    }

    // ---- Games (mgames): HTML games, pay-per-view, image puzzle, jigsaw, wheel, slot ----

    /** HTML games by id, in list order: {id,name,image,info,reward,land,next (epoch s),url,block,delay (s),fixed,ad}. */
    public final Map<String, JSONObject> games = java.util.Collections.synchronizedMap(new java.util.LinkedHashMap<>());
    /** Pay-per-view offers by key: {reward}; a user is paid once per offer. */
    public final Map<String, JSONObject> ppv = new ConcurrentHashMap<>();
    /** Image puzzles and jigsaws by id: {image,rows,cols,time,cost,reward}; help (jigsaw) costs helpCost. */
    public final Map<String, JSONObject> puzzles = new ConcurrentHashMap<>(), jigsaws = new ConcurrentHashMap<>();
    public volatile int helpCost = 5;
    /** Wheel slices' rewards by index; a spin costs spinCost x multiplier, lands on a random slice (kept in wheelSpins). */
    public final List<Integer> wheel = new CopyOnWriteArrayList<>(), wheelSpins = new CopyOnWriteArrayList<>();
    public volatile int spinCost = 10;
    /** Slot: rows x cols cells of items 0..slotItems-1; a spin costs slotCost, a middle row of one item pays slotCost x slotMult. */
    public volatile int slotRows = 3, slotCols = 3, slotItems = 4, slotCost = 10, slotMult = 5;
    public final List<JSONObject> slotSpins = new CopyOnWriteArrayList<>();
    /** Decoded claims (game/claim, game/exit, ppv/claim), oldest first. */
    public final List<String> claims = new CopyOnWriteArrayList<>();
    private final Map<String, Long> lastClaim = new ConcurrentHashMap<>();
    private final Map<String, String[]> rounds = new ConcurrentHashMap<>();
    private final java.util.Random random = new java.util.Random();

    private void gameRoutes() {
        routes.put("games/", this::gameList);
        routes.put("game/", this::gameStart);
        routes.put("game/claim", f -> gameClaim(f, true));
        routes.put("game/exit", f -> gameClaim(f, false));
        routes.put("ppv/claim", this::ppvClaim);
        routes.put("puzzle/", f -> round(f, puzzles, true));
        routes.put("puzzle/solve", f -> solve(f, puzzles));
        routes.put("jigsaw/", f -> round(f, jigsaws, false));
        routes.put("jigsaw/solve", f -> solve(f, jigsaws));
        routes.put("jigsaw/help", this::jigsawHelp);
        routes.put("wheel/spin/", this::spin);
        routes.put("slot/", this::slot);
    }

    private long now() {
        return System.currentTimeMillis() + clockAhead;
    }

    private Answer gameList(Map<String, String> form) throws Exception {
        if (user(form) == null) return fail(-1, "Not signed in");
        return ok(new JSONObject().put("games", new JSONArray(new java.util.ArrayList<>(games.values()))));
    }

    /** A game's start: its URL, blocked hosts and claim rules; the claim delay counts from here. */
    private Answer gameStart(Map<String, String> form) throws Exception {
        User u = user(form);
        JSONObject g = games.get(form.get("rest"));
        if (u == null || g == null) return fail(0, "Game not found");
        lastClaim.put(u.uid + "/" + g.getString("id"), now());
        return ok(new JSONObject(g.toString()));
    }

    /** "data" = serverTime:adTime:now:user:gameId signed with the user's secret; a claim pays the reward once delay has
     *  passed (server clock) since the start or the last claim; an exit claim only closes the game. */
    private Answer gameClaim(Map<String, String> form, boolean pay) throws Exception {
        User u = user(form);
        if (u == null) return fail(-1, "Not signed in");
        String[] f = decode(u.secret, form.getOrDefault("data", "0")).split(":");
        JSONObject g = f.length == 5 && f[3].equals(u.uid) ? games.get(f[4]) : null;
        if (g == null) return fail(0, "Invalid claim");
        claims.add(String.join(":", f));
        if (!pay) return ok(new JSONObject().put("message", "See you soon"));
        Long last = lastClaim.get(u.uid + "/" + f[4]);
        if (last == null || now() - last < g.getInt("delay") * 1000L) return fail(0, "Too early");
        lastClaim.put(u.uid + "/" + f[4], now());
        u.balance += g.getInt("reward");
        return ok(new JSONObject().put("message", "+" + g.getInt("reward")));
    }

    /** "data" = start:offer:country:now:user signed; pays the offer's reward once per user. */
    private Answer ppvClaim(Map<String, String> form) throws Exception {
        User u = user(form);
        if (u == null) return fail(-1, "Not signed in");
        String[] f = decode(u.secret, form.getOrDefault("data", "0")).split(":");
        JSONObject o = f.length == 5 && f[4].equals(u.uid) ? ppv.get(f[1]) : null;
        if (o == null) return fail(0, "Invalid claim");
        if (!u.installs.add("ppv:" + f[1])) return fail(0, "Already paid");
        claims.add(String.join(":", f));
        u.balance += o.getInt("reward");
        return ok(new JSONObject().put("message", "+" + o.getInt("reward")));
    }

    /** A puzzle/jigsaw round: costs its cost (10 = low credit), hands out a round token and the board. */
    private Answer round(Map<String, String> form, Map<String, JSONObject> boards, boolean puzzle) throws Exception {
        User u = user(form);
        JSONObject b = boards.get(form.get("rest"));
        if (u == null || b == null) return fail(0, "Not found");
        if (u.balance < b.optInt("cost")) return fail(10, "Low credit");
        u.balance -= b.optInt("cost");
        String token = UUID.randomUUID().toString().substring(0, 8);
        rounds.put(token, new String[]{u.uid, form.get("rest")});
        JSONObject reply = new JSONObject().put("image", b.getString("image")).put("rows", b.getString("rows"))
                .put("cols", b.getString("cols")).put("time", b.getString("time")).put("name", u.uid);
        return ok(puzzle ? reply.put("uid", token) : reply.put("token", token));
    }

    /** "data" = base64 of token:user signed; pays the board's reward once per round. */
    private Answer solve(Map<String, String> form, Map<String, JSONObject> boards) throws Exception {
        User u = user(form);
        if (u == null) return fail(-1, "Not signed in");
        String[] f = decode(u.secret, new String(java.util.Base64.getMimeDecoder().decode(form.getOrDefault("data", "")),
                StandardCharsets.UTF_8)).split(":");
        String[] round = f.length == 2 ? rounds.remove(f[0]) : null;
        if (round == null || !round[0].equals(u.uid) || !f[1].equals(u.uid)) return fail(0, "Invalid result");
        int reward = boards.get(round[1]).getInt("reward");
        u.balance += reward;
        return ok(new JSONObject().put("message", "Solved! +" + reward).put("score", String.valueOf(reward)));
    }

    private Answer jigsawHelp(Map<String, String> form) throws Exception {
        User u = user(form);
        if (u == null) return fail(-1, "Not signed in");
        if (u.balance < helpCost) return fail(10, "Low credit");
        u.balance -= helpCost;
        return ok(new JSONObject().put("message", "-" + helpCost));
    }

    private Answer spin(Map<String, String> form) throws Exception {
        User u = user(form);
        if (u == null) return fail(-1, "Not signed in");
        int mult = Integer.parseInt(form.get("rest"));
        if (u.balance < spinCost * mult) return fail(10, "Low credit");
        int index = random.nextInt(wheel.size());
        wheelSpins.add(index);
        int reward = wheel.get(index) * mult;
        u.balance += reward - spinCost * mult;
        return ok(new JSONObject().put("index", index).put("reward", String.valueOf(reward)).put("message", "+" + reward));
    }

    /** A slot spin: random items (row-major, comma-separated), "wins" = the winning cells, "mult" = the pay multiplier. */
    private Answer slot(Map<String, String> form) throws Exception {
        User u = user(form);
        if (u == null) return fail(-1, "Not signed in");
        if (u.balance < slotCost) return fail(10, "Low credit");
        int[] items = new int[slotRows * slotCols];
        for (int i = 0; i < items.length; i++) items[i] = random.nextInt(slotItems);
        int mid = slotRows / 2 * slotCols;
        boolean win = true;
        StringBuilder cells = new StringBuilder(), list = new StringBuilder();
        for (int c = 0; c < slotCols; c++) {
            win &= items[mid + c] == items[mid];
            cells.append(c == 0 ? "" : ",").append(mid + c);
        }
        for (int i = 0; i < items.length; i++) list.append(i == 0 ? "" : ",").append(items[i]);
        u.balance += (win ? slotCost * slotMult : 0) - slotCost;
        JSONObject reply = new JSONObject().put("result", win ? "win" : "lose").put("message", win ? "You won" : "Try again")
                .put("wins", win ? cells.toString() : "").put("mult", win ? slotMult : 0)
                .put("balance", String.valueOf(u.balance)).put("items", list.toString());
        slotSpins.add(reply);
        return ok(reply);
    }

    private Answer balance(Map<String, String> form) throws Exception {
        User u = user(form);
        if (u == null) return fail(-1, "Not signed in");
        return ok(new JSONObject().put("balance", String.valueOf(u.balance)).put("currency", "coins"));
    }

    /** Time (epoch s) of the user's next allowed payout; 0: now. */
    private long nextPayout(User u) {
        return u.payouts.isEmpty() || payoutWait == 0 ? 0 : u.payouts.get(0).optLong("time") + payoutWait;
    }

    /** The gift shop, the balance ("bal@_@next" while a payout must wait) and the user's payouts as history. */
    private Answer gifts(Map<String, String> form) throws Exception {
        User u = user(form);
        if (u == null) return fail(-1, "Not signed in");
        JSONArray history = new JSONArray();
        for (JSONObject p : u.payouts) history.put(new JSONObject().put("name", p.get("name")).put("amount", p.get("amount")).put("status", p.get("status")));
        long next = nextPayout(u);
        return ok(new JSONObject().put("balance", u.balance + (next > 0 ? "@_@" + next : "")).put("gifts", new JSONArray(gifts)).put("history", history));
    }

    /** "redeem/<item id>/<account>": takes the item's coins from the balance and records a pending payout (newest first). */
    private Answer redeem(Map<String, String> form) throws Exception {
        User u = user(form);
        if (u == null) return fail(-1, "Not signed in");
        String[] rest = form.get("rest").split("/", 2);
        long now = (System.currentTimeMillis() + clockAhead) / 1000;
        for (JSONObject g : gifts) {
            JSONArray items = g.getJSONArray("items");
            for (int i = 0; i < items.length(); i++) {
                JSONObject it = items.getJSONObject(i);
                if (!it.getString("id").equals(rest[0])) continue;
                int coins = it.getInt("coins");
                if (rest.length < 2 || rest[1].isEmpty()) return fail(0, "Missing account");
                if (u.balance < coins) return new Answer(200, new JSONObject().put("status", 2).put("code", 10).put("message", "Insufficient balance"));
                if (now < nextPayout(u)) return new Answer(200, new JSONObject().put("status", 2).put("code", 0).put("message", "Wait for the next payout time"));
                u.balance -= coins;
                u.payouts.add(0, new JSONObject().put("name", g.getString("name")).put("amount", it.getString("amount"))
                        .put("title", g.getString("name") + " " + it.getString("amount")).put("to", rest[1]).put("status", "0").put("time", now));
                return ok(new JSONObject().put("message", String.valueOf(coins)));
            }
        }
        return fail(0, "No such gift");
    }

    private Answer payouts(Map<String, String> form) throws Exception {
        User u = user(form);
        if (u == null) return fail(-1, "Not signed in");
        return ok(new JSONObject().put("payouts", new JSONArray(u.payouts)));
    }

    /** All users by balance, highest first: n name, r balance, a avatar, y "y" for the asking user, u id. */
    private Answer leaderboard(Map<String, String> form) throws Exception {
        User me = user(form);
        if (me == null) return fail(-1, "Not signed in");
        List<User> all = new java.util.ArrayList<>(users.values());
        all.sort((a, b) -> Integer.compare(b.balance, a.balance));
        JSONArray list = new JSONArray();
        for (User u : all) list.put(new JSONObject().put("n", u.name).put("r", String.valueOf(u.balance)).put("a", u.avatar).put("y", u == me ? "y" : "n").put("u", u.uid));
        return ok(new JSONObject().put("users", list));
    }

    /** Liveness check of a face scan from the app's jalvolia SDK: a known device key, the key hash, a signed-in user and a live face pass and open the cashout (ftStatus "1"). */
    private Answer faceCheck(Map<String, String> form) throws Exception {
        String hash = com.google.common.hash.Hashing.sha256().hashString("jalvolia:" + PUBLIC_KEY, StandardCharsets.UTF_8).toString();
        if (!DEVICE_KEY.equals(form.get("X-Device-Key")) || !hash.equals(form.get("X-Key-Hash"))) return fail(0, "Unknown device key");
        User u = null;
        for (User x : users.values()) if (x.token.equals(form.get("token"))) u = x;
        if (u == null) return fail(-1, "Not signed in");
        if (!live || form.getOrDefault("faceScan", "").isEmpty()) return fail(0, "Face check failed");
        ftStatus = "1";
        return ok(new JSONObject().put("message", "Face check passed"));
    }

    // ---- Uploads, chat, credit claims, profile (mrest) ----

    /** Uploaded files by user id + "/" + file name; chat messages {chat,id,user,name,text,type,url,avatar,caption,ts}. */
    public final Map<String, byte[]> files = new ConcurrentHashMap<>();
    public final List<JSONObject> chat = new CopyOnWriteArrayList<>();
    /** Credit claims by path: {cost, reward}; a balance below the cost answers 10 (low credit). */
    public final Map<String, JSONObject> claimRules = new ConcurrentHashMap<>();
    /** Who referred whom (user id -> referrer id); the app version handed out without sign-in. */
    public final Map<String, String> referrers = new ConcurrentHashMap<>();
    public volatile String version = "1.0";

    private void restRoutes() {
        routes.put("upload/image", this::uploadImage);
        routes.put("chat/list", f -> user(f) == null ? fail(-1, "Not signed in") : chatList(f.get("chat")));
        routes.put("chat/upload", this::chatUpload);
        for (String c : new String[]{"claim/bk", "claim/w", "claim/em"}) routes.put(c, f -> claim(f, c));
        routes.put("profile", this::profile);
        routes.put("user/", this::userInfo);
        routes.put("referrals", this::referrals);
        routes.put("version", f -> ok(new JSONObject().put("version", version).put("url", url("app.apk"))));
    }

    private String store(User u, String name, String bytes) {
        files.put(u.uid + "/" + name, bytes.getBytes(StandardCharsets.ISO_8859_1));
        return url("files/" + u.uid + "/" + name);
    }

    /** Multipart part "image": the user's new avatar. */
    private Answer uploadImage(Map<String, String> form) throws Exception {
        User u = user(form);
        if (u == null) return fail(-1, "Not signed in");
        if (!form.containsKey("image.bytes")) return fail(0, "No image");
        u.avatar = store(u, form.get("image"), form.get("image.bytes"));
        return ok(new JSONObject().put("url", u.avatar));
    }

    private Answer chatList(String chatId) throws Exception {
        JSONArray list = new JSONArray();
        for (JSONObject m : chat) if (m.getString("chat").equals(chatId)) list.put(m);
        return ok(new JSONObject().put("list", list));
    }

    /** Multipart fields chat, user and the part "file" (a PNG is an image, else audio): a new message; the chat's messages. */
    private Answer chatUpload(Map<String, String> form) throws Exception {
        User u = user(form);
        if (u == null) return fail(-1, "Not signed in");
        String bytes = form.get("file.bytes");
        if (bytes == null) return fail(0, "No file");
        String url = store(u, form.get("file"), bytes);
        chat.add(new JSONObject().put("chat", form.get("chat")).put("id", String.valueOf(chat.size() + 1)).put("user", form.get("user"))
                .put("name", form.get("file")).put("text", "").put("type", bytes.startsWith("\u0089PNG") ? "image" : "audio").put("url", url)
                .put("avatar", u.avatar).put("caption", u.name).put("ts", String.valueOf(now() / 1000)));
        return chatList(form.get("chat"));
    }

    private Answer claim(Map<String, String> form, String path) throws Exception {
        User u = user(form);
        if (u == null) return fail(-1, "Not signed in");
        JSONObject rule = claimRules.getOrDefault(path, new JSONObject());
        if (u.balance < rule.optInt("cost")) return fail(10, "Low credit");
        u.balance += rule.optInt("reward") - rule.optInt("cost");
        return ok(new JSONObject().put("coins", String.valueOf(u.balance)).put("message", "+" + rule.optInt("reward")));
    }

    private Answer profile(Map<String, String> form) throws Exception {
        User u = user(form);
        if (u == null) return fail(-1, "Not signed in");
        return ok(new JSONObject().put("name", u.name).put("email", u.email).put("phone", "").put("country", "us")
                .put("avatar", u.avatar).put("code", u.uid));
    }

    /** "user/<id>": that user's public info; rank = place by balance. */
    private Answer userInfo(Map<String, String> form) throws Exception {
        User u = users.get(form.get("rest"));
        if (user(form) == null) return fail(-1, "Not signed in");
        if (u == null) return fail(0, "No such user");
        int rank = 1;
        for (User x : users.values()) if (x.balance > u.balance) rank++;
        return ok(new JSONObject().put("id", u.uid).put("name", u.name).put("avatar", u.avatar).put("country", "us")
                .put("level", "1").put("coins", String.valueOf(u.balance)).put("joined", "").put("rank", String.valueOf(rank)));
    }

    private Answer referrals(Map<String, String> form) throws Exception {
        User u = user(form);
        if (u == null) return fail(-1, "Not signed in");
        JSONArray list = new JSONArray();
        for (Map.Entry<String, String> e : referrers.entrySet()) {
            if (e.getValue().equals(u.uid)) list.put(new JSONObject().put("name", user(e.getKey()).name).put("date", "").put("coins", String.valueOf(user(e.getKey()).balance)));
        }
        return ok(new JSONObject().put("code", u.uid).put("total", String.valueOf(list.length())).put("list", list));
    }

    private static String pkg(String url) {
        int i = url.indexOf("id=");
        return i < 0 ? "" : url.substring(i + 3).split("&")[0];
    }

    /** The library's checksum encoding (Crypto.encodeWithChecksum, not inverted): byte + sum of the passphrase's bytes + index, joined by ','. */
    public static String encode(String passphrase, String text) {
        int sum = 0;
        for (byte b : passphrase.getBytes(StandardCharsets.UTF_8)) sum += b;
        StringBuilder out = new StringBuilder();
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        for (int i = 0; i < bytes.length; i++) out.append(i == 0 ? "" : ",").append(bytes[i] + sum + i);
        return out.toString();
    }

    public static String decode(String passphrase, String text) {
        int sum = 0;
        for (byte b : passphrase.getBytes(StandardCharsets.UTF_8)) sum += b;
        String[] parts = text.split(",");
        byte[] bytes = new byte[parts.length];
        for (int i = 0; i < parts.length; i++) bytes[i] = (byte) (Integer.parseInt(parts[i]) - sum - i);
        return new String(bytes, StandardCharsets.UTF_8);
    }
}
