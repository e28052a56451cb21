/*
 * Stand-in for the file host that serves the learning materials' PDFs (the material urls of the
 * seed data are paths on it, made absolute against the server stand-in's base URL when answered).
 * It is not that host: GET files/{name} serves the file of that name from stubs/server/files (the
 * folder beside the data file), any other path or method is refused.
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

    void serve(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().substring(PREFIX.length());
        Path file = folder.resolve(name).normalize();
        int status = !"GET".equals(ex.getRequestMethod()) ? 405 : file.startsWith(folder) && Files.isRegularFile(file) ? 200 : 404;
        byte[] body = status == 200 ? Files.readAllBytes(file) : new byte[0];
        ex.getResponseHeaders().set("Content-Type", name.endsWith(".pdf") ? "application/pdf" : "application/octet-stream");
        ex.sendResponseHeaders(status, status == 200 ? body.length : -1);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
