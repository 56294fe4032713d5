/*
 * Builds byte commands as lists of two-digit hex strings and converts between such strings, byte
 * arrays and text. Each get*Data method copies a one-entry head list into a fresh list and appends
 * payload entries from getHexStringsForInt. fromListStringToByteArray then turns the result into
 * bytes. The remaining public lists are fixed commands and colour triples in the same string form,
 * and the hex helpers share the HEXES table for upper-case output and parsing.
 */
package com.dorvevo.magicstrip.utils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

/**
 * 发送给硬件的数据的相关工具类
 */

public class Fs0001Utils {
    /**
     * Each head list holds the single leading entry of one command type. The builders copy it with
     * addAll into a new list rather than returning it.
     */
    public final static List<String> musicColorHead = new ArrayList<String>() {
        {
            add("01");
        }
    };

    public final static List<String> setColorHead = new ArrayList<String>() {
        {
            add("03");
        }
    };

    public final static List<String> switchHead = new ArrayList<String>() {
        {
            add("04");
        }
    };

    public final static List<String> setSwitchHead = new ArrayList<String>() {
        {
            add("05");
        }
    };

    public final static List<String> speedHead = new ArrayList<String>() {
        {
            add("10");
        }
    };

    public final static List<String> modeHead = new ArrayList<String>() {
        {
            add("07");
        }
    };

    public final static List<String> deviceStateHead = new ArrayList<String>() {
        {
            add("F0");
        }
    };

    /**
     * Components go in r, g, b order, one entry each, so (255, 16, 5) gives ff, 10, 05. A
     * component outside 0 to 255 adds nothing, and the list is then shorter than three.
     */
    public static List<String> convertToRGB(int r, int g, int b) {
        //r+g+b
        List<String> rgbData = new ArrayList<>();
        rgbData.addAll(getHexStringsForInt(r));
        rgbData.addAll(getHexStringsForInt(g));
        rgbData.addAll(getHexStringsForInt(b));
        return rgbData;
    }

    /**
     * Reads only the first three elements, so the array needs at least three. For example, {255,
     * 0, 128} gives 01, ff, 00, 80.
     */
    public static List<String> getMusicColorData(int[] colors) {
        List<String> musicHex = new ArrayList<>();
        List<String> colorHex = Fs0001Utils.convertToRGB(colors[0], colors[1], colors[2]);
        musicHex.addAll(musicColorHead);
        musicHex.addAll(colorHex);
        return musicHex;
    }


    public static List<String> getSetColorData(int r, int g, int b) {
        List<String> setColorHex = new ArrayList<>();
        List<String> colorHex = Fs0001Utils.convertToRGB(r, g, b);
        setColorHex.addAll(setColorHead);
        setColorHex.addAll(colorHex);
        return setColorHex;
    }

    /**
     * Takes the colour entries as they are, without checks, so a three-entry list such as yellow
     * or red below gives the same shape as the int version.
     */
    public static List<String> getSetColorData(List<String> hexString) {
        List<String> setColorHex = new ArrayList<>();
        setColorHex.addAll(setColorHead);
        setColorHex.addAll(hexString);
        return setColorHex;
    }

    /**
     * Builds a head-only command with no payload; getDeviceStateData builds the same shape with
     * its own head.
     */
    public static List<String> getSwitchData() {
        List<String> switchHex = new ArrayList<>();
        switchHex.addAll(switchHead);
        return switchHex;
    }

    /**
     * Uses the same layout as getSetModeSpeedData: the head, then one value entry, which is absent
     * if the value is outside 0 to 255.
     */
    public static List<String> getSwitchWithValueData(int value) {
        List<String> switchHex = new ArrayList<>();
        List<String> hexString = getHexStringsForInt(value);
        switchHex.addAll(setSwitchHead);
        switchHex.addAll(hexString);
        return switchHex;
    }

    public static List<String> getDeviceStateData() {
        List<String> deviceStateHex = new ArrayList<>();
        deviceStateHex.addAll(deviceStateHead);
        return deviceStateHex;
    }

    public static List<String> getSetModeSpeedData(int speedScope) {
        List<String> speedHex = new ArrayList<>();
        List<String> hexString = getHexStringsForInt(speedScope);
        speedHex.addAll(speedHead);
        speedHex.addAll(hexString);
        return speedHex;
    }

    /**
     * Returns a copy with no head prepended. The given list must already be a full command, and
     * the copy can be changed without altering a shared constant.
     */
    public static List<String> getSetModeData(List<String> hexString) {
        List<String> modeHex = new ArrayList<>();
        modeHex.addAll(hexString);
        return modeHex;
    }


    /**
     * Integer.toHexString gives lower-case digits without padding, so a single digit is padded: 10
     * becomes 0a, while 200 stays c8. Three or more digits, from 256 upward or for any negative
     * number, produce an empty list.
     */
    public static List<String> getHexStringsForInt(int num) {
        //十进制转化为十六进制
        String hex = Integer.toHexString(num);
        List<String> sectionList = new ArrayList<>();
        if (hex.length() == 1) {
            sectionList.add("0" + hex);
        } else if (hex.length() == 2) {
            sectionList.add(hex);
        }
        return sectionList;
    }

