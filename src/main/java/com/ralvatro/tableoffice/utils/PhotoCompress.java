/*
 * Run-length encodes a list of hex byte strings into a new list of hex strings. CompressRLE scans
 * runs of equal items. A run of three or more becomes a packet: a count header with bit 0x80 set,
 * then the value once. Shorter runs are counted as literals, and that count grows across runs
 * until a long run or the end of input flushes it through compressNoRepeteData. That method writes
 * a header without 0x80, then copies the literal items that end just before the given position.
 */
package com.ralvatro.tableoffice.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 压缩照片成二进制
 */

public class PhotoCompress {


    /**
     * Largest count a single header byte can hold; counts of 127 or more are followed by extension
     * bytes.
     */
    private static final int BYTE_NUM_MAX = 127;

    /**
     * 压缩bmp获得的像素位数组 rgb565
     * <p>
     * 1，当重复数据相同字节个数小于3时，这些相同字节作为非重复数据处理；
     * 2，当重复数据相同字节个数大于2个时，作为重复数据处理。
     * <p>
     * 3，关于重复数据字节个数：如果到最后是1个或2个重复的字节，按非重复数据合并到上一包的非重复数据包中。
     * 如果到最后是1个或2个重复的字节中间被非重复的字节分隔，则这些字节和字符不视为重复字节。
     * 如果到最后是3个或3个以上的重复字节中间被非重复的字节分隔，则这些字节和字符视为重复字节。
     *
     * @param data rgb565
     * @return 压缩后的十六进制字符串列表
     */
    public static List<String> CompressRLE(List<String> data) {

        int noRepeteNum = 0;
        List<String> hexs = new ArrayList<>();
        int i, j;

        for (i = 0; i < data.size(); ) {

            //获取重复数据个数
            j = i;
            // Advances j past every item equal to data[i]; the break stops j at data.size() so the
            // next get is never reached.
            while (data.get(j).equals(data.get(i)) && j < data.size()) {
                j++;
                //已到列表末尾
                if (j == data.size()) {
                    break;
                }
            }

            // Example: for ["0A","0A","0A","0B"], i=0 gives j=3, so reNum=3 and the repeat header
            // is 3|0x80 = 0x83 (131), followed by "0A".
            int reNum = j - i;
            if (reNum > 2) {

                //上一组数据是不重复的，先合入列表
                if (noRepeteNum > 0) {
                    // Pending literals end right before i, so they are flushed before the repeat
                    // packet to keep the output in input order.
                    hexs.addAll(compressNoRepeteData(data, noRepeteNum, i));
                }
                int tempNum = 0;
                if (reNum < BYTE_NUM_MAX) {
                    tempNum = reNum | 0X80;
                    hexs.add(HexUtil.integerToHexString(Integer.parseInt("" + tempNum)));
                } else if (reNum == BYTE_NUM_MAX) {
                    tempNum = BYTE_NUM_MAX | 0X80;
                    hexs.add(HexUtil.integerToHexString(Integer.parseInt("" + tempNum)));

                    //当重复字节为127的第二个字节为00
                    hexs.add(HexUtil.integerToHexString(HexUtil.hex2Int("00")));
                } else if (reNum > BYTE_NUM_MAX) {
                    tempNum = BYTE_NUM_MAX;
                    tempNum = tempNum | 0X80;
                    hexs.add(HexUtil.integerToHexString(Integer.parseInt("" + tempNum)));

                    // Extension bytes hold reNum-127 as whole 255s plus a remainder. For example,
                    // reNum=400 gives 273, so one FF is written, then 18. reNum=382 gives one FF
                    // then 00, and reNum=200 gives just 73.
                    int severalReByte = Math.abs(reNum - 127) / 255;
                    int remainder = Math.abs(reNum - 127) % 255;
                    if (severalReByte > 0) {
                        for (int m = 0; m < severalReByte; m++) {
                            hexs.add(HexUtil.integerToHexString(HexUtil.hex2Int("FF")));
                        }
                        if (remainder > 0) {
                            hexs.add(HexUtil.integerToHexString(remainder));
                        } else {
                            hexs.add(HexUtil.integerToHexString(HexUtil.hex2Int("00")));
                        }
                    } else {
                        hexs.add(HexUtil.integerToHexString(remainder));
                    }
                }
                // The repeated value is written once, after the count bytes.
                hexs.add(HexUtil.integerToHexString(HexUtil.hex2Int(data.get(i))));

                // A repeat packet ends the literal stretch, so literal counting starts again from
                // zero.
                noRepeteNum = 0;
            } else {
                //1或2个相同字节计入不重复数据
                if (1 == reNum) {
                    // Runs of one or two items are added to the literal count, and the loop
                    // continues without writing anything yet.
                    noRepeteNum++;
                } else if (2 == reNum) {
                    noRepeteNum += 2;
                }
            }

            // Jumps to the first item after the current run, so each item is scanned once.
            i = j;
        }

        // At this point i equals data.size(), so any trailing literals are the last noRepeteNum
        // items; empty input writes nothing.
        if (noRepeteNum > 0) {
            hexs.addAll(compressNoRepeteData(data, noRepeteNum, i));
        }


        return hexs;
    }

