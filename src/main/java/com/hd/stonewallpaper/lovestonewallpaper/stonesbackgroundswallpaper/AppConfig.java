package com.hd.stonewallpaper.lovestonewallpaper.stonesbackgroundswallpaper;

/**
 * Gson target for the "consult" JSON. Field names must match the JSON keys. hillside reads
 * only sich21 to sich23.
 */
public class AppConfig {
    public String sich11;
    public String sich12;
    public String sich13;
    public String sich14;
    public String sich15;
    public String sich16;

    public String sich21;
    public String sich22;
    public String sich23;
    public String sich24;
    public String sich25;
    public String sich26;

    public String sich31;
    public String sich32;
    public String sich33;
    public String sich34;
    public String sich35;
    public String sich36;

    public long   darshan;
    public long   extinction;
    public String tamil;
    public long   valves;
    public long   buchanan;
    public long   offenses;
    public String briefings;
    public String flashers;
    public String pickup;
}
