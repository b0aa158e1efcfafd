package com.facebook.binaryresource;

/** Stand-in for Fresco's BinaryResource: bytes kept in the image disk cache. */
public interface BinaryResource {
}
