package com.hd.stonewallpaper.lovestonewallpaper.stonesbackgroundswallpaper;

/**
 * Parses a comma-separated line of at least eight fields. Spaces are removed from each field, and
 * fields after the eighth are ignored.
 */
public class LinkParser {

    long number0;
    long number1;
    long number2;
    long number3;
    long number4;
    long number5;
    String text6;
    String text7;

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



    public LinkParser(String s) {
        String [] tmp = s.split(",");
        if (tmp.length>7) {
            // Fields 3 to 5 are parsed below without this check. A non-numeric value there throws
            // NumberFormatException.
            if ((isNumeric(tmp[0].replace(" ",""))) &&
                (isNumeric(tmp[1].replace(" ","")))  &&
                (isNumeric(tmp[2].replace(" ",""))) &&
                    !(tmp[3].replace(" ","").equals("")) &&
                    !(tmp[4].replace(" ","").equals("")) ) {
                number0 = Long.parseLong(tmp[0].replace(" ",""));
                number1 = Long.parseLong(tmp[1].replace(" ",""));
                number2 = Long.parseLong(tmp[2].replace(" ",""));
                number3 = Long.parseLong(tmp[3].replace(" ",""));
                number4 = Long.parseLong(tmp[4].replace(" ", ""));
                // Clamped to at least 1, so "0" or "-3" become 1.
                if (number4 < 1) number4 = 1;

                number5 = Long.parseLong(tmp[5].replace(" ",""));
                // Only text6 is lower-cased.
                text6 = tmp[6].replace(" ", "").toLowerCase();
                text7 = tmp[7].replace(" ", "");
            }
            else {
                // On any rejected line, every field is zero or empty.
                number0 = 0;
                number1 = 0;
                number2 = 0;
                number3 = 0;
                number4 = 0;
                number5 = 0;
                text6 = "";
                text7 = "";
            }

        }
        else {
            number0 = 0;
            number1 = 0;
            number2 = 0;
            number3 = 0;
            number4 = 0;
            number5 = 0;
            text6 = "";
            text7 = "";
        }
    }

}
