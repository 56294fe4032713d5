/*
 * Builds and decodes command frames kept as lists of two-character hex strings. A set of shared
 * preset lists holds ready-made mode frames, and the builder methods each put one fixed leading
 * entry before one or more values encoded by getHexStringsForInt. A finished list goes through
 * fromListStringToByteArray to become raw bytes. bytesToHexString, bytesToHexStringArray,
 * byteArrayToHexString and hexStringToBytes convert between bytes and hex text in either
 * direction. All members are static, and the only shared state is the public preset lists and the
 * HEXES digit table.
 */
package com.dorvevo.magicstrip.utils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class Fs0002Utils {

    //模式一
    public static final List<String> subModeOne1 = new ArrayList<String>() {{
        // Every preset starts with "07", and its second entry is what the inline comments call the
        // mode. Each preset is an anonymous ArrayList subclass filled by an instance initializer.
        // The field is final, but the list can still be changed, so an add or remove on a preset
        // changes it for every caller that uses that field.
        add("07");
        add("01");
        add("21");

    }};
    //模式一2
    public static final List<String> subModeOne2 = new ArrayList<String>() {{
        add("07");
        add("01");
        add("23");

    }};
    //模式一3
    public static final List<String> subModeOne3 = new ArrayList<String>() {{
        add("07");
        add("01");
        add("25");

    }};
    //模式一4
    public static final List<String> subModeOne4 = new ArrayList<String>() {{
        add("07");
        add("01");
        add("2a");

    }};
    //模式一5
    public static final List<String> subModeOne5 = new ArrayList<String>() {{
        add("07");
        add("01");
        add("2f");

    }};
    //模式一6
    public static final List<String> subModeOne6 = new ArrayList<String>() {{
        add("07");
        add("01");
        add("34");

    }};
    //模式一7，字符
    public static final List<String> subModeOne7 = new ArrayList<String>() {{
        add("07");
        add("01");//这里是模式
        // These character presets keep the same "07","01" head as the ones above and differ only
        // in their third entry.
        add("01");

    }};
    //模式一8，字符
    public static final List<String> subModeOne8 = new ArrayList<String>() {{
        add("07");
        add("01");//这里是模式
        add("03");

    }};
    //模式一9，字符
    public static final List<String> subModeOne9 = new ArrayList<String>() {{
        add("07");
        add("01");//这里是模式
        add("05");

    }};
    //模式一10，字符
    public static final List<String> subModeOne10 = new ArrayList<String>() {{
        add("07");
        add("01");//这里是模式
        add("0a");

    }};
    //模式一11，字符
    public static final List<String> subModeOne11 = new ArrayList<String>() {{
        add("07");
        add("01");//这里是模式
        add("0f");

    }};
    //模式一12，字符
    public static final List<String> subModeOne12 = new ArrayList<String>() {{
        add("07");
        add("01");//这里是模式
        add("14");

    }};

    //模式二1，字符，流水灯
    public static final List<String> subModeTwo1 = new ArrayList<String>() {{
        // Mode "02" presets come in pairs whose third entries differ only in the low hex digit,
        // such as "11" and "10".
        add("07");
        add("02");//这里是模式
        add("11");

    }};
    //模式二2
    public static final List<String> subModeTwo2 = new ArrayList<String>() {{
        add("07");
        add("02");//这里是模式
        add("10");

    }};
    //模式二3
    public static final List<String> subModeTwo3 = new ArrayList<String>() {{
        add("07");
        add("02");//这里是模式
        add("21");

    }};
    //模式二4
    public static final List<String> subModeTwo4 = new ArrayList<String>() {{
        add("07");
        add("02");//这里是模式
        add("20");

    }};
    //模式二5
    public static final List<String> subModeTwo5 = new ArrayList<String>() {{
        add("07");
        add("02");//这里是模式
        add("31");

    }};
    //模式二6
    public static final List<String> subModeTwo6 = new ArrayList<String>() {{
        add("07");
        add("02");//这里是模式
        add("30");

    }};
    //模式二7
    public static final List<String> subModeTwo7 = new ArrayList<String>() {{
        add("07");
        add("02");//这里是模式
        add("41");

    }};
    //模式二8
    public static final List<String> subModeTwo8 = new ArrayList<String>() {{
        add("07");
        add("02");//这里是模式
        add("40");

    }};
    //模式二9
    public static final List<String> subModeTwo9 = new ArrayList<String>() {{
        add("07");
        add("02");//这里是模式
        add("51");

    }};
    //模式二10
    public static final List<String> subModeTwo10 = new ArrayList<String>() {{
        add("07");
        add("02");//这里是模式
        add("50");

    }};
    //模式二11
    public static final List<String> subModeTwo11 = new ArrayList<String>() {{
        add("07");
        add("02");//这里是模式
        add("61");

    }};
    //模式二12
    public static final List<String> subModeTwo12 = new ArrayList<String>() {{
        add("07");
        add("02");//这里是模式
        add("60");

    }};
    //模式二13
    public static final List<String> subModeTwo13 = new ArrayList<String>() {{
        add("07");
        add("02");//这里是模式
        add("71");

    }};
    //模式二14
    public static final List<String> subModeTwo14 = new ArrayList<String>() {{
        add("07");
        add("02");//这里是模式
        add("70");

    }};


    //模式三，1使用发送字符模式
    public static final List<String> subModeThree1 = new ArrayList<String>() {{
        // These presets have four entries, so the frame they produce is one byte longer than the
        // three-entry presets.
        add("07");
        add("03");//这里是模式
        add("10");
        add("00");

    }};
    //模式三，2使用发送字符模式
    public static final List<String> subModeThree2 = new ArrayList<String>() {{
        add("07");
        add("03");//这里是模式
        add("10");
        add("01");

    }};
    //模式三，3使用发送字符模式
    public static final List<String> subModeThree3 = new ArrayList<String>() {{
        add("07");
        add("03");//这里是模式
        add("10");
        add("02");

    }};
    //模式三，4使用发送字符模式
    public static final List<String> subModeThree4 = new ArrayList<String>() {{
        add("07");
        add("03");//这里是模式
        add("10");
        add("03");

    }};
    //模式三，5使用发送字符模式
    public static final List<String> subModeThree5 = new ArrayList<String>() {{
        add("07");
        add("03");//这里是模式
        add("10");
        add("04");

    }};
    //模式三，6使用发送字符模式
    public static final List<String> subModeThree6 = new ArrayList<String>() {{
        add("07");
        add("03");//这里是模式
        add("10");
        add("05");

    }};
    //模式三，7使用发送字符模式
    public static final List<String> subModeThree7 = new ArrayList<String>() {{
        add("07");
        add("03");//这里是模式
        add("10");
        add("06");

    }};
    //模式三，8
    public static final List<String> subModeThree8 = new ArrayList<String>() {{
        add("07");
        add("03");//这里是模式
        add("00");
        add("00");

    }};
    //模式三，9
    public static final List<String> subModeThree9 = new ArrayList<String>() {{
        add("07");
        add("03");//这里是模式
        add("00");
        add("01");

    }};
    //模式三，10
    public static final List<String> subModeThree10 = new ArrayList<String>() {{
        add("07");
        add("03");//这里是模式
        add("00");
        add("02");

    }};
    //模式三，11
    public static final List<String> subModeThree11 = new ArrayList<String>() {{
        add("07");
        add("03");//这里是模式
        add("00");
        add("03");

    }};
    //模式三，12
    public static final List<String> subModeThree12 = new ArrayList<String>() {{
        add("07");
        add("03");//这里是模式
        add("00");
        add("04");

    }};
    //模式三，13
    public static final List<String> subModeThree13 = new ArrayList<String>() {{
        add("07");
        add("03");//这里是模式
        add("00");
        add("05");

    }};
    //模式三，14
    public static final List<String> subModeThree14 = new ArrayList<String>() {{
        add("07");
        add("03");//这里是模式
        add("00");
        add("06");

    }};
    //模式四，1使用发送字符+流水灯模式
    public static final List<String> subModeFour1 = new ArrayList<String>() {{
        // The "11" third entry is the only thing that separates these from the first seven
        // mode-three presets, which use "10" with the same fourth entries.
        add("07");
        add("03");//这里是模式
        add("11");
        add("00");
    }};
    //模式四，2
    public static final List<String> subModeFour2 = new ArrayList<String>() {{
        add("07");
        add("03");//这里是模式
        add("11");
        add("01");
    }};
    //模式四，3
    public static final List<String> subModeFour3 = new ArrayList<String>() {{
        add("07");
        add("03");//这里是模式
        add("11");
        add("02");
    }};
    //模式四，4
    public static final List<String> subModeFour4 = new ArrayList<String>() {{
        add("07");
        add("03");//这里是模式
        add("11");
        add("03");
    }};
    //模式四，5
    public static final List<String> subModeFour5 = new ArrayList<String>() {{
        add("07");
        add("03");//这里是模式
        add("11");
        add("04");
    }};
    //模式四，6
    public static final List<String> subModeFour6 = new ArrayList<String>() {{
        add("07");
        add("03");//这里是模式
        add("11");
        add("05");
    }};
    //模式四，7
    public static final List<String> subModeFour7 = new ArrayList<String>() {{
        add("07");
        add("03");//这里是模式
        add("11");
        add("06");
    }};
    //模式四，8
    public static final List<String> subModeFour8 = new ArrayList<String>() {{
        add("07");
        add("03");//这里是模式
        add("01");
        add("00");
    }};
    //模式四，9
    public static final List<String> subModeFour9 = new ArrayList<String>() {{
        add("07");
        add("03");//这里是模式
        add("01");
        add("01");
    }};
    //模式四，10
    public static final List<String> subModeFour10 = new ArrayList<String>() {{
        add("07");
        add("03");//这里是模式
        add("01");
        add("02");
    }};
    //模式四，11
    public static final List<String> subModeFour11 = new ArrayList<String>() {{
        add("07");
        add("03");//这里是模式
        add("01");
        add("03");
    }};
    //模式四，12
    public static final List<String> subModeFour12 = new ArrayList<String>() {{
        add("07");
        add("03");//这里是模式
        add("01");
        add("04");
    }};
    //模式四，13
    public static final List<String> subModeFour13 = new ArrayList<String>() {{
        add("07");
        add("03");//这里是模式
        add("01");
        add("05");
    }};
    //模式四，14
    public static final List<String> subModeFour14 = new ArrayList<String>() {{
        add("07");
        add("03");//这里是模式
        add("01");
        add("06");
    }};
    //模式五：1
    public static final List<String> subModeFive1 = new ArrayList<String>() {{
        // Mode "04" presets return to three entries, with the third ranging from "00" to "06" and
        // then "30", "40", "50", "20".
        add("07");
        add("04");//这里是模式
        add("00");
    }};
    //模式五：2
    public static final List<String> subModeFive2 = new ArrayList<String>() {{
        add("07");
        add("04");//这里是模式
        add("01");
    }};
    //模式五：3
    public static final List<String> subModeFive3 = new ArrayList<String>() {{
        add("07");
        add("04");//这里是模式
        add("02");
    }};
    //模式五：4
    public static final List<String> subModeFive4 = new ArrayList<String>() {{
        add("07");
        add("04");//这里是模式
        add("03");
    }};
    //模式五：5
    public static final List<String> subModeFive5 = new ArrayList<String>() {{
        add("07");
        add("04");//这里是模式
        add("04");
    }};
    //模式五：6
    public static final List<String> subModeFive6 = new ArrayList<String>() {{
        add("07");
        add("04");//这里是模式
        add("05");
    }};
    //模式五：7
    public static final List<String> subModeFive7 = new ArrayList<String>() {{
        add("07");
        add("04");//这里是模式
        add("06");
    }};
    //模式五：8
    public static final List<String> subModeFive8 = new ArrayList<String>() {{
        add("07");
        add("04");//这里是模式
        add("30");
    }};
    //模式五：9
    public static final List<String> subModeFive9 = new ArrayList<String>() {{
        add("07");
        add("04");//这里是模式
        add("40");
    }};
    //模式五：10
    public static final List<String> subModeFive10 = new ArrayList<String>() {{
        add("07");
        add("04");//这里是模式
        add("50");
    }};
    //模式五：11
    public static final List<String> subModeFive11 = new ArrayList<String>() {{
        add("07");
        add("04");//这里是模式
        add("20");
    }};
    //模式六：1
    public static final List<String> subModeSix1 = new ArrayList<String>() {{
        // The first mode "05" preset uses "10" as its third entry, and the rest run from "00" to
        // "06".
        add("07");
        add("05");//这里是模式
        add("10");
    }};
    //模式六：2
    public static final List<String> subModeSix2 = new ArrayList<String>() {{
        add("07");
        add("05");//这里是模式
        add("00");
    }};
    //模式六：3
    public static final List<String> subModeSix3 = new ArrayList<String>() {{
        add("07");
        add("05");//这里是模式
        add("01");
    }};
    //模式六：4
    public static final List<String> subModeSix4 = new ArrayList<String>() {{
        add("07");
        add("05");//这里是模式
        add("02");
    }};
    //模式六：5
    public static final List<String> subModeSix5 = new ArrayList<String>() {{
        add("07");
        add("05");//这里是模式
        add("03");
    }};
    //模式六：6
    public static final List<String> subModeSix6 = new ArrayList<String>() {{
        add("07");
        add("05");//这里是模式
        add("04");
    }};
    //模式六：7
    public static final List<String> subModeSix7 = new ArrayList<String>() {{
        add("07");
        add("05");//这里是模式
        add("05");
    }};
    //模式六：8
    public static final List<String> subModeSix8 = new ArrayList<String>() {{
        add("07");
        add("05");//这里是模式
        add("06");
    }};
    //模式七：1使用发送字符+流水灯模式
    public static final List<String> subModeSeven1 = new ArrayList<String>() {{
        // These presets follow the same four-entry pattern as mode three, with "06" as the second
        // entry.
        add("07");
        add("06");//这里是模式
        add("10");
        add("00");
    }};
    //模式七：2
    public static final List<String> subModeSeven2 = new ArrayList<String>() {{
        add("07");
        add("06");//这里是模式
        add("10");
        add("01");
    }};
    //模式七：3
    public static final List<String> subModeSeven3 = new ArrayList<String>() {{
        add("07");
        add("06");//这里是模式
        add("10");
        add("02");
    }};
    //模式七：4
    public static final List<String> subModeSeven4 = new ArrayList<String>() {{
        add("07");
        add("06");//这里是模式
        add("10");
        add("03");
    }};
    //模式七：5
    public static final List<String> subModeSeven5 = new ArrayList<String>() {{
        add("07");
        add("06");//这里是模式
        add("10");
        add("04");
    }};
    //模式七：6
    public static final List<String> subModeSeven6 = new ArrayList<String>() {{
        add("07");
        add("06");//这里是模式
        add("10");
        add("05");
    }};
    //模式七：7
    public static final List<String> subModeSeven7 = new ArrayList<String>() {{
        add("07");
        add("06");//这里是模式
        add("10");
        add("06");
    }};
    //模式七：8
    public static final List<String> subModeSeven8 = new ArrayList<String>() {{
        add("07");
        add("06");//这里是模式
        add("00");
        add("00");
    }};
    //模式七：9
    public static final List<String> subModeSeven9 = new ArrayList<String>() {{
        add("07");
        add("06");//这里是模式
        add("00");
        add("01");
    }};
    //模式七：10
    public static final List<String> subModeSeven10 = new ArrayList<String>() {{
        add("07");
        add("06");//这里是模式
        add("00");
        add("02");
    }};
    //模式七：11
    public static final List<String> subModeSeven11 = new ArrayList<String>() {{
        add("07");
        add("06");//这里是模式
        add("00");
        add("03");
    }};
    //模式七：12
    public static final List<String> subModeSeven12 = new ArrayList<String>() {{
        add("07");
        add("06");//这里是模式
        add("00");
        add("04");
    }};
    //模式七：13
    public static final List<String> subModeSeven13 = new ArrayList<String>() {{
        add("07");
        add("06");//这里是模式
        add("00");
        add("05");
    }};
    //模式七：14
    public static final List<String> subModeSeven14 = new ArrayList<String>() {{
        add("07");
        add("06");//这里是模式
        add("00");
        add("06");
    }};
    //模式八：1
    public static final List<String> subModeEight1 = new ArrayList<String>() {{
        add("07");
        add("0b");//这里是模式
        // This third entry has three characters, and fromListStringToByteArray parses "010" in
        // base 16 as 16, so it yields the same byte as "10".
        add("010");
    }};
    //模式八：2
    public static final List<String> subModeEight2 = new ArrayList<String>() {{
        add("07");
        add("0c");//这里是模式
        add("10");
        add("00");
    }};
    //模式八：3
    public static final List<String> subModeEight3 = new ArrayList<String>() {{
        add("07");
        add("0c");//这里是模式
        add("11");
        add("00");
    }};
    //模式八：4
    public static final List<String> subModeEight4 = new ArrayList<String>() {{
        // The second entry here is "06", not the "0b" or "0c" of its neighbours.
        add("07");
        add("06");//这里是模式
        add("11");
        add("00");
    }};
    //模式八：5
    public static final List<String> subModeEight5 = new ArrayList<String>() {{
        add("07");
        add("09");//这里是模式
        add("00");
    }};
    //模式八：6
    public static final List<String> subModeEight6 = new ArrayList<String>() {{
        add("07");
        add("09");//这里是模式
        add("01");
    }};
    //模式八：7
    public static final List<String> subModeEight7 = new ArrayList<String>() {{
        add("07");
        add("0a");//这里是模式
        add("01");
    }};
    //模式八：8
    public static final List<String> subModeEight8 = new ArrayList<String>() {{
        add("07");
        add("0a");//这里是模式
        add("02");
    }};
    //模式八：9
    public static final List<String> subModeEight9 = new ArrayList<String>() {{
        add("07");
        add("0b");//这里是模式
        add("00");
    }};
    //模式八：10
    public static final List<String> subModeEight10 = new ArrayList<String>() {{
        add("07");
        add("0c");//这里是模式
        add("00");
        add("00");
    }};
    //模式八：11
    public static final List<String> subModeEight11 = new ArrayList<String>() {{
        add("07");
        add("0c");//这里是模式
        add("01");
        add("00");
    }};
    //模式八：12
    public static final List<String> subModeEight12 = new ArrayList<String>() {{
        add("07");
        add("06");//这里是模式
        add("01");
        add("00");
    }};
    //模式八：13
    public static final List<String> subModeEight13 = new ArrayList<String>() {{
        add("07");
        // The shortest preset: only the "07" head and one more entry, so its byte array has length
        // 2.
        add("0f");//这里是模式
    }};


    /**
     * 将三个0-255的int数据变成3个两位Hex字符串（这里是RGB数据哦~~）
     */
    public static List<String> convertToRGB(int r, int g, int b) {
        // Each component adds its own entries in r, g, b order. For example, (255, 0, 16) gives
        // ["ff", "00", "10"]. A component outside 0-255 adds nothing, so the list then has fewer
        // than three entries.
        List<String> subList = new ArrayList<>();
        subList.addAll(getHexStringsForInt(r));
        subList.addAll(getHexStringsForInt(g));
        subList.addAll(getHexStringsForInt(b));

        return subList;

    }


    /**
     * 得到 音乐流 的数据
     *
     * @param color RGB颜色
     */
    public static List<String> getMusicColorData(int[] color) {

        List<String> data = new ArrayList<>();
        // color must have at least three elements, or the index access throws, and any elements
        // after index 2 are ignored.
        List<String> dataRGB = convertToRGB(color[0], color[1], color[2]);

        // The "01" entry goes first, so the layout is "01" followed by the three RGB entries.
        data.add("01");
        data.addAll(dataRGB);
        return data;

    }


    /**
     * 得到 设置颜色 的数据
     */
    public static List<String> getSetColorData(int r, int g, int b) {

        List<String> data = new ArrayList<>();


        List<String> dataRGB = convertToRGB(r, g, b);

        // The "03" entry leads the RGB entries. For example, (18, 52, 86) gives ["03", "12", "34",
        // "56"].
        data.add("03");

        data.addAll(dataRGB);
        return data;

    }

    /**
     * 得到 设置速度 的数据
     */
    public static List<String> getSetSpeed(int speed) {

        List<String> data = new ArrayList<>();


        // For example, speed 10 gives ["08", "0a"]. A speed above 255 or below 0 gives only
        // ["08"], because getHexStringsForInt returns an empty list for it.
        data.add("08");
        data.addAll(getHexStringsForInt(speed));
        return data;

    }

    /**
     * 得到 设置开关+模式 的数据
     */
    public static List<String> getSwitchWithValueData(int onOff) {

        List<String> data = new ArrayList<>();

        // onOff is encoded like any other 0-255 value, so 1 gives ["05", "01"]. Out-of-range input
        // leaves only the "05" entry.
        data.add("05");
        data.addAll(getHexStringsForInt(onOff));
        return data;

    }

    /**
     * 得到 模式数据 的模式速度
     */
    public static List<String> getSetModeSpeedData(int speed) {

        List<String> data = new ArrayList<>();

        // The "10" leading entry sets this apart from getSetSpeed's "08". For example, speed 255
        // gives ["10", "ff"].
        data.add("10");
        data.addAll(getHexStringsForInt(speed));
        return data;

    }

    /**
     * 得到 模式数据（复制一份传入的列表）
     */
    public static List<String> getSetModeData(List<String> dataList) {

        // The result is a new list, so callers can append values to it without changing the shared
        // preset list they passed in.
        List<String> data = new ArrayList<>();
        data.addAll(dataList);
        return data;

    }

    /**
     * 得到 设置RGB 的数据
     */
    public static List<String> getSetRGBData(int rgbMode) {

        List<String> data = new ArrayList<>();
        // For example, rgbMode 2 gives ["11", "02"].
        data.add("11");

        data.addAll(getHexStringsForInt(rgbMode));
        return data;

    }

    /**
     * 得到 RGB灯带长度 的模式数据
     */
    public static List<String> getSetRGBDotNumber(int dotNumber) {

        List<String> data = new ArrayList<>();
        // Only 0-255 can be encoded, so a dotNumber of 300 gives just ["12"].
        data.add("12");
        data.addAll(getHexStringsForInt(dotNumber));
        return data;

    }

    /**
     * 得到状态数据
     */
    public static List<String> getDeviceStateData() {

        List<String> data = new ArrayList<>();
        // A fresh list is built on each call, so callers may append to it safely.
        data.add("f0");
        return data;

    }


    /**
     * 把一个0-255的数据变成两位Hex字符串，超出范围时返回空列表
     *
     * @param num
     */
    public static List<String> getHexStringsForInt(int num) {

        // Integer.toHexString gives lowercase digits with no padding. A negative num gives eight
        // characters in two's complement, such as "ffffffff" for -1, so it matches neither branch
        // below.
        String s = Integer.toHexString(num);
        List<String> hexDataList = new ArrayList<>();
        if (s.length() == 1) {
            // A single digit is padded. For example, 7 gives "7", which becomes "07".
            hexDataList.add("0" + s);

        } else if (s.length() == 2) {
            // Two digits are used as they are. For example, 200 gives "c8".
            hexDataList.add(s);
        }

        // A value over 255 has three or more hex digits and falls through both branches, so the
        // list comes back empty.
        return hexDataList;

    }


    //字符串转Byte
    public static byte[] fromListStringToByteArray(List<String> dataList) {

        // The array length matches the list size, so a null list gives a zero-length array rather
        // than null.
        byte[] dataByte = new byte[dataList == null ? 0 : dataList.size()];
        if (dataList != null && dataList.size() > 0) {
            for (int i = 0; i < dataList.size(); i++) {

                // Each entry is parsed in base 16 and cast to byte, which keeps the low 8 bits.
                // For example, "ff" is parsed to 255 and stored as -1. An entry with non-hex
                // characters throws NumberFormatException.
                byte valueByte = (byte) Integer.parseInt(dataList.get(i), 16);
                dataByte[i] = valueByte;
            }

        }

        return dataByte;
    }


    /**
     * Uppercase digit table shared by byteArrayToHexString for output and by charToByte for input.
     * Because it holds only uppercase letters, hexStringToBytes uppercases its input before
     * looking characters up here.
     */
    private static final String HEXES = "0123456789ABCDEF";

    /**
     * 将字节转换为16进制字符串
     *
     * @param byteArray
     */
    public static String byteArrayToHexString(byte[] byteArray) {
        // The output is uppercase, and an empty array gives "". bytesToHexString, by contrast,
        // returns lowercase text and returns null for an empty array.
        final StringBuilder hex = new StringBuilder();
        for (final byte b : byteArray) {
            // The mask is applied before the shift so that sign-extended bits of a negative byte
            // do not reach the index. For example, (byte) 0xA5 gives l = 10 and r = 5, which
            // produces "A5".
            final int l = (0xF0 & b) >> 4;
            final int r = 0x0F & b;
            hex.append(HEXES.charAt(l));
            hex.append(HEXES.charAt(r));
        }
        return hex.toString();
    }


    /**
     * 将字节数组转换为的16进制string格式字符串,输出形式为：aabb..
     *
     * @param bytes
     */
    public static String bytesToHexString(byte[] bytes) {
        String stmp = "";

        StringBuilder sb = new StringBuilder("");

        // Null and empty input both return null, not "", so callers must check for null.
        if (bytes == null || bytes.length <= 0) {
            return null;
        }

        for (int n = 0; n < bytes.length; n++) {
            // & 0xFF stops sign extension. Without it, (byte) -1 would become "ffffffff" instead
            // of "ff".
            stmp = Integer.toHexString(bytes[n] & 0xFF);
            // Single digits are zero-padded so each byte takes exactly two characters. For
            // example, {0x07, (byte) 0xFF} gives "07ff".
            sb.append((stmp.length() == 1) ? "0" + stmp : stmp);
        }

        return sb.toString();
    }


    public static String[] bytesToHexStringArray(byte[] bytes) {
        String stmp = "";

        StringBuilder sb = new StringBuilder("");

        // Null or empty input returns null, the same as bytesToHexString.
        if (bytes == null || bytes.length <= 0) {
            return null;
        }
        // There is one string per byte, so the result lines up index for index with the input
        // array.
        String[] s = new String[bytes.length];

        for (int n = 0; n < bytes.length; n++) {
            stmp = Integer.toHexString(bytes[n] & 0xFF);
            // Each element gets the same lowercase, zero-padded text as bytesToHexString. For
            // example, 0x0A gives "0a".
            sb.append((stmp.length() == 1) ? "0" + stmp : stmp);
            s[n] = sb.toString();
            // The builder is replaced after each byte, so each element holds only that byte's two
            // characters and not the running total.
            sb = new StringBuilder("");
        }


        return s;
    }


    /**
     * 将byte转换为字符串
     *
     * @param b
     */
    public static String bytesToString(byte[] b) {
        String str = null;
        try {
            // UTF-8 decoding of the whole array. The Java platform must support UTF-8, so the
            // catch below normally does not run, and if it did the method would return null.
            str = new String(b, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return str;
    }


    /**
     * Convert hex string to byte[]
     *
     * @param hexString the hex string
     * @return byte[]
     */
    public static byte[] hexStringToBytes(String hexString) {
        // Null or empty input returns null rather than an empty array.
        if (hexString == null || hexString.equals("")) {
            return null;
        }
        // Uppercasing lets lowercase input such as "0a" match the uppercase-only HEXES table in
        // charToByte.
        hexString = hexString.toUpperCase();
        // Integer division drops an odd trailing character. For example, "0A5" yields a single
        // byte, 0x0A.
        int length = hexString.length() / 2;
        char[] hexChars = hexString.toCharArray();
        byte[] d = new byte[length];
        for (int i = 0; i < length; i++) {
            int pos = i * 2;
            // The high digit is shifted into the upper four bits and OR'd with the low digit. For
            // example, "FF" gives 15 << 4 | 15 = 255, which is stored as (byte) -1, and "07FF"
            // gives {0x07, (byte) 0xFF}.
            d[i] = (byte) (charToByte(hexChars[pos]) << 4 | charToByte(hexChars[pos + 1]));
        }
        return d;
    }

    /**
     * Convert char to byte
     *
     * @param c char
     * @return byte
     */
    private static byte charToByte(char c) {
        // Maps '0'-'9' and 'A'-'F' to 0-15 by their position in HEXES. Any other character gives
        // -1.
        return (byte) HEXES.indexOf(c);
    }


}
