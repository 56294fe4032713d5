/*
 * Builds the hex-string fragments of light-strip control messages, where each entry is a
 * two-character hex string and a message is put together by concatenating lists. Constant lists
 * hold the fixed fragments and are grouped so that every list in a group has the same first entry
 * and differs only in the one or two entries after it. Lookup methods turn a 1-based param into
 * one of those shared lists, returning null when no case matches. getDataWithTypeAndParam puts a
 * mode header in front of the lookup chosen by type. Value methods pair a one-entry header with a
 * number written as one or two hex bytes, getColor does the same for an RGB triple, and
 * setSubModeLvNew builds the item list for the seven mode types from string array resources.
 */
package com.dorvevo.magicstrip.utils;

import android.content.Context;

import com.dorvevo.magicstrip.R;
import com.dorvevo.magicstrip.mode.SubJmcbModeFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Every member is static. Each list is an anonymous ArrayList subclass filled by an instance
 * initializer when the class loads, so the lists stay mutable. Every lookup hands out that same
 * instance rather than a copy, so a caller that adds to or removes from a returned list changes it
 * for all later calls. getDataWithTypeAndParam copies into a fresh list, which leaves the
 * constants untouched.
 */
public class LightBUtils {

    /**
     * Header that getDataWithTypeAndParam puts first in every result. Because it is private,
     * nothing outside this class can read or alter it.
     */
    private static final List<String> modeHeadStrings = new ArrayList<String>() {
        {{
            add("07");
        }}
    };

    /**
     * Prefix that getColor places before the three colour entries, giving a four-entry result.
     */
    public static final List<String> colorHeadForBStrs = new ArrayList<String>() {
        {{
            add("03");
        }}
    };

    public static final List<String> switchForBStrs = new ArrayList<String>() {
        {{
            add("04");
        }}
    };

    /**
     * Holds the same single entry as the private modeHeadStrings. getDataWithTypeAndParam reads
     * the private list, so editing this one does not change the header that method emits.
     */
    public static final List<String> modeHeadForBStrs = new ArrayList<String>() {
        {{
            add("07");
        }}
    };







    //一串七彩/跑马流水

    // 单支向右
    public static final List<String> singleToRightStrs = new ArrayList<String>() {
        {{
            // Start of the seven-colour flow group, in which every list begins with "01" and the
            // second entry picks the variant. getSevenColorWaterFlowStrsWithParam maps params 1 to
            // 15 onto these lists in declaration order. getDataWithTypeAndParam reaches them for
            // type 1. For example, type 1 with param 3 yields ["07", "01", "21"].
            add("01");
            add("01");
        }}
    };

    // 单支向左
    public static final List<String> singleToLeftStrs = new ArrayList<String>() {
        {{
            add("01");
            add("11");
        }}
    };

    // 单支向中
    public static final List<String> singleToCenterStrs = new ArrayList<String>() {
        {{
            add("01");
            add("21");
        }}
    };

    //单支向两边
    public static final List<String> singleToBothSideStrs = new ArrayList<String>() {
        {{
            add("01");
            add("31");
        }}
    };

    //单支左右循环
    public static final List<String> singleLeftRightCycleStrs = new ArrayList<String>() {
        {{
            add("01");
            add("41");
        }}
    };

    //5支灯向右
    public static final List<String> fiveToRightStrs = new ArrayList<String>() {
        {{
            add("01");
            add("05");
        }}
    };

    //5支灯向左
    public static final List<String> fiveToLeftStrs = new ArrayList<String>() {
        {{
            add("01");
            add("15");
        }}
    };

    //5支灯向中
    public static final List<String> fiveToCenterStrs = new ArrayList<String>() {
        {{
            add("01");
            add("25");
        }}
    };


    //5支向两边
    public static final List<String> fiveToBothSideStrs = new ArrayList<String>() {
        {{
            add("01");
            add("35");
        }}
    };


    //5支左右循环
    public static final List<String> fiveLeftRightCycleStrs = new ArrayList<String>() {
        {{
            add("01");
            add("45");
        }}
    };


    //跑马流水11的movc矩阵编号
    public static final List<String> runningWaterElevenStrs  = new ArrayList<String>() {
        {{
            add("01");
            add("02");
        }}
    };

    /**
     * This list and the three after it serve params 12 to 15 of
     * getSevenColorWaterFlowStrsWithParam. Like the rest of the group they keep "01" as the first
     * entry.
     */
    public static final List<String> runningWaterTwelveStrs  = new ArrayList<String>() {
        {{
            add("01");
            add("12");
        }}
    };


    public static final List<String> runningWaterThirteenStrs= new ArrayList<String>() {
        {{
            add("01");
            add("22");
        }}
    };

    public static final List<String> runningWaterFourteenStrs= new ArrayList<String>() {
        {{
            add("01");
            add("32");
        }}
    };

    public static final List<String> runningWaterFifteenStrs= new ArrayList<String>() {
        {{
            add("01");
            add("42");
        }}
    };

    //渐变循环流水

    //向右
    public static final List<String> toRightStrs = new ArrayList<String>() {
        {{
            // Start of the gradient flow group, in which every list begins with "02".
            // getCycleColorWaterFlowStrsWithParam maps params 1 to 5 onto these five lists in
            // order, and getDataWithTypeAndParam uses them for type 2.
            add("02");
            add("00");
        }}
    };

    //向左
    public static final List<String> toLeftStrs = new ArrayList<String>() {
        {{
            add("02");
            add("01");
        }}
    };

    //向中
    public static final List<String> toCenterStrs = new ArrayList<String>() {
        {{
            add("02");
            add("02");
        }}
    };

    //向两边
    public static final List<String> toBothSideStrs = new ArrayList<String>() {
        {{
            add("02");
            add("03");
        }}
    };

    //左右循环
    public static final List<String> leftRightCycleStrs = new ArrayList<String>() {
        {{
            add("02");
            add("04");
        }}
    };

    //图案

    //单段向右
    public static final List<String> singleSideToRightStrs = new ArrayList<String>() {
        {{
            // Start of the pattern group, in which every list begins with "03".
            // getCycleDragStrsWithParam maps params 1 to 10 onto these ten lists in order, the
            // single-segment ones first and then the double-segment ones. getDataWithTypeAndParam
            // reaches this group for type 3, not the later drag group.
            add("03");
            add("00");
        }}
    };
    //单段向左
    public static final List<String> singleSideToLeftStrs = new ArrayList<String>() {
        {{
            add("03");
            add("01");
        }}
    };

    //单段向左中
    public static final List<String> singleSideToCenterLeftStrs = new ArrayList<String>() {
        {{
            add("03");
            add("02");
        }}
    };

    //单段向两边
    public static final List<String> singleSideToBothSideStrs = new ArrayList<String>() {
        {{
            add("03");
            add("03");
        }}
    };

    //单段左右循环
    public static final List<String> singleSideLeftRightCycleStrs = new ArrayList<String>() {
        {{
            add("03");
            add("04");
        }}
    };

