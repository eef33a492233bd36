/*
 * Holds the ID, with type byte 0x0f, of the connect navigation graph.
 */
package ixbeto.secure.proxy;

public final class R$navigation {
  public static final int connect = 0x7f0f0000;

  private R$navigation() {
  }
}
