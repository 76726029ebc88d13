/*
 * Hashes bytes with MD5 and writes the 16-byte digest as 32 lower-case hex characters.
 */
package com.cx.ralrilia.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 of the bytes as 32 lower-case hex digits: the form in which passwords are sent and stored,
 * and the name of a cached response.
 */
public final class PasswordEncoder
{
  public static String encode(byte[] data)
  {
    try {
      byte[] digest = MessageDigest.getInstance("MD5").digest(data);
      StringBuilder sb = new StringBuilder(32);
      for (byte b : digest)
        sb.append(String.format("%02x", b & 0xff));
      return sb.toString();
    } catch (NoSuchAlgorithmException e) {
      // Every Java platform must provide MD5, so this failure is rethrown unchecked rather than
      // declared.
      throw new IllegalStateException(e);
    }
  }
}