    //双段向右
    public static final List<String> doubleSideToRightStrs = new ArrayList<String>() {
        {{
            add("03");
            add("08");
        }}
    };
    //双段向左
    public static final List<String> doubleSideToLeftStrs = new ArrayList<String>() {
        {{
            add("03");
            add("09");
        }}
    };

    //双段向中
    public static final List<String> doubleSideToCenterStrs = new ArrayList<String>() {
        {{
            add("03");
            add("0a");
        }}
    };

    //双段向两边
    public static final List<String> doubleSideToBothSideStrs = new ArrayList<String>() {
        {{
            add("03");
            add("0b");
        }}
    };

    //双段左右循环
    public static final List<String> doubleSideLeftRightCycleStrs = new ArrayList<String>() {
        {{
            add("03");
            add("0c");
        }}
    };



    //单色跑马

    //跑马蓝光
    public static final List<String> blueShineStrs = new ArrayList<String>() {
        {{
            // Start of the single-colour shine group, in which every list begins with "05".
            // getColorfulShineStrsWithParam maps params 1 to 12 onto these lists in order.
            // getDataWithTypeAndParam has no type that reaches this group.
            add("05");
            add("50");
        }}
    };


    //跑马绿光
    public static final List<String> greenShineStrs = new ArrayList<String>() {
        {{
            add("05");
            add("51");
        }}
    };


    //跑马青色光
    public static final List<String> qingseShineStrs = new ArrayList<String>() {
        {{
            add("05");
            add("52");
        }}
    };

    //跑马红色光
    public static final List<String> redShineStrs = new ArrayList<String>() {
        {{
            add("05");
            add("53");
        }}
    };

    //跑马紫色光
    public static final List<String> zhiseShineStrs = new ArrayList<String>() {
        {{
            add("05");
            add("54");
        }}
    };

    //跑马黄色光
    public static final List<String> yellowShineStrs = new ArrayList<String>() {
        {{
            add("05");
            add("55");
        }}
    };

    //跑马白色光
    public static final List<String> whiteShineStrs = new ArrayList<String>() {
        {{
            add("05");
            add("56");
        }}
    };

    //跑马奇彩光
    public static final List<String> qicaiShineStrs = new ArrayList<String>() {
        {{
            add("05");
            add("60");
        }}
    };

    //跑马缓彩光
    public static final List<String> huancaiShineStrs = new ArrayList<String>() {
        {{
            add("05");
            add("70");
        }}
    };

    //跑马七段光
    public static final List<String> sevenSegmentShineStrs = new ArrayList<String>() {
        {{
            add("05");
            add("80");
        }}
    };

    //跑马缓彩七段光
    public static final List<String> huancaiSegmentShineStrs = new ArrayList<String>() {
        {{
            add("05");
            add("90");
        }}
    };

    //跑马随机光
    public static final List<String> randomSegmentShineStrs = new ArrayList<String>() {
        {{
            add("05");
            add("a0");
        }}
    };

    //呼吸光

    //蓝光
    public static final List<String> blueBreathStrs = new ArrayList<String>() {
        {{
            // Start of the breath group, in which every list begins with "04".
            // getColorfulBreathStrsWithParam maps params 1 to 11 onto these lists in order.
            // getDataWithTypeAndParam has no type that reaches them.
            add("04");
            add("00");
        }}
    };

    //绿色光呼吸(b)
    public static final List<String> greenBreathStrs = new ArrayList<String>() {
        {{
            add("04");
            add("01");
        }}
    };

    //青色光呼吸(b)
    public static final List<String> qingseBreathStrs = new ArrayList<String>() {
        {{
            add("04");
            add("02");
        }}
    };

    //红色光呼吸(b)
    public static final List<String> redBreathStrs = new ArrayList<String>() {
        {{
            add("04");
            add("03");
        }}
    };

    //紫色光呼吸(b)
    public static final List<String> zhiseBreathStrs = new ArrayList<String>() {
        {{
            add("04");
            add("04");
        }}
    };

    //黄色光呼吸(b)
    public static final List<String> yellowBreathStrs = new ArrayList<String>() {
        {{
            add("04");
            add("05");
        }}
    };

    //白色光呼吸(b)
    public static final List<String> whiteBreathStrs = new ArrayList<String>() {
        {{
            add("04");
            add("06");
        }}
    };

    //七彩光呼吸(b)
    public static final List<String> sevenColorBreathStrs = new ArrayList<String>() {
        {{
            add("04");
            add("10");
        }}
    };

    //欢彩光呼吸(b)
    public static final List<String> huancaiBreathStrs = new ArrayList<String>() {
        {{
            add("04");
            add("20");
        }}
    };

    //七段光呼吸(b)
    public static final List<String> sevenSegmentBreathStrs = new ArrayList<String>() {
        {{
            add("04");
            add("30");
        }}
    };

    //欢彩七段光呼吸(b)
    public static final List<String> huancaiSegmentBreathStrs = new ArrayList<String>() {
        {{
            add("04");
            add("40");
        }}
    };


    // 蓝光灯左右交替刷新
    public static final List<String> blueLeftRightOverlayStrs = new ArrayList<String>() {
        {{
            // Start of the overlay group, whose lists have three entries each and all begin with
            // "06". getColorfulOverlayStrsWithParam maps params 1 to 9 onto them in order: six
            // single colours first, then the three seven-colour lists.
            add("06");
            add("04");
            add("08");
        }}
    };

    // 绿光灯左右交替刷新
    public static final List<String> greenLeftRightOverlayStrs = new ArrayList<String>() {
        {{
            add("06");
            add("04");
            add("11");
        }}
    };

    // 青光灯左右交替刷新
    public static final List<String> qingseLeftRightOverlayStrs = new ArrayList<String>() {
        {{
            add("06");
            add("04");
            add("1a");
        }}
    };

    // 红光灯左右交替刷新
    public static final List<String> redLeftRightOverlayStrs = new ArrayList<String>() {
        {{
            add("06");
            add("04");
            add("23");
        }}
    };

    // 紫光灯左右交替刷新
    public static final List<String> zhiseLeftRightOverlayStrs = new ArrayList<String>() {
        {{
            add("06");
            add("04");
            add("2c");
        }}
    };

    // 黄光灯左右交替刷新
    public static final List<String> yellowLeftRightOverlayStrs = new ArrayList<String>() {
        {{
            add("06");
            add("04");
            add("05");
        }}
    };


    // 七彩灯左右交替刷新
    public static final List<String> sevenColorLeftRightOverlayStrs = new ArrayList<String>() {
        {{
            add("06");
            add("1c");
            add("08");
        }}
    };

    // 七彩灯向中交替刷新
    public static final List<String> sevenColorCenterOverlayStrs = new ArrayList<String>() {
        {{
            add("06");
            add("1a");
            add("08");
        }}
    };

    // 七彩灯向双边交替刷新
    public static final List<String> sevenColorBothSideOverlayStrs = new ArrayList<String>() {
        {{
            add("06");
            add("1b");
            add("08");
        }}
    };

