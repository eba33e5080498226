/*
 * Replacement of the app's news server, the /nagaurNews/ backend that the app names by four host
 * names (stubs/hosts points them at this machine). It listens on 127.0.0.1:80, serves the data set
 * of stubs/server/data.json and the files under stubs/server/files, filters and pages the news per
 * village, and records push registrations, poll answers and feedback in memory.
 */
package newsserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One process-wide instance, made by start(), answers every request under /nagaurNews/. answer
 * runs under the lock on this, and start clears the records under the same lock. requests and
 * failing are synchronized collections because handle reads and writes them outside that lock.
 */
public class NewsServer {
    /**
     * Page n covers sorted items (n-1)*20 up to n*20-1. With 45 matches, page 3 holds items 40 to
     * 44 and page 4 gives "No records".
     */
    private static final int PAGE_SIZE = 20;
    /**
     * The first of these keys present in an item gives its sort id, so key order decides which one
     * counts. An item with none of them sorts as 0, after every positive id.
     */
    private static final String[] ID_KEYS = {"newsId", "albumId", "audioId", "videoId", "questionid"};
    /**
     * Set once under the class lock; later start() calls reuse this instance and its bound socket.
     */
    private static NewsServer running;

    private final Path dir;
    private final JSONObject data;
    /** Every request's path and query, in order. */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    /** Poll id to (device id to option id). */
    public final Map<String, Map<String, String>> answers = new HashMap<>();
    /**
     * One row per accepted registration, holding the decoded query fields that record() was asked
     * for.
     */
    public final List<Map<String, String>> registrations = new ArrayList<>();
    public final List<Map<String, String>> feedback = new ArrayList<>();
    /** Endpoints that answer with a server error, as a broken backend does. */
    public final Set<String> failing = Collections.synchronizedSet(new HashSet<String>());

    private NewsServer(Path dir) throws IOException, JSONException {
        this.dir = dir;
        // Read once here. news works on copies and the other endpoints only read, so the loaded
        // data is not changed.
        this.data = new JSONObject(new String(Files.readAllBytes(dir.resolve("data.json")), StandardCharsets.UTF_8));
    }

    /** Starts the server once for this process and returns it with its records emptied. */
    public static synchronized NewsServer start() throws IOException, JSONException {
        if (running == null) {
            NewsServer server = new NewsServer(Paths.get("stubs/server"));
            // A backlog of 0 lets the system choose its default queue length.
            HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
            // No executor is set, so the HttpServer default runs handlers on the thread created by
            // start(), one request at a time.
            http.createContext("/nagaurNews/", server::handle);
            http.start();
            running = server;
        }
        // Locking on the instance keeps a request inside answer from seeing records half cleared.
        synchronized (running) {
            running.requests.clear();
            running.answers.clear();
            running.registrations.clear();
            running.feedback.clear();
            running.failing.clear();
        }
        return running;
    }

    private void handle(HttpExchange exchange) throws IOException {
        // Path and query stay percent-encoded here. failing and the switch match the encoded name;
        // only sendFile and query decode.
        String uri = exchange.getRequestURI().getRawPath();
        String raw = exchange.getRequestURI().getRawQuery();
        requests.add(raw == null ? uri : uri + "?" + raw);
        // For example "/nagaurNews/category_list.php" gives "category_list.php".
        String name = uri.substring("/nagaurNews/".length());
        // This is checked before file serving too, so images and audio can also be made to fail.
        if (failing.contains(name)) {
            send(exchange, 500, "Internal Server Error".getBytes(StandardCharsets.UTF_8), "text/plain");
            return;
        }
        try {
            // Files are served without the lock and without parsing the query.
            if (name.startsWith("images/") || name.startsWith("audio/")) {
                sendFile(exchange, name);
                return;
            }
            Map<String, String> q = query(raw);
            JSONObject out;
            synchronized (this) {
                out = answer(name, q);
            }
            if (out == null) {
                send(exchange, 404, new byte[0], "text/plain");
            } else {
                send(exchange, 200, out.toString().getBytes(StandardCharsets.UTF_8), "application/json");
            }
        } catch (JSONException e) {
            send(exchange, 500, e.toString().getBytes(StandardCharsets.UTF_8), "text/plain");
        }
    }

