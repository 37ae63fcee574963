/*
 * Turns one comma-separated line into six long settings and two strings. The line must split into
 * at least eight fields, and the first six must parse as longs once spaces are removed; fields
 * after the eighth are ignored. Any failure leaves every field at 0 or the empty string. A
 * successful parse raises showEvery to at least 1.
 */
package com.hd.stonewallpaper.lovestonewallpaper.stonesbackgroundswallpaper;

public class LinkParser {

    long dailyShowLimit;
    long dailyClickLimit;
    long shareware;
    long firstShowAfter;
    long showEvery;
    long drawCeiling;
    String adType;
    String unitId;

    /**
     * True when Long.parseLong accepts s, meaning an optional sign and digits within long range;
     * empty text or a value too large for a long gives false.
     */
    public boolean isNumeric(String s) {
        try {
            Long.parseLong(s);
        } catch (NumberFormatException e) {
            return false;
        }
        return true;
    }



    public LinkParser(String s) {
        // String.split drops trailing empty fields, so "1,2,3,4,5,6,a," yields seven fields and
        // fails the length check below.
        String [] fields = s.split(",");
        if (fields.length>7) {
            if ((isNumeric(fields[0].replace(" ",""))) &&
                (isNumeric(fields[1].replace(" ","")))  &&
                (isNumeric(fields[2].replace(" ",""))) &&
                (isNumeric(fields[3].replace(" ",""))) &&
                (isNumeric(fields[4].replace(" ",""))) &&
                (isNumeric(fields[5].replace(" ",""))) ) {
                dailyShowLimit = Long.parseLong(fields[0].replace(" ",""));
                dailyClickLimit = Long.parseLong(fields[1].replace(" ",""));
                shareware = Long.parseLong(fields[2].replace(" ",""));
                firstShowAfter = Long.parseLong(fields[3].replace(" ",""));
                showEvery = Long.parseLong(fields[4].replace(" ", ""));
                // For example, "0" or "-2" becomes 1.
                if (showEvery < 1) showEvery = 1;

                drawCeiling = Long.parseLong(fields[5].replace(" ",""));
                // Only adType is lower-cased.
                adType = fields[6].replace(" ", "").toLowerCase();
                unitId = fields[7].replace(" ", "");
            }
            else {
                dailyShowLimit = 0;
                dailyClickLimit = 0;
                shareware = 0;
                firstShowAfter = 0;
                showEvery = 0;
                drawCeiling = 0;
                adType = "";
                unitId = "";
            }

        }
        else {
            dailyShowLimit = 0;
            dailyClickLimit = 0;
            shareware = 0;
            firstShowAfter = 0;
            showEvery = 0;
            drawCeiling = 0;
            adType = "";
            unitId = "";
        }
    }

}
