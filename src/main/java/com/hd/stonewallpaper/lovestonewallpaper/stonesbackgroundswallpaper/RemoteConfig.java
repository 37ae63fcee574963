package com.hd.stonewallpaper.lovestonewallpaper.stonesbackgroundswallpaper;

/**
 * The remote database node: an AppConfig and its version.
 */
public class RemoteConfig {
    public AppConfig isolate;
    public long membership;
}