    private JSONObject answer(String name, Map<String, String> q) throws JSONException {
        switch (name) {
            case "get_village_list.php":
                return ok().put("category_details", data.getJSONArray("villages"));
            case "newsdata_new_01_05_2016.php":
                // pageno defaults to 1. With no villageid the filter matches nothing, so the
                // answer is "No records".
                return news(q.get("villageid"), Integer.parseInt(q.getOrDefault("pageno", "1")), q.get("deviceid"));
            case "insertgcmdetails.php":
                // phoneno may be empty; gcmid and deviceid may not.
                return record(registrations, q, "gcmid", "deviceid", "phoneno");
            case "insertUserAnswer.php":
                return pollAnswer(q.get("pollid"), q.get("deviceid"), q.get("optionid"));
            case "category_list.php":
                return ok().put("category_details", data.getJSONArray("categories"));
            case "subcategory_list_by_cat_id.php":
                return listings(q.get("cat_id"));
            case "insertfeedback.php":
                return record(feedback, q, "name", "email", "message", "deviceid");
            default:
                return null;
        }
    }

    private static JSONObject ok() throws JSONException {
        return new JSONObject().put("status", "ok");
    }

    /** One page of a village's items ("All": every village), newest id first, split by type. */
    private JSONObject news(String village, int page, String device) throws JSONException {
        List<JSONObject> items = new ArrayList<>();
        JSONArray all = data.getJSONArray("items");
        for (int i = 0; i < all.length(); i++) {
            JSONObject item = all.getJSONObject(i);
            if ("All".equalsIgnoreCase(village) || item.getString("village").equals(village)) {
                items.add(item);
            }
        }
        // Sorts newest first by descending id: ids 7, 12, 3 become 12, 7, 3.
        items.sort((a, b) -> Long.compare(id(b), id(a)));
        int from = (page - 1) * PAGE_SIZE;
        // page < 1 also catches page 0, whose from would be -20.
        if (page < 1 || from >= items.size()) {
            return new JSONObject().put("status", "No records");
        }
        // totalRecords counts every match for the village, not just this page.
        JSONObject out = ok().put("totalRecords", items.size()).put("advertise", data.getJSONObject("advertise"));
        // All five arrays are present even when empty. An item whose type is not one of them makes
        // getJSONArray throw, which becomes a 500.
        for (String type : new String[]{"newsInfo", "photoalbum", "audioinfo", "video", "poll"}) {
            out.put(type, new JSONArray());
        }
        for (JSONObject item : items.subList(from, Math.min(from + PAGE_SIZE, items.size()))) {
            // A copy made through its JSON text, so withAnswers' counts never accumulate in the
            // loaded data.
            JSONObject copy = new JSONObject(item.toString());
            if (item.getString("type").equals("poll")) {
                withAnswers(copy, device);
            }
            out.getJSONArray(item.getString("type")).put(copy);
        }
        return out;
    }

    private static long id(JSONObject item) {
        for (String key : ID_KEYS) {
            if (item.has(key)) {
                return item.optLong(key);
            }
        }
        return 0;
    }

    /** Adds the recorded answers to a poll's counts, and this device's own answer. */
    private void withAnswers(JSONObject poll, String device) throws JSONException {
        // A poll with no recorded answers, or a device with none, gets "" as its own answer.
        Map<String, String> given = answers.getOrDefault(poll.getString("questionid"), Collections.emptyMap());
        String mine = given.getOrDefault(device, "");
        // Options must be numbered 0, 1, 2… without gaps; the loop stops at the first missing
        // optionid.
        for (int k = 0; poll.has("optionid" + k); k++) {
            // A stored count plus recorded picks: CountOption1 "4" with two devices choosing
            // optionid1 gives "6". getInt also accepts a numeric string, and the sum is written
            // back as a string.
            int count = poll.getInt("CountOption" + k) + Collections.frequency(given.values(), poll.getString("optionid" + k));
            poll.put("CountOption" + k, String.valueOf(count));
            if (poll.getString("optionid" + k).equals(mine)) {
                poll.put("answer", poll.getString("option" + k));
            }
        }
        // userAnswerId and answerid both carry the chosen option id, or "" when none.
        poll.put("isAnswerGiven", mine.isEmpty() ? "no" : "yes").put("userAnswerId", mine).put("answerid", mine);
        if (!poll.has("answer")) {
            poll.put("answer", "");
        }
    }

