package com.bumptech.glide.load;

import java.io.IOException;

import com.bumptech.glide.load.engine.Resource;

/**
 * Decodes data of type {@code T} into a resource of type {@code Z}.
 *
 * @param <T> The type of the data that will be decoded.
 * @param <Z> The type of the resource that will be decoded.
 */
public interface ResourceDecoder<T, Z> {

  /**
   * Returns whether this decoder can decode the given source with the given options.
   *
   * @param source The source object to decode.
   * @param options The options describing how the resource should be decoded.
   */
  boolean handles(T source, Options options) throws IOException;

  /**
   * Returns a resource wrapping the decoded data of the given source.
   *
   * @param source The data to decode.
   * @param width The ideal width of the resource.
   * @param height The ideal height of the resource.
   * @param options Additional options to apply when decoding this resource.
   */
  Resource<Z> decode(T source, int width, int height, Options options) throws IOException;

}
