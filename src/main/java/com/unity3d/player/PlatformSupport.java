/*
 * Holds one platform flag, true when the device runs API 24 or later.
 */
package com.unity3d.player;

import android.os.Build;

final class PlatformSupport {
    // PixelCopy came with API 24, Nougat.
    static final boolean NOUGAT_SUPPORT = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
}
