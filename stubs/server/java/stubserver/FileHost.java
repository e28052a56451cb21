/*
 * Stand-in for the file hosts that serve the learning materials' PDFs, the pictures (covers,
 * banners, avatars, courseware pages …) and the app update package: the seed's addresses of these
 * are paths on it, made absolute against the server stand-in's base URL when answered. It is not
 * those hosts: GET files/{name} serves the file of that name from stubs/server/files (the folder
 * beside the data file), any other path or method is refused.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

class FileHost {
    static final String PREFIX = "/files/";
    private final Path folder = Paths.get(System.getProperty("stubserver.data", "stubs/server/data.json")).toAbsolutePath().resolveSibling("files");

    /** The file of that name in the folder, or null when there is none. */
    byte[] read(String name) throws IOException {
        Path file = folder.resolve(name).normalize();
        return file.startsWith(folder) && Files.isRegularFile(file) ? Files.readAllBytes(file) : null;
    }

    void serve(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().substring(PREFIX.length());
        byte[] body = "GET".equals(ex.getRequestMethod()) ? read(name) : null;
        int status = !"GET".equals(ex.getRequestMethod()) ? 405 : body != null ? 200 : 404;
        ex.getResponseHeaders().set("Content-Type", name.endsWith(".pdf") ? "application/pdf" : name.endsWith(".png") ? "image/png" : "application/octet-stream");
        ex.sendResponseHeaders(status, status == 200 ? body.length : -1);
        try (OutputStream out = ex.getResponseBody()) {
            if (body != null) out.write(body);
        }
    }
}
