/*
 * Stand-in for the music API server, which can't be had here. A small HTTP server on 127.0.0.1
 * that answers the SDK's API methods from the catalogue stubs/catalog.json: it checks api_key and
 * api_sig, searches, pages and looks up the catalogue for each request, and serves lyrics under
 * /lyric/<id>.lrc. Listen addresses are encrypted with the key of stubs/encryptor/encryptor.c.
 */
package com.selvanix.stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Function;
import java.util.function.Predicate;

public class ApiServer {
    private static final byte[] KEY = "selvanix-listen".getBytes(StandardCharsets.US_ASCII);
    private final Gson gson = new GsonBuilder().serializeNulls().create();
    private final String appKey;
    private final String appSecret;
    private final JsonObject catalog;
    private final HttpServer server;
    private volatile Map<String, String> lastRequest;

    private ApiServer(String appKey, String appSecret) throws IOException {
        this.appKey = appKey;
        this.appSecret = appSecret;
        try (InputStreamReader reader = new InputStreamReader(
                ApiServer.class.getResourceAsStream("/catalog.json"), StandardCharsets.UTF_8)) {
            catalog = JsonParser.parseReader(reader).getAsJsonObject();
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/api", this::handleApi);
        server.createContext("/lyric/", this::handleLyric);
        server.start();
    }

    /** Starts a server on a free port of 127.0.0.1 that accepts this app key and secret. */
    public static ApiServer start(String appKey, String appSecret) throws IOException {
        return new ApiServer(appKey, appSecret);
    }

    /** The server's root, such as http://127.0.0.1:41234. */
    public String base() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The API address, for the system property selvanix.api.url. */
    public String url() {
        return base() + "/api";
    }

    /** The fields of the last API request, api_sig left out. */
    public Map<String, String> lastRequest() {
        return lastRequest;
    }

    public void stop() {
        server.stop(0);
    }

    private void handleApi(HttpExchange exchange) throws IOException {
        Map<String, String> query = new TreeMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String field : raw == null ? new String[0] : raw.split("&")) {
            int eq = field.indexOf('=');
            query.put(decode(eq < 0 ? field : field.substring(0, eq)), eq < 0 ? "" : decode(field.substring(eq + 1)));
        }
        JsonObject answer = new JsonObject();
        try {
            String sig = query.remove("api_sig");
            lastRequest = query;
            if (!appKey.equals(query.get("api_key")) || sig == null || !sig.equals(sign(query)))
                throw new Failure("invalid signature");
            JsonElement data = answer(query.get("method"), query);
            answer.addProperty("status", "ok");
            answer.add("data", data);
            answer.add("err", JsonNull.INSTANCE);
        } catch (Failure | NumberFormatException e) {
            answer.addProperty("status", "failed");
            answer.add("data", JsonNull.INSTANCE);
            answer.addProperty("err", e instanceof Failure ? e.getMessage() : "not found");
        }
        send(exchange, gson.toJson(answer), "application/json");
    }

    private void handleLyric(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/lyric/".length());
        JsonObject song;
        try {
            song = find("songs", "song_id", Long.parseLong(name.replace(".lrc", "")));
        } catch (Failure | NumberFormatException e) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        send(exchange, song.get("lyric").getAsString(), "text/plain");
    }

