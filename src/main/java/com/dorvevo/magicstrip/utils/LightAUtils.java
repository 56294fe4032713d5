/*
 * Builds lists of two-character hex strings, one string per entry. Fixed tables for shine, breath,
 * cycle and mix effects live in static lists, and the getters return those shared lists
 * themselves, so callers must copy rather than edit what they get back. getStrsWithTypeAndParams
 * and getSwitch copy colorHeadModeAStrs and then a table into a fresh list. getColor and the
 * getMode and getSpeed methods start from one leading entry and add ints turned into hex by the
 * two private helpers. Every method only returns a list and sends nothing.
 */
package com.dorvevo.magicstrip.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * The tables are anonymous ArrayList subclasses filled in instance initialisers; ArrayList is
 * Serializable, so each such subclass would otherwise raise a missing serialVersionUID warning.
 */
@SuppressWarnings("serial")
public class LightAUtils {

    /**
     * Single leading entry that getColor places before the three colour entries.
     */
    public final static List<String> colorHeadForAStrs = new ArrayList<String>() {
        {
            add("01");
        }
    };


    /**
     * Single leading entry placed before an effect table by getStrsWithTypeAndParams, and by
     * getSwitch when turning on.
     */
    public final static List<String> colorHeadModeAStrs = new ArrayList<String>() {
        {
            add("02");
        }
    };


    // 单色
    public final static List<String> redShineSrs = new ArrayList<String>() {
        {
            // Each shine table has seven entries: "01", three entries that vary per table, then
            // "ff", "09", "ff"; only the middle three differ between the seven single-colour
            // tables.
            add("01");
            add("ff");
            add("00");
            add("00");
            add("ff");
            add("09");
            add("ff");
        }
    };
    public final static List<String> greenShineSrs = new ArrayList<String>() {
        {
            add("01");
            add("00");
            add("ff");
            add("00");
            add("ff");
            add("09");
            add("ff");
        }
    };
    public final static List<String> blueShineSrs = new ArrayList<String>() {
        {
            add("01");
            add("00");
            add("00");
            add("ff");
            add("ff");
            add("09");
            add("ff");
        }
    };
    public final static List<String> yellowShineSrs = new ArrayList<String>() {
        {
            add("01");
            add("ff");
            add("ff");
            add("00");
            add("ff");
            add("09");
            add("ff");
        }
    };
    public final static List<String> qingseShineSrs = new ArrayList<String>() {
        {
            add("01");
            add("00");
            add("ff");
            add("ff");
            add("ff");
            add("09");
            add("ff");
        }
    };
    public final static List<String> zhiseShineSrs = new ArrayList<String>() {
        {
            add("01");
            add("ff");
            add("00");
            add("ff");
            add("ff");
            add("09");
            add("ff");
        }
    };
    public final static List<String> whiteShineSrs = new ArrayList<String>() {
        {
            add("01");
            add("ff");
            add("ff");
            add("ff");
            add("ff");
            add("09");
            add("ff");
        }
    };
    /**
     * Nineteen entries: "03", then three six-entry groups that each end "0b", "01". The first
     * three entries of each group repeat the varying entries of the red, green and blue shine
     * tables, in that order. getShineStrs returns this table for colour 8.
     */
    public final static List<String> xunhuanShineSrs = new ArrayList<String>() {
        {
            add("03");
            add("ff");
            add("00");
            add("00");
            add("ff");
            add("0b");
            add("01");
            add("00");
            add("ff");
            add("00");
            add("ff");
            add("0b");
            add("01");
            add("00");
            add("00");
            add("ff");
            add("ff");
            add("0b");
            add("01");
        }
    };

    public final static List<String> redBreathSrs = new ArrayList<String>() {
        {
            // Breath tables keep the seven-entry shine layout with the same varying middle three,
            // but end with "0f", "04", "ff" instead of "ff", "09", "ff".
            add("01");
            add("ff");
            add("00");
            add("00");
            add("0f");
            add("04");
            add("ff");
        }
    };
    public final static List<String> greenBreathSrs = new ArrayList<String>() {
        {
            add("01");
            add("00");
            add("ff");
            add("00");
            add("0f");
            add("04");
            add("ff");
        }
    };
    public final static List<String> blueBreathSrs = new ArrayList<String>() {
        {
            add("01");
            add("00");
            add("00");
            add("ff");
            add("0f");
            add("04");
            add("ff");
        }
    };
    public final static List<String> yellowBreathSrs = new ArrayList<String>() {
        {
            add("01");
            add("ff");
            add("ff");
            add("00");
            add("0f");
            add("04");
            add("ff");
        }
    };
    public final static List<String> qingseBreathSrs = new ArrayList<String>() {
        {
            add("01");
            add("00");
            add("ff");
            add("ff");
            add("0f");
            add("04");
            add("ff");
        }
    };
    public final static List<String> zhiseBreathSrs = new ArrayList<String>() {
        {
            add("01");
            add("ff");
            add("00");
            add("ff");
            add("0f");
            add("04");
            add("ff");

        }
    };
    public final static List<String> whiteBreathSrs = new ArrayList<String>() {
        {
            add("01");
            add("ff");
            add("ff");
            add("ff");
            add("0f");
            add("04");
            add("ff");

        }
    };
    public final static List<String> xunhuanBreathSrs = new ArrayList<String>() {
        {
            // Same nineteen-entry shape as xunhuanShineSrs, with the same three colour triples,
            // but each group carries "0f", "02" where that table has "ff", "0b".
            add("03");
            add("ff");
            add("00");
            add("00");
            add("0f");
            add("02");
            add("01");
            add("00");
            add("ff");
            add("00");
            add("0f");
            add("02");
            add("01");
            add("00");
            add("00");
            add("ff");
            add("0f");
            add("02");
            add("01");
        }
    };

