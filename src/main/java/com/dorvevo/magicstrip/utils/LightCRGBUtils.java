/*
 * Builds light-strip command frames as lists of two-character hex strings. Each public method
 * starts from a one-item constant head list, then appends parameter bytes made by
 * getHexStringsForInt, or by convertToRGB for colour. Every call returns a new list whose entries
 * are copied from the head constants. The methods share no state beyond those constant heads, so
 * they can be called in any order.
 */
package com.dorvevo.magicstrip.utils;

import java.util.ArrayList;
import java.util.List;

public class LightCRGBUtils {
    /**
     * Each head list is built with double-brace initialisation, which creates an anonymous
     * ArrayList subclass holding one hex code.
     */
    private static final List<String> colorHeadStrings = new ArrayList<String>() {{
        add("03");
    }};
    public static final List<String> switchHeadStrings = new ArrayList<String>() {{
        add("04");
    }};
    private static final List<String> modeHeadStrings = new ArrayList<String>() {{
        add("07");
    }};
    private static final List<String> brightHeadStrings = new ArrayList<String>() {{
        add("08");
    }};
    private static final List<String> speedHeadStrings = new ArrayList<String>() {{
        add("09");
    }};
    private static final List<String> delayOpenStrings = new ArrayList<String>() {{
        add("31");
    }};
    private static final List<String> delayCloseStrings = new ArrayList<String>() {{
        add("32");
    }};
    private static final List<String> delayStatusString = new ArrayList<String>() {{
        add("3F");
    }};

    /**
     * The frame has four entries: the head, then R, G and B. For example, getColor(255, 0, 16)
     * gives [03, ff, 00, 10], in the lowercase that Integer.toHexString returns.
     */
    public static List<String> getColor(int r, int g, int b) {
        List<String> dataList = new ArrayList<>();
        dataList.addAll(colorHeadStrings);
        List<String> hexs = convertToRGB(r, g, b);
        dataList.addAll(hexs);
        return dataList;
    }

    /**
     * The flag becomes the byte 01 or 00, so this frame always has exactly two entries.
     */
    public static List<String> getSwitch(boolean isOn) {
        List<String> dataList = new ArrayList<>();
        dataList.addAll(switchHeadStrings);
        if (isOn) {
            dataList.addAll(getHexStringsForInt(0x01));
        } else {
            dataList.addAll(getHexStringsForInt(0x00));
        }
        return dataList;
    }

    /**
     * A speed outside 0 to 255 makes getHexStringsForInt return nothing, so only the head remains;
     * getBright and getMode behave the same way.
     */
    public static List<String> getSpeed(int speed) {
        List<String> dataList = new ArrayList<>();
        dataList.addAll(speedHeadStrings);
        dataList.addAll(getHexStringsForInt(speed));
        return dataList;
    }

    public static List<String> getBright(int bright) {
        List<String> dataList = new ArrayList<>(brightHeadStrings);
        dataList.addAll(getHexStringsForInt(bright));
        return dataList;
    }

    public static List<String> getMode(int mode) {
        List<String> dataList = new ArrayList<>();
        dataList.addAll(modeHeadStrings);
        dataList.addAll(getHexStringsForInt(mode));
        return dataList;
    }

    /**
     * Parameters are written as second, hour, minute, not in argument order. For example,
     * getDelayOpen(1, 30, 5) gives [31, 05, 01, 1e].
     */
    public static List<String> getDelayOpen(int hour, int minute, int second) {
        List<String> dataList = new ArrayList<>();
        dataList.addAll(delayOpenStrings);
        dataList.addAll(getHexStringsForInt(second));
        dataList.addAll(getHexStringsForInt(hour));
        dataList.addAll(getHexStringsForInt(minute));
        return dataList;
    }

    /**
     * Same byte layout as getDelayOpen, second then hour then minute, under its own head.
     */
    public static List<String> getDelayClose(int hour, int minute, int second) {
        List<String> dataList = new ArrayList<>();
        dataList.addAll(delayCloseStrings);
        dataList.addAll(getHexStringsForInt(second));
        dataList.addAll(getHexStringsForInt(hour));
        dataList.addAll(getHexStringsForInt(minute));
        return dataList;
    }

    /**
     * Takes no parameters, so the frame holds only the head entry.
     */
    public static List<String> getDelayStatus() {
        List<String> dataList = new ArrayList<>();
        dataList.addAll(delayStatusString);
        return dataList;
    }

    /**
     * 将 int 类型转换成两位十六进制字符串
     * 超过两位时返回空列表
     */
    private static List<String> getHexStringsForInt(int num) {
        List<String> hexStrings = new ArrayList<>();
        // Integer.toHexString prints a negative number as eight two's-complement digits, so
        // negatives also end in the empty case; 0 gives 00 and 255 gives ff.
        String hexStr = Integer.toHexString(num);
        if (hexStr.length() == 1) {
            hexStrings.add("0" + hexStr);
        } else if (hexStr.length() == 2) {
            hexStrings.add(hexStr);
        }
        return hexStrings;
    }

    /**
     * 将RGB 值转换成R.G.B的16进制
     */
    private static List<String> convertToRGB(int r, int g, int b) {
        // A channel is padded only when it has a single digit, so exactly two digits per channel
        // needs values from 0 to 255.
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
        List<String> rgbArray = new ArrayList<>();
        rgbArray.add(hexR);
        rgbArray.add(hexG);
        rgbArray.add(hexB);
        return rgbArray;
    }
}