    // 蓝光灯左右交替闪动
    public static final List<String> blueLeftRightOffStrs = new ArrayList<String>() {
        {{
            // Start of the flashing group, whose lists have three entries and all begin with "07",
            // the same value as the mode header. getColorfulOffStrsWithParam maps params 1 to 9
            // onto them in declaration order.
            add("07");
            add("04");
            add("47");
        }}
    };

    // 绿光灯左右交替闪动
    public static final List<String> greenLeftRightOffStrs = new ArrayList<String>() {
        {{
            add("07");
            add("04");
            add("4f");
        }}
    };

    // 青光灯左右交替闪动
    public static final List<String> qingseLeftRightOffStrs = new ArrayList<String>() {
        {{
            add("07");
            add("04");
            add("57");
        }}
    };

    // 红光灯左右交替闪动
    public static final List<String> redLeftRightOffStrs = new ArrayList<String>() {
        {{
            add("07");
            add("04");
            add("5f");
        }}
    };

    // 紫光灯左右交替闪动
    public static final List<String> zhiseLeftRightOffStrs = new ArrayList<String>() {
        {{
            add("07");
            add("04");
            add("67");
        }}
    };

    // 黄光灯左右交替闪动
    public static final List<String> yellowLeftRightOffStrs = new ArrayList<String>() {
        {{
            add("07");
            add("04");
            add("6f");
        }}
    };

    //七彩灯左右交替闪动
    public static final List<String> sevenColorLeftRightOffStrs = new ArrayList<String>() {
        {{
            add("07");
            add("14");
            add("47");
        }}
    };

    //七彩灯向中交替闪动
    public static final List<String> sevenColorCenterOffStrs = new ArrayList<String>() {
        {{
            add("07");
            add("12");
            add("47");
        }}
    };

    //七彩灯向双边交替闪动
    public static final List<String> sevenColorBothSideOffStrs = new ArrayList<String>() {
        {{
            add("07");
            add("13");
            add("47");
        }}
    };


    // 蓝光灯左右逐渐被点亮
    public static final List<String> blueLeftRightLightOnStrs = new ArrayList<String>() {
        {{
            // Start of the light-on group, whose lists have three entries and all begin with "08".
            // getColorfulLightOnStrsWithParam maps params 1 to 9 onto them in declaration order.
            add("08");
            add("04");
            add("38");
        }}
    };

    // 绿光灯左右逐渐被点亮
    public static final List<String> greenLeftRightLightOnStrs = new ArrayList<String>() {
        {{
            add("08");
            add("04");
            add("39");
        }}
    };

    // 青光灯左右逐渐被点亮
    public static final List<String> qingseLeftRightLightOnStrs = new ArrayList<String>() {
        {{
            add("08");
            add("04");
            add("3a");
        }}
    };

    // 红光灯左右逐渐被点亮
    public static final List<String> redLeftRightLightOnStrs = new ArrayList<String>() {
        {{
            add("08");
            add("04");
            add("3b");
        }}
    };

    // 紫色光灯左右逐渐被点亮
    public static final List<String> zhiseLeftRightLightOnStrs = new ArrayList<String>() {
        {{
            add("08");
            add("04");
            add("3c");
        }}
    };

    // 黄光灯左右逐渐被点亮
    public static final List<String> yellowLeftRightLightOnStrs = new ArrayList<String>() {
        {{
            add("08");
            add("04");
            add("3d");
        }}
    };

    //七彩灯向左右逐渐点亮
    public static final List<String> sevenColorLeftRightLightOnStrs = new ArrayList<String>() {
        {{
            add("08");
            add("0c");
            add("38");
        }}
    };

    //七彩灯向中逐渐点亮
    public static final List<String> sevenColorCenterLightOnStrs = new ArrayList<String>() {
        {{
            add("08");
            add("0a");
            add("38");
        }}
    };

    //七彩灯向双边逐渐点亮
    public static final List<String> sevenColorBothSideLightOnStrs = new ArrayList<String>() {
        {{
            add("08");
            add("0b");
            add("38");
        }}
    };


    //====chase

    // 蓝色追逐两边
    public static final List<String> blueColorLeftRightChaseStrs = new ArrayList<String>() {
        {{
            // Start of the chase group, whose lists have three entries and all begin with "09".
            // getChaseStrsWithParam maps params 1 to 9 onto them in declaration order.
            add("09");
            add("04");
            add("c8");
        }}
    };

    // 绿色追逐两边
    public static final List<String> greenColorLeftRightChaseStrs = new ArrayList<String>() {
        {{
            add("09");
            add("04");
            add("d1");
        }}
    };

    // 青色追逐两边
    public static final List<String> qingseColorLeftRightChaseStrs = new ArrayList<String>() {
        {{
            add("09");
            add("04");
            add("da");
        }}
    };

    // 红色追逐两边
    public static final List<String> redColorLeftRightChaseStrs = new ArrayList<String>() {
        {{
            add("09");
            add("04");
            add("e3");
        }}
    };

    // 紫色追逐两边
    public static final List<String> zhiseColorLeftRightChaseStrs = new ArrayList<String>() {
        {{
            add("09");
            add("04");
            add("ec");
        }}
    };

    // 黄色追逐两边
    public static final List<String> yellowColorLeftRightChaseStrs = new ArrayList<String>() {
        {{
            add("09");
            add("04");
            add("c5");
        }}
    };

    // 七彩灯向左右追逐
    public static final List<String> sevenColorLeftRightChaseStrs = new ArrayList<String>() {
        {{
            add("09");
            add("14");
            add("c8");
        }}
    };

    // 七彩灯向中追逐
    public static final List<String> sevenColorCenterChaseStrs = new ArrayList<String>() {
        {{
            add("09");
            add("12");
            add("c8");
        }}
    };

    // 七彩灯向双边追逐
    public static final List<String> sevenColorBothSideChaseStrs = new ArrayList<String>() {
        {{
            add("09");
            add("13");
            add("c8");
        }}
    };

    //****Drag
    // 蓝色灯左右拖尾
    public static final List<String> blueColorLeftRightDragStrs = new ArrayList<String>() {
        {{
            // Start of the drag group, whose lists have three entries and all begin with "0a".
            // getDragStrsWithParam maps params 1 to 9 onto them in order. getDataWithTypeAndParam
            // does not reach this group, even for type 3.
            add("0a");
            add("04");
            add("08");
        }}
    };

    // 绿色灯左右拖尾
    public static final List<String> greenColorLeftRightDragStrs = new ArrayList<String>() {
        {{
            add("0a");
            add("04");
            add("11");
        }}
    };

    // 青色灯左右拖尾
    public static final List<String> qingseColorLeftRightDragStrs = new ArrayList<String>() {
        {{
            add("0a");
            add("04");
            add("1a");
        }}
    };

    // 红色灯左右拖尾
    public static final List<String> redColorLeftRightDragStrs = new ArrayList<String>() {
        {{
            add("0a");
            add("04");
            add("23");
        }}
    };

    // 紫色灯左右拖尾
    public static final List<String> zhiseColorLeftRightDragStrs = new ArrayList<String>() {
        {{
            add("0a");
            add("04");
            add("2c");
        }}
    };

