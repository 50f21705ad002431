// Stand-in for Borland's FastStringBuffer (not served by any registry): a character buffer, and
// the Unicode escape of one character as GrmResource reads it ("\\u" and four hex digits).
package com.borland.jb.util;

public class FastStringBuffer {
  private final StringBuilder buffer;

  public FastStringBuffer(char[] chars) {
    buffer = new StringBuilder().append(chars);
  }

  public static String charToUnicodeEscape(char c) {
    return String.format("\\u%04x", (int) c);
  }

  public String toString() {
    return buffer.toString();
  }
}
