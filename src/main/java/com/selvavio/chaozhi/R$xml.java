/*
 * Gives each XML resource of the app a constant ID with prefix 0x7f12 for calls such as
 * Resources.getXml. There are ten entries, 0x7f120000 through 0x7f120009, and the private
 * constructor prevents instantiation.
 */
package com.selvavio.chaozhi;

public final class R$xml {
  public static final int account_preferences = 0x7f120000;

  public static final int authenticator = 0x7f120001;

  public static final int authenticator_debug = 0x7f120002;

  public static final int file_paths = 0x7f120003;

  public static final int jpush_file_paths = 0x7f120004;

  public static final int network_security_config = 0x7f120005;

  public static final int standalone_badge = 0x7f120006;

  public static final int standalone_badge_gravity_bottom_end = 0x7f120007;

  public static final int standalone_badge_gravity_bottom_start = 0x7f120008;

  public static final int standalone_badge_gravity_top_start = 0x7f120009;

  private R$xml() {}
}
