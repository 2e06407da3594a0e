/*
 * Serves one JSON body from a JDK HttpServer on a loopback port and checks that a RestClient GET
 * parses it into a JSONObject. The Content-Type header carries a charset parameter.
 */
package com.mirevan.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;
import org.junit.Test;

/** How a call reads its answer. */
public class RestRequestTest {
    @Test
    public void jsonAnswerWithACharsetIsParsed() throws Exception {
        // Port 0 lets the system pick a free port, which is read back through getAddress for the
        // URL.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = "{\"Code\":200}".getBytes(StandardCharsets.UTF_8);
            // The charset parameter is the case under test: the answer must still be read as JSON.
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        try {
            RestRequest request = new RestClient(null).get("http://localhost:" + server.getAddress().getPort() + "/", null);

            assertTrue(request.execute2(true));
            assertEquals(200, ((JSONObject) request.getResult()).getInt("Code"));
        } finally {
            // Stopping in finally frees the port even when an assertion fails.
            server.stop(0);
        }
    }
}