    // 黄色灯左右拖尾
    public static final List<String> yellowColorLeftRightDragStrs = new ArrayList<String>() {
        {{
            add("0a");
            add("04");
            add("05");
        }}
    };


    // 七彩灯左右双向拖尾
    public static final List<String> sevenColorLeftRightDragStrs = new ArrayList<String>() {
        {{
            add("0a");
            add("14");
            add("08");
        }}
    };

    // 七彩灯向中双向拖尾
    public static final List<String> sevenColorCenterDragStrs = new ArrayList<String>() {
        {{
            add("0a");
            add("12");
            add("08");
        }}
    };

    // 七彩灯向双边双向拖尾
    public static final List<String> sevenColorBothSideDragStrs = new ArrayList<String>() {
        {{
            add("0a");
            add("13");
            add("08");
        }}
    };

    //*******对击
    // 蓝色向中对击
    public static final List<String> blueDuiJiStrs = new ArrayList<String>() {
        {{
            // Start of the head-on group, whose lists have two entries and all begin with "0b".
            // getDuiJiStrsWithParam maps params 1 to 14 onto them in order, and
            // getDataWithTypeAndParam uses them for type 4.
            add("0b");
            add("08");
        }}
    };

    // 绿色向中对击
    public static final List<String> greenDuiJiStrs = new ArrayList<String>() {
        {{
            add("0b");
            add("11");
        }}
    };

    // 青色向中对击
    public static final List<String> qingseDuiJiStrs = new ArrayList<String>() {
        {{
            add("0b");
            add("1a");
        }}
    };

    // 红色向中对击
    public static final List<String> redDuiJiStrs = new ArrayList<String>() {
        {{
            add("0b");
            add("23");
        }}
    };

    // 紫色向中对击
    public static final List<String> zhiseDuiJiStrs = new ArrayList<String>() {
        {{
            add("0b");
            add("2c");
        }}
    };

    // 黄色向中对击
    public static final List<String> yellowDuiJiStrs = new ArrayList<String>() {
        {{
            add("0b");
            add("05");
        }}
    };

    // 七彩灯向中单段向中对击
    public static final List<String> sevenDuiJiStrs = new ArrayList<String>() {
        {{
            add("0b");
            add("48");
        }}
    };

    // 七彩灯向中双段向中对击
    public static final List<String> eightDuiJiStrs = new ArrayList<String>() {
        {{
            add("0b");
            add("88");
        }}
    };

    // 七彩灯向中跑马中上对击
    public static final List<String> nineDuiJiStrs = new ArrayList<String>() {
        {{
            add("0b");
            add("91");
        }}
    };

    // 七彩灯向中跑马中下对击
    public static final List<String> tenDuiJiStrs = new ArrayList<String>() {
        {{
            add("0b");
            add("9a");
        }}
    };

    // 七彩灯向中切向中上对击
    public static final List<String> elevenDuiJiStrs = new ArrayList<String>() {
        {{
            add("0b");
            add("a3");
        }}
    };

    // 七彩灯向中切向中下对击
    public static final List<String> twelveDuiJiStrs = new ArrayList<String>() {
        {{
            add("0b");
            add("ac");
        }}
    };

    // 七彩灯向中单段向中上对击
    public static final List<String> thirteenDuiJiStrs = new ArrayList<String>() {
        {{
            add("0b");
            add("85");
        }}
    };

    // 七彩灯向中单段向中下对击
    public static final List<String> fourteenDuiJiStrs = new ArrayList<String>() {
        {{
            add("0b");
            add("c8");
        }}
    };

    //***交叉
    // 蓝绿双向交叉
    public static final List<String> blueGreenDJiaoChaStrs = new ArrayList<String>() {
        {{
            // Start of the crossing group, whose lists have three entries and all begin with "0c".
            // getJiaoChaStrsWithParam maps params 1 to 14 onto them in order, and
            // getDataWithTypeAndParam uses them for type 5.
            add("0c");
            add("08");
            add("2c");
        }}
    };

    // 青红双向交叉
    public static final List<String> qingseRedDJiaoChaStrs = new ArrayList<String>() {
        {{
            add("0c");
            add("1a");
            add("28");
        }}
    };

    // 紫黄双向交叉
    public static final List<String> zhiseYellowDJiaoChaStrs = new ArrayList<String>() {
        {{
            add("0c");
            add("2c");
            add("29");
        }}
    };

    // 青紫双向交叉
    public static final List<String> qingseZhiseDJiaoChaStrs = new ArrayList<String>() {
        {{
            add("0c");
            add("22");
            add("2d");
        }}
    };

    // 青绿跑动交叉
    public static final List<String> qingGreenJiaoChaStrs = new ArrayList<String>() {
        {{
            add("0c");
            add("0a");
            add("28");
        }}
    };

    // 紫红跑动交叉
    public static final List<String> redZhiJiaoChaStrs = new ArrayList<String>() {
        {{
            add("0c");
            add("23");
            add("29");
        }}
    };

    // 黄蓝跑动交叉
    public static final List<String> yellowBlueJiaoChaStrs = new ArrayList<String>() {
        {{
            add("0c");
            add("05");
            add("2a");
        }}
    };


    // 蓝绿跑左跑右交叉
    public static final List<String> blueGreenOneJiaoChaStrs = new ArrayList<String>() {
        {{
            add("0c");
            add("48");
            add("2c");
        }}
    };

    // 青红跑左跑右交叉
    public static final List<String> qingRedOneJiaoChaStrs = new ArrayList<String>() {
        {{
            add("0c");
            add("5a");
            add("28");
        }}
    };

    // 紫黄跑左跑右交叉
    public static final List<String> zhiYellowOneJiaoChaStrs = new ArrayList<String>() {
        {{
            add("0c");
            add("6c");
            add("29");
        }}
    };

    // 青紫跑左跑右交叉
    public static final List<String> qingZhiOneJiaoChaStrs = new ArrayList<String>() {
        {{
            add("0c");
            add("62");
            add("2d");
        }}
    };

    // 青绿跑左跑右交叉
    public static final List<String> qingGreenOneJiaoChaStrs = new ArrayList<String>() {
        {{
            add("0c");
            add("4a");
            add("28");
        }}
    };

    // 红紫跑左跑右交叉
    public static final List<String> redZhiOneJiaoChaStrs = new ArrayList<String>() {
        {{
            add("0c");
            add("63");
            add("29");
        }}
    };

    // 黄蓝跑左跑右交叉
    public static final List<String> yellowBlueOneJiaoChaStrs = new ArrayList<String>() {
        {{
            add("0c");
            add("45");
            add("2a");
        }}
    };

    //混色
    public static final List<String> randomMixStrs = new ArrayList<String>() {
        {{
            // Both mix lists begin with "ff". getMixStrsWithParam maps param 1 here and param 2 to
            // the next list, and getDataWithTypeAndParam uses them for type 7.
            add("ff");
            add("00");
        }}
    };

    //随机顺序
    public static final List<String> randomSequenceStrs = new ArrayList<String>() {
        {{
            add("ff");
            add("01");
        }}
    };

