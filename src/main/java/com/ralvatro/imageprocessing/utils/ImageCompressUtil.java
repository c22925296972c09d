/*
 * Run-length encodes a list of hex byte strings into the control-byte sequence returned as BLE
 * data. compressRLE scans for runs of equal strings. A run of three or more becomes a control byte
 * with bit 0x80 set, followed by the repeated value. Shorter runs are counted as literals and
 * flushed through compressNoRepeteData as a bare count followed by the items. Counts of 127 or
 * more use an extended form: 127, then FF bytes, closed by a byte below FF, so the count is 127
 * plus the sum of the extension bytes.
 */
package com.ralvatro.imageprocessing.utils;

import com.ralvatro.tableoffice.utils.HexUtil;

import java.util.ArrayList;
import java.util.List;

public class ImageCompressUtil {
    //单个控制字节可表示的最大个数
    private static final int BYTE_NUM_MAX = 127;

    /**
     * 开始压缩数据
     *
     * @param input 原数据,此数据必须已经转为16进制
     * @return BLE需要的数据
     */
    public static List<String> compressRLE(List<String> input) {
        int inputPosition;
        // Number of pending literal items ending just before the current position; they are
        // written only when a run of three or more, or the end of input, flushes them.
        int noRepeteNum = 0;
        List<String> hex = new ArrayList<String>();

        // The position advances only inside the inner loop, and each pass consumes at least one
        // item because the item at BEGIN always equals itself; empty input returns an empty list.
        for (inputPosition = 0; inputPosition < input.size(); ) {//逐段处理字节
            int BEGIN = inputPosition;//重复起点
            int END = BEGIN; //重复终点
            // Extends END while items equal the one at BEGIN using String.equals, so hex strings
            // differing only in letter case count as different values.
            Loop_1:
            do {
                //和起始字节内容比较,逐个后移直到重复字节结束
                if (input.get(inputPosition).equals(input.get(BEGIN))) {

                    inputPosition++;
                    END = inputPosition;
                    if (inputPosition == input.size()) {//遍历到最后字节停止
                        break Loop_1;
                    }
                } else {
                    break Loop_1;
                }
            } while (true);

            int reNum = END - BEGIN;//获取相同字节的个数，无连续相同字节个数为1
            if (reNum > 2) {//如果大于2个字节相同，就要加控制字节
                //处理之前所有无重复字节内容
                if (noRepeteNum > 0) {
                    // The pending literals are the noRepeteNum items ending just before BEGIN, so
                    // they are written ahead of the run to keep the output in input order.
                    List<String> arr = compressNoRepeteData(input, noRepeteNum, BEGIN);
                    hex.addAll(arr);
                }
                if (reNum < BYTE_NUM_MAX) {
                    // Short runs fit in one byte: the count with bit 0x80 set, e.g. a run of 5
                    // gives 0x85.
                    int tempNum = reNum & 0xFF | (0x80);
                    hex.add(HexUtil.integerToHexString(Integer.parseInt(tempNum + "")));//将计数个数合并进控制字节
                } else if (reNum == BYTE_NUM_MAX) {
                    int tempNum = reNum & 0xFF | (0x80);
                    hex.add(HexUtil.integerToHexString(Integer.parseInt(tempNum + "")));//加控制字节
                    hex.add(HexUtil.integerToHexString(HexUtil.hex2Int("00")));//加00需要开始的数据重复个数
                } else if (reNum > BYTE_NUM_MAX) {
                    int tempNum = BYTE_NUM_MAX;
                    tempNum = tempNum | 0x80;
                    hex.add(HexUtil.integerToHexString(Integer.parseInt(tempNum + "")));//将计数个数合并进控制字节
                    // Example: reNum 400 leaves 273 above 127, giving one FF and remainder 18, so
                    // the output is FF, FF, 12 and then the value.
                    int severalReByte = Math.abs((reNum - BYTE_NUM_MAX)) / 255;//需要ff的几倍
                    int remainder = Math.abs((reNum - BYTE_NUM_MAX)) % 255;//255整倍数后余数
                    if (severalReByte > 0) {
                        for (int m = 0; m < severalReByte; m++) {
                            hex.add(HexUtil.integerToHexString(HexUtil.hex2Int("FF")));//加FF需要开始的数据重复个数
                        }
                        //如果有余数，就添加余数,不然就添加00结尾
                        if (remainder > 0) {
                            hex.add(HexUtil.integerToHexString(remainder));//加FF需要开始的数据重复个数
                        } else {
                            // A zero remainder still needs a closing byte below FF, so 00 ends the
                            // extension; e.g. reNum 382 gives FF, FF, 00.
                            hex.add(HexUtil.integerToHexString(HexUtil.hex2Int("00")));
                        }
                    } else {
                        // Here reNum is 128 to 381, so the remainder is 1 to 254 and is itself the
                        // closing byte.
                        hex.add(HexUtil.integerToHexString(remainder));//加FF需要开始的数据重复个数
                    }
                }
                hex.add(HexUtil.integerToHexString(HexUtil.hex2Int(input.get(BEGIN))));//加重复的数据
                noRepeteNum = 0;
            } else if (1 == reNum) {
                // Runs of one or two get no control byte; they join the pending literal block.
                noRepeteNum += 1;
            } else if (2 == reNum) {
                noRepeteNum += 2;
            }
        }
        // Trailing literals end at input.size(), the final value of inputPosition.
        if (noRepeteNum > 0) {
            List<String> arr = compressNoRepeteData(input, noRepeteNum, inputPosition);
            hex.addAll(arr);
        }
        return hex;
    }