    /**
     * 压缩不重复数据
     *
     * @param data           列表
     * @param noRepeteNum    不重复数据个数
     * @param inputPosition  该输入数据在原列表中的位置
     */
    public static List<String> compressNoRepeteData(List<String> data, int noRepeteNum, int inputPosition) {
        // Requires inputPosition >= noRepeteNum, because the literals copied are
        // data[inputPosition-noRepeteNum .. inputPosition-1].
        List<String> hexs = new ArrayList<>();
        if (noRepeteNum < BYTE_NUM_MAX) {
            // The mask leaves the count unchanged since it is below 127, so the header's 0x80 bit
            // stays clear and marks a literal packet.
            int i = (noRepeteNum & 0XFF);

            hexs.add(HexUtil.integerToHexString(Integer.parseInt("" + i)));

            for (int n = 0; n < i; n++) {
                hexs.add(HexUtil.integerToHexString(HexUtil.hex2Int(data.get(inputPosition - i + n))));
            }

        } else if (noRepeteNum == BYTE_NUM_MAX) {
            int i = (noRepeteNum & 0XFF);

            hexs.add(HexUtil.integerToHexString(Integer.parseInt("" + i)));

            //当127个不重复数据后跟字节00
            hexs.add(HexUtil.integerToHexString(HexUtil.hex2Int("00")));

            for (int n = 0; n < i; n++) {
                hexs.add(HexUtil.integerToHexString(HexUtil.hex2Int(data.get(inputPosition - i + n))));
            }

        } else if (noRepeteNum > BYTE_NUM_MAX) {
            // Same extension scheme as repeat packets. For example, 300 literals give 173, so the
            // header 127 is followed by 173, with no FF.
            int severalReByte = (noRepeteNum - 127) / 255;
            int remainder = (noRepeteNum - 127) % 255;
            hexs.add(HexUtil.integerToHexString(Integer.parseInt("" + BYTE_NUM_MAX)));
            if (severalReByte > 0) {
                for (int m = 0; m < severalReByte; m++) {
                    hexs.add(HexUtil.integerToHexString(HexUtil.hex2Int("FF")));
                }
                if (remainder > 0) {
                    hexs.add(HexUtil.integerToHexString(Integer.parseInt("" + remainder)));
                } else {
                    hexs.add(HexUtil.integerToHexString(HexUtil.hex2Int("00")));
                }
            } else {
                hexs.add(HexUtil.integerToHexString(Integer.parseInt("" + remainder)));
            }
            for (int n = 0; n < noRepeteNum; n++) {
                hexs.add(HexUtil.integerToHexString(HexUtil.hex2Int(data.get(inputPosition - noRepeteNum + n))));
            }
        }
        return hexs;
    }
}
