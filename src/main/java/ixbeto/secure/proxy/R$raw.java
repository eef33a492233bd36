/*
 * Holds the ID of one raw resource, which is read as unprocessed bytes.
 */
package ixbeto.secure.proxy;

public final class R$raw {
  public static final int keep_third_party_licenses = 0x7f110000;

  private R$raw() {
  }
}
