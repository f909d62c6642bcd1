package com.universallauncher.publisher;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the publisher's web server, which posts the latest version of each companion app
 * as plain text at its own path. It listens on the loopback address at a free port; point the
 * version-URL settings at {@link #url(String)}. Unknown paths answer 404.
 */
public final class VersionServer implements Closeable {
    private final ServerSocket socket;
    private final Map<String, String> published = new ConcurrentHashMap<>();

    public VersionServer() throws IOException {
        socket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread thread = new Thread(this::serve, "version-server");
        thread.setDaemon(true);
        thread.start();
    }

    public void publish(String path, String version) {
        published.put(path, version);
    }

    public String url(String path) {
        return "http://" + socket.getInetAddress().getHostAddress() + ":" + socket.getLocalPort() + path;
    }

    private void serve() {
        while (!socket.isClosed()) {
            try (Socket client = socket.accept()) {
                BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream(), StandardCharsets.UTF_8));
                String[] request = String.valueOf(in.readLine()).split(" ");
                for (String header = in.readLine(); header != null && !header.isEmpty(); header = in.readLine()) {
                    // the headers are not needed
                }
                String version = request.length > 1 ? published.get(request[1]) : null;
                byte[] body = (version == null ? "not found" : version).getBytes(StandardCharsets.UTF_8);
                OutputStream out = client.getOutputStream();
                out.write(((version == null ? "HTTP/1.1 404 Not Found" : "HTTP/1.1 200 OK")
                        + "\r\nContent-Type: text/plain\r\nContent-Length: " + body.length
                        + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.UTF_8));
                out.write(body);
                out.flush();
            } catch (IOException e) {
                // closed, or a client that went away: serve the next one until closed
            }
        }
    }

    @Override
    public void close() throws IOException {
        socket.close();
    }
}
