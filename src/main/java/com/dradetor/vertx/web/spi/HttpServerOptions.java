/*
 * Runtime-retained annotation for a type or package that bundles HTTP server settings: listener
 * host and ports, HTTPS and HTTP/2 switches, compression, request size limits and file-upload
 * handling. Because every element has a default, a bare annotation still yields a complete
 * configuration. Runtime retention lets the values be read reflectively when the server is set up.
 */
package com.dradetor.vertx.web.spi;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * HttpServerOptions provides HTTP server runtime configuration: listeners,
 * protocol, compression, request limits, body handler, uploads and whether
 * the HTTP listener is started at all.
 * <p>
 * Annotate a host-application class or package with this configuration to opt in.
 * <p>
 * <h3>Disable launching this http server on this deployment</h3>
 * <pre>{@code @HttpServerOptions(httpEnabled = false)}</pre>
 * <h3>Launch the http server on a non standard port</h3>
 * <pre>{@code @HttpServerOptions(port = 8888)}</pre>
 * <h3>Body upload size overrides</h3>
 * <pre>{@code @HttpServerOptions(maxBodySize = 1048576)}</pre>
 * <p>
 * For configuration that {@link io.vertx.core.http.HttpServerOptions} already
 * exposes, {@link VertxHttpServerOptionsConfigurator} can be used instead.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE, ElementType.PACKAGE})
public @interface HttpServerOptions
{
    /**
     * Set to false to disable the HTTP server.
     */
    boolean httpEnabled() default true;

    /**
     * HTTP listen host.
     */
    String host() default "";

    /**
     * HTTP listen port.
     */
    int port() default 8080;

    /**
     * HTTPS listener toggle.
     */
    boolean httpsEnabled() default false;

    /**
     * HTTPS listen port used when {@link #httpsEnabled()} is enabled.
     */
    int httpsPort() default 443;

    /**
     * HTTP/2 toggle.
     */
    boolean http2Enabled() default false;

    /**
     * HTTP/2 cleartext toggle, used when {@link #http2Enabled()} is enabled.
     */
    boolean http2ClearTextEnabled() default true;

    // Response compression is on by default; the level below applies only when it is enabled.
    boolean compressionEnabled() default true;

    // 9 is the highest deflate level, which trades more CPU for smaller responses.
    int compressionLevel() default 9;

    boolean decompressionEnabled() default false;

    boolean tcpKeepAlive() default true;

    // A value of 0 is the Vert.x setting for no idle timeout.
    int idleTimeout() default 0;

    // 65536 bytes is 64 KiB, the same limit used for chunks, form attributes and the initial line.
    int maxHeaderSize() default 65536;

    int maxChunkSize() default 65536;

    int maxFormAttributeSize() default 65536;

    // -1 is the Vert.x value for an unlimited number of form fields.
    int maxFormFields() default -1;

    int maxInitialLineLength() default 65536;

    // This is computed in int arithmetic as 1024 * 1024 * 500 = 524,288,000 bytes (500 MiB), which
    // is below Integer.MAX_VALUE, so it does not overflow before widening to long.
    long maxBodySize() default 1024 * 1024 * 500;

    /**
     * Default local directory vert.x will store all uploaded files in.
     */
    String uploadsDirectory() default "uploads";

    /**
     * Will delete all uploaded files at the end of a request.
     */
    boolean deleteUploadsOnEnd() default true;

    /**
     * Auto Creates the file uploads handler
     */
    boolean handleFileUploads() default true;

}
