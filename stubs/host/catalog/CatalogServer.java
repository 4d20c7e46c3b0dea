package catalog;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.stream.StreamSupport;

/**
 * Stand-in for the catalog server of rest/API, which can't be had here. It serves every path of
 * API on a free loopback port, each answer computed from a catalog file and the query values:
 * song and artist lists ordered by plays and cut at "top", filters by id, artistid, albumid,
 * genreid and playlistid, case-insensitive search on "q". Unknown paths answer 404.
 */
public class CatalogServer {

    public static final String SAMPLE_CATALOG = "stubs/host/catalog/catalog.json";

    public final AtomicInteger requests = new AtomicInteger();
    private final JsonObject catalog;
    private final HttpServer server;

    public CatalogServer(String catalogFile) throws IOException {
        catalog = JsonParser.parseString(Files.readString(Path.of(catalogFile))).getAsJsonObject();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String url() {
        return "http://" + server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        requests.incrementAndGet();
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] keyValue = pair.split("=", 2);
            query.put(keyValue[0], URLDecoder.decode(keyValue.length > 1 ? keyValue[1] : "", StandardCharsets.UTF_8));
        }
        JsonElement answer = answer(exchange.getRequestURI().getPath(), query);
        byte[] body = (answer == null ? "{}" : answer.toString()).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(answer == null ? 404 : 200, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    private JsonElement answer(String path, Map<String, String> q) {
        String search = q.getOrDefault("q", "").toLowerCase();
        switch (path) {
            case "/top.json":
                return data(songs(s -> true, q));
            case "/song-detail.json":
                return data(songs(s -> is(s, "id", q.get("id")), q));
            case "/artist-songs.json":
                return data(songs(s -> is(s, "artistId", q.get("artistid")), q));
            case "/album-songs.json":
                return data(songs(s -> is(s, "albumId", q.get("albumid")), q));
            case "/playlist-songs.json":
                List<String> ids = items("playlists").filter(p -> is(p, "id", q.get("playlistid")))
                        .flatMap(p -> items(p.getAsJsonArray("songs"))).map(JsonElement::getAsString)
                        .collect(Collectors.toList());
                return data(songs(s -> ids.contains(text(s, "id")), q));
            case "/artist.json":
                return data(items("artists").filter(a -> is(a, "id", q.get("id"))));
            case "/artists.json":
                return data(items("artists"));
            case "/artists-top.json":
                return data(top(items("artists"), a -> plays(s -> is(s, "artistId", text(a, "id"))), q));
            case "/albums.json":
                return data(items("albums").filter(a -> is(a, "artistId", q.get("artistid"))));
            case "/genres.json":
                return data(items("genres"));
            case "/genre-artists-songs.json":
                JsonObject genre = new JsonObject();
                JsonArray genreSongs = songs(s -> is(s, "genreId", q.get("genreid")), q);
                genre.add("artists", array(items("artists").filter(a -> items("songs")
                        .anyMatch(s -> is(s, "genreId", q.get("genreid")) && is(s, "artistId", text(a, "id"))))));
                genre.add("songs", genreSongs);
                return genre;
            case "/full-search.json":
                JsonObject found = new JsonObject();
                found.add("songs", songs(s -> (text(s, "song") + " " + name("artists", s, "artistId", "artist") + " "
                        + name("albums", s, "albumId", "album")).toLowerCase().contains(search), q));
                found.add("artists", array(items("artists").filter(a -> text(a, "artist").toLowerCase().contains(search))));
                found.add("albums", array(items("albums").filter(a -> text(a, "album").toLowerCase().contains(search))));
                return found;
            case "/playlist.json":
                return data(items("playlists").map(p -> {
                    JsonObject playlist = new JsonObject();
                    playlist.add("id", p.get("id"));
                    playlist.add("name", p.get("name"));
                    playlist.addProperty("totalSongs", p.getAsJsonArray("songs").size());
                    return playlist;
                }));
            case "/ad-list.json":
                return data(items("apps"));
            case "/wdg-ads-list.json":
                return data(items("ads"));
            case "/upgrade.admin":
                JsonObject upgrade = new JsonObject();
                upgrade.add("version", catalog.get("version"));
                return upgrade;
            default:
                return null;
        }
    }

    /* The songs that match, as the app reads them: artist and album by name; ordered by plays, cut at top */
    private JsonArray songs(Predicate<JsonObject> filter, Map<String, String> q) {
        return array(top(items("songs").filter(filter), s -> s.get("plays").getAsInt(), q).map(s -> {
            JsonObject song = new JsonObject();
            for (String field : new String[]{"id", "song", "image", "mp3", "duration"}) {
                song.add(field, s.get(field));
            }
            song.addProperty("artist", name("artists", s, "artistId", "artist"));
            song.addProperty("album", name("albums", s, "albumId", "album"));
            return song;
        }));
    }

    private Stream<JsonObject> top(Stream<JsonObject> items, java.util.function.ToIntFunction<JsonObject> plays, Map<String, String> q) {
        return items.sorted(Comparator.comparingInt(plays).reversed())
                .limit(q.containsKey("top") ? Integer.parseInt(q.get("top")) : Long.MAX_VALUE);
    }

    private int plays(Predicate<JsonObject> filter) {
        return items("songs").filter(filter).mapToInt(s -> s.get("plays").getAsInt()).sum();
    }

    /* The field of the row of table whose id is the song's idField, or "" */
    private String name(String table, JsonObject song, String idField, String field) {
        return items(table).filter(row -> is(row, "id", text(song, idField))).map(row -> text(row, field))
                .findFirst().orElse("");
    }

    private Stream<JsonObject> items(String table) {
        return items(catalog.getAsJsonArray(table)).map(JsonElement::getAsJsonObject);
    }

    private static Stream<JsonElement> items(JsonArray array) {
        return StreamSupport.stream(array.spliterator(), false);
    }

    private static boolean is(JsonObject item, String field, String value) {
        return text(item, field).equals(value);
    }

    private static String text(JsonObject item, String field) {
        return item.get(field).getAsString();
    }

    private static JsonArray array(Stream<JsonObject> items) {
        JsonArray array = new JsonArray();
        items.forEach(array::add);
        return array;
    }

    private static JsonObject data(Stream<JsonObject> items) {
        return data(array(items));
    }

    private static JsonObject data(JsonArray items) {
        JsonObject data = new JsonObject();
        data.add("data", items);
        return data;
    }
}
