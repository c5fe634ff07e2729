package feedhost;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

/**
 * Stand-in for the poem feed host content.example: serves the files of a folder (stubs/feed) on
 * 127.0.0.1 for any host name. Pointed at with the JVM's proxy properties
 * (-Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=N), it answers the app's unchanged feed URL.
 */
public final class FeedServer {
    private FeedServer() {
    }

    /** Port 0 takes a free port; the server's getAddress() tells which. */
    public static HttpServer start(File folder, int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            File file = new File(folder, exchange.getRequestURI().getPath());
            if (file.isFile()) {
                byte[] body = Files.readAllBytes(file.toPath());
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            } else {
                exchange.sendResponseHeaders(404, -1);
            }
            exchange.close();
        });
        server.start();
        return server;
    }
}
