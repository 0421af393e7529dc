// Stand-in for Streema's recommendations server (http://recommendations.streema.com/api/v1/radios/, which
// RecommendFragment calls): a small HTTP server on the loopback address answering GET /api/v1/radios/ with
// {"objects":[...]}, the stations of the catalogue resource /station_catalogue.json. start() returns its
// port; runs and tests point the JVM's http.proxyHost/http.proxyPort at 127.0.0.1 and that port, so the
// app's request reaches it unchanged. Other paths get 404.
package com.streema;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.nio.charset.StandardCharsets;

public final class RecommendationServer {

    private static ServerSocket serverSocket;

    private RecommendationServer() {
    }

    /** Starts the server once (later calls return the same port) and returns its port on 127.0.0.1. */
    public static synchronized int start() throws IOException {
        if (serverSocket == null) {
            serverSocket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    serve();
                }
            }, "streema-recommendations");
            thread.setDaemon(true);
            thread.start();
        }
        return serverSocket.getLocalPort();
    }

    private static void serve() {
        while (!serverSocket.isClosed()) {
            try (Socket client = serverSocket.accept()) {
                answer(client);
            } catch (IOException | RuntimeException ignored) {
                // One broken request does not stop the server.
            }
        }
    }

    private static void answer(Socket client) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(client.getInputStream(), StandardCharsets.UTF_8));
        String requestLine = reader.readLine();
        for (String header = reader.readLine(); header != null && !header.isEmpty(); header = reader.readLine()) {
            // Headers are read and not needed.
        }
        // Through a proxy the target is absolute ("http://host/path?query"), otherwise just "/path?query".
        String[] parts = requestLine == null ? new String[0] : requestLine.split(" ");
        String path = parts.length > 1 ? URI.create(parts[1]).getPath() : null;
        int status;
        String body;
        if ("GET".equals(parts.length > 0 ? parts[0] : null) && "/api/v1/radios/".equals(path)) {
            status = 200;
            body = "{\"objects\":" + com.algolia.search.saas.Client.readCatalogue() + "}";
        } else {
            status = 404;
            body = "{\"error\":\"not found\"}";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        OutputStream out = client.getOutputStream();
        out.write(("HTTP/1.1 " + status + (status == 200 ? " OK" : " Not Found") + "\r\n"
                + "Content-Type: application/json; charset=utf-8\r\n"
                + "Content-Length: " + bytes.length + "\r\n"
                + "Connection: close\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
        out.write(bytes);
        out.flush();
    }
}
