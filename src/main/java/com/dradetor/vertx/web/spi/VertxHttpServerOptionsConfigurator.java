/*
 * Hook that receives the Vert.x HttpServerOptions and returns the options to use, which may be the
 * same instance after modification.
 */
package com.dradetor.vertx.web.spi;

/**
 * VertxHttpServerOptionsConfigurator can be used to supply the options required to configure the HTTP server
 */
@FunctionalInterface
public interface VertxHttpServerOptionsConfigurator
{
    io.vertx.core.http.HttpServerOptions builder(io.vertx.core.http.HttpServerOptions vertxHttpServerOptions);
}