    // 速度头
    public static final List<String> modeSpeedHeadStrs = new ArrayList<String>() {
        {{
            // Same value that getSpeedStrsWithValue writes as a literal. That method does not read
            // this list, so the two must be changed together.
            add("10");
        }}
    };

    // 亮度头
    public static final List<String> lightAlphaHeadStrs = new ArrayList<String>() {
        {{
            // Matches the literal that getBrightStrsWithValue writes. Editing only one of them
            // makes the two disagree.
            add("11");
        }}
    };

    // 灯的数目
    public static final List<String> lightNumberHeadStrs = new ArrayList<String>() {
        {{
            // Matches the literal that getSetLEDNumberStrsWithValue writes. That method is the
            // only one here followed by a two-byte value.
            add("12");
        }}
    };

    // 三基色，七彩灯，双段灯
    public static final List<String> lightTypeHeadStrs = new ArrayList<String>() {
        {{
            // Matches the literal that getSetLightTypeStrsWithValue writes, which is followed by a
            // single hex byte.
            add("13");
        }}
    };

    // RGB灯珠总数
    public static final List<String> lightQueueHeadStrs = new ArrayList<String>() {
        {{
            // Matches the literal that getSetRGBQueueStrsWithValue writes, which is followed by a
            // single hex byte.
            add("14");
        }}
    };

    // 七段灯数目
    public static final List<String> lightSegmentHeadStrs = new ArrayList<String>() {
        {{
            // Matches the literal that getSetSegmentStrsWithValue writes, which is followed by a
            // single hex byte.
            add("15");
        }}
    };

    // 滚动头
    public static final List<String> rollingHeadStrs = new ArrayList<String>() {
        {{
            // Written with an upper-case D, as are all the rolling lists below.
            // Integer.toHexString produces lower-case digits, so code that compares these entries
            // as strings must allow for the case.
            add("0D");
        }}
    };

    // 滚动模式一
    public static final List<String> rollingOneStrs = new ArrayList<String>() {
        {{
            // Start of the rolling group, in which every list begins with "0D".
            // getRollingStrsWithParam maps params 1 to 15 onto these lists in order, and
            // getDataWithTypeAndParam uses them for type 6.
            add("0D");
            add("00");
        }}
    };

    // 滚动模式二
    public static final List<String> rollingTwoStrs = new ArrayList<String>() {
        {{
            add("0D");
            add("01");
        }}
    };

    // 滚动模式三
    public static final List<String> rollingThreeStrs = new ArrayList<String>() {
        {{
            add("0D");
            add("02");
        }}
    };

    // 滚动模式四
    public static final List<String> rollingFourStrs = new ArrayList<String>() {
        {{
            add("0D");
            add("03");
        }}
    };

    // 滚动模式五
    public static final List<String> rollingFiveStrs = new ArrayList<String>() {
        {{
            add("0D");
            add("04");
        }}
    };

    // 滚动模式六
    public static final List<String> rollingSixStrs = new ArrayList<String>() {
        {{
            add("0D");
            add("08");
        }}
    };

    // 滚动模式七
    public static final List<String> rollingSevenStrs = new ArrayList<String>() {
        {{
            add("0D");
            add("09");
        }}
    };

    // 滚动模式八
    public static final List<String> rollingEightStrs = new ArrayList<String>() {
        {{
            add("0D");
            add("0a");
        }}
    };

    // 滚动模式九
    public static final List<String> rollingNineStrs = new ArrayList<String>() {
        {{
            add("0D");
            add("0b");
        }}
    };

    // 滚动模式十
    public static final List<String> rollingTenStrs = new ArrayList<String>() {
        {{
            add("0D");
            add("0c");
        }}
    };

    // 滚动模式11
    public static final List<String> rollingElevenStrs = new ArrayList<String>() {
        {{
            add("0D");
            add("10");
        }}
    };

    // 滚动模式12
    public static final List<String> rollingTwelveStrs = new ArrayList<String>() {
        {{
            add("0D");
            add("11");
        }}
    };

    // 滚动模式13
    public static final List<String> rollingThirteenStrs = new ArrayList<String>() {
        {{
            add("0D");
            add("12");
        }}
    };

    // 滚动模式14
    public static final List<String> rollingFourteenStrs = new ArrayList<String>() {
        {{
            add("0D");
            add("13");
        }}
    };

    // 滚动模式15
    public static final List<String> rollingFifteenStrs = new ArrayList<String>() {
        {{
            add("0D");
            add("14");
        }}
    };



    /**
     * Assembles a mode message as the header followed by the fragment chosen by type and param.
     * For example, type 5 with param 2 gives ["07", "0c", "1a", "28"]. Type selects the lookup
     * method and param selects the list inside it.
     */
    public static List<String> getDataWithTypeAndParam(int type, int param) {
        // Builds a new list on each call. addAll copies the entries into it, so the shared
        // constants never grow.
        List<String> strings = new ArrayList<>();
        strings.addAll(modeHeadStrings);
        // A type outside 1 to 7 matches no case, and the result is only the header, for example
        // ["07"].
        switch (type) {
            case 1://七彩流水
                // Each lookup returns null for a param outside its range, and
                // ArrayList.addAll(null) throws NullPointerException. A valid type therefore needs
                // a param the chosen lookup recognises, here 1 to 15.
                strings.addAll(getSevenColorWaterFlowStrsWithParam(param));
                break;
            case 2://渐变循环
                strings.addAll(getCycleColorWaterFlowStrsWithParam(param));
                break;
            case 3://图案循环
                // Type 3 goes to getCycleDragStrsWithParam, which returns the "03" pattern lists,
                // not the "0a" drag lists.
                strings.addAll(getCycleDragStrsWithParam(param));
                break;
            case 4://对击
                strings.addAll(getDuiJiStrsWithParam(param));
                break;
            case 5://交叉
                strings.addAll(getJiaoChaStrsWithParam(param));
                break;
            case 6://滚动
                // Rolling accepts params 1 to 15, and mix below accepts only 1 and 2. Any other
                // param leads to the null failure described above.
                strings.addAll(getRollingStrsWithParam(param));
                break;
            case 7://混色
                strings.addAll(getMixStrsWithParam(param));
                break;
        }
        return strings;
    }


    //一串七彩流水时获取数据
    public static List<String> getSevenColorWaterFlowStrsWithParam(int param) {
        // Stays null when param is outside 1 to 15, so callers get null rather than an empty list.
        List<String> strings = null;
        switch (param) {
            case 1:
                strings = singleToRightStrs;
                break;

            case 2:
                strings = singleToLeftStrs;
                break;

            case 3:
                strings = singleToCenterStrs;
                break;

            case 4:
                strings = singleToBothSideStrs;
                break;

            case 5:
                strings = singleLeftRightCycleStrs;
                break;

            case 6:
                strings = fiveToRightStrs;
                break;

            case 7:
                strings = fiveToLeftStrs;
                break;

            case 8:
                strings = fiveToCenterStrs;
                break;

            case 9:
                strings = fiveToBothSideStrs;
                break;

            case 10:
                strings = fiveLeftRightCycleStrs;
                break;

            case 11:
                strings = runningWaterElevenStrs;
                break;

            case 12:
                strings = runningWaterTwelveStrs;
                break;

            case 13:
                strings = runningWaterThirteenStrs;
                break;

            case 14:
                strings = runningWaterFourteenStrs;
                break;

            case 15:
                strings = runningWaterFifteenStrs;
                break;
        }
        return strings;
    }

