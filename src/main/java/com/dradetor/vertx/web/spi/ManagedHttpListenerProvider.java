/*
 * Supplies any number of named listeners, each validated when created.
 */
package com.dradetor.vertx.web.spi;

import java.util.List;

public interface ManagedHttpListenerProvider
{
    List<ManagedHttpListener> listeners();
}
