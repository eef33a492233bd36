/*
 * Maps each mipmap image resource name to its integer ID, for use where the app sets images such
 * as its logo, banner, launcher icon and the iv_ screen images. Each ID has package byte 0x7f,
 * type byte 0x0e for mipmaps and an entry index assigned in name order.
 */
package ixbeto.secure.proxy;

public final class R$mipmap {
  /**
   * Indices here run from 0x01 (app_logo) to 0x25 (iv_upload), 37 entries; the iv_ names include
   * city images such as iv_amsterdam and iv_tokyo alongside connect, disconnect and loading icons.
   */
  public static final int app_logo = 0x7f0e0001;

  public static final int banner = 0x7f0e0002;

  public static final int ic_launcher = 0x7f0e0003;

  public static final int iv_amsterdam = 0x7f0e0004;

  public static final int iv_arrow = 0x7f0e0005;

  public static final int iv_back = 0x7f0e0006;

  public static final int iv_chigago = 0x7f0e0007;

  public static final int iv_connect_bg = 0x7f0e0008;

  public static final int iv_connect_stop = 0x7f0e0009;

  public static final int iv_connect_success = 0x7f0e000a;

  public static final int iv_connect_top = 0x7f0e000b;

  public static final int iv_connected = 0x7f0e000c;

  public static final int iv_disconnect = 0x7f0e000d;

  public static final int iv_download = 0x7f0e000e;

  public static final int iv_drawer = 0x7f0e000f;

  public static final int iv_drawer_name = 0x7f0e0010;

  public static final int iv_drawer_title = 0x7f0e0011;

  public static final int iv_frankfurt = 0x7f0e0012;

  public static final int iv_idle = 0x7f0e0013;

  public static final int iv_idle_progress = 0x7f0e0014;

  public static final int iv_ip_n = 0x7f0e0015;

  public static final int iv_ip_s = 0x7f0e0016;

  public static final int iv_loading = 0x7f0e0017;

  public static final int iv_london = 0x7f0e0018;

  public static final int iv_milan = 0x7f0e0019;

  public static final int iv_paris = 0x7f0e001a;

  public static final int iv_privacy = 0x7f0e001b;

  public static final int iv_rating = 0x7f0e001c;

  public static final int iv_share = 0x7f0e001d;

  public static final int iv_smart = 0x7f0e001e;

  public static final int iv_splash = 0x7f0e001f;

  public static final int iv_star = 0x7f0e0020;

  public static final int iv_sydney = 0x7f0e0021;

  public static final int iv_time = 0x7f0e0022;

  public static final int iv_tokyo = 0x7f0e0023;

  public static final int iv_udp = 0x7f0e0024;

  public static final int iv_upload = 0x7f0e0025;

  /**
   * Private constructor: a holder of constants that is never instantiated.
   */
  private R$mipmap() {
  }
}
