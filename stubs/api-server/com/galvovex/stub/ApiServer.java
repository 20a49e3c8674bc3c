package com.galvovex.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Collectors;

/**
 * Stand-in for the news API server (and the points service): a small working replacement on
 * 127.0.0.1 over data.json. State (favourites, follows, reads, asks, points) lives in memory.
 * Unknown ids give 404. Run: ApiServer [port] [data file].
 */
public class ApiServer {

    public static final int PORT = 18631;
    public static final String DATA = "stubs/api-server/data.json";

    private final JsonObject data;
    private final HttpServer server;
    private final Map<String, Set<Integer>> favourites = new HashMap<>();
    private final Map<String, Set<Integer>> authorFollows = new HashMap<>();
    private final Map<String, Set<Integer>> subjectFollows = new HashMap<>();
    private final Map<Integer, List<String>> reads = new HashMap<>();
    private final Map<String, Integer> points = new HashMap<>();
    private final Map<String, Integer> requests = new HashMap<>();

    public ApiServer(int port, String dataFile) throws IOException {
        try (Reader in = Files.newBufferedReader(Paths.get(dataFile), StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(in).getAsJsonObject();
        }
        follows(data.getAsJsonObject("authorFollows"), authorFollows);
        follows(data.getAsJsonObject("subjectFollows"), subjectFollows);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : PORT;
        ApiServer api = new ApiServer(port, args.length > 1 ? args[1] : DATA);
        api.server.start();
        System.out.println("API stand-in on http://127.0.0.1:" + port + "/");
    }

    /** Starts serving (one dispatcher thread). */
    public ApiServer start() {
        server.start();
        return this;
    }

    /** Number of requests served on path (no leading slash). */
    public synchronized int requests(String path) {
        return requests.getOrDefault(path, 0);
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
        Map<String, String> p = params(ex.getRequestURI().getRawQuery());
        p.putAll(params(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8)));
        int status = 200;
        String body;
        try {
            synchronized (this) {
                requests.merge(path, 1, Integer::sum);
                Object reply = route(path, p);
                body = reply == null ? null : reply.toString();
            }
            if (body == null) {
                status = 404;
                body = "not found";
            }
        } catch (RuntimeException e) {
            status = 400;
            body = String.valueOf(e);
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", (body.startsWith("{") || body.startsWith("[")
                ? "application/json" : "text/plain") + "; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The reply of one endpoint, or null for 404. */
    private Object route(String path, Map<String, String> p) {
        String user = p.get("userID");
        switch (path) {
            case "getConfig":
                return data.get("config");
            case "getColumns": {
                String keyword = p.getOrDefault("keyword", "");
                return filter(data.getAsJsonArray("columns"),
                        c -> str(c, "columnName").contains(keyword));
            }
            case "getArticles": {
                int columnId = num(p, "columnId", 0);
                if (find("columns", "columnId", columnId) == null) {
                    return null;
                }
                List<JsonObject> rows = new ArrayList<>();
                for (JsonElement e : data.getAsJsonArray("articles")) {
                    if (num(e, "columnId") == columnId) {
                        rows.add(row(e.getAsJsonObject()));
                    }
                }
                return page(rows, num(p, "start", 0), num(p, "count", 20));
            }
            case "getArticleContent": {
                JsonObject a = find("articles", "fileId", num(p, "articleId", 0));
                return a == null ? null : row(a);
            }
            case "getPaperArticle":
                return find("paperArticles", "id", num(p, "id", 0));
            case "getLive":
                return find("lives", "id", num(p, "id", 0));
            case "authorCount": {
                int id = num(p, "id", 0);
                JsonObject author = find("authors", "id", id);
                if (author == null) {
                    return null;
                }
                JsonObject count = new JsonObject();
                count.addProperty("id", id);
                count.addProperty("name", str(author, "name"));
                count.addProperty("countArticle", authorArticles(id).size());
                count.addProperty("countFans", authorFollows.values().stream().filter(s -> s.contains(id)).count());
                return count;
            }
            case "authorArticles": {
                int id = num(p, "id", 0);
                if (find("authors", "id", id) == null) {
                    return null;
                }
                List<JsonObject> rows = authorArticles(id);
                int lastFileId = num(p, "lastFileId", 0);
                if (lastFileId > 0) {
                    // rows older than lastFileId, from the first
                    rows.removeIf(r -> num(r, "fileId") >= lastFileId);
                    return page(rows, 0, num(p, "count", 20));
                }
                return page(rows, num(p, "start", 0), num(p, "count", 20));
            }
            case "event": {
                reads.computeIfAbsent(num(p, "id", 0), id -> new ArrayList<>()).add(user);
                return "true";
            }
            case "counts": {
                int id = num(p, "id", 0);
                JsonObject item = find("articles", "fileId", id);
                if (item == null) {
                    item = find("lives", "id", id);
                }
                if (item == null) {
                    return null;
                }
                JsonObject counts = new JsonObject();
                counts.addProperty("id", id);
                counts.addProperty("countClick", num(item, "countClick") + reads(id));
                counts.addProperty("countDiscuss", comments(id));
                counts.addProperty("countPraise", num(item, "countPraise"));
                return counts;
            }
            case "discussCount": {
                int id = num(p, "id", 0);
                if (find("articles", "fileId", id) == null && find("lives", "id", id) == null) {
                    return null;
                }
                JsonObject count = new JsonObject();
                count.addProperty("count", comments(id));
                return count;
            }
            case "fav":
            case "favCancel":
            case "hasFav": {
                int id = num(p, "articleID", 0);
                if (find("articles", "fileId", id) == null) {
                    return null;
                }
                Set<Integer> favs = favourites.computeIfAbsent(user, u -> new LinkedHashSet<>());
                if (path.equals("hasFav")) {
                    return String.valueOf(favs.contains(id));
                }
                if (path.equals("fav")) {
                    favs.add(id);
                } else {
                    favs.remove(id);
                }
                return "true";
            }
            case "isAttention":
            case "myAuthorCancel": {
                int id = num(p, "authorID", 0);
                if (find("authors", "id", id) == null) {
                    return null;
                }
                Set<Integer> followed = authorFollows.computeIfAbsent(user, u -> new LinkedHashSet<>());
                return String.valueOf(path.equals("isAttention") ? followed.contains(id) : followed.remove(id));
            }
            case "myAuthor":
                return filter(data.getAsJsonArray("authors"),
                        a -> authorFollows.getOrDefault(user, new LinkedHashSet<>()).contains(num(a, "id")));
            case "questionList":
            case "questionListHot": {
                int subjectId = num(p, "subjectID", 0);
                JsonObject subject = find("subjects", "fileId", subjectId);
                if (subject == null) {
                    return null;
                }
                List<JsonObject> answers = answers(a -> num(a, "subjectID") == subjectId && a.has("answer"));
                Comparator<JsonObject> latest = Comparator.comparing(a -> str(a, "createTime"));
                answers.sort(path.equals("questionList") ? latest.reversed()
                        : Comparator.<JsonObject>comparingInt(a -> num(a, "countPraise")).reversed()
                        .thenComparing(latest.reversed()));
                // start is the fileId of the last answer already shown (0: from the first)
                int start = num(p, "start", 0);
                int from = start > 0 ? answers.size() : 0;
                for (int i = 0; i < answers.size() && start > 0; i++) {
                    if (num(answers.get(i), "fileId") == start) {
                        from = i + 1;
                        break;
                    }
                }
                JsonObject reply = new JsonObject();
                reply.add("list", page(answers, from, num(p, "count", 20)));
                reply.addProperty("countAnswer", answers.size());
                reply.add("main", subject);
                return reply;
            }
            case "subjectList":
            case "subjectListWithCat":
            case "mySubject":
            case "mySubjectSubscribe": {
                Set<Integer> followed = subjectFollows.getOrDefault(user, new LinkedHashSet<>());
                int catId = num(p, "catID", 0);
                List<JsonObject> subjects = new ArrayList<>();
                for (JsonElement e : data.getAsJsonArray("subjects")) {
                    boolean mine = followed.contains(num(e, "fileId"));
                    if (path.equals("subjectList") || (path.startsWith("my") && mine)
                            || (path.equals("subjectListWithCat") && num(e, "catID") == catId)) {
                        subjects.add(e.getAsJsonObject());
                    }
                }
                int start = path.equals("mySubjectSubscribe") ? num(p, "page", 0) * 20 : num(p, "start", 0);
                JsonObject reply = new JsonObject();
                reply.add("list", path.equals("mySubject") ? page(subjects, 0, subjects.size())
                        : page(subjects, start, num(p, "count", 20)));
                reply.addProperty("subIDs", followed.stream().map(String::valueOf).collect(Collectors.joining(",")));
                return reply;
            }
            case "getCats": {
                JsonElement cats = data.getAsJsonObject("categories").get(p.getOrDefault("code", ""));
                return cats == null ? new JsonArray() : cats;
            }
            case "topicSub":
            case "topicSubCancel": {
                int id = num(p, "id", 0);
                if (find("subjects", "fileId", id) == null) {
                    return null;
                }
                if (user == null || user.isEmpty()) {
                    return "false";
                }
                Set<Integer> followed = subjectFollows.computeIfAbsent(user, u -> new LinkedHashSet<>());
                if (path.equals("topicSub")) {
                    followed.add(id);
                } else {
                    followed.remove(id);
                }
                return "true";
            }
            case "ask": {
                int subjectId = num(p, "subjectID", 0);
                if (find("subjects", "fileId", subjectId) == null) {
                    return null;
                }
                String question = p.getOrDefault("question", "").trim();
                if (question.isEmpty()) {
                    return "false";
                }
                JsonObject ask = new JsonObject();
                ask.addProperty("fileId", 1 + answers(a -> true).stream().mapToInt(a -> num(a, "fileId")).max().orElse(0));
                ask.addProperty("subjectID", subjectId);
                ask.addProperty("userID", user);
                ask.addProperty("userName", p.get("userName"));
                ask.addProperty("pic", p.get("pic"));
                ask.addProperty("question", question);
                ask.addProperty("topic", p.get("topic"));
                ask.addProperty("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
                data.getAsJsonArray("answers").add(ask);
                return "true";
            }
            case "myQuestion": {
                List<JsonObject> mine = answers(a -> user != null && user.equals(str(a, "userID")));
                mine.sort(Comparator.comparing((JsonObject a) -> num(a, "fileId")).reversed());
                JsonObject reply = new JsonObject();
                reply.add("list", page(mine, num(p, "page", 0) * 20, 20));
                reply.addProperty("countAnswer", mine.size());
                return reply;
            }
            case "qaDetail": {
                List<JsonObject> found = answers(a -> num(a, "fileId") == num(p, "fileId", 0));
                return found.isEmpty() ? null : found.get(0);
            }
            case "amuc/api/event/event1":
                return points(p.get("member"), p.get("eType"));
            default:
                return null;
        }
    }

    /** The score of one event, -1 once the member reached the type's daily cap. */
    private JsonObject points(String member, String eType) {
        JsonArray result = new JsonArray();
        JsonObject rule = null;
        for (JsonElement e : data.getAsJsonArray("pointRules")) {
            if (str(e, "eType").equals(eType)) {
                rule = e.getAsJsonObject();
            }
        }
        if (rule != null && member != null && !member.isEmpty()) {
            String key = member + "|" + eType + "|" + LocalDate.now();
            int done = points.getOrDefault(key, 0);
            boolean capped = done >= num(rule, "dailyCap");
            if (!capped) {
                points.put(key, done + 1);
            }
            JsonObject entry = new JsonObject();
            entry.addProperty("score", capped ? -1 : num(rule, "score"));
            entry.addProperty("srname", str(rule, "srname"));
            result.add(entry);
        }
        JsonObject reply = new JsonObject();
        reply.add("result", result);
        return reply;
    }

    /** An article row as lists serve it: counts computed, a module's data.list as JSON text. */
    private JsonObject row(JsonObject article) {
        JsonObject row = article.deepCopy();
        if (row.has("module")) {
            JsonObject module = row.getAsJsonObject("module");
            int type = num(module, "type");
            JsonArray list = new JsonArray();
            for (JsonElement e : module.getAsJsonObject("data").getAsJsonArray("list")) {
                if (!e.isJsonPrimitive()) {
                    list.add(e);
                } else if (type == 0) {
                    list.add(row(find("articles", "fileId", e.getAsInt())));
                } else {
                    list.add(type == 1 ? find("columns", "columnId", e.getAsInt())
                            : find("subjects", "fileId", e.getAsInt()));
                }
            }
            module.getAsJsonObject("data").add("list", new JsonPrimitive(list.toString()));
            return row;
        }
        int id = num(row, "fileId");
        row.addProperty("countClick", num(row, "countClick") + reads(id));
        row.addProperty("countDiscuss", comments(id));
        return row;
    }

    /** Reads recorded by event, one per post whoever the user. */
    private int reads(int id) {
        return reads.getOrDefault(id, new ArrayList<>()).size();
    }

    private List<JsonObject> authorArticles(int authorId) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("articles")) {
            if (num(e, "authorId") == authorId) {
                rows.add(row(e.getAsJsonObject()));
            }
        }
        rows.sort(Comparator.comparing((JsonObject r) -> num(r, "fileId")).reversed());
        return rows;
    }

    private List<JsonObject> answers(Predicate<JsonObject> test) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("answers")) {
            if (test.test(e.getAsJsonObject())) {
                found.add(e.getAsJsonObject());
            }
        }
        return found;
    }

