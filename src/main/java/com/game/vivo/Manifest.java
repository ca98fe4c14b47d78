/*
 * Holds the app's permission name as a constant string in the nested permission class.
 */
package com.game.vivo;

public final class Manifest {
  public static final class permission {
    public static final String TT_PANGOLIN = "com.gzzh.qcdy2.vivo.openadsdk.permission.TT_PANGOLIN";
  }
}
