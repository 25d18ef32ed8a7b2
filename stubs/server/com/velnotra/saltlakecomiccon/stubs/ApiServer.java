/*
 * Stand-in for the convention's API server (https://api.convention.example and
 * https://api.conapp.example), which can't be had here. It serves over HTTPS on 127.0.0.1:443 what
 * its data folder holds, the folder mirroring the request paths: /mobileApp/eventStyle/293 is
 * mobileApp/eventStyle/293.json (or .png). /mobileApp/verifyPass/<code> and
 * /mobileApp/verifyOrder/<email>/<order> look the pass up in the folder's orders.json and answer
 * with the pass image, a QR code of the order's code drawn by zxing, or 404.
 * The build's hosts file points the two names at this machine and its truststore holds this
 * server's certificate (build.sh).
 */
package com.velnotra.saltlakecomiccon.stubs;

import com.google.gson.Gson;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class ApiServer {
    /** The size the app draws its own passes at (LoadTicketActivity). */
    static final int PASS_SIZE = 500;
    private static HttpsServer server;

    /**
     * Serves the given data folder, starting the server on first use. The folder is kept in a system
     * property, so that a server started from another class loader serves it too.
     */
    public static synchronized void serve(Path data) throws IOException, GeneralSecurityException {
        System.setProperty("stub.data", data.toAbsolutePath().toString());
        if (server != null) {
            return;
        }
        char[] password = "changeit".toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("stub.keystore"))) {
            keys.load(in, password);
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, password);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keyManagers.getKeyManagers(), null, null);
        try {
            server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        } catch (BindException e) {
            return; // already serving, from another class loader
        }
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.createContext("/", ApiServer::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }

    private static void handle(HttpExchange exchange) throws IOException {
        byte[] body;
        try {
            body = answer(Path.of(System.getProperty("stub.data")), exchange.getRequestURI().getPath());
        } catch (IOException | RuntimeException | WriterException e) {
            body = null;
        }
        if (body == null) {
            exchange.sendResponseHeaders(404, -1);
        } else {
            exchange.getResponseHeaders().set("Content-Type", body[0] == '{' || body[0] == '[' ? "application/json" : "image/png");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }

    static byte[] answer(Path data, String path) throws IOException, WriterException {
        String[] parts = path.split("/");
        if (path.startsWith("/mobileApp/verifyPass/") && parts.length == 4) {
            return pass(data, parts[3], null, null);
        }
        if (path.startsWith("/mobileApp/verifyOrder/") && parts.length == 5) {
            return pass(data, null, parts[3], parts[4]);
        }
        Path file = data.resolve(path.substring(1)).normalize();
        for (String ending : new String[] {"", ".json", ".png"}) {
            Path found = file.resolveSibling(file.getFileName() + ending);
            if (found.startsWith(data) && Files.isRegularFile(found)) {
                return Files.readAllBytes(found);
            }
        }
        return null;
    }

    /**
     * The pass of the order with this code, or with this email address and order number.
     */
    private static byte[] pass(Path data, String code, String email, String order) throws IOException, WriterException {
        Map<?, ?>[] orders;
        try (Reader in = Files.newBufferedReader(data.resolve("orders.json"))) {
            orders = new Gson().fromJson(in, Map[].class);
        }
        for (Map<?, ?> entry : orders) {
            boolean byCode = code != null && code.equals(entry.get("code"));
            boolean byOrder = email != null && email.equalsIgnoreCase((String) entry.get("email")) && order.equals(entry.get("order"));
            if (byCode || byOrder) {
                return qrImage((String) entry.get("code"));
            }
        }
        return null;
    }

    static byte[] qrImage(String contents) throws IOException, WriterException {
        BitMatrix matrix = new MultiFormatWriter().encode(contents, BarcodeFormat.QR_CODE, PASS_SIZE, PASS_SIZE);
        BufferedImage image = new BufferedImage(matrix.getWidth(), matrix.getHeight(), BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < matrix.getHeight(); y++) {
            for (int x = 0; x < matrix.getWidth(); x++) {
                image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
