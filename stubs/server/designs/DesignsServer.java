package designs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Stand-in for the app's designs server, which can't be reached here: a small HTTP server on
 * loopback that answers the form fields the app posts, on whatever path, from a data file
 * (designs.txt beside it).
 * <ul>
 * <li>type=1, data[]=P (one or more): [{"child":[{"name","id","type"}, ...]}, ...], one object per P.</li>
 * <li>type=2, id=C: [{"id","views","image","thumb","child1","child2"}, ...], the designs of C,
 * newest first, or with sort=views most viewed first.</li>
 * <li>GET /image/D.png and /thumb/D.png: design D as a solid colour of its own (the thumb smaller).</li>
 * </ul>
 */
public class DesignsServer {
    private final List<String[]> categories = new ArrayList<>();
    private final List<String[]> designs = new ArrayList<>();
    private String root;

    /**
     * Starts a server on a free loopback port and returns its address, such as
     * "http://127.0.0.1:40123/", for the "doordesigns.server" setting.
     */
    public static String start(String dataFile) throws IOException {
        DesignsServer server = new DesignsServer();
        for (String line : Files.readAllLines(Paths.get(dataFile), StandardCharsets.UTF_8)) {
            String[] fields = line.split("\t");
            if (fields[0].equals("category")) {
                server.categories.add(fields);
            } else if (fields[0].equals("design")) {
                server.designs.add(fields);
            }
        }
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.root = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        http.createContext("/", server::handle);
        http.start();
        return server.root;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body;
        String type = "application/json";
        if (path.startsWith("/image/") || path.startsWith("/thumb/")) {
            String id = path.substring(7).replace(".png", "");
            if (design(id) == null) {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
            body = png(id, path.startsWith("/image/") ? 2 : 1);
            type = "image/png";
        } else {
            body = reply(readForm(exchange.getRequestBody())).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static List<String[]> readForm(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) {
            bytes.write(buffer, 0, n);
        }
        List<String[]> form = new ArrayList<>();
        for (String pair : bytes.toString("UTF-8").split("&")) {
            String[] nameValue = pair.split("=", 2);
            if (nameValue.length == 2) {
                form.add(new String[]{URLDecoder.decode(nameValue[0], "UTF-8"), URLDecoder.decode(nameValue[1], "UTF-8")});
            }
        }
        return form;
    }

    private static String field(List<String[]> form, String name) {
        for (String[] pair : form) {
            if (pair[0].equals(name)) {
                return pair[1];
            }
        }
        return "";
    }

    private String reply(List<String[]> form) {
        StringBuilder json = new StringBuilder("[");
        if (field(form, "type").equals("1")) {
            for (String[] pair : form) {
                if (!pair[0].equals("data[]")) {
                    continue;
                }
                json.append(json.length() > 1 ? "," : "").append("{\"child\":[");
                String separator = "";
                for (String[] category : categories) {
                    if (category[2].equals(pair[1])) {
                        json.append(separator).append(String.format("{\"name\":%s,\"id\":%s,\"type\":%s}",
                                quote(category[4]), quote(category[1]), quote(category[3])));
                        separator = ",";
                    }
                }
                json.append("]}");
            }
        } else if (field(form, "type").equals("2")) {
            String categoryId = field(form, "id");
            List<String[]> found = new ArrayList<>();
            for (String[] design : designs) {
                if (design[2].equals(categoryId)) {
                    found.add(design);
                }
            }
            if (field(form, "sort").equals("views")) {
                found.sort(Comparator.comparing((String[] design) -> Integer.parseInt(design[3])).reversed());
            } else {
                found.sort(Comparator.comparing((String[] design) -> design[4]).reversed());
            }
            for (String[] design : found) {
                json.append(json.length() > 1 ? "," : "").append(String.format(
                        "{\"id\":%s,\"views\":%s,\"image\":%s,\"thumb\":%s,\"child1\":%s,\"child2\":%s}",
                        quote(design[1]), quote(design[3]), quote(root + "image/" + design[1] + ".png"),
                        quote(root + "thumb/" + design[1] + ".png"), quote(parent(design[2])), quote(design[2])));
            }
        }
        return json.append("]").toString();
    }

    private String[] design(String id) {
        for (String[] design : designs) {
            if (design[1].equals(id)) {
                return design;
            }
        }
        return null;
    }

    private String parent(String categoryId) {
        for (String[] category : categories) {
            if (category[1].equals(categoryId)) {
                return category[2];
            }
        }
        return "";
    }

    private static String quote(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    /**
     * A solid colour picked from the design's id, 120x200 pixels times scale.
     */
    private static byte[] png(String id, int scale) throws IOException {
        BufferedImage image = new BufferedImage(120 * scale, 200 * scale, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((Integer.parseInt(id) * 0.618034f) % 1, 0.6f, 0.85f);
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