    /**
     * Integer.parseInt reads either letter case, and the cast keeps the low eight bits, so ff
     * becomes 255 and then the byte -1. A string that is not hex throws NumberFormatException.
     */
    public static byte[] fromListStringToByteArray(List<String> hexList) {
        byte[] byteValues = new byte[hexList.size()];
        if (null != hexList && hexList.size() > 0) {
            for (int j = 0; j < hexList.size(); j++) {
                //将十六进制字符串转为整数，再截为byte
                byte value = (byte) Integer.parseInt(hexList.get(j), 16);
                byteValues[j] = value;
            }
        }
        return byteValues;
    }

    /**
     * 将byte[]转化为16进制字符串(大写，不带空格)
     *
     * @param bytes
     * @return
     */
    public static String byteArrayToHexString(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            // The masks take the high and low nibble as values 0 to 15 and index HEXES with them.
            // Byte -1 gives F and F, and an empty array gives an empty string.
            sb.append(HEXES.charAt((b & 0xF0) >> 4));
            sb.append(HEXES.charAt((b & 0x0F)));
        }
        return sb.toString();
    }

    /**
     * The digits are ordered so that each character's index equals its value, which both
     * byteArrayToHexString and charToByte rely on.
     */
    private final static String HEXES = "0123456789ABCDEF";

    /**
     * convert byte array to hex string
     *
     * @param buffer buffer
     * @return result, or null for a null or empty buffer
     */
    public static String bytesToHexString(byte[] buffer) {
        if (buffer == null || buffer.length <= 0) {
            return null;
        }

        StringBuilder hexStr = new StringBuilder();
        for (int i = 0; i < buffer.length; i++) {
            // Masking with 0xff stops sign extension, since byte -1 would otherwise print as
            // ffffffff. Output is lower case, unlike byteArrayToHexString, and 5 is padded to 05.
            String hex = Integer.toHexString(buffer[i] & 0xff);
            if (hex.length() < 2) {
                hexStr.append(0);
            }
            hexStr.append(hex);
        }

        return hexStr.toString();
    }

    /**
     * hex byte[] to hex string array without space
     *
     * @param buffer buffer
     * @return result
     */
    public static String[] bytesToHexStringArray(byte[] buffer) {
        // Returns one padded lower-case string per byte, so {10, -1} gives 0a and ff. An empty
        // array gives null.
        String[] hexStrArray = new String[buffer.length];
        if (null != buffer && buffer.length > 0) {
            for (int i = 0; i < buffer.length; i++) {
                StringBuilder hexStr = new StringBuilder("");
                int v = buffer[i] & 0xFF;
                String hv = Integer.toHexString(v);
                if (hv.length() < 2) {
                    hexStr.append(0);
                }
                hexStr.append(hv);
                hexStrArray[i] = hexStr.toString();
            }

            return hexStrArray;
        } else {
            return null;
        }
    }


    /**
     * byte[] to string
     *
     * @param buffer buffer
     * @return result
     */
    public static String bytesToString(byte[] buffer) {
        String string = null;
        try {
            // UTF-8 is always supported on Java, so the catch is not expected to run, and null
            // comes back only if it does.
            string = new String(buffer, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return string;
    }

    /**
     * hex string to byte[]
     *
     * @param hexString the hex string
     * @return byte[]
     */
    public static byte[] hexStringToBytes(String hexString) {
        if (hexString == null || hexString.equals("")) {
            return null;
        }
        // Upper-casing is needed because HEXES holds only upper-case letters. The length is halved
        // and rounded down, so an odd trailing digit is ignored: 0aFF gives {10, -1}, and ABC
        // gives only {-85}.
        hexString = hexString.toUpperCase();
        int length = hexString.length() / 2;
        char[] hexChars = hexString.toCharArray();
        byte[] d = new byte[length];
        for (int i = 0; i < length; i++) {
            int pos = i * 2;
            // The first digit is shifted four bits left and combined with the second, so F and F
            // give 240 | 15 = 255, stored as the byte -1.
            d[i] = (byte) (charToByte(hexChars[pos]) << 4 | charToByte(hexChars[pos + 1]));
        }
        return d;
    }

    /**
     * char to byte
     *
     * @param c the char
     * @return byte
     */
    private static byte charToByte(char c) {
        return (byte) HEXES.indexOf(c);
    }

    /**
     * Fixed commands in the same hex string form the builders produce. They can be passed to
     * fromListStringToByteArray as they stand, or copied with getSetModeData.
     */
    public static final List<String> slowChangeBlue = new ArrayList<String>() {
        {
            add("07");
            add("04");
            add("00");
        }
    };

    public static final List<String> slowChangeGreen = new ArrayList<String>() {
        {
            add("07");
            add("04");
            add("01");
        }
    };

    public static final List<String> slowChangeRed = new ArrayList<String>() {
        {
            add("07");
            add("04");
            add("02");
        }
    };

    public static final List<String> slowChangeCyan = new ArrayList<String>() {
        {
            add("07");
            add("04");
            add("03");
        }
    };

    public static final List<String> slowChangePurple = new ArrayList<String>() {
        {
            add("07");
            add("04");
            add("04");
        }
    };

    public static final List<String> slowChangeYellow = new ArrayList<String>() {
        {
            add("07");
            add("04");
            add("05");
        }
    };

    public static final List<String> slowChangeWhite = new ArrayList<String>() {
        {
            add("07");
            add("04");
            add("06");
        }
    };

    public static final List<String> slowChangeRedGreen = new ArrayList<String>() {
        {
            add("07");
            add("04");
            add("30");
        }
    };

    public static final List<String> slowChangeRedBlue = new ArrayList<String>() {
        {
            add("07");
            add("04");
            add("40");
        }
    };

    public static final List<String> slowChangeGreenBlue = new ArrayList<String>() {
        {
            add("07");
            add("04");
            add("50");
        }
    };

    public static final List<String> slowChangeSevenColor = new ArrayList<String>() {
        {
            add("07");
            add("04");
            add("20");
        }
    };


    public static final List<String> flashSevenColor = new ArrayList<String>() {
        {
            add("07");
            add("05");
            add("10");
        }
    };

    public static final List<String> flashBlue = new ArrayList<String>() {
        {
            add("07");
            add("05");
            add("00");
        }
    };

    public static final List<String> flashGreen = new ArrayList<String>() {
        {
            add("07");
            add("05");
            add("01");
        }
    };

    public static final List<String> flashRed = new ArrayList<String>() {
        {
            add("07");
            add("05");
            add("02");
        }
    };

    public static final List<String> flashCyan = new ArrayList<String>() {
        {
            add("07");
            add("05");
            add("03");
        }
    };

    public static final List<String> flashPurple = new ArrayList<String>() {
        {
            add("07");
            add("05");
            add("04");
        }
    };

    public static final List<String> flashYellow = new ArrayList<String>() {
        {
            add("07");
            add("05");
            add("05");
        }
    };

    public static final List<String> flashWhite = new ArrayList<String>() {
        {
            add("07");
            add("05");
            add("06");
        }
    };

    /**
     * shiningOne and shiningFour carry four entries, unlike the three in every other list of this
     * group.
     */
    public static final List<String> shiningOne = new ArrayList<String>() {
        {
            add("07");
            add("06");
            add("01");
            add("00");
        }
    };

    public static final List<String> shiningTwo = new ArrayList<String>() {
        {
            add("07");
            add("01");
            add("08");
        }
    };

    public static final List<String> shiningThree = new ArrayList<String>() {
        {
            add("07");
            add("01");
            add("13");
        }
    };

    public static final List<String> shiningFour = new ArrayList<String>() {
        {
            add("07");
            add("03");
            add("01");
            add("00");
        }
    };

    public static final List<String> shiningFive = new ArrayList<String>() {
        {
            add("07");
            add("09");
            add("00");
        }
    };

    public static final List<String> shiningSix = new ArrayList<String>() {
        {
            add("07");
            add("09");
            add("01");
        }
    };

    public static final List<String> shiningSeven = new ArrayList<String>() {
        {
            add("07");
            // The lower-case letter here parses like an upper-case one in
            // fromListStringToByteArray.
            add("0a");
            add("01");
        }
    };

    public static final List<String> shiningEight = new ArrayList<String>() {
        {
            add("07");
            add("0a");
            add("02");
        }
    };

    public static final List<String> shiningNine = new ArrayList<String>() {
        {
            add("07");
            add("01");
            add("01");
        }
    };

    public static final List<String> shiningTen = new ArrayList<String>() {
        {
            add("07");
            add("02");
            add("00");
        }
    };

    /**
     * Three-entry colour payloads, one entry per component in the order convertToRGB uses, so they
     * fit getSetColorData(List).
     */
    public static final List<String> yellow = new ArrayList<String>() {
        {
            add("ff");
            add("ff");
            add("00");
        }
    };

    public static final List<String> white = new ArrayList<String>() {
        {
            add("ff");
            add("ff");
            add("ff");
        }
    };

    public static final List<String> red = new ArrayList<String>() {
        {
            add("ff");
            add("00");
            add("00");
        }
    };

    public static final List<String> blue = new ArrayList<String>() {
        {
            add("00");
            add("00");
            add("ff");
        }
    };

    public static final List<String> green = new ArrayList<String>() {
        {
            add("00");
            add("80");
            add("00");
        }
    };

    public static final List<String> cyan = new ArrayList<String>() {
        {
            add("00");
            add("ff");
            add("ff");
        }
    };

    public static final List<String> purple = new ArrayList<String>() {
        {
            add("ff");
            add("00");
            add("ff");
        }
    };

    public static final List<String> orange = new ArrayList<String>() {
        {
            add("ff");
            add("a5");
            add("00");
        }
    };
}
