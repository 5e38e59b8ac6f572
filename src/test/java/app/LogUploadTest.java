/*
 * Tests the upload path that a kind-3 TaskDispatcher takes. Each test builds a one-record log
 * batch, pairs it with a URL and an optional API key in an UploadBackend.Request, and checks the
 * returned UploadBackend.Response against a loopback HttpServer. The server's single handler
 * overwrites the shared requestHeaders and requestBody fields on every request, so each assertion
 * on them reflects only the most recent upload. The request path picks the server's status code,
 * body and headers.
 */
package app;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.*;

import app.ui.handlers.TaskDispatcher;
import com.google.android.datatransport.cct.internal.BatchedLogRequest;
import com.google.android.datatransport.cct.internal.LogRequest;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.net.*;
import java.util.*;
import java.util.zip.*;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import transport.UploadBackend;

/** TaskDispatcher kind 3 uploads a log batch to a small HTTP server on loopback. */
@RunWith(RobolectricTestRunner.class)
public class LogUploadTest {
    private HttpServer server;
    private String base;
    private Headers requestHeaders;
    private String requestBody;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the OS choose a free port, and base is built from the real bound port so
        // test URLs and the redirect Location reach this server.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        server.createContext("/", exchange -> {
            requestHeaders = exchange.getRequestHeaders();
            // The body is always read through GZIPInputStream, so the upload must arrive
            // gzip-compressed. The method is prefixed so a test can check it was a POST.
            requestBody = exchange.getRequestMethod() + " " + new String(new GZIPInputStream(exchange.getRequestBody()).readAllBytes(), UTF_8);
            // These are the defaults for any path the switch does not match, such as /busy: status
            // 503 with an empty body.
            byte[] reply = new byte[0];
            int code = 503;
            switch (exchange.getRequestURI().getPath()) {
                case "/plain":
                    code = 200;
                    reply = "{\"nextRequestWaitMillis\":1000}".getBytes(UTF_8);
                    break;
                case "/gzip":
                    code = 200;
                    // The /gzip reply is compressed and labelled with Content-Encoding, so the
                    // client has to decompress it to read the 2000 ms wait.
                    exchange.getResponseHeaders().add("Content-Encoding", "gzip");
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    try (GZIPOutputStream gzip = new GZIPOutputStream(bytes)) {
                        gzip.write("{\"nextRequestWaitMillis\":2000}".getBytes(UTF_8));
                    }
                    reply = bytes.toByteArray();
                    break;
                case "/moved":
                    code = 302;
                    // /moved answers 302 with no body and a Location pointing back at /plain. The
                    // test expects this URL to be returned in the response, not followed.
                    exchange.getResponseHeaders().add("Location", base + "/plain");
                    break;
            }
            // For HttpExchange, a length of -1 means no body is sent, while 0 would mean a chunked
            // body of unknown length.
            exchange.sendResponseHeaders(code, reply.length == 0 ? -1 : reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
        });
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /**
     * Each call builds the same single record with source 5 and runs it through a fresh kind-3
     * dispatcher and a new UploadBackend. The cast relies on this kind returning an
     * UploadBackend.Response.
     */
    private UploadBackend.Response upload(String url, String apiKey) throws Exception {
        LogRequest request = LogRequest.builder().setRequestTimeMs(1).setRequestUptimeMs(2).setSource(5).build();
        BatchedLogRequest batch = BatchedLogRequest.create(Collections.singletonList(request));
        return (UploadBackend.Response) new TaskDispatcher(3, new UploadBackend()).apply(new UploadBackend.Request(new URL(url), batch, apiKey));
    }

    @Test
    public void okReplyGivesTheNextRequestDelay() throws Exception {
        UploadBackend.Response plain = upload(base + "/plain", "key-1");
        assertEquals(200, plain.code);
        assertEquals(1000, plain.nextRequestMillis);
        assertNull(plain.redirectUrl);
        assertTrue(requestBody, requestBody.startsWith("POST {\"logRequest\":[{") && requestBody.contains("\"logSource\":5"));
        assertEquals("datatransport/3.1.8 android/", requestHeaders.getFirst("User-Agent"));
        assertEquals("gzip", requestHeaders.getFirst("Content-Encoding"));
        assertEquals("application/json", requestHeaders.getFirst("Content-Type"));
        assertEquals("gzip", requestHeaders.getFirst("Accept-Encoding"));
        assertEquals("key-1", requestHeaders.getFirst("X-Goog-Api-Key"));

        // A null key must leave the API key header out entirely. This is checked after the second
        // upload, because requestHeaders is replaced on every request.
        UploadBackend.Response gzip = upload(base + "/gzip", null);
        assertEquals(2000, gzip.nextRequestMillis);
        assertNull(requestHeaders.getFirst("X-Goog-Api-Key"));
    }

    @Test
    public void otherRepliesGiveTheirCode() throws Exception {
        UploadBackend.Response moved = upload(base + "/moved", null);
        assertEquals(302, moved.code);
        assertEquals(new URL(base + "/plain"), moved.redirectUrl);

        UploadBackend.Response busy = upload(base + "/busy", null);
        assertEquals(503, busy.code);
        // The 503 reply has no body, so no wait time is parsed and nextRequestMillis stays 0.
        assertEquals(0, busy.nextRequestMillis);

        // Binding and then closing a socket leaves a port with nothing listening. The refused
        // connection is reported as code 500 rather than thrown.
        ServerSocket closed = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        closed.close();
        assertEquals(500, upload("http://127.0.0.1:" + closed.getLocalPort() + "/plain", null).code);
    }
}
