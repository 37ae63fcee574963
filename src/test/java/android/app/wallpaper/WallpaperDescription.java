package android.app.wallpaper;

import android.graphics.Rect;
import android.util.SparseArray;

/**
 * Test-host shim: Robolectric 4.18.1's ShadowWallpaperManager names this Android 16 class, which
 * the SDK 35 runtime lacks, so WallpaperManager fails to load without it. Never constructed here.
 */
public final class WallpaperDescription {
    public SparseArray<Rect> getCropHints() {
        return new SparseArray<>();
    }
}
