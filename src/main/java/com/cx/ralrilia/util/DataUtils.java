/*
 * Null-safe text helpers: hasValue tests for non-empty toString text, isNull negates it for
 * strings, asText maps null to "", and getNameFromJid cuts a JID at its first '@'.
 */
package com.cx.ralrilia.util;

/**
 * Null-safe helpers for the values the DAOs store.
 */
public final class DataUtils
{
  /**
   * True for a value whose text is not empty; numbers always have a value.
   */
  public static boolean hasValue(Object value)
  {
    return value != null && value.toString().length() > 0;
  }

  public static boolean isNull(String value)
  {
    return !hasValue(value);
  }

  /**
   * The text, with null as "".
   */
  public static String asText(String value)
  {
    return value == null ? "" : value;
  }

  /**
   * The user part of a JID: "10001@im.chat.example/Smack" gives "10001".
   */
  public static String getNameFromJid(String jid)
  {
    if (jid == null)
      return null;
    int at = jid.indexOf('@');
    // With no '@' the whole string comes back, so "alice" stays "alice", and "a@b@c" gives "a".
    return at < 0 ? jid : jid.substring(0, at);
  }
}
