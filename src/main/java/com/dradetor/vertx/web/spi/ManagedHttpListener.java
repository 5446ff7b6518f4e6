/*
 * Immutable, named listener definition that pairs Vert.x server options with a factory that builds
 * a Router from a Vertx instance.
 */
package com.dradetor.vertx.web.spi;

import io.vertx.core.Vertx;
import io.vertx.ext.web.Router;

import java.util.Objects;
import java.util.function.Function;

public record ManagedHttpListener(String name,
                                  io.vertx.core.http.HttpServerOptions options,
                                  Function<Vertx, Router> router
)
{
    public ManagedHttpListener
    {
        if (name == null || name.isBlank())
        {
            throw new IllegalArgumentException("Listener name is required");
        }
        // A null argument throws here, and the copy means later caller edits cannot change this
        // listener.
        options = new io.vertx.core.http.HttpServerOptions(Objects.requireNonNull(options));
        Objects.requireNonNull(router);
    }

    @Override
    public io.vertx.core.http.HttpServerOptions options()
    {
        // A fresh copy is returned on each call, so the stored options stay unchanged.
        return new io.vertx.core.http.HttpServerOptions(options);
    }
}