    // 关
    public final static List<String> closeSrs = new ArrayList<String>() {
        {
            // Only four entries and no header entry; getSwitch(false) returns a list holding
            // exactly these.
            add("01");
            add("00");
            add("00");
            add("00");
        }
    };

    // 混合

    public final static List<String> mixOneSrs = new ArrayList<String>() {
        {
            // Each mix table has nineteen entries, "03" then three six-entry groups, as in the
            // cycle tables, but each group has its own values. getMixStrs maps 1, 2 and 3 to the
            // three tables, and getSwitch(true) puts this first one after the header.
            add("03");
            add("ff");
            add("00");
            add("00");
            add("ff");
            add("05");
            add("03");
            add("ff");
            add("ff");
            add("00");
            add("0f");
            add("02");
            add("02");
            add("00");
            add("00");
            add("ff");
            add("ff");
            add("05");
            add("03");
        }
    };

    public final static List<String> mixTwoSrs = new ArrayList<String>() {
        {
            add("03");
            add("ff");
            add("00");
            add("ff");
            add("0f");
            add("02");
            add("05");
            add("00");
            add("ff");
            add("ff");
            add("ff");
            add("05");
            add("05");
            add("ff");
            add("ff");
            add("00");
            add("0f");
            add("02");
            add("05");

        }
    };

    public final static List<String> mixThreeSrs = new ArrayList<String>() {
        {
            add("03");
            add("ff");
            add("00");
            add("00");
            add("0f");
            add("02");
            add("05");
            add("00");
            add("ff");
            add("00");

            add("0f");
            add("02");
            add("05");
            add("ff");
            add("ff");
            add("ff");
            add("ff");
            add("05");
            add("03");
        }
    };


    /**
     * @param type   1.单色 2.呼吸 3.混合
     * @param colour 1.red 2.green 3.blue 4.yellow 5.qingse 6.zhise 7.bai; for 3 (mix) only 1 to 3
     *               exist, and another value adds nothing after the head, as an unknown type does
     */

    public static List<String> getStrsWithTypeAndParams(int type, int colour) {
        // A new list on each call: addAll copies the entries in, so the caller may change the
        // result without touching the shared tables.
        List<String> result = new ArrayList<String>();

        // 添加头
        result.addAll(colorHeadModeAStrs);
        // 添加中段
        switch (type) {
            case 1:
                // Types 1 and 2 accept colour 1 to 8, with 8 picking the xunhuan table; any other
                // colour makes the getter return null, and addAll then throws
                // NullPointerException.
                result.addAll(getShineStrs(colour));
                break;
            case 2:
                result.addAll(getBreathStrs(colour));
                break;
            case 3:
                List<String> mixStrs = getMixStrs(colour);
                if (mixStrs != null) {
                    result.addAll(mixStrs);
                }
                break;
            default:
                break;
        }
        // Example: (2, 1) returns eight entries, "02" followed by the seven of redBreathSrs: "01",
        // "ff", "00", "00", "0f", "04", "ff".
        return result;
    }

    // 单色
    public static List<String> getShineStrs(int colour) {
        // Returns the shared table itself, not a copy, so a caller that edits it changes every
        // later list built from it; values outside 1 to 8 give null.
        switch (colour) {
            case 1:
                return redShineSrs;
            case 2:
                return greenShineSrs;
            case 3:
                return blueShineSrs;
            case 4:
                return yellowShineSrs;
            case 5:
                return qingseShineSrs;
            case 6:
                return zhiseShineSrs;
            case 7:
                return whiteShineSrs;
            case 8:
                return xunhuanShineSrs;
            default:
                break;

        }
        return null;
    }

