package com.hd.stonewallpaper.lovestonewallpaper.stonesbackgroundswallpaper;

/**
 * Parses a comma-separated line of at least eight fields. Spaces are removed from each field, and
 * fields after the eighth are ignored.
 */
public class link {

    long strengthen;
    long talin;
    long shareware;
    long crack;
    long rizvan;
    long buff;
    String justice;
    String nominal;

    /**
     * True when Long.parseLong accepts the text, e.g. "-12". False for "", "1.5", or values beyond
     * the long range.
     */
    public boolean isNumeric(String s) {
        try {
            Long.parseLong(s);
        } catch (NumberFormatException e) {
            return false;
        }
        return true;
    }



    public link(String s) {
        String [] tmp = s.split(",");
        if (tmp.length>7) {
            if ((isNumeric(tmp[0].replace(" ",""))) &&
                (isNumeric(tmp[1].replace(" ","")))  &&
                (isNumeric(tmp[2].replace(" ",""))) &&
                (isNumeric(tmp[3].replace(" ",""))) &&
                (isNumeric(tmp[4].replace(" ",""))) &&
                (isNumeric(tmp[5].replace(" ",""))) ) {
                strengthen = Long.parseLong(tmp[0].replace(" ",""));
                talin = Long.parseLong(tmp[1].replace(" ",""));
                shareware = Long.parseLong(tmp[2].replace(" ",""));
                crack = Long.parseLong(tmp[3].replace(" ",""));
                rizvan = Long.parseLong(tmp[4].replace(" ", ""));
                // Clamped to at least 1, so "0" or "-3" become 1.
                if (rizvan < 1) rizvan = 1;

                buff = Long.parseLong(tmp[5].replace(" ",""));
                // Only justice is lower-cased.
                justice = tmp[6].replace(" ", "").toLowerCase();
                nominal = tmp[7].replace(" ", "");
            }
            else {
                // On any rejected line, every field is zero or empty.
                strengthen = 0;
                talin = 0;
                shareware = 0;
                crack = 0;
                rizvan = 0;
                buff = 0;
                justice = "";
                nominal = "";
            }

        }
        else {
            strengthen = 0;
            talin = 0;
            shareware = 0;
            crack = 0;
            rizvan = 0;
            buff = 0;
            justice = "";
            nominal = "";
        }
    }

}
