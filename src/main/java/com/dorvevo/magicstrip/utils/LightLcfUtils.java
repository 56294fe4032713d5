/*
 * Holds parameter tables for groups of effect modes and turns each table row into a command frame
 * of two-character hex strings headed by 07. getModeData pairs every mode name in a group with the
 * row at the same index. It wraps the encoded frame, the group index and the position in
 * LcfSubModeFragment.ModeData. getSpeed builds a separate two-entry frame headed by 10. All values
 * go through the private getHexStringsForInt, so each must fit in 0 to 255.
 */
package com.dorvevo.magicstrip.utils;

import com.dorvevo.magicstrip.mode.LcfSubModeFragment;

import java.util.ArrayList;
import java.util.List;

public class LightLcfUtils {
    /**
     * Each row is one mode's parameter list, sent in order after the head. Row lengths differ
     * between tables, and getMode handles this by encoding every element in turn.
     */
    public static final int[][] PAOMA_PARAM = new int[][]{
            {1, 1},
            {1, 5},
            {1, 10},
            {1, 15},
            {2, 0}
    };
    public static final int[][] TAIL_PARAM = new int[][]{
            {3, 0, 16},
            {3, 0, 17},
            {3, 0, 18},
            {3, 0, 19},
            {3, 0, 20},
            {3, 0, 21},
            {3, 0, 22},
            {3, 1, 0},
            {3, 1, 1},
            {3, 1, 2},
            {3, 1, 3},
            {3, 1, 4},
            {3, 1, 5},
            {3, 1, 6},
            {3, 2, 0},
            {3, 3, 0},
    };
    public static final int[][] BTH_PARAM = new int[][]{
            {4, 0},
            {4, 1},
            {4, 2},
            {4, 3},
            {4, 4},
            {4, 5},
            {4, 6},
            {4, 16},
            {4, 32}
    };
    public static final int[][] FLASH_PARAM = new int[][]{
            {5, 0},
            {5, 1},
            {5, 2},
            {5, 3},
            {5, 4},
            {5, 5},
            {5, 6},
            {5, 16},
    };
    /**
     * Rows here have three values; 101 encodes as 65 and 6 as 06, so each stays within one byte.
     */
    public static final int[][] ROLL_PARAM = new int[][]{
            {6, 0, 20},
            {6, 0, 6},
            {6, 0, 50},
            {6, 0, 36},
            {6, 0, 65},
            {6, 0, 82},
            {6, 0, 101},

            {6, 1, 70},
            {6, 1, 86},
            {6, 1, 38},
            {6, 1, 54},
            {6, 1, 22},
            {6, 1, 6},
            {6, 1, 100},
            {6, 1, 101},
            {6, 1, 98},
            {6, 1, 99},
            {6, 1, 97},
            {6, 1, 96},

            {6, 2, 20},
            {6, 2, 52},
            {6, 2, 82},
            {6, 2, 65},
            {6, 2, 96},
    };
    public static final int[][] SHADE_PARAM = new int[][]{
            {7, 0},
            {7, 1},
            {7, 2},
            {7, 3},
            {7, 4},
            {7, 5},
            {7, 6},
            {7, 7},
            {7, 8},
            {7, 9},
            {7, 10},
            {7, 11},
            {7, 12},
            {7, 13},
            {7, 14},
            {7, 15},
            {7, 16},
    };
    /**
     * A single one-value row, so a group using it produces the frame [07, 08].
     */
    public static final int[][] AUTO_PARAM = new int[][]{
            {8}
    };

    /**
     * Only the length of modeNames is read. params needs at least that many rows, or params[i]
     * throws ArrayIndexOutOfBoundsException. index is the same for every entry, while i records
     * the position.
     */
    public static ArrayList<LcfSubModeFragment.ModeData> getModeData(int index, String[] modeNames, int[][] params) {
        ArrayList<LcfSubModeFragment.ModeData> modeDatas = new ArrayList<>();
        for (int i = 0; i < modeNames.length; i++) {
            modeDatas.add(new LcfSubModeFragment.ModeData(index, i, getMode(params[i])));
        }
        return modeDatas;
    }

    /**
     * The TAIL_PARAM row {3, 1, 5} gives [07, 03, 01, 05], and an empty array gives just [07].
     */
    public static List<String> getMode(int[] params) {
        List<String> dataList = new ArrayList<>();
        String head = "07";
        dataList.add(head);
        for (int i = 0; i < params.length; i++) {
            dataList.addAll(getHexStringsForInt(params[i]));
        }
        return dataList;
    }

    /**
     * For example, getSpeed(20) gives [10, 14].
     */
    public static List<String> getSpeed(int speed) {
        List<String> dataList = new ArrayList<>();
        String head = "10";
        dataList.add(head);
        dataList.addAll(getHexStringsForInt(speed));
        return dataList;
    }

    /**
     * 将 int 类型转换成两位十六进制字符串
     * 超过两位时返回空列表
     */
    private static List<String> getHexStringsForInt(int num) {
        // Values from 16 to 255 keep their two lowercase digits, so 100 becomes 64; negatives
        // produce eight digits and fall to the empty case.
        List<String> hexStrings = new ArrayList<>();
        String hexStr = Integer.toHexString(num);
        if (hexStr.length() == 1) {
            hexStrings.add("0" + hexStr);
        } else if (hexStr.length() == 2) {
            hexStrings.add(hexStr);
        }
        return hexStrings;
    }
}
