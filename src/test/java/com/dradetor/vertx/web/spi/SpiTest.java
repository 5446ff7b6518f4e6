/*
 * One test per job of the SPI types, on real Vert.x.
 */
package com.dradetor.vertx.web.spi;

import static org.junit.jupiter.api.Assertions.*;

import io.vertx.core.Vertx;
import io.vertx.core.http.HttpMethod;
import io.vertx.ext.web.Router;
import org.junit.jupiter.api.Test;

class SpiTest
{
    /**
     * Bare takes every element's default, so annotationReadAtRunTime can check the defaults
     * through reflection; that lookup returns non-null only if the annotation is kept at run time.
     */
    @HttpServerOptions
    static class Bare
    {
    }

    @HttpServerOptions(port = 9090)
    static class Overridden
    {
    }

    /**
     * Port 0 lets the operating system pick a free port, and actualPort later reports which one
     * was bound, so tests never clash on a fixed port.
     */
    static io.vertx.core.http.HttpServerOptions portZero()
    {
        return new io.vertx.core.http.HttpServerOptions().setPort(0);
    }

    @Test
    void listenerServes()
    {
        // The router function only receives a Vertx when it is applied, which here happens after
        // Vertx.vertx() has created one.
        var listener = new ManagedHttpListener("hi", portZero(), v ->
        {
            Router router = Router.router(v);
            router.get("/hi").handler(c -> c.end("hello"));
            return router;
        });
        Vertx vertx = Vertx.vertx();
        try
        {
            // await blocks the test thread until the server is bound, so the request below cannot
            // race the listen.
            int port = vertx.createHttpServer(listener.options())
                .requestHandler(listener.router().apply(vertx)).listen().await().actualPort();
            String body = vertx.createHttpClient().request(HttpMethod.GET, port, "localhost", "/hi")
                .compose(r -> r.send()).compose(r -> r.body()).await().toString();
            assertEquals("hello", body);
        }
        finally
        {
            // Closing in finally runs even when the assertion fails, so the server and its port
            // are released.
            vertx.close().await();
        }
    }

    @Test
    void listenerChecks()
    {
        // Blank or null names are expected to give IllegalArgumentException, while null options or
        // a null router function give NullPointerException.
        assertThrows(IllegalArgumentException.class, () -> new ManagedHttpListener(" ", portZero(), v -> null));
        assertThrows(IllegalArgumentException.class, () -> new ManagedHttpListener(null, portZero(), v -> null));
        assertThrows(NullPointerException.class, () -> new ManagedHttpListener("a", null, v -> null));
        assertThrows(NullPointerException.class, () -> new ManagedHttpListener("a", portZero(), null));
    }

    @Test
    void listenerCopiesOptions()
    {
        var options = portZero();
        var listener = new ManagedHttpListener("a", options, v -> null);
        // Changing both the caller's object and the returned object must leave the listener's port
        // at 0, as the assertion checks.
        options.setPort(1);
        listener.options().setPort(2);
        assertEquals(0, listener.options().getPort());
    }

    @Test
    void annotationReadAtRunTime()
    {
        HttpServerOptions bare = Bare.class.getAnnotation(HttpServerOptions.class);
        assertEquals(8080, bare.port());
        assertTrue(bare.httpEnabled());
        assertEquals(524288000L, bare.maxBodySize());
        assertEquals(9090, Overridden.class.getAnnotation(HttpServerOptions.class).port());
    }
}