    private int comments(int id) {
        return filter(data.getAsJsonArray("comments"), c -> num(c, "articleId") == id).size();
    }

    private JsonObject find(String array, String idField, int id) {
        for (JsonElement e : data.getAsJsonArray(array)) {
            if (e.getAsJsonObject().has(idField) && num(e, idField) == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonArray filter(JsonArray array, Predicate<JsonElement> test) {
        JsonArray found = new JsonArray();
        for (JsonElement e : array) {
            if (test.test(e)) {
                found.add(e);
            }
        }
        return found;
    }

    private static JsonArray page(List<JsonObject> rows, int start, int count) {
        JsonArray page = new JsonArray();
        for (int i = Math.max(start, 0); i < rows.size() && page.size() < count; i++) {
            page.add(rows.get(i));
        }
        return page;
    }

    private static void follows(JsonObject seed, Map<String, Set<Integer>> into) {
        for (Map.Entry<String, JsonElement> e : seed.entrySet()) {
            Set<Integer> ids = new LinkedHashSet<>();
            e.getValue().getAsJsonArray().forEach(id -> ids.add(id.getAsInt()));
            into.put(e.getKey(), ids);
        }
    }

    private static String str(JsonElement e, String key) {
        JsonElement v = e.getAsJsonObject().get(key);
        return v == null || v.isJsonNull() ? "" : v.getAsString();
    }

    private static int num(JsonElement e, String key) {
        try {
            return Integer.parseInt(str(e, key).trim());
        } catch (NumberFormatException ex) {
            return 0;
        }
    }

    private static int num(Map<String, String> p, String key, int def) {
        try {
            return Integer.parseInt(p.get(key).trim());
        } catch (RuntimeException e) {
            return def;
        }
    }

    private static Map<String, String> params(String query) {
        Map<String, String> p = new HashMap<>();
        if (query == null || query.isEmpty()) {
            return p;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                p.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            } catch (IOException | IllegalArgumentException ignored) {
            }
        }
        return p;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            bytes.write(buffer, 0, n);
        }
        return bytes.toByteArray();
    }
}
