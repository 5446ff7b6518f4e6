/*
 * Stand-in for the application framework that loads this SPI (start), and an example application (main).
 */
package com.dradetor.vertx.web.spi.example;

import com.dradetor.vertx.web.spi.*;
import io.vertx.core.Future;
import io.vertx.core.Vertx;
import io.vertx.core.http.HttpServer;
import io.vertx.core.json.JsonObject;
import io.vertx.core.net.SelfSignedCertificate;
import io.vertx.ext.web.FileUpload;
import io.vertx.ext.web.Router;
import io.vertx.ext.web.handler.BodyHandler;

import java.util.*;

@HttpServerOptions(maxBodySize = 1024)
public class Example implements ManagedHttpListenerProvider
{
    // Completes with each listener's name and the port it bound.
    public static Future<Map<String, Integer>> start(Vertx vertx, Class<?> app, Router routes,
        VertxHttpServerOptionsConfigurator configurator, ManagedHttpListenerProvider provider)
    {
        Map<String, Future<HttpServer>> servers = new LinkedHashMap<>();
        // The class annotation wins; the package annotation is only a fallback, and with neither,
        // no http or https server starts and only the provider's listeners are bound.
        HttpServerOptions a = app.getAnnotation(HttpServerOptions.class);
        if (a == null)
        {
            a = app.getPackage().getAnnotation(HttpServerOptions.class);
        }
        if (a != null)
        {
            // Clear-text HTTP/2 is enabled only when both http2Enabled and http2ClearTextEnabled
            // are true.
            var options = new io.vertx.core.http.HttpServerOptions().setPort(a.port())
                .setUseAlpn(a.http2Enabled()).setHttp2ClearTextEnabled(a.http2Enabled() && a.http2ClearTextEnabled())
                .setCompressionSupported(a.compressionEnabled()).setCompressionLevel(a.compressionLevel())
                .setDecompressionSupported(a.decompressionEnabled()).setTcpKeepAlive(a.tcpKeepAlive())
                .setIdleTimeout(a.idleTimeout()).setMaxHeaderSize(a.maxHeaderSize())
                .setMaxChunkSize(a.maxChunkSize()).setMaxFormAttributeSize(a.maxFormAttributeSize())
                .setMaxFormFields(a.maxFormFields()).setMaxInitialLineLength(a.maxInitialLineLength());
            // A blank host leaves the Vert.x default host in place.
            if (!a.host().isBlank())
            {
                options.setHost(a.host());
            }
            // The configurator runs before any server is created, so its changes reach both the
            // http and https servers; main uses it to add key material.
            options = configurator.builder(options);
            Router router = Router.router(vertx);
            // The body handler runs on every route before the application routes, so with
            // Example's maxBodySize of 1024 a larger POST body is rejected before it reaches the
            // handler in main.
            router.route().handler(BodyHandler.create(a.handleFileUploads()).setBodyLimit(a.maxBodySize())
                .setUploadsDirectory(a.uploadsDirectory()).setDeleteUploadedFilesOnEnd(a.deleteUploadsOnEnd()));
            router.route("/*").subRouter(routes);
            if (a.httpEnabled())
            {
                servers.put("http", vertx.createHttpServer(options).requestHandler(router).listen());
            }
            if (a.httpsEnabled())
            {
                // The copy constructor keeps the http server's options unchanged while SSL and the
                // https port are set on the new object.
                var https = new io.vertx.core.http.HttpServerOptions(options).setSsl(true).setPort(a.httpsPort());
                servers.put("https", vertx.createHttpServer(https).requestHandler(router).listen());
            }
        }
        // Listener entries are keyed by name, so a listener named "http" or "https" replaces that
        // entry in the map.
        for (ManagedHttpListener listener : provider.listeners())
        {
            servers.put(listener.name(), vertx.createHttpServer(listener.options())
                .requestHandler(listener.router().apply(vertx)).listen());
        }
        // Future.all fails if any server fails to bind, so the mapping runs only after every
        // future has succeeded and result() is non-null; the LinkedHashMap keeps the order http,
        // https, then listeners.
        return Future.all(new ArrayList<>(servers.values())).map(v ->
        {
            Map<String, Integer> ports = new LinkedHashMap<>();
            servers.forEach((name, server) -> ports.put(name, server.result().actualPort()));
            return ports;
        });
    }

    @Override
    public List<ManagedHttpListener> listeners()
    {
        // The extra listener binds its own fixed port, 8081, apart from the annotated servers, and
        // answers "up" on /status.
        return List.of(new ManagedHttpListener("status", new io.vertx.core.http.HttpServerOptions().setPort(8081), v ->
        {
            Router router = Router.router(v);
            router.get("/status").handler(c -> c.end("up\n"));
            return router;
        }));
    }

    public static void main(String[] args)
    {
        Vertx vertx = Vertx.vertx();
        Router routes = Router.router(vertx);
        // The reply reports the bytes read from the request and the names of any uploaded files,
        // which the body handler installed by start has collected.
        routes.post("/").handler(c -> c.json(new JsonObject().put("size", c.request().bytesRead())
            .put("files", c.fileUploads().stream().map(FileUpload::fileName).toList())));
        // The configurator supplies the HTTPS key material.
        start(vertx, Example.class, routes, o -> o.setKeyCertOptions(SelfSignedCertificate.create().keyCertOptions()),
            new Example())
            .onSuccess(System.out::println)
            .onFailure(Throwable::printStackTrace);
    }
}