    //渐变循环流水时获取数据
    public static final List<String> getCycleColorWaterFlowStrsWithParam(int param) {
        // Returns the shared list itself, or null for any param other than 1 to 5.
        switch (param) {
            case 1:
                return toRightStrs;
            case 2:
                return toLeftStrs;
            case 3:
                return toCenterStrs;
            case 4:
                return toBothSideStrs;
            case 5:
                return leftRightCycleStrs;

        }

        return null;
    }

    //图案循环
    public static List<String> getCycleDragStrsWithParam(int param){
        // Maps params 1 to 5 to the single-segment pattern lists and 6 to 10 to the double-segment
        // ones. Any other value returns null.
        switch (param) {
            case 1:
                return singleSideToRightStrs;

            case 2:
                return singleSideToLeftStrs;

            case 3:
                return singleSideToCenterLeftStrs;

            case 4:
                return singleSideToBothSideStrs;

            case 5:
                return singleSideLeftRightCycleStrs;

            case 6:
                return doubleSideToRightStrs;

            case 7:
                return doubleSideToLeftStrs;

            case 8:
                return doubleSideToCenterStrs;

            case 9:
                return doubleSideToBothSideStrs;

            case 10:
                return doubleSideLeftRightCycleStrs;
            default:
                return null;

        }
    }

    //呼吸光时获取数据
    public static List<String> getColorfulBreathStrsWithParam(int param) {

        // Maps params 1 to 11 to the breath lists in declaration order and returns null otherwise.
        // getDataWithTypeAndParam has no type that calls this method.
        switch (param) {
            case 1:
                return blueBreathStrs;

            case 2:
                return greenBreathStrs;

            case 3:
                return qingseBreathStrs;
            case 4:
                return redBreathStrs;

            case 5:
                return zhiseBreathStrs;
            case 6:
                return yellowBreathStrs;
            case 7:
                return whiteBreathStrs;
            case 8:
                return sevenColorBreathStrs;
            case 9:
                return huancaiBreathStrs;
            case 10:
                return sevenSegmentBreathStrs;
            case 11:
                return huancaiSegmentBreathStrs;
            default:
                return null;
        }
    }

    //12种颜色跑马光时获取数据
    public static List<String> getColorfulShineStrsWithParam(int param) {

        // Maps params 1 to 12 to the shine lists in declaration order and returns null otherwise.
        // getDataWithTypeAndParam has no type that calls this method.
        switch (param) {
            case 1:
                return blueShineStrs;

            case 2:
                return greenShineStrs;

            case 3:
                return qingseShineStrs;

            case 4:
                return redShineStrs;

            case 5:
                return zhiseShineStrs;

            case 6:
                return yellowShineStrs;

            case 7:
                return whiteShineStrs;

            case 8:
                return qicaiShineStrs;

            case 9:
                return huancaiShineStrs;

            case 10:
                return sevenSegmentShineStrs;

            case 11:
                return huancaiSegmentShineStrs;

            case 12:
                return randomSegmentShineStrs;
            default:
                return null;
        }
    }

    //9种颜色跑马交替刷新时获取数据
    public static List<String> getColorfulOverlayStrsWithParam(int param) {

        // Maps params 1 to 9 to the overlay lists and returns null otherwise. Every result has
        // three entries, all beginning with "06".
        switch (param) {
            case 1:
                return blueLeftRightOverlayStrs;

            case 2:
                return greenLeftRightOverlayStrs;

            case 3:
                return qingseLeftRightOverlayStrs;

            case 4:
                return redLeftRightOverlayStrs;

            case 5:
                return zhiseLeftRightOverlayStrs;

            case 6:
                return yellowLeftRightOverlayStrs;

            case 7:
                return sevenColorLeftRightOverlayStrs;

            case 8:
                return sevenColorCenterOverlayStrs;

            case 9:
                return sevenColorBothSideOverlayStrs;
            default:
                return null;
        }
    }

    //9种颜色交替闪动时获取数据
    public static List<String> getColorfulOffStrsWithParam(int param) {

        // Maps params 1 to 9 to the flashing lists and returns null otherwise. Every result has
        // three entries, all beginning with "07".
        switch (param) {
            case 1:
                return blueLeftRightOffStrs;

            case 2:
                return greenLeftRightOffStrs;

            case 3:
                return qingseLeftRightOffStrs;

            case 4:
                return redLeftRightOffStrs;

            case 5:
                return zhiseLeftRightOffStrs;

            case 6:
                return yellowLeftRightOffStrs;

            case 7:
                return sevenColorLeftRightOffStrs;

            case 8:
                return sevenColorCenterOffStrs;

            case 9:
                return sevenColorBothSideOffStrs;
            default:
                return null;
        }
    }

    //9种颜色逐渐点亮时获取数据
    public static List<String> getColorfulLightOnStrsWithParam(int param) {

        // Maps params 1 to 9 to the light-on lists and returns null otherwise. Every result has
        // three entries, all beginning with "08".
        switch (param) {
            case 1:
                return blueLeftRightLightOnStrs;

            case 2:
                return greenLeftRightLightOnStrs;

            case 3:
                return qingseLeftRightLightOnStrs;

            case 4:
                return redLeftRightLightOnStrs;

            case 5:
                return zhiseLeftRightLightOnStrs;

            case 6:
                return yellowLeftRightLightOnStrs;

            case 7:
                return sevenColorLeftRightLightOnStrs;

            case 8:
                return sevenColorCenterLightOnStrs;

            case 9:
                return sevenColorBothSideLightOnStrs;
            default:
                return null;
        }
    }

    // 追逐模式下获取数据
    public static final List<String> getChaseStrsWithParam(int param) {
        // Stays null unless param is 1 to 9. The chosen list is returned as the shared instance.
        List<String> values = null;
        switch (param) {
            case 1:
                values = blueColorLeftRightChaseStrs;
                break;
            case 2:
                values = greenColorLeftRightChaseStrs;
                break;
            case 3:
                values = qingseColorLeftRightChaseStrs;
                break;
            case 4:
                values = redColorLeftRightChaseStrs;
                break;
            case 5:
                values = zhiseColorLeftRightChaseStrs;
                break;
            case 6:
                values = yellowColorLeftRightChaseStrs;
                break;
            case 7:
                values = sevenColorLeftRightChaseStrs;
                break;
            case 8:
                values = sevenColorCenterChaseStrs;
                break;
            case 9:
                values = sevenColorBothSideChaseStrs;
                break;
        }
        return values;
    }

