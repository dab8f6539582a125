/*
 * Stand-in for the rewards app's server (com.selsatec.cash + org.eldatia.mintlib), which can't be had here. Its paths
 * and keys are the ones mintlib's request handlers and parsers decode. It keeps users (signed in by the device's uid,
 * answered with a user id it assigns; token, signing secret, balance, payouts, installs, avatar, face-check status), the offer-wall config handed out at sign-in, the feed and the custom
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
        /** The device's uid it signs in with; id: the user id the backend assigns and answers. */
        public final String uid, id;
        public final String token = UUID.randomUUID().toString();
        public final String secret = String.valueOf(100000 + (int) (Math.random() * 900000));
        public volatile String name = "", email = "", avatar;
        /** The face check's status ("1": passed). */
        public volatile String ftStatus = "0";
        public volatile int balance;
        public final List<JSONObject> payouts = new CopyOnWriteArrayList<>();
        /** Package names of the apps whose install was reported. */
        public final Set<String> installs = ConcurrentHashMap.newKeySet();
        /** Location (country code, city, region, time zone); the pass issued at "register". */
        public volatile String country = "us", city = "", region = "", zone = "UTC", pass;
        /** Credits and debits {title, coins, ts}, newest first; pins issued by service name ("config/"). */
        public final List<JSONObject> earnings = new CopyOnWriteArrayList<>();
        public final Map<String, String> pins = new ConcurrentHashMap<>();
        /** Said after "@_@" in the gift shop's balance in place of the next payout time (null: that time, while a payout must wait). */
        public volatile String payoutNote;

        User(String uid, String id, String avatar) {
            this.uid = uid;
            this.id = id;
            this.avatar = avatar;
        }
    }

    /** Sign-in: the fixed passphrase that wraps each user's secret. */
    public static final String PASSPHRASE = "mintlib";

    private final Map<String, Route> routes = new ConcurrentHashMap<>();
    public final Map<String, User> users = new ConcurrentHashMap<>();
    private final java.util.concurrent.atomic.AtomicInteger ids = new java.util.concurrent.atomic.AtomicInteger();
    /** The default avatar, a 1x1 PNG. */
    private static final String AVATAR = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg==";
    /** Offer-wall config handed out at sign-in: web, CPI and API walls (arrays of objects), SDK walls (object of objects). */
    public volatile JSONArray web = new JSONArray(), cpi = new JSONArray(), api = new JSONArray();
    public volatile JSONObject sdk = new JSONObject();
    /** Feed entries ({points, name}). */
    public final List<JSONObject> feed = new CopyOnWriteArrayList<>();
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
        routes.put("info/ft/status", f -> user(f) == null ? fail(-1, "Not signed in") : ok(new JSONObject().put("info", user(f).ftStatus)));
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
        routes.put("avatar.png", f -> new Answer(200, java.util.Base64.getDecoder().decode(AVATAR)));
        routes.put("files/", f -> files.containsKey(f.get("rest")) ? new Answer(200, files.get(f.get("rest"))) : new Answer(404, ""));
        gameRoutes();
        restRoutes();
        accountRoutes();
        contentRoutes();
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

    /** The user signing in with this device uid (new ones get the next id and the served default avatar). */
    public User user(String uid) {
        return users.computeIfAbsent(uid, k -> new User(k, String.valueOf(ids.incrementAndGet()), url("avatar.png")));
    }

    /** The user with this assigned id, or null. */
    public User byId(String id) {
        for (User u : users.values()) if (u.id.equals(id)) return u;
        return null;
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
            m = new JSONObject().put("status", 1).put("message", "Welcome").put("notice", "").put("user", u.id)
                    .put("profile", new JSONObject().put("name", u.name).put("email", u.email).put("avatar", u.avatar))
                    .put("level", 1).put("refresh", "30").put("token", u.token).put("country", u.country).put("ip", "127.0.0.1")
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
        JSONObject g = f.length == 5 && f[3].equals(u.id) ? games.get(f[4]) : null;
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
        JSONObject o = f.length == 5 && f[4].equals(u.id) ? ppv.get(f[1]) : null;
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
                .put("cols", b.getString("cols")).put("time", b.getString("time")).put("name", u.id);
        return ok(puzzle ? reply.put("uid", token) : reply.put("token", token));
    }

    /** "data" = base64 of token:user signed; pays the board's reward once per round. */
    private Answer solve(Map<String, String> form, Map<String, JSONObject> boards) throws Exception {
        User u = user(form);
        if (u == null) return fail(-1, "Not signed in");
        String[] f = decode(u.secret, new String(java.util.Base64.getMimeDecoder().decode(form.getOrDefault("data", "")),
                StandardCharsets.UTF_8)).split(":");
        String[] round = f.length == 2 ? rounds.remove(f[0]) : null;
        if (round == null || !round[0].equals(u.uid) || !f[1].equals(u.id)) return fail(0, "Invalid result");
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

    /** The gift shop, the balance ("bal@_@next" while a payout must wait, "bal@_@note" with the user's payout note) and the user's payouts as history. */
    private Answer gifts(Map<String, String> form) throws Exception {
        User u = user(form);
        if (u == null) return fail(-1, "Not signed in");
        JSONArray history = new JSONArray();
        for (JSONObject p : u.payouts) history.put(new JSONObject().put("name", p.get("name")).put("amount", p.get("amount")).put("status", p.get("status")));
        long next = nextPayout(u);
        String after = u.payoutNote != null ? u.payoutNote : next > 0 ? String.valueOf(next) : null;
        return ok(new JSONObject().put("balance", u.balance + (after != null ? "@_@" + after : "")).put("gifts", new JSONArray(gifts)).put("history", history));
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
        for (User u : all) list.put(new JSONObject().put("n", u.name).put("r", String.valueOf(u.balance)).put("a", u.avatar).put("y", u == me ? "y" : "n").put("u", u.id));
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
        u.ftStatus = "1";
        return ok(new JSONObject().put("message", "Face check passed"));
    }

    // ---- Uploads, chat, credit claims, profile (mrest) ----

    /** Uploaded files by user id + "/" + file name; chat messages {chat,id,user,name,text,type,url,avatar,caption,ts}. */
    public final Map<String, byte[]> files = new ConcurrentHashMap<>();
    public final List<JSONObject> chat = new CopyOnWriteArrayList<>();
    /** Credit claims by path: {cost, reward}; a balance below the cost answers 10 (low credit). */
    public final Map<String, JSONObject> claimRules = new ConcurrentHashMap<>();
    /** Who referred whom (user id -> referrer id, the assigned ids); the app version handed out without sign-in. */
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
        files.put(u.id + "/" + name, bytes.getBytes(StandardCharsets.ISO_8859_1));
        return url("files/" + u.id + "/" + name);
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
        earn(u, path, rule.optInt("reward") - rule.optInt("cost"));
        return ok(new JSONObject().put("coins", String.valueOf(u.balance)).put("message", "+" + rule.optInt("reward")));
    }

    private Answer profile(Map<String, String> form) throws Exception {
        User u = user(form);
        if (u == null) return fail(-1, "Not signed in");
        return ok(new JSONObject().put("name", u.name).put("email", u.email).put("phone", "").put("country", u.country)
                .put("avatar", u.avatar).put("code", u.id));
    }

    /** "user/<id>": that user's public info; rank = place by balance. */
    private Answer userInfo(Map<String, String> form) throws Exception {
        User u = byId(form.get("rest"));
        if (user(form) == null) return fail(-1, "Not signed in");
        if (u == null) return fail(0, "No such user");
        return ok(new JSONObject().put("id", u.id).put("name", u.name).put("avatar", u.avatar).put("country", u.country)
                .put("level", "1").put("coins", String.valueOf(u.balance)).put("joined", "").put("rank", String.valueOf(rank(u))));
    }

    /** The user's place by balance. */
    private int rank(User u) {
        int rank = 1;
        for (User x : users.values()) if (x.balance > u.balance) rank++;
        return rank;
    }

    private Answer referrals(Map<String, String> form) throws Exception {
        User u = user(form);
        if (u == null) return fail(-1, "Not signed in");
        JSONArray list = new JSONArray();
        for (Map.Entry<String, String> e : referrers.entrySet()) {
            if (e.getValue().equals(u.id)) list.put(new JSONObject().put("name", byId(e.getKey()).name).put("date", "").put("coins", String.valueOf(byId(e.getKey()).balance)));
        }
        return ok(new JSONObject().put("code", u.id).put("total", String.valueOf(list.length())).put("list", list));
    }

    // ---- Account jobs: routes registered here ----

    /** Promo codes by code: {type, coins, date}; each user redeems one once. */
    public final Map<String, JSONObject> codes = new ConcurrentHashMap<>();

    private void accountRoutes() {
        routes.put("register", this::register);
        routes.put("account", this::account);
        routes.put("config/", this::accountConfig);
        routes.put("country", this::country);
        routes.put("token/", this::codeInfo);
        routes.put("code", this::redeemCode);
        routes.put("checkin", this::checkin);
        routes.put("earnings", f -> user(f) == null ? fail(-1, "Not signed in") : ok(new JSONObject().put("list", new JSONArray(user(f).earnings))));
        routes.put("activity", this::activity);
        routes.put("stats/", this::stats);
    }

    /** Credits (or debits) the user and records it in the user's earnings. */
    private void earn(User u, String title, int coins) throws Exception {
        u.balance += coins;
        u.earnings.add(0, new JSONObject().put("title", title).put("coins", String.valueOf(coins)).put("ts", String.valueOf(now() / 1000)));
    }

    /** Sign-in step without a token, by the device's "uid": a new pass for the next sign-in, the reply under the user's secret. */
    private Answer register(Map<String, String> form) throws Exception {
        User u = users.get(form.getOrDefault("uid", ""));
        if (u == null) return fail(0, "Unknown device");
        u.pass = UUID.randomUUID().toString();
        return new Answer(200, new JSONObject().put("data", encode(u.secret, new JSONObject().put("status", 1).put("uid", u.uid).put("pass", u.pass).toString())));
    }

    private Answer account(Map<String, String> form) throws Exception {
        User u = user(form);
        if (u == null) return fail(-1, "Not signed in");
        return ok(new JSONObject().put("id", u.id).put("name", u.name).put("email", u.email).put("phone", "").put("country", u.country)
                .put("avatar", u.avatar).put("coins", String.valueOf(u.balance)).put("level", "1").put("joined", ""));
    }

    /** "config/<service>": the user's account on that service and its pin, issued once. */
    private Answer accountConfig(Map<String, String> form) throws Exception {
        User u = user(form);
        if (u == null) return fail(-1, "Not signed in");
        String service = form.get("rest");
        return ok(new JSONObject().put("account", u.id + "@" + service)
                .put("pin", u.pins.computeIfAbsent(service, k -> String.valueOf(1000 + (int) (Math.random() * 9000)))));
    }

    /** The user's location; currency: the country's. */
    private Answer country(Map<String, String> form) throws Exception {
        User u = user(form);
        if (u == null) return fail(-1, "Not signed in");
        return ok(new JSONObject().put("code", u.country).put("city", u.city).put("region", u.region).put("zone", u.zone)
                .put("currency", java.util.Currency.getInstance(new java.util.Locale("", u.country.toUpperCase())).getCurrencyCode()));
    }

    /** "token/<code>": a promo code's details; code "1" once the user has redeemed it. */
    private Answer codeInfo(Map<String, String> form) throws Exception {
        User u = user(form);
        if (u == null) return fail(-1, "Not signed in");
        JSONObject c = codes.get(form.get("rest"));
        if (c == null) return fail(0, "No such code");
        return ok(new JSONObject(c.toString()).put("id", form.get("rest")).put("code", u.installs.contains("code:" + form.get("rest")) ? "1" : "0"));
    }

    /** "data" = code:country:time:user signed with the user's secret; a known code pays its coins once per user. */
    private Answer redeemCode(Map<String, String> form) throws Exception {
        User u = user(form);
        if (u == null) return fail(-1, "Not signed in");
        String[] f = decode(u.secret, form.getOrDefault("data", "0")).split(":");
        JSONObject c = f.length == 4 && f[3].equals(u.id) ? codes.get(f[0]) : null;
        if (c == null) return fail(0, "Invalid code");
        if (!u.installs.add("code:" + f[0])) return fail(0, "Already redeemed");
        earn(u, "Code " + f[0], c.getInt("coins"));
        return ok(new JSONObject().put("message", "+" + c.getInt("coins")));
    }

    /** Check-in with a referrer's code ("ref", a user id): records the user's referrer once. */
    private Answer checkin(Map<String, String> form) throws Exception {
        User u = user(form);
        if (u == null) return fail(-1, "Not signed in");
        String ref = form.getOrDefault("ref", "");
        if (byId(ref) == null || ref.equals(u.id)) return fail(0, "No such referrer");
        if (referrers.putIfAbsent(u.id, ref) != null) return fail(0, "Already checked in");
        return ok(new JSONObject().put("message", "Checked in"));
    }

    /** The balance, the coins earned since midnight (UTC) and the earnings with their time. */
    private Answer activity(Map<String, String> form) throws Exception {
        User u = user(form);
        if (u == null) return fail(-1, "Not signed in");
        long midnight = now() / 1000 / 86400 * 86400;
        int today = 0;
        JSONArray list = new JSONArray();
        for (JSONObject e : u.earnings) {
            if (e.getLong("ts") >= midnight) today += e.getInt("coins");
            list.put(new JSONObject().put("title", e.get("title")).put("coins", e.get("coins")).put("time", e.get("ts")));
        }
        return ok(new JSONObject().put("balance", String.valueOf(u.balance)).put("today", String.valueOf(today)).put("list", list));
    }

    /** "stats/<name>": the place by balance and the balance of the user with that name. */
    private Answer stats(Map<String, String> form) throws Exception {
        if (user(form) == null) return fail(-1, "Not signed in");
        for (User u : users.values()) {
            if (u.name.equals(form.get("rest"))) return ok(new JSONObject().put("rank", String.valueOf(rank(u))).put("balance", String.valueOf(u.balance)));
        }
        return fail(0, "No such user");
    }

    // ---- Content and game jobs: routes registered here ----

    /** Strings, texts and pages by key ("string/<key>", "text/<key>", "page/<path>"). */
    public final Map<String, String> strings = new ConcurrentHashMap<>(), texts = new ConcurrentHashMap<>(), pages = new ConcurrentHashMap<>();
    /** Tasks {id,type,title,desc,url,reward,ts (epoch s)}; a user's task is done once the app of its url is installed. */
    public final List<JSONObject> tasks = new CopyOnWriteArrayList<>();
    /** Images {id,user,title,url,thumb,likes,ts (epoch s)}, all on one page. */
    public final List<JSONObject> images = new CopyOnWriteArrayList<>();
    /** The promotion's title and end (epoch s); its offers are the custom offers the user hasn't done. */
    public volatile String promoTitle = "", promoEnds = "0";
    /** Apps to install {id,name,icon,coins,url,desc,package,state,country}; installed: the package is in the user's installs. */
    public final List<JSONObject> apps = new CopyOnWriteArrayList<>();
    /** Wheels by id: their titles ("url@@@title" with a link); each turns the slices of wheel at spinCost. */
    public final Map<String, String> wheelTitles = new ConcurrentHashMap<>();
    /** Level rewards, level 1 first; item lists by token. */
    public final List<Integer> levels = new CopyOnWriteArrayList<>();
    public final Map<String, List<String>> items = new ConcurrentHashMap<>();
    /** The slot spins (index in slotSpins) whose win was claimed. */
    private final Set<Integer> slotClaims = ConcurrentHashMap.newKeySet();

    private void contentRoutes() {
        routes.put("string/", f -> lookup(f, strings, "value"));
        routes.put("text/", f -> lookup(f, texts, "text"));
        routes.put("page/", f -> user(f) == null ? fail(-1, "Not signed in")
                : pages.containsKey(f.get("rest")) ? ok(new JSONObject().put("message", pages.get(f.get("rest")))) : fail(2, "No such page"));
        routes.put("tasks", this::tasks);
        routes.put("images", f -> user(f) == null ? fail(-1, "Not signed in") : ok(new JSONObject().put("list", new JSONArray(images))
                .put("total", String.valueOf(images.size())).put("page", "1").put("next", "0")));
        routes.put("promo", this::promo);
        routes.put("apps/", this::apps);
        routes.put("wheel", f -> user(f) == null ? fail(-1, "Not signed in") : ok(new JSONObject().put("list", slices(1))));
        routes.put("wheel/", this::wheelSetup);
        routes.put("level/", this::level);
        routes.put("item/", this::item);
        routes.put("slot/claim/", this::slotClaim);
    }

    private Answer lookup(Map<String, String> form, Map<String, String> values, String key) throws Exception {
        if (user(form) == null) return fail(-1, "Not signed in");
        String v = values.get(form.get("rest"));
        return v == null ? fail(0, "Not found") : ok(new JSONObject().put(key, v));
    }

    /** The tasks the user hasn't done; message: how many. */
    private Answer tasks(Map<String, String> form) throws Exception {
        User u = user(form);
        if (u == null) return fail(-1, "Not signed in");
        JSONArray list = new JSONArray();
        for (JSONObject t : tasks) if (!u.installs.contains(pkg(t.optString("url")))) list.put(t);
        return ok(new JSONObject().put("list", list).put("message", list.length() + " tasks"));
    }

    private Answer promo(Map<String, String> form) throws Exception {
        User u = user(form);
        if (u == null) return fail(-1, "Not signed in");
        JSONArray list = new JSONArray();
        for (JSONObject o : offers) {
            if (!u.installs.contains(pkg(o.optString("url")))) list.put(new JSONObject().put("id", o.optString("name"))
                    .put("name", o.optString("title")).put("image", o.optString("image")).put("coins", o.optString("amount")));
        }
        return ok(new JSONObject().put("title", promoTitle).put("ends", promoEnds).put("offers", list));
    }

    /** "apps/<country>": that country's apps, and an install {app: "app:"+id, status} for each the user installed. */
    private Answer apps(Map<String, String> form) throws Exception {
        User u = user(form);
        if (u == null) return fail(-1, "Not signed in");
        JSONArray list = new JSONArray(), installed = new JSONArray();
        for (JSONObject a : apps) {
            if (!a.optString("country").equals(form.get("rest"))) continue;
            list.put(a);
            if (u.installs.contains(a.optString("package"))) installed.put(new JSONObject().put("app", "app:" + a.getString("id")).put("status", "Installed"));
        }
        return ok(new JSONObject().put("apps", list).put("installs", installed));
    }

    private JSONArray slices(int mult) {
        JSONArray list = new JSONArray();
        for (int r : wheel) list.put(String.valueOf(r * mult));
        return list;
    }

    /** "wheel/<id>/<multiplier>": the wheel's title, cost and slices at that multiplier; 10 when the user can't pay the cost. */
    private Answer wheelSetup(Map<String, String> form) throws Exception {
        User u = user(form);
        if (u == null) return fail(-1, "Not signed in");
        String[] rest = form.get("rest").split("/");
        if (rest.length < 2 || !wheelTitles.containsKey(rest[0])) return new Answer(200, new JSONObject().put("status", 2).put("code", 1).put("message", "No such wheel"));
        int mult = Integer.parseInt(rest[1]);
        if (u.balance < spinCost * mult) return fail(10, "Low credit");
        return ok(new JSONObject().put("title", wheelTitles.get(rest[0])).put("cost", String.valueOf(spinCost * mult)).put("slices", slices(mult)));
    }

    private Answer level(Map<String, String> form) throws Exception {
        if (user(form) == null) return fail(-1, "Not signed in");
        int n = Integer.parseInt(form.get("rest"));
        return n < 1 || n > levels.size() ? fail(0, "No such level") : ok(new JSONObject().put("reward", String.valueOf(levels.get(n - 1))));
    }

    /** "item/<token>/<index>": the item at index of the token's list. */
    private Answer item(Map<String, String> form) throws Exception {
        if (user(form) == null) return fail(-1, "Not signed in");
        String[] rest = form.get("rest").split("/");
        List<String> list = rest.length == 2 ? items.get(rest[0]) : null;
        int i = list == null ? -1 : Integer.parseInt(rest[1]);
        return i < 0 || i >= list.size() ? fail(0, "No such item") : ok(new JSONObject().put("message", list.get(i)));
    }

    /** "slot/claim/<spin>": a won spin's prize, once (the spin credited it); 2 for a lost or claimed spin. */
    private Answer slotClaim(Map<String, String> form) throws Exception {
        if (user(form) == null) return fail(-1, "Not signed in");
        int n = Integer.parseInt(form.get("rest"));
        if (n < 0 || n >= slotSpins.size()) return fail(0, "No such spin");
        JSONObject spin = slotSpins.get(n);
        if (!spin.getString("result").equals("win") || !slotClaims.add(n)) return fail(2, "Nothing to claim");
        return ok(new JSONObject().put("message", "+" + slotCost * spin.getInt("mult")));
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