    /**
     * 处理之前所有无重复字节内容
     *
     * @param input           原数据，已经转为16进制
     * @param noRepeteNum     无重复个数
     * @param inputPosition   原数据下标
     * @return 压缩后的无重复字节数据
     */
    public static List<String> compressNoRepeteData(List<String> input, int noRepeteNum, int inputPosition) {
        List<String> hex = new ArrayList<String>();
        // Literal counts keep the high bit clear, which sets them apart from run control bytes.
        if (noRepeteNum < BYTE_NUM_MAX) {
            int noRepeteNums = noRepeteNum & 0xFF;
            hex.add(HexUtil.integerToHexString(Integer.parseInt(noRepeteNums + "")));//加非重复字节个数,之后跟非重复字节
            //把非重复字节加到返回字符串中
            for (int n = 0; n < noRepeteNums; n++) {
                hex.add(HexUtil.integerToHexString(HexUtil.hex2Int(input.get(inputPosition - noRepeteNums + n))));
            }
        } else if (noRepeteNum == BYTE_NUM_MAX) {
            int noRepeteNums = noRepeteNum & 0xFF;
            hex.add(HexUtil.integerToHexString(Integer.parseInt(noRepeteNums + "")));//加非重复字节个数,之后跟非重复字节
            hex.add(HexUtil.integerToHexString(HexUtil.hex2Int("00")));//加00需要开始的数据重复个数
            //把非重复字节加到返回字符串中
            for (int n = 0; n < noRepeteNums; n++) {
                hex.add(HexUtil.integerToHexString(HexUtil.hex2Int(input.get(inputPosition - noRepeteNums + n))));
            }
        } else if (noRepeteNum > BYTE_NUM_MAX) {
            // Example: 300 literals leave 173 above 127, so the header is 127 then 173 with no FF
            // bytes, followed by all 300 items.
            int severalReByte = (noRepeteNum - BYTE_NUM_MAX) / 255;//需要ff的几倍
            int remainder = (noRepeteNum - BYTE_NUM_MAX) % 255;//255整倍数后余数
            hex.add(HexUtil.integerToHexString(Integer.parseInt("127")));//加非重复字节个数,之后跟非重复字节
            if (severalReByte > 0) {
                for (int m = 0; m < severalReByte; m++) {
                    hex.add(HexUtil.integerToHexString(HexUtil.hex2Int("FF")));//加FF需要开始的数据重复个数
                }
                //如果有余数，就添加余数,不然就添加00结尾
                if (remainder > 0) {
                    hex.add(HexUtil.integerToHexString(Integer.parseInt(remainder + "")));//加FF需要开始的数据重复个数
                } else {
                    hex.add(HexUtil.integerToHexString(HexUtil.hex2Int("00")));
                }
            } else {
                hex.add(HexUtil.integerToHexString(Integer.parseInt(remainder + "")));//加FF需要开始的数据重复个数
            }
            for (int n = 0; n < noRepeteNum; n++) {
                hex.add(HexUtil.integerToHexString(HexUtil.hex2Int(input.get(inputPosition - noRepeteNum + n))));
            }
        }
        return hex;
    }
}
