package contentserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;

/**
 * Stand-in for the content server the packs come from: a static file server on 127.0.0.1 that
 * answers a GET of a file directly under its root by name, and 404 otherwise.
 */
public class ContentServer {

    private final File root;
    private final int port;
    private HttpServer server;

    public ContentServer(File root, int port) {
        this.root = root;
        this.port = port;
    }

    public ContentServer start() {
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String name = exchange.getRequestURI().getPath().substring(1);
                File file = new File(root, name);
                if (!"GET".equals(exchange.getRequestMethod()) || name.indexOf('/') >= 0 || !file.isFile()) {
                    exchange.sendResponseHeaders(404, -1);
                } else {
                    byte[] body = Files.readAllBytes(file.toPath());
                    exchange.sendResponseHeaders(200, body.length);
                    OutputStream out = exchange.getResponseBody();
                    out.write(body);
                    out.close();
                }
                exchange.close();
            }
        });
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) {
        new ContentServer(new File("stubs/contentserver/files"), 8765).start();
        System.out.println("Serving stubs/contentserver/files on http://127.0.0.1:8765/");
    }
}