    // 拖尾模式下获取数据
    public static final List<String> getDragStrsWithParam(int param) {
        // Stays null unless param is 1 to 9. getDataWithTypeAndParam never calls this method.
        List<String> values = null;
        switch (param) {
            case 1:
                values = blueColorLeftRightDragStrs;
                break;
            case 2:
                values = greenColorLeftRightDragStrs;
                break;
            case 3:
                values = qingseColorLeftRightDragStrs;
                break;
            case 4:
                values = redColorLeftRightDragStrs;
                break;
            case 5:
                values = zhiseColorLeftRightDragStrs;
                break;
            case 6:
                values = yellowColorLeftRightDragStrs;
                break;
            case 7:
                values = sevenColorLeftRightDragStrs;
                break;
            case 8:
                values = sevenColorCenterDragStrs;
                break;
            case 9:
                values = sevenColorBothSideDragStrs;
                break;
        }
        return values;
    }

    // 对击模式下获取数据
    public static final List<String> getDuiJiStrsWithParam(int param) {
        // Stays null unless param is 1 to 14. For type 4, getDataWithTypeAndParam appends the
        // two-entry result after the header.
        List<String> values = null;
        switch (param) {
            case 1:
                values = blueDuiJiStrs;
                break;
            case 2:
                values = greenDuiJiStrs;
                break;
            case 3:
                values = qingseDuiJiStrs;
                break;
            case 4:
                values = redDuiJiStrs;
                break;
            case 5:
                values = zhiseDuiJiStrs;
                break;
            case 6:
                values = yellowDuiJiStrs;
                break;
            case 7:
                values = sevenDuiJiStrs;
                break;
            case 8:
                values = eightDuiJiStrs;
                break;
            case 9:
                values = nineDuiJiStrs;
                break;
            case 10:
                values = tenDuiJiStrs;
                break;
            case 11:
                values = elevenDuiJiStrs;
                break;
            case 12:
                values = twelveDuiJiStrs;
                break;
            case 13:
                values = thirteenDuiJiStrs;
                break;
            case 14:
                values = fourteenDuiJiStrs;
                break;
        }
        return values;
    }

    // 交叉模式下获取数据
    public static final List<String> getJiaoChaStrsWithParam(int param) {
        // Stays null unless param is 1 to 14. For type 5, getDataWithTypeAndParam appends the
        // three-entry result after the header.
        List<String> values = null;
        switch (param) {
            case 1:
                values = blueGreenDJiaoChaStrs;
                break;
            case 2:
                values = qingseRedDJiaoChaStrs;
                break;
            case 3:
                values = zhiseYellowDJiaoChaStrs;
                break;
            case 4:
                values = qingseZhiseDJiaoChaStrs;
                break;
            case 5:
                values = qingGreenJiaoChaStrs;
                break;
            case 6:
                values = redZhiJiaoChaStrs;
                break;
            case 7:
                values = yellowBlueJiaoChaStrs;
                break;
            case 8:
                values = blueGreenOneJiaoChaStrs;
                break;
            case 9:
                values = qingRedOneJiaoChaStrs;
                break;
            case 10:
                values = zhiYellowOneJiaoChaStrs;
                break;
            case 11:
                values = qingZhiOneJiaoChaStrs;
                break;
            case 12:
                values = qingGreenOneJiaoChaStrs;
                break;
            case 13:
                values = redZhiOneJiaoChaStrs;
                break;
            case 14:
                values = yellowBlueOneJiaoChaStrs;
                break;
        }
        return values;
    }

    // 混色模式下的两种方式时获取数据
    public static final List<String> getMixStrsWithParam(int param) {
        // Only params 1 and 2 are recognised, and any other value returns null.
        List<String> values = null;
        switch (param) {
            case 1:
                values = randomMixStrs;
                break;
            case 2:
                values = randomSequenceStrs;
                break;
        }
        return values;
    }

    // 滚动模式下的十五种方式时获取数据
    public static final List<String> getRollingStrsWithParam(int param) {
        // Stays null unless param is 1 to 15. Every result begins with the upper-case "0D".
        List<String> values = null;
        switch (param) {
            case 1:
                values = rollingOneStrs;
                break;
            case 2:
                values = rollingTwoStrs;
                break;
            case 3:
                values = rollingThreeStrs;
                break;
            case 4:
                values = rollingFourStrs;
                break;
            case 5:
                values = rollingFiveStrs;
                break;
            case 6:
                values = rollingSixStrs;
                break;
            case 7:
                values = rollingSevenStrs;
                break;
            case 8:
                values = rollingEightStrs;
                break;
            case 9:
                values = rollingNineStrs;
                break;
            case 10:
                values = rollingTenStrs;
                break;
            case 11:
                values = rollingElevenStrs;
                break;
            case 12:
                values = rollingTwelveStrs;
                break;
            case 13:
                values = rollingThirteenStrs;
                break;
            case 14:
                values = rollingFourteenStrs;
                break;
            case 15:
                values = rollingFifteenStrs;
                break;
        }
        return values;
    }
    //获取单个字节的16进制数组
    public static List<String> getHexStrsForInt(int number) {
        // Integer.toHexString gives lower-case digits with no leading zeros. Negative numbers come
        // out as eight digits in two's complement, for example -1 gives "ffffffff".
        String strHexString = Integer.toHexString(number);
        List<String> strs = new ArrayList<>();
        // A single digit is padded to two, so 5 becomes "05".
        if (strHexString.length() == 1) {
            strHexString = "0" + strHexString;
            strs.add(strHexString);
        } else if (strHexString.length() == 2) {
            strs.add(strHexString);
        }
        // Anything needing three or more digits, such as 300 ("12c") or any negative value,
        // matches neither branch and yields an empty list. Callers then append nothing after their
        // header.
        return strs;
    }
    //获取两个字节的16进制数组
    public static List<String> getHexStrsForTwoByteInt(int number) {
        // Splits the value into a high and a low byte, each as two hex characters. The high byte
        // comes first.
        String strHexString = Integer.toHexString(number);
        List<String> strs = new ArrayList<>();
        // For values 0 to 15, the high byte is "00" and the low digit is padded, so 9 gives ["00",
        // "09"].
        if (strHexString.length() == 1) {
            strHexString = "0" + strHexString;
            strs.add("00");
            strs.add(strHexString);
        } else if (strHexString.length() == 2) {
            strs.add("00");
            strs.add(strHexString);
        } else if (strHexString.length() == 3) {
            // The first digit is padded to form the high byte and the last two digits form the low
            // byte. For example, 1000 is "3e8" and gives ["03", "e8"].
            strs.add("0" + strHexString.substring(0, 1));
            strs.add(strHexString.substring(1));

        } else if (strHexString.length() == 4) {
            // Four digits split evenly, so 4096 is "1000" and gives ["10", "00"].
            strs.add(strHexString.substring(0, 2));
            strs.add(strHexString.substring(2));
        }

        // Values of 65536 and above, or any negative value, produce five or more digits and return
        // an empty list.
        return strs;
    }
    //获取速度字符数组
    public static List<String> getSpeedStrsWithValue(int value) {
        // The header is followed by the one-byte form of value. For example, 5 gives ["10", "05"],
        // while 300 gives only ["10"] because the conversion drops values above 255.
        List<String> strs = new ArrayList<>();

        strs.add("10");
        strs.addAll(getHexStrsForInt(value));
        return strs;
    }
    //获取亮度字符数组
    public static List<String> getBrightStrsWithValue(int value) {
        // Same layout as the speed list but with header "11". A value outside 0 to 255 leaves only
        // the header.
        List<String> strs = new ArrayList<>();
        strs.add("11");
        strs.addAll(getHexStrsForInt(value));
        return strs;
    }
    //设置灯数目字符数组
    public static List<String> getSetLEDNumberStrsWithValue(int value) {
        // This is the only value method that uses the two-byte conversion. For example, 300 gives
        // ["12", "01", "2c"], and 70000 gives only ["12"].
        List<String> strs = new ArrayList<>();
        strs.add("12");
        strs.addAll(getHexStrsForTwoByteInt(value));
        return strs;
    }