    /** A device's first answer to a poll counts; a later one is refused. */
    private JSONObject pollAnswer(String pollId, String device, String optionId) throws JSONException {
        JSONObject poll = null;
        JSONArray all = data.getJSONArray("items");
        for (int i = 0; i < all.length(); i++) {
            // If several items share the questionid, the last one wins; a null pollId matches
            // none.
            if (pollId != null && pollId.equals(all.getJSONObject(i).optString("questionid"))) {
                poll = all.getJSONObject(i);
            }
        }
        boolean known = false;
        // With no poll found the loop does not run, so an unknown poll is answered "false" like an
        // unknown option.
        for (int k = 0; poll != null && poll.has("optionid" + k); k++) {
            known |= poll.getString("optionid" + k).equals(optionId);
        }
        if (!known) {
            return new JSONObject().put("response", "false");
        }
        // A missing deviceid is stored under a null key, so all such requests share one answer
        // slot per poll.
        Map<String, String> given = answers.computeIfAbsent(pollId, key -> new HashMap<>());
        if (given.containsKey(device)) {
            return new JSONObject().put("response", "answer given");
        }
        given.put(device, optionId);
        return new JSONObject().put("response", "true");
    }

    private JSONObject listings(String catId) throws JSONException {
        JSONArray found = new JSONArray();
        JSONArray all = data.getJSONArray("listings");
        for (int i = 0; i < all.length(); i++) {
            // Each listing needs a cat_id. A null catId matches none and gives "No records".
            if (all.getJSONObject(i).getString("cat_id").equals(catId)) {
                found.put(all.getJSONObject(i));
            }
        }
        if (found.length() == 0) {
            return new JSONObject().put("status", "No records");
        }
        return ok().put("subcategory_details", found);
    }

    /** Records the named fields when each of them is given. */
    private static JSONObject record(List<Map<String, String>> into, Map<String, String> q, String... fields)
            throws JSONException {
        Map<String, String> row = new HashMap<>();
        for (String field : fields) {
            // A missing field counts as empty; values are trimmed before the check and the record.
            String value = q.getOrDefault(field, "").trim();
            // The first empty required field stops the call. Nothing is stored, and the reply is
            // still HTTP 200 with a non-ok status.
            if (value.isEmpty() && !field.equals("phoneno")) {
                return new JSONObject().put("status", "missing " + field);
            }
            row.put(field, value);
        }
        into.add(row);
        return ok();
    }

    private void sendFile(HttpExchange exchange, String name) throws IOException {
        // Normalizing and then checking the prefix keeps the file inside files.
        // "images/../../data.json" resolves outside it and gets a 404.
        Path files = dir.resolve("files").toAbsolutePath().normalize();
        Path file = files.resolve(URLDecoder.decode(name, "UTF-8")).normalize();
        if (!file.startsWith(files) || !Files.isRegularFile(file)) {
            send(exchange, 404, new byte[0], "text/plain");
            return;
        }
        // The content type depends only on the folder prefix, not on the file's extension.
        send(exchange, 200, Files.readAllBytes(file), name.startsWith("audio/") ? "audio/wav" : "image/png");
    }

    private static void send(HttpExchange exchange, int code, byte[] body, String type) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        // -1 tells HttpExchange there is no body; otherwise the exact length is sent.
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> q = new HashMap<>();
        if (raw != null) {
            // Pairs with no '=' or an empty key are skipped. When a key repeats, the last value
            // wins.
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    q.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return q;
    }
}
