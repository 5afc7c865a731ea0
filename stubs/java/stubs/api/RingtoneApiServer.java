/*
 * Stand-in for the app's ringtone HTTP API: a loopback server that answers the list, search and
 * link actions from the songs in /stubs/api/songs.tsv and serves a generated WAV for each song.
 */
package stubs.api;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class RingtoneApiServer {

    private static final String NO_RESULT = "{\"status\":0}";

    private final HttpServer server;
    private final List<Song> songs;

    private static class Song {
        final int id, cateId, download, viewCount;
        final String name;
        // id, then the name in lower case with non-alphanumerics as '-'.
        final String fileName;

        Song(String[] fields) {
            id = Integer.parseInt(fields[0].trim());
            cateId = Integer.parseInt(fields[1].trim());
            download = Integer.parseInt(fields[2].trim());
            viewCount = Integer.parseInt(fields[3].trim());
            name = fields[4].trim();
            String slug = name.toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9]", "-");
            fileName = id + "-" + slug + ".wav";
        }
    }

    private RingtoneApiServer(int port) throws IOException {
        songs = loadSongs();
        InetSocketAddress address = new InetSocketAddress(InetAddress.getLoopbackAddress(), port);
        server = HttpServer.create(address, 0);
        server.createContext("/api/action/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                // Behind the proxy setting the Host header is the app's own host name.
                String host = exchange.getRequestHeaders().getFirst("Host");
                String json = answer(parseQuery(exchange.getRequestURI().getRawQuery()),
                        host != null ? host : "localhost:" + getPort());
                send(exchange, 200, "application/json; charset=utf-8",
                        json.getBytes(StandardCharsets.UTF_8));
            }
        });
        server.createContext("/audio/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String fileName = exchange.getRequestURI().getPath().substring("/audio/".length());
                for (Song song : songs) {
                    if (song.fileName.equals(fileName)) {
                        send(exchange, 200, "audio/wav", wav(song));
                        return;
                    }
                }
                send(exchange, 404, "text/plain; charset=utf-8", new byte[0]);
            }
        });
    }

    public static RingtoneApiServer start(int port) throws IOException {
        RingtoneApiServer api = new RingtoneApiServer(port);
        api.server.start();
        return api;
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    // Sends the JVM's plain http:// requests (ringtone.localhost and the like) through this server.
    public void useAsHttpProxy() {
        System.setProperty("http.proxyHost", "localhost");
        System.setProperty("http.proxyPort", String.valueOf(getPort()));
    }

    public static void main(String[] args) throws IOException {
        RingtoneApiServer api = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Ringtone API stand-in on port " + api.getPort());
    }

    private String answer(Map<String, String> params, String host) {
        int action = parseInt(params.get("action_id"), -1);
        if (action == 1003 || action == 1013) {
            int id = parseInt(params.get("id"), -1);
            for (Song song : songs) {
                if (song.id == id) {
                    return "{\"status\":1,\"link\":"
                            + quote("http://" + host + "/audio/" + song.fileName) + "}";
                }
            }
            return NO_RESULT;
        }
        List<Song> result = new ArrayList<Song>();
        boolean search = action == 1001 || action == 1011;
        if (search || action == 1006) {
            String q = params.containsKey("q") ? params.get("q").toLowerCase(Locale.ROOT) : "";
            int cateId = parseInt(params.get("cate_id"), -1);
            for (Song song : songs) {
                if (search ? song.name.toLowerCase(Locale.ROOT).contains(q)
                        : song.cateId == cateId) {
                    result.add(song);
                }
            }
        } else if (action == 1007 || action == 1008) {
            final boolean byDownload = action == 1007;
            result.addAll(songs);
            // Stable sort: equal counts keep the data-file order.
            Collections.sort(result, new Comparator<Song>() {
                @Override
                public int compare(Song a, Song b) {
                    return byDownload ? Integer.compare(b.download, a.download)
                            : Integer.compare(b.viewCount, a.viewCount);
                }
            });
        } else {
            return NO_RESULT;
        }
        // Without max_results the whole list is one page; page counts from 1.
        int max = parseInt(params.get("max_results"), 0);
        if (max > 0) {
            long from = (long) (Math.max(1, parseInt(params.get("page"), 1)) - 1) * max;
            int start = (int) Math.min(from, result.size());
            result = result.subList(start, Math.min(start + max, result.size()));
        }
        StringBuilder json = new StringBuilder("{\"status\":1,\"data\":[");
        for (int i = 0; i < result.size(); i++) {
            Song song = result.get(i);
            json.append(i > 0 ? "," : "").append("{\"id\":").append(song.id)
                    .append(",\"name\":").append(quote(song.name))
                    .append(",\"download\":").append(song.download)
                    .append(",\"view_count\":").append(song.viewCount).append("}");
        }
        return json.append("]}").toString();
    }

    // One second of 8 kHz, 8-bit mono PCM: a fading tone whose pitch comes from the id.
    private static byte[] wav(Song song) {
        int rate = 8000;
        double freq = 300 + (song.id * 47) % 700;
        ByteBuffer out = ByteBuffer.allocate(44 + rate).order(ByteOrder.LITTLE_ENDIAN);
        out.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + rate)
                .put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16)
                .putShort((short) 1).putShort((short) 1).putInt(rate).putInt(rate)
                .putShort((short) 1).putShort((short) 8)
                .put("data".getBytes(StandardCharsets.US_ASCII)).putInt(rate);
        for (int i = 0; i < rate; i++) {
            double level = 100.0 * (rate - i) / rate;
            out.put((byte) (128 + (int) (level * Math.sin(2 * Math.PI * freq * i / rate))));
        }
        return out.array();
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body)
            throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length > 0 ? body.length : -1);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    private static String quote(String text) {
        StringBuilder json = new StringBuilder("\"");
        for (char c : text.toCharArray()) {
            if (c == '"' || c == '\\' || c < 0x20) {
                json.append(c < 0x20 ? String.format("\\u%04x", (int) c) : "\\" + c);
            } else {
                json.append(c);
            }
        }
        return json.append('"').toString();
    }

    private static Map<String, String> parseQuery(String rawQuery) {
        Map<String, String> params = new HashMap<String, String>();
        for (String pair : rawQuery != null ? rawQuery.split("&") : new String[0]) {
            int eq = pair.indexOf('=');
            String key = eq >= 0 ? pair.substring(0, eq) : pair;
            String value = eq >= 0 ? pair.substring(eq + 1) : "";
            // HttpServer already answers 400 to a malformed escape.
            params.put(URLDecoder.decode(key, StandardCharsets.UTF_8),
                    URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return params;
    }

    private static int parseInt(String text, int fallback) {
        try {
            return text != null ? Integer.parseInt(text.trim()) : fallback;
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static List<Song> loadSongs() throws IOException {
        InputStream in = RingtoneApiServer.class.getResourceAsStream("/stubs/api/songs.tsv");
        if (in == null) {
            throw new IOException("missing /stubs/api/songs.tsv");
        }
        List<Song> list = new ArrayList<Song>();
        try {
            for (String line : new String(in.readAllBytes(), StandardCharsets.UTF_8).split("\n")) {
                if (!line.trim().isEmpty() && !line.startsWith("#")) {
                    list.add(new Song(line.split("\t", 5)));
                }
            }
        } finally {
            in.close();
        }
        return list;
    }
}