    private static void send(HttpExchange exchange, String body, String type) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private String sign(Map<String, String> fields) {
        StringBuilder text = new StringBuilder();
        fields.forEach((name, value) -> text.append(name).append(value));
        text.append(appSecret);
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.toString().getBytes(StandardCharsets.UTF_8)))
                hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private JsonElement answer(String method, Map<String, String> q) {
        String key = q.getOrDefault("key", "").toLowerCase();
        switch (String.valueOf(method)) {
            case "Search.songs":
                return search("songs", "song_name", key, q);
            case "Search.albums":
                return search("albums", "album_name", key, q);
            case "Search.artists":
                return search("artists", "artist_name", key, q);
            case "Search.collects":
                return search("collects", "collect_name", key, q);
            case "Search.summary": {
                JsonObject result = new JsonObject();
                for (String[] kind : new String[][]{{"songs", "song_name"}, {"albums", "album_name"},
                        {"artists", "artist_name"}, {"collects", "collect_name"}})
                    result.add(kind[0], search(kind[0], kind[1], key, q).get(kind[0]));
                JsonObject exact = exactSearch(key);
                if (exact != null)
                    result.add("exact_search", exact);
                return result;
            }
            case "Search.autoTips": {
                JsonArray blocks = new JsonArray();
                for (String[] kind : new String[][]{{"song", "songs"}, {"album", "albums"}, {"artist", "artists"}}) {
                    JsonArray tips = new JsonArray();
                    for (JsonObject item : filter(kind[1], o -> name(o, kind[0]).toLowerCase().contains(key)))
                        tips.add(name(item, kind[0]));
                    if (tips.size() > 0) {
                        JsonObject block = new JsonObject();
                        block.addProperty("type", kind[0]);
                        block.add("tips", tips);
                        blocks.add(block);
                    }
                }
                return blocks;
            }
            case "Search.getMobileHotWords": {
                List<JsonObject> words = new ArrayList<>();
                for (JsonElement word : catalog.getAsJsonArray("hot_words")) {
                    JsonObject item = new JsonObject();
                    item.add("word", word);
                    words.add(item);
                }
                return object("result", array(page(words, q)));
            }
            case "Mobile.sdkImage":
                return object("imgs", catalog.get("banners"));
            case "Songs.detailWithEncrypt": {
                JsonObject song = song(find("songs", "song_id", id(q)));
                String address = base() + "/audio/" + id(q) + "_" + q.get("type") + ".mp3";
                song.addProperty("listen_file", encrypt(address));
                return object("song", song);
            }
            case "Songs.getByIds": {
                JsonArray songs = new JsonArray();
                for (String id : q.getOrDefault("ids", "").split(","))
                    if (!id.isEmpty())
                        songs.add(song(find("songs", "song_id", Long.parseLong(id))));
                return object("songs", songs);
            }
            case "Songs.matchSong":
                return matchSong(q);
            case "Recommend.getBackSongs": {
                List<JsonObject> ids = new ArrayList<>();
                for (JsonElement id : catalog.getAsJsonArray("recommend"))
                    ids.add(object("song_id", id));
                JsonObject result = object("total_number", new JsonPrimitive(ids.size()));
                result.add("songs", array(page(ids, q)));
                return result;
            }
            case "Rank.getWeekHotAlbums":
                return rankAlbums("week_hot_albums", q);
            case "Rank.getNewAlbum":
                return rankAlbums("new_albums", q);
            case "Rank.Song": {
                JsonArray ids = catalog.getAsJsonObject("ranks").getAsJsonArray(q.get("type"));
                if (ids == null)
                    throw new Failure("not found");
                return object("songs", songsOf(ids));
            }
            case "Albums.detail": {
                JsonObject album = album(find("albums", "album_id", id(q)), "show".equals(q.get("description")));
                album.add("songs", songsWhere("album_id", id(q)));
                return album;
            }
            case "Artists.detail":
                return artist(find("artists", "artist_id", id(q)), "show".equals(q.get("description")));
            case "Artists.promotions": {
                List<JsonObject> artists = new ArrayList<>();
                for (JsonElement id : catalog.getAsJsonArray("hot_artists"))
                    artists.add(artist(find("artists", "artist_id", id.getAsLong()), false));
                return array(page(artists, q));
            }
            case "Artists.albums":
                return total("albums", where("albums", "artist_id", artistId(q)), q);
            case "Artists.hotSongs":
                return object("songs", songsWhere("artist_id", artistId(q)));
            case "Artists.countInfo": {
                long id = artistId(q);
                JsonObject counts = new JsonObject();
                counts.addProperty("albums_count", where("albums", "artist_id", id).size());
                counts.addProperty("songs_count", songsWhere("artist_id", id).size());
                return counts;
            }
            case "Artists.wordbookNew":
                return total("artists", wordbook(q), q);
            case "Artists.wordbook":
                return array(wordbook(q));
            case "Radios.info": {
                JsonArray categories = new JsonArray();
                for (JsonObject category : filter("radio_categories", o -> true)) {
                    JsonArray radios = new JsonArray();
                    for (JsonElement radio : category.getAsJsonArray("radios")) {
                        JsonObject copy = radio.getAsJsonObject().deepCopy();
                        copy.remove("song_ids");
                        radios.add(copy);
                    }
                    JsonObject copy = category.deepCopy();
                    copy.add("radios", radios);
                    categories.add(copy);
                }
                return categories;
            }
            case "Radios.detail": {
                JsonObject category = find("radio_categories", "category_id", Long.parseLong(q.get("type")));
                for (JsonElement radio : category.getAsJsonArray("radios"))
                    if (radio.getAsJsonObject().get("radio_id").getAsLong() == id(q))
                        return object("songs", songsOf(radio.getAsJsonObject().getAsJsonArray("song_ids")));
                throw new Failure("not found");
            }
            case "Collects.recommend":
                return total("collects", filter("collects", o -> true), q);
            case "Collects.detail": {
                JsonObject source = find("collects", "list_id", id(q));
                JsonObject collect = collect(source);
                if ("show".equals(q.get("tag")))
                    collect.add("tags", source.get("tags"));
                if ("true".equals(q.get("full_des")))
                    collect.add("description", source.get("description"));
                collect.add("songs", songsOf(source.getAsJsonArray("song_ids")));
                return collect;
            }
            default:
                throw new Failure("not found");
        }
    }

    /** {total_number, kind}: the items whose name contains key, ignoring case, paged. */
    private JsonObject search(String kind, String nameField, String key, Map<String, String> q) {
        return total(kind, filter(kind, o -> o.get(nameField).getAsString().toLowerCase().contains(key)), q);
    }

    private JsonObject total(String kind, List<JsonObject> items, Map<String, String> q) {
        JsonObject result = new JsonObject();
        result.addProperty("total_number", items.size());
        result.add(kind, array(page(items, q), item -> shape(kind, item)));
        return result;
    }

    private JsonObject shape(String kind, JsonObject item) {
        switch (kind) {
            case "songs":
                return song(item);
            case "albums":
                return album(item, false);
            case "artists":
                return artist(item, false);
            default:
                return collect(item);
        }
    }

    private JsonObject exactSearch(String key) {
        for (String[] kind : new String[][]{{"artist", "artists"}, {"album", "albums"}}) {
            for (JsonObject item : filter(kind[1], o -> name(o, kind[0]).equalsIgnoreCase(key))) {
                JsonObject exact = new JsonObject();
                exact.addProperty("type", kind[0]);
                exact.add("data", "artist".equals(kind[0]) ? artist(item, true) : album(item, true));
                return exact;
            }
        }
        return null;
    }

    private JsonArray matchSong(Map<String, String> q) {
        JsonArray matches = new JsonArray();
        for (int i = 0; q.containsKey("s[" + i + "]"); i++) {
            String songName = q.get("s[" + i + "]");
            String artistName = q.getOrDefault("ar[" + i + "]", "");
            String albumName = q.getOrDefault("al[" + i + "]", "");
            JsonObject match = object("song_id", new JsonPrimitive(0));
            for (JsonObject candidate : filter("songs", o -> name(o, "song").equalsIgnoreCase(songName))) {
                JsonObject song = song(candidate);
                if ((artistName.isEmpty() || artistName.equalsIgnoreCase(song.get("artist_name").getAsString()))
                        && (albumName.isEmpty() || albumName.equalsIgnoreCase(song.get("album_name").getAsString()))) {
                    match = song;
                    break;
                }
            }
            matches.add(match);
        }
        return matches;
    }

    private JsonObject rankAlbums(String list, Map<String, String> q) {
        String language = q.getOrDefault("type", "all");
        List<JsonObject> albums = new ArrayList<>();
        for (JsonElement id : catalog.getAsJsonArray(list)) {
            JsonObject album = find("albums", "album_id", id.getAsLong());
            if ("all".equals(language) || language.equals(album.get("language").getAsString()))
                albums.add(album);
        }
        return total("albums", albums, q);
    }

    /** The artists of region type, sorted by name. */
    private List<JsonObject> wordbook(Map<String, String> q) {
        List<JsonObject> artists = filter("artists", o -> o.get("region").getAsString().equals(q.get("type")));
        artists.sort(Comparator.comparing(o -> name(o, "artist")));
        return artists;
    }

    private JsonObject song(JsonObject source) {
        JsonObject song = new JsonObject();
        for (String field : new String[]{"song_id", "song_name", "singers", "cd_serial", "track"})
            song.add(field, source.get(field));
        song.add("album_name", find("albums", "album_id", source.get("album_id").getAsLong()).get("album_name"));
        song.add("artist_name", find("artists", "artist_id", source.get("artist_id").getAsLong()).get("artist_name"));
        if (source.has("lyric"))
            song.addProperty("lyric_file", base() + "/lyric/" + source.get("song_id").getAsLong() + ".lrc");
        return song;
    }

    private JsonObject album(JsonObject source, boolean description) {
        JsonObject album = new JsonObject();
        album.add("album_id", source.get("album_id"));
        album.add("album_name", source.get("album_name"));
        album.add("artist_name", find("artists", "artist_id", source.get("artist_id").getAsLong()).get("artist_name"));
        if (description)
            album.add("description", source.get("description"));
        return album;
    }

    private JsonObject artist(JsonObject source, boolean description) {
        JsonObject artist = new JsonObject();
        artist.add("artist_id", source.get("artist_id"));
        artist.add("artist_name", source.get("artist_name"));
        if (description)
            artist.add("description", source.get("description"));
        return artist;
    }

    private JsonObject collect(JsonObject source) {
        JsonObject collect = new JsonObject();
        collect.add("list_id", source.get("list_id"));
        collect.add("collect_name", source.get("collect_name"));
        return collect;
    }

    private JsonArray songsWhere(String field, long id) {
        return array(where("songs", field, id), this::song);
    }

    private JsonArray songsOf(JsonArray ids) {
        JsonArray songs = new JsonArray();
        for (JsonElement id : ids)
            songs.add(song(find("songs", "song_id", id.getAsLong())));
        return songs;
    }

    private List<JsonObject> filter(String kind, Predicate<JsonObject> test) {
        List<JsonObject> items = new ArrayList<>();
        for (JsonElement item : catalog.getAsJsonArray(kind))
            if (test.test(item.getAsJsonObject()))
                items.add(item.getAsJsonObject());
        return items;
    }

    private List<JsonObject> where(String kind, String field, long id) {
        return filter(kind, o -> o.get(field).getAsLong() == id);
    }

    private JsonObject find(String kind, String idField, long id) {
        List<JsonObject> found = where(kind, idField, id);
        if (found.isEmpty())
            throw new Failure("not found");
        return found.get(0);
    }

    /** Paging: limit (absent: all) and 1-based page (absent: 1). */
    private static List<JsonObject> page(List<JsonObject> items, Map<String, String> q) {
        int limit = q.containsKey("limit") ? Integer.parseInt(q.get("limit")) : items.size();
        int page = q.containsKey("page") ? Integer.parseInt(q.get("page")) : 1;
        int from = Math.min(items.size(), Math.max(0, (page - 1) * limit));
        return items.subList(from, Math.min(items.size(), from + limit));
    }

    /** The id of an artist that exists; "not found" otherwise. */
    private long artistId(Map<String, String> q) {
        return find("artists", "artist_id", id(q)).get("artist_id").getAsLong();
    }

    private static long id(Map<String, String> q) {
        return Long.parseLong(q.get("id"));
    }

    private static String name(JsonObject item, String kind) {
        return item.get(kind + "_name").getAsString();
    }

    private static JsonObject object(String name, JsonElement value) {
        JsonObject object = new JsonObject();
        object.add(name, value);
        return object;
    }

    private static JsonArray array(List<JsonObject> items) {
        return array(items, o -> o);
    }

    private static JsonArray array(List<JsonObject> items, Function<JsonObject, JsonObject> shape) {
        JsonArray array = new JsonArray();
        for (JsonObject item : items)
            array.add(shape.apply(item));
        return array;
    }

    /** Base64(xor(Base64(address))), which Encryptor.decryptUrl undoes. */
    private static String encrypt(String address) {
        byte[] bytes = Base64.getEncoder().encode(address.getBytes(StandardCharsets.UTF_8));
        for (int i = 0; i < bytes.length; i++)
            bytes[i] ^= KEY[i % KEY.length];
        return Base64.getEncoder().encodeToString(bytes);
    }

    private static String decode(String text) {
        return URLDecoder.decode(text, StandardCharsets.UTF_8);
    }

    /** An answer with status "failed" and this reason. */
    private static class Failure extends RuntimeException {
        Failure(String reason) {
            super(reason);
        }
    }
}
