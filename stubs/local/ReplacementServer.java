// Stand-in for the servers the app calls and that can't be had here: the OSS bucket host
// 51cat.oss-cn-hongkong.aliyuncs.com, its token URL https://auth.example/sts.php, the download
// host storage.googleapis.com and the network-check host www.baidu.com. One HTTPS server on
// 127.0.0.1:443 serves the files of a folder for every host name; the JVM's hosts file and trust
// store (set in the build) point those names at it. TLS comes from the Conscrypt provider, so the
// server must be started after Robolectric has set up.
package local;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class ReplacementServer {
    private final HttpsServer server;

    /** Serves the files under folder, e.g. folder/fragment6.json as /fragment6.json. */
    public ReplacementServer(File folder) throws Exception {
        char[] password = System.getProperty("stubs.password").toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("stubs.keystore"))) {
            keys.load(in, password);
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance("SunX509");
        keyManagers.init(keys, password);
        SSLContext ssl = SSLContext.getInstance("TLS", "Conscrypt");
        ssl.init(keyManagers.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.setExecutor(Executors.newCachedThreadPool());
        // Every method, PUT included, is answered as a read and stores nothing, unlike OSS, where
        // a PUT uploads the object.
        server.createContext("/", exchange -> {
            try (exchange) {
                answer(folder, exchange);
            }
        });
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private static void answer(File folder, HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        File file = new File(folder, path);
        // The host is never checked, so every host name answers /sts.php and every file.
        if (path.equals("/sts.php")) {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            String expiration = format.format(new Date(System.currentTimeMillis() + 3600_000));
            send(exchange, 200, "application/json", ("{\"StatusCode\":200,\"AccessKeyId\":\"STS."
                    + fresh() + "\",\"AccessKeySecret\":\"" + fresh() + "\",\"SecurityToken\":\""
                    + fresh() + "\",\"Expiration\":\"" + expiration + "\"}").getBytes(StandardCharsets.UTF_8));
        } else if (file.isDirectory()) {
            send(exchange, 200, "text/html", new byte[0]);
        } else if (file.isFile()) {
            String type = path.endsWith(".json") ? "application/json"
                    : path.endsWith(".mp3") ? "audio/mpeg" : "application/octet-stream";
            send(exchange, 200, type, Files.readAllBytes(file.toPath()));
        } else {
            String id = fresh();
            exchange.getResponseHeaders().set("x-oss-request-id", id);
            send(exchange, 404, "application/xml", ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                    + "<Error><Code>NoSuchKey</Code><Message>The specified key does not exist."
                    + "</Message><RequestId>" + id + "</RequestId><HostId>"
                    + exchange.getRequestHeaders().getFirst("Host") + "</HostId><Key>"
                    + path.substring(1) + "</Key></Error>").getBytes(StandardCharsets.UTF_8));
        }
    }

    private static String fresh() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body)
            throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        boolean head = exchange.getRequestMethod().equals("HEAD");
        exchange.sendResponseHeaders(code, head || body.length == 0 ? -1 : body.length);
        if (!head) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
    }
}
