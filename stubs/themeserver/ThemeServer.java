/*
 * Stand-in for the theme server that the app's VILIKEUtility.base_url points at (by default
 * http://localhost:8080/). It serves a folder of themes the way the theme list reads them:
 *
 *   POST (any path) with the form fields package, password and token answers
 *     {"data":{"posts":[{"file_name":"http://<host>/<name>.mp4","filesize":"<bytes>"},...]}}
 *     with one post per <name>.mp4 in the folder; filesize counts the .mp4 and mp3/<name>.mp3, the
 *     bytes the app's download task measures its progress against. A missing package or an empty
 *     token gets 400.
 *   GET /<name>.mp4, /mp3/<name>.mp3, /text/<name>.txt (the length in seconds) and
 *     /thumbs/<name>.webp serve those files; anything else gets 404, a path with ".." 400, and
 *     other methods 405.
 *
 * Start it on its own (Java 11 or later) from the project's root:
 *     java stubs/themeserver/ThemeServer.java [themesDir] [port]
 * (defaults stubs/themeserver/themes and 8080). Tests start it in-process with
 * ThemeServer.start(themesDir, 0), point base_url at url() and call stop() when done.
 */
package themeserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class ThemeServer {

    private static final String HOST = "127.0.0.1";

    private final File themesDir;
    private final HttpServer server;
    private final ExecutorService executor;

    private ThemeServer(File themesDir, HttpServer server, ExecutorService executor) {
        this.themesDir = themesDir;
        this.server = server;
        this.executor = executor;
    }

    public static void main(String[] args) throws IOException {
        File themesDir = new File(args.length > 0 ? args[0] : "stubs/themeserver/themes");
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 8080;
        ThemeServer themeServer = start(themesDir, port);
        System.out.println("Theme server stand-in: serving " + themesDir.getCanonicalPath() + " at " + themeServer.url());
    }

    /**
     * Serves themesDir on 127.0.0.1 at port; port 0 takes a free one.
     */
    public static ThemeServer start(File themesDir, int port) throws IOException {
        if (!themesDir.isDirectory()) {
            throw new FileNotFoundException("No themes folder at " + themesDir.getAbsolutePath());
        }
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName(HOST), port), 0);
        ExecutorService executor = Executors.newCachedThreadPool(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable runnable) {
                Thread thread = new Thread(runnable, "theme-server");
                thread.setDaemon(true);
                return thread;
            }
        });
        final ThemeServer themeServer = new ThemeServer(themesDir, server, executor);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                themeServer.handle(exchange);
            }
        });
        server.setExecutor(executor);
        server.start();
        return themeServer;
    }

    public String url() {
        return "http://" + HOST + ":" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String method = exchange.getRequestMethod();
            if ("POST".equals(method)) {
                answerList(exchange);
            } else if ("GET".equals(method)) {
                answerFile(exchange);
            } else {
                exchange.getResponseHeaders().set("Allow", "GET, POST");
                sendText(exchange, 405, "Method not allowed");
            }
        } finally {
            exchange.close();
        }
    }

    private void answerList(HttpExchange exchange) throws IOException {
        Map<String, String> form = readForm(exchange);
        if (form == null) {
            sendText(exchange, 400, "Unreadable form");
            return;
        }
        String token = form.get("token");
        if (!form.containsKey("package") || token == null || token.isEmpty()) {
            sendText(exchange, 400, "package and token are required");
            return;
        }

        // The file URLs reach back the way the client came.
        String host = exchange.getRequestHeaders().getFirst("Host");
        if (host == null) {
            host = HOST + ":" + server.getAddress().getPort();
        }
        String base = "http://" + host + "/";

        File[] videos = themesDir.listFiles(new FileFilter() {
            @Override
            public boolean accept(File file) {
                return file.isFile() && file.getName().endsWith(".mp4") && file.getName().length() > 4;
            }
        });
        if (videos == null) {
            sendText(exchange, 500, "Themes folder unreadable");
            return;
        }
        Arrays.sort(videos, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return a.getName().compareTo(b.getName());
            }
        });

        StringBuilder json = new StringBuilder("{\"data\":{\"posts\":[");
        for (int i = 0; i < videos.length; i++) {
            String name = videos[i].getName();
            String theme = name.substring(0, name.length() - ".mp4".length());
            long size = videos[i].length() + new File(new File(themesDir, "mp3"), theme + ".mp3").length();
            if (i > 0) {
                json.append(',');
            }
            json.append("{\"file_name\":\"").append(jsonEscape(base + name))
                    .append("\",\"filesize\":\"").append(size).append("\"}");
        }
        json.append("]}}");
        send(exchange, 200, "application/json; charset=utf-8", json.toString().getBytes(StandardCharsets.UTF_8));
    }

    private void answerFile(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.contains("..")) {
            sendText(exchange, 400, "Bad path");
            return;
        }
        String[] parts = path.startsWith("/") ? path.substring(1).split("/", -1) : new String[0];
        File file = null;
        String type = null;
        if (parts.length == 1 && isName(parts[0], ".mp4")) {
            file = new File(themesDir, parts[0]);
            type = "video/mp4";
        } else if (parts.length == 2 && "mp3".equals(parts[0]) && isName(parts[1], ".mp3")) {
            file = new File(new File(themesDir, "mp3"), parts[1]);
            type = "audio/mpeg";
        } else if (parts.length == 2 && "text".equals(parts[0]) && isName(parts[1], ".txt")) {
            file = new File(new File(themesDir, "text"), parts[1]);
            type = "text/plain; charset=utf-8";
        } else if (parts.length == 2 && "thumbs".equals(parts[0]) && isName(parts[1], ".webp")) {
            file = new File(new File(themesDir, "thumbs"), parts[1]);
            type = "image/webp";
        }
        if (file == null || !file.isFile()) {
            sendText(exchange, 404, "Not found");
            return;
        }

        long length = file.length();
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, length == 0 ? -1 : length);
        InputStream in = new FileInputStream(file);
        try {
            OutputStream out = exchange.getResponseBody();
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
        } finally {
            in.close();
        }
    }

    /**
     * A plain file name with the given extension and something before it.
     */
    private static boolean isName(String name, String extension) {
        return name.endsWith(extension) && name.length() > extension.length() && !name.startsWith(".");
    }

    /**
     * The url-encoded form in the body, or null when it cannot be decoded.
     */
    private static Map<String, String> readForm(HttpExchange exchange) throws IOException {
        InputStream in = exchange.getRequestBody();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int count;
        while ((count = in.read(buffer)) != -1) {
            body.write(buffer, 0, count);
        }
        Map<String, String> form = new HashMap<String, String>();
        String text = new String(body.toByteArray(), StandardCharsets.UTF_8);
        try {
            for (String pair : text.split("&")) {
                if (pair.isEmpty()) {
                    continue;
                }
                int equals = pair.indexOf('=');
                String key = equals < 0 ? pair : pair.substring(0, equals);
                String value = equals < 0 ? "" : pair.substring(equals + 1);
                form.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            }
        } catch (IllegalArgumentException e) {
            return null;
        }
        return form;
    }

    private static String jsonEscape(String text) {
        StringBuilder escaped = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '"' || c == '\\') {
                escaped.append('\\').append(c);
            } else if (c < 0x20) {
                escaped.append(String.format("\\u%04x", (int) c));
            } else {
                escaped.append(c);
            }
        }
        return escaped.toString();
    }

    private static void sendText(HttpExchange exchange, int status, String text) throws IOException {
        send(exchange, status, "text/plain; charset=utf-8", (text + "\n").getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
    }
}
