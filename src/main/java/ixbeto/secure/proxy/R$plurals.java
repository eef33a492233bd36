/*
 * Holds IDs, with type byte 0x10, for quantity strings whose wording is chosen by count.
 */
package ixbeto.secure.proxy;

public final class R$plurals {
  public static final int hosts_summary = 0x7f100000;

  public static final int mtrl_badge_content_description = 0x7f100001;

  public static final int removed = 0x7f100002;

  private R$plurals() {
  }
}
