/*
 * STAND-IN, not part of the app: what the cloud API stand-ins in this folder share: a loopback HTTP server over
 * one local folder, which install() puts behind the app's setting fileone.api.origin.<host> for each host of the
 * service, and the replies (JSON, bytes, ranged downloads) and folder helpers that they all use.
 */
package stubs.cloud;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

abstract class LocalApiServer implements AutoCloseable {
    protected final File root;
    private final String[] hosts;
    private final HttpServer server;

    LocalApiServer(File root, String... hosts) throws IOException {
        this.root = root.getAbsoluteFile();
        this.hosts = hosts;
        this.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    abstract void handle(HttpExchange exchange) throws IOException;

    /** Sends the app's requests to the service's hosts to this server. */
    public void install() {
        for (String host : hosts) {
            System.setProperty("fileone.api.origin." + host, "http://127.0.0.1:" + server.getAddress().getPort());
        }
    }

    /**
     * For a run beside the program (a stand-in's main): prints, on one line, the JVM options that point the app at
     * this server; the server serves until the process ends.
     */
    void printSettings() {
        StringBuilder options = new StringBuilder();
        for (String host : hosts) {
            options.append(options.length() == 0 ? "" : " ").append("-Dfileone.api.origin.").append(host)
                    .append("=http://127.0.0.1:").append(server.getAddress().getPort());
        }
        System.out.println(options);
        System.out.flush();
    }

    @Override
    public void close() {
        for (String host : hosts) {
            System.clearProperty("fileone.api.origin." + host);
        }
        server.stop(0);
    }

    /** The file's bytes from the offset that a Range header names (206), else all of them (200). */
    static void download(HttpExchange exchange, File file) throws IOException {
        long length = file.length();
        long start = 0L;
        String range = exchange.getRequestHeaders().getFirst("Range");
        if (range != null && range.startsWith("bytes=")) {
            start = Long.parseLong(range.substring(6, range.indexOf('-')));
        }
        exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
        int code = 200;
        if (start > 0L) {
            code = 206;
            exchange.getResponseHeaders().set("Content-Range", "bytes " + start + "-" + (length - 1) + "/" + length);
        }
        exchange.sendResponseHeaders(code, length - start == 0 ? -1 : length - start);
        try (RandomAccessFile in = new RandomAccessFile(file, "r"); OutputStream out = exchange.getResponseBody()) {
            in.seek(start);
            byte[] buffer = new byte[65536];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        }
    }

    static void copyTree(File from, File to) throws IOException {
        if (from.isDirectory()) {
            to.mkdirs();
            File[] children = from.listFiles();
            if (children != null) {
                for (File child : children) {
                    copyTree(child, new File(to, child.getName()));
                }
            }
        } else {
            Files.copy(from.toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
    }

    static void deleteTree(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteTree(child);
            }
        }
        file.delete();
    }

    static void json(HttpExchange exchange, int code, JsonObject body) throws IOException {
        send(exchange, code, "application/json", body.toString().getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange exchange, int code, byte[] body) throws IOException {
        send(exchange, code, null, body);
    }

    static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        if (type != null) {
            exchange.getResponseHeaders().set("Content-Type", type);
        }
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    static final class NotFound extends RuntimeException {
    }
}