    //设置灯数型类型
    public static List<String> getSetLightTypeStrsWithValue(int value) {
        // Header "13" is followed by one byte. A value outside 0 to 255 yields just ["13"].
        List<String> strs = new ArrayList<>();
        strs.add("13");
        strs.addAll(getHexStrsForInt(value));
        return strs;
    }

    //RGB灯的总数目
    public static List<String> getSetRGBQueueStrsWithValue(int value) {
        // Header "14" is followed by one byte. A total above 255 cannot be sent and yields just
        // ["14"].
        List<String> strs = new ArrayList<>();
        strs.add("14");
        strs.addAll(getHexStrsForInt(value));
        return strs;
    }

    //七段灯的数目
    public static List<String> getSetSegmentStrsWithValue(int value) {
        // Header "15" is followed by one byte. A value outside 0 to 255 yields just ["15"].
        List<String> strs = new ArrayList<>();
        strs.add("15");
        strs.addAll(getHexStrsForInt(value));
        return strs;
    }

    //开发的音乐区间
    public static List<String> getMusicTypeStrsWithValue(int value) {
        // Header "16" has no matching constant list in this class. It is followed by one byte, and
        // a value outside 0 to 255 drops that byte.
        List<String> strs = new ArrayList<>();
        strs.add("16");
        strs.addAll(getHexStrsForInt(value));
        return strs;
    }

    //获取颜色值
    public static List<String> getColor(int[] rgb) {
        // rgb needs at least three elements or an ArrayIndexOutOfBoundsException is thrown, and
        // any further elements are ignored. For example, {255, 0, 16} gives ["03", "ff", "00",
        // "10"].
        List<String> values = new ArrayList<>();
        values.addAll(colorHeadForBStrs);
        values.addAll(convertToRGB(rgb[0], rgb[1], rgb[2]));
        return values;
    }

    /**
     * 获取单个字节的16进制数组
     * @param number 需要转换的数字
     * @return 转换好的16进制数组
     */
    private static List<String> getHexStringsForInt(int number) {
        // Behaves exactly like getHexStrsForInt: a single digit is padded, two digits are kept,
        // and anything else gives an empty list.
        String strHexString = Integer.toHexString(number);
        List<String> strings = new ArrayList<>();
        if (strHexString.length() == 1) {
            strHexString = "0" + strHexString;
            strings.add(strHexString);
        } else if (strHexString.length() == 2) {
            strings.add(strHexString);
        }
        return strings;
    }

    /**
     * 获取ARGB并转换成16进制数组
     * @param r 红色色值
     * @param g 绿色色值
     * @param b 蓝色色值
     * @return  转换好的16进制数组
     */
    private static List<String> convertToRGB(int r, int g, int b) {
        // Each channel is only padded, never trimmed. Values 0 to 255 give two characters each,
        // but 256 would give "100" and a negative value eight characters, making the result longer
        // than three bytes.
        String rStr = Integer.toHexString(r);
        String gStr = Integer.toHexString(g);
        String bStr = Integer.toHexString(b);
        if (rStr.length() == 1) {
            rStr = "0" + rStr;
        }
        if (gStr.length() == 1) {
            gStr = "0" + gStr;
        }
        if (bStr.length() == 1) {
            bStr = "0" + bStr;
        }
        // The order is always red, green, blue, matching the argument order.
        List<String> values = new ArrayList<>();
        values.add(rStr);
        values.add(gStr);
        values.add(bStr);
        return values;
    }

    // 为字符串数组的每一项生成一条模式数据
    public static List<SubJmcbModeFragment.ModeData> convertFromArrayToListNew(int mode,  int arrayId, String[] strs) {
        // Only the array length matters; the strings themselves are never read. An empty array
        // gives an empty list, and a null array throws NullPointerException.
        List<SubJmcbModeFragment.ModeData> result = new ArrayList<>();
        for (int i = 0; i < strs.length; i++) {
            // Item indices start at 0, whereas the lookup methods above number their params from
            // 1.
            result.add(new SubJmcbModeFragment.ModeData(mode, arrayId, i));
        }
        return result;
    }



    /**
     * Chooses the string array resource for currentModel 1 to 7 and wraps each of its entries as a
     * mode item tagged with the model number. The resource names follow the same order of modes as
     * the types in getDataWithTypeAndParam. context must be non-null for a recognised model.
     */
    public static List<SubJmcbModeFragment.ModeData> setSubModeLvNew(Context context, int currentModel) {
        List<SubJmcbModeFragment.ModeData> modeDatas = null;
        switch (currentModel) {
            case 1:
                // The same resource id is passed both as arrayId and to getStringArray, so each
                // item records the array it came from.
                modeDatas = convertFromArrayToListNew(1, R.array.sub_mode_running_list_str, context.getResources().getStringArray(R.array.sub_mode_running_list_str));
                break;
            case 2:
                modeDatas = convertFromArrayToListNew(2, R.array.sub_mode_wave_list_str, context.getResources().getStringArray(R.array.sub_mode_wave_list_str));
                break;
            case 3:
                modeDatas = convertFromArrayToListNew(3, R.array.sub_mode_cycle_list_str, context.getResources().getStringArray(R.array.sub_mode_cycle_list_str));
                break;
            case 4:
                modeDatas = convertFromArrayToListNew(4, R.array.sub_mode_duiji_list_str, context.getResources().getStringArray(R.array.sub_mode_duiji_list_str));
                break;
            case 5:
                modeDatas = convertFromArrayToListNew(5, R.array.sub_mode_cross_list_str, context.getResources().getStringArray(R.array.sub_mode_cross_list_str));
                break;
            case 6:
                modeDatas = convertFromArrayToListNew(6, R.array.sub_mode_rolling_list_str, context.getResources().getStringArray(R.array.sub_mode_rolling_list_str));
                break;
            case 7:
                modeDatas = convertFromArrayToListNew(7, R.array.sub_mode_mix_list_str, context.getResources().getStringArray(R.array.sub_mode_mix_list_str));
                break;
        }
        // Null for any currentModel outside 1 to 7, so callers must check for it before iterating.
        return modeDatas;

    }

}
