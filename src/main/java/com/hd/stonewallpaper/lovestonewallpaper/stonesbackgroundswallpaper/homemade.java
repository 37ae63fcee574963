package com.hd.stonewallpaper.lovestonewallpaper.stonesbackgroundswallpaper;

/**
 * Holder pairing a suday config with a long.
 */
public class homemade {
    public suday isolate;
    public long membership;
}
