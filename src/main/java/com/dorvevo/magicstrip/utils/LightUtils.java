/*
 * Encodes light-strip commands, including microphone and music variants, as lists of two-character
 * hex strings. Each frame is a fixed head from a one-item constant list followed by parameters.
 * Colour values pass through convertToRGB and every other number through getHexStringsForInt,
 * which drops values outside 0 to 255. Each call builds a new list, and the methods share only the
 * constant heads.
 */
package com.dorvevo.magicstrip.utils;

import java.util.ArrayList;
import java.util.List;

public class LightUtils {
    /**
     * Among the mic heads, switch is 10, speed is 11 and mode is 12, which is not their
     * declaration order.
     */
    private static final List<String> musicHeadStrings = new ArrayList<String>() {{
        add("01");
    }};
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
    private static final List<String> micModeHeadStrings = new ArrayList<String>() {{
        add("12");
    }};
    private static final List<String> micSpeedHeadStrings = new ArrayList<String>() {{
        add("11");
    }};
    private static final List<String> micSwitchHeadStrings = new ArrayList<String>() {{
        add("10");
    }};

    /**
     * rgbs needs at least three elements, and only indices 0 to 2 are read. The frame is head, R,
     * G, B, type: {255, 128, 0} with type 2 gives [01, ff, 80, 00, 02].
     */
    public static List<String> getMusicColor(int[] rgbs, int type) {
        List<String> hexs = convertToRGB(rgbs[0], rgbs[1], rgbs[2]);

        List<String> data = new ArrayList<>();
        data.addAll(musicHeadStrings);
        data.addAll(hexs);
        data.addAll(getHexStringsForInt(type));
        return data;
    }

    /**
     * Same as getMusicColor without the trailing type byte; getColor(new int[]{0, 10, 255}) gives
     * [03, 00, 0a, ff].
     */
    public static List<String> getColor(int[] rgbs) {
        List<String> dataList = new ArrayList<>();
        dataList.addAll(colorHeadStrings);
        List<String> hexs = convertToRGB(rgbs[0], rgbs[1], rgbs[2]);
        dataList.addAll(hexs);
        return dataList;
    }

    /**
     * Mode and speed each add one byte, so getMode(3, 200) gives [07, 03, c8]. An out-of-range
     * value adds no byte, which makes the frame shorter.
     */
    public static List<String> getMode(int mode, int speed) {
        List<String> dataList = new ArrayList<>();
        dataList.addAll(modeHeadStrings);
        dataList.addAll(getHexStringsForInt(mode));
        dataList.addAll(getHexStringsForInt(speed));
        return dataList;
    }

    public static List<String> getMicMode(int mode) {
        List<String> dataList = new ArrayList<>();
        dataList.addAll(micModeHeadStrings);
        dataList.addAll(getHexStringsForInt(mode));
        return dataList;
    }

    public static List<String> getMicSpeed(int speed) {
        List<String> dataList = new ArrayList<>();
        dataList.addAll(micSpeedHeadStrings);
        dataList.addAll(getHexStringsForInt(speed));
        return dataList;
    }

    public static List<String> getBright(int bright) {
        List<String> dataList = new ArrayList<>(brightHeadStrings);
        dataList.addAll(getHexStringsForInt(bright));
        return dataList;
    }

    /**
     * onOff is encoded exactly as given, so the caller chooses the byte value; 1 gives [10, 01].
     */
    public static List<String> getMicSwitch(int onOff) {
        List<String> dataList = new ArrayList<>();
        dataList.addAll(micSwitchHeadStrings);
        dataList.addAll(getHexStringsForInt(onOff));
        return dataList;
    }

    /**
     * 将 int 类型转换成两位十六进制字符串
     * 超过两位时返回空列表
     */
    private static List<String> getHexStringsForInt(int num) {
        List<String> hexStrings = new ArrayList<>();
        // Integer.toHexString of a negative number gives eight digits, so negatives also fall to
        // the empty case.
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
        // A channel with more than two digits is kept unpadded as it is, while values from 0 to
        // 255 give exactly two lowercase digits.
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