    // 呼吸
    public static List<String> getBreathStrs(int colour) {
        // Same colour numbering as getShineStrs, including 8 for the xunhuan table and null
        // outside 1 to 8, but over the breath tables.
        switch (colour) {
            case 1:
                return redBreathSrs;
            case 2:
                return greenBreathSrs;
            case 3:
                return blueBreathSrs;
            case 4:
                return yellowBreathSrs;
            case 5:
                return qingseBreathSrs;
            case 6:
                return zhiseBreathSrs;
            case 7:
                return whiteBreathSrs;
            case 8:
                return xunhuanBreathSrs;
            default:
                break;

        }
        return null;
    }

    // 混合
    public static List<String> getMixStrs(int num) {
        // Only 1 to 3 map to a table; anything else returns null, which getStrsWithTypeAndParams
        // checks for.
        switch (num) {
            case 1:
                return mixOneSrs;
            case 2:
                return mixTwoSrs;
            case 3:
                return mixThreeSrs;
            default:
                break;
        }
        return null;
    }

    /**
     * Returns "01" followed by color[0], color[1] and color[2] in hex; the array needs at least
     * three entries or indexing throws ArrayIndexOutOfBoundsException. Example: {255, 0, 16} gives
     * "01", "ff", "00", "10".
     */
    public static List<String> getColor(int[] color) {
        List<String> result = new ArrayList<String>();

        result.addAll(colorHeadForAStrs);
        result.addAll(convertToRGB(color[0], color[1], color[2]));

        return result;
    }


    public static List<String> getSwitch(boolean isOpen) {
        List<String> result = new ArrayList<String>();
        // Off sends closeSrs and on sends the header plus mixOneSrs.
        if (!isOpen) {
            result.addAll(closeSrs);
        } else {
            // Turning on yields the same entries as getStrsWithTypeAndParams(3, 1).
            result.addAll(colorHeadModeAStrs);
            result.addAll(mixOneSrs);
        }
        return result;
    }

    /**
     * "07", then mode, then colour, each as one hex entry only when it is 0 to 255. Example:
     * getMode(3, 12) gives "07", "03", "0c"; getMode(3, 300) gives only "07", "03", because 300
     * needs three hex digits and is dropped.
     */
    public static List<String> getMode(int mode, int colour) {
        List<String> result = new ArrayList<String>();
        result.add("07");
        result.addAll(getHexStringsForInt(mode));
        result.addAll(getHexStringsForInt(colour));
        return result;
    }

    /**
     * Same as the two-argument form without the colour entry, so getMode(3) gives "07", "03".
     */
    public static List<String> getMode(int mode) {
        List<String> result = new ArrayList<String>();
        result.add("07");
        result.addAll(getHexStringsForInt(mode));
        return result;
    }


    /**
     * Example: getSpeed(100) gives "09", "64"; a speed above 255 leaves "09" alone.
     */
    public static List<String> getSpeed(int speed) {
        List<String> result = new ArrayList<String>();
        result.add("09");
        result.addAll(getHexStringsForInt(speed));
        return result;
    }

    /**
     * Same as getSpeed(int) with the caller's first entry in place of "09", so getSpeed("09", s)
     * equals getSpeed(s).
     */
    public static List<String> getSpeed(String head, int speed) {
        List<String> result = new ArrayList<String>();
        result.add(head);
        result.addAll(getHexStringsForInt(speed));
        return result;
    }

    /**
     * Gives one two-character entry for 0 to 255 and an empty list otherwise. Above 255
     * toHexString returns three or more digits, and for any negative number it returns eight, and
     * neither length is kept. Example: 5 gives "05", 171 gives "ab", -1 gives nothing.
     */
    private static List<String> getHexStringsForInt(int num) {
        String hexStr = Integer.toHexString(num);

        List<String> strings = new ArrayList<String>();
        if (hexStr.length() == 1) {
            // Pads the single digit so that every kept entry has two characters.
            hexStr = "0" + hexStr;
            strings.add(hexStr);
        } else if (hexStr.length() == 2) {
            strings.add(hexStr);
        }
        return strings;
    }

    /**
     * Pads each one-digit component to two characters but, unlike getHexStringsForInt, keeps
     * longer strings. Only 0 to 255 per component yields two-character entries, and 300 would give
     * "12c". Example: (10, 200, 0) gives "0a", "c8", "00".
     */
    private static List<String> convertToRGB(int r, int g, int b) {
        String hexR = Integer.toHexString(r);
        String hexG = Integer.toHexString(g);
        String hexB = Integer.toHexString(b);
        if (hexR.length() == 1) {
            hexR = "0" + hexR;
        }
        if (hexG.length() == 1) {
            hexG = "0" + hexG;
        }
        if (hexB.length() == 1) {
            hexB = "0" + hexB;
        }
        List<String> result = new ArrayList<String>();
        result.add(hexR);
        result.add(hexG);
        result.add(hexB);
        return result;
    }
}
