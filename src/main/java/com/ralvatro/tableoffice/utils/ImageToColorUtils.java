/*
 * Turns a Bitmap into packets of 4-bit codes for seven colours. Pixels are read row by row; each
 * one is reduced to a palette colour and mapped to a code, and two codes make one data byte. Bytes
 * collect as hex until length data bytes are present; getData then wraps them in a header and an
 * XOR checksum, and HexUtil.hex2byte turns the packet into a byte array. A final shorter packet
 * holds any bytes that remain.
 */
package com.ralvatro.tableoffice.utils;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class ImageToColorUtils {

    public static List<byte[]> imageTo7Color(Bitmap bitmap, int length) {
        List<byte[]> list = new ArrayList<>();
        int with = bitmap.getWidth();
        int height = bitmap.getHeight();
        StringBuilder builder = new StringBuilder();
        StringBuilder hexBuilder = new StringBuilder();
        int num = 0;
        int sum = 0;
        boolean flag = true;
        List<String> mList = new ArrayList<>();
        for (int i = 0; i < height; i++) {
            for (int j = 0; j < with; j++) {
                int pix = bitmap.getPixel(j, i);
                int red = Color.red(pix);
                int green = Color.green(pix);
                int blue = Color.blue(pix);
                // Red and blue become 0 or 255, and green becomes 0, 128 or 255; a pixel of (200,
                // 100, 30) becomes (255, 128, 0) and gets code 0110.
                red = red > 127 ? 255 : 0;
                green = green > 170 ? 255 : green > 85 ? 128 : 0;
                blue = blue > 127 ? 255 : 0;
                int newColor = Color.rgb(red, green, blue);
                if (newColor == Color.BLACK) {
                    builder.append("0000");
                } else if (newColor == Color.WHITE) {
                    builder.append("0001");
                } else if (newColor == Color.GREEN) {
                    builder.append("0010");
                } else if (newColor == Color.BLUE) {
                    builder.append("0011");
                } else if (newColor == Color.RED) {
                    builder.append("0100");
                } else if (newColor == Color.YELLOW) {
                    builder.append("0101");
                } else if (newColor == Color.rgb(255, 128, 0)) {
                    builder.append("0110");
                } else {
                    builder.append("0000");
                }
                // The first pixel fills the high nibble: white then red gives "00010100", which is
                // 0x14.
                if (builder.toString().length() == 8) {
                    String hex = HexUtil.integerToHexString(Integer.parseInt(builder.toString(), 2));
                    mList.add("0x" + hex);
                    // flag marks the first byte of a packet, so the running XOR starts over for
                    // each packet.
                    if (flag) {
                        sum = Integer.parseInt(hex, 16);
                        flag = false;
                    } else {
                        sum = sum ^ Integer.parseInt(hex, 16);
                    }
                    hexBuilder.append(hex);
                    builder.setLength(0);
                }
                // Checked after every pixel, so a packet closes as soon as it holds exactly length
                // data bytes.
                if (HexUtil.hex2byte(hexBuilder.toString()).length == length) {
                    if (HexUtil.hex2byte(hexBuilder.toString()).length == length) {
                        hexBuilder = getData(num, sum, hexBuilder);
                        list.add(HexUtil.hex2byte(hexBuilder.toString()));
                        hexBuilder.setLength(0);
                        // The packet number goes through integerToHexString, so from 256 on it
                        // takes two bytes.
                        num++;
                        flag = true;
                    }
                }
            }
        }
        // Sends the remaining bytes; when the pixel count is odd, the last half-filled byte is not
        // included.
        if (HexUtil.hex2byte(hexBuilder.toString()).length > 0) {
            if (HexUtil.hex2byte(hexBuilder.toString()).length > 0) {
                hexBuilder = getData(num, sum, hexBuilder);
                list.add(HexUtil.hex2byte(hexBuilder.toString()));
                hexBuilder.setLength(0);
            }
        }
        Log.e("TAG", "imageTo7Color: " + mList);
        return list;
    }

    /**
     * Builds FFAB21 + packet number + data length + data + XOR. Packet 0 with data 14 00 gives FF
     * AB 21 00 02 14 00 14; the length is taken before the insert, so it counts the data bytes
     * only.
     */
    private static StringBuilder getData(int num, int sum, StringBuilder hexBuilder) {
        String length = HexUtil.integerToHexString(HexUtil.hex2byte(hexBuilder.toString()).length);
        String string = HexUtil.integerToHexString(num);
        hexBuilder.insert(0, "FFAB21" + string + length);
        hexBuilder.append(HexUtil.integerToHexString(sum));
        return hexBuilder;
    }

}
