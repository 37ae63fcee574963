package com.hd.stonewallpaper.lovestonewallpaper.stonesbackgroundswallpaper;

/**
 * Holder pairing a suday config with a long.
 */
public class SessionState {
    public suday isolate;
    public long membership;
}
