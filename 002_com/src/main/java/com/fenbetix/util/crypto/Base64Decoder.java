package com.fenbetix.util.crypto;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * Decodes base 64 text (RFC 4648; line breaks are skipped).
 */
class Base64Decoder {
  private final byte[] data;

  Base64Decoder(byte[] data) {
    this.data = data;
  }

  /** The decoded bytes, one char per byte (ISO-8859-1). */
  String processString() {
    // ISO-8859-1 maps each byte 0-255 to the char of the same value, so no byte is lost in the
    // string.
    return new String(Base64.getMimeDecoder().decode(data), StandardCharsets.ISO_8859_1);
  }
}
