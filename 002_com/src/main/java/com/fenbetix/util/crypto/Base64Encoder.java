package com.fenbetix.util.crypto;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * Encodes bytes in base 64 (RFC 4648, no line breaks).
 */
class Base64Encoder {
  private final byte[] data;

  Base64Encoder(byte[] data) {
    this.data = data;
  }

  /** The base 64 text of the data. */
  String processString() {
    // ISO-8859-1 is enough here, since base 64 output is plain ASCII.
    return new String(Base64.getEncoder().encode(data), StandardCharsets.ISO_8859_1);
  }
}
