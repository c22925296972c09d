package com.ralvatro.tableoffice.utils;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Base64;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Turns pictures into the byte planes the table cards take, and the planes into BLE/LoRa packets.
 * <p>
 * Pixel classes: a pixel is first laid over white (the panel's paper colour), then each channel is
 * cut at 127 as in ImageToColorUtils. Pure red (r high, g and b low) is red, pure yellow (r and g
 * high, b low) is yellow where the panel has yellow, and every other pixel is white when its
 * luminance is above 127, else black.
 */
public class BitmapUtil {

    /**
     * Payload bytes of one image frame are carried as hex strings, "00" to "FF".
     */
    private static final String[] HEX = new String[256];

    static {
        for (int i = 0; i < HEX.length; i++) {
            HEX[i] = HexUtil.integerToHexString(i);
        }
    }

    //像素分类
    static final int BLACK = 0;
    static final int WHITE = 1;
    static final int YELLOW = 2;
    static final int RED = 3;

    /**
     * Scales the bitmap to exactly w x h; the aspect ratio is not kept.
     */
    public static Bitmap zoomImg(Bitmap bm, int w, int h) {
        if (bm.getWidth() == w && bm.getHeight() == h) {
            return bm;
        }
        return Bitmap.createScaledBitmap(bm, w, h, true);
    }

    /**
     * Splits the picture into the two planes of a black/white/red panel. Rows run top to bottom,
     * 8 pixels a byte with the leftmost pixel in the highest bit, as in BitmapPixelUtil.
     * Index 0 is the black plane, where 1 is white and 0 is black or red; index 1 is the red
     * plane, where 1 is red. A row whose width is not a multiple of 8 is padded with white.
     */
    public static List<List<String>> bitmapList(Bitmap bitmap, int w, int h) {
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        int rowBytes = (w + 7) / 8;
        List<String> black = new ArrayList<>(rowBytes * h);
        List<String> red = new ArrayList<>(rowBytes * h);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < rowBytes; x++) {
                int b = 0;
                int r = 0;
                for (int i = 0; i < 8; i++) {
                    b <<= 1;
                    r <<= 1;
                    int col = x * 8 + i;
                    int type = col < w ? classify(pixels[y * w + col], false) : WHITE;
                    if (type == WHITE) {
                        b |= 1;
                    } else if (type == RED) {
                        r |= 1;
                    }
                }
                black.add(HEX[b]);
                red.add(HEX[r]);
            }
        }
        List<List<String>> result = new ArrayList<>();
        result.add(black);
        result.add(red);
        return result;
    }

    /**
     * One plane for a black/white/yellow/red panel: 2 bits a pixel, 4 pixels a byte with the
     * leftmost pixel in the highest bits, rows top to bottom. Codes: 00 black, 01 white,
     * 10 yellow, 11 red. A row whose width is not a multiple of 4 is padded with white.
     */
    public static List<String> imageTo4Color(Bitmap bitmap) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        int rowBytes = (w + 3) / 4;
        List<String> data = new ArrayList<>(rowBytes * h);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < rowBytes; x++) {
                int v = 0;
                for (int i = 0; i < 4; i++) {
                    int col = x * 4 + i;
                    v = (v << 2) | (col < w ? classify(pixels[y * w + col], true) : WHITE);
                }
                data.add(HEX[v]);
            }
        }
        return data;
    }

    /**
     * Cuts a (compressed) plane into frames of at most packetLen payload bytes and adds endHex as
     * the last frame. Each frame is headerHex, the frame number (2 bytes, from 0), the payload
     * length (1 byte), the payload and the XOR of the payload (1 byte). With the 5-byte headers
     * and packetLen 238 a full frame is 247 bytes, one BLE write at MTU 250.
     */
    public static List<byte[]> listToByte(List<String> hexData, String headerHex, int packetLen, String endHex) {
        List<byte[]> packets = new ArrayList<>();
        int num = 0;
        for (int start = 0; start < hexData.size(); start += packetLen) {
            int end = Math.min(start + packetLen, hexData.size());
            StringBuilder payload = new StringBuilder();
            for (int i = start; i < end; i++) {
                payload.append(hexData.get(i));
            }
            String frame = headerHex + HexUtil.integerToHexString(num, 4)
                    + HexUtil.integerToHexString(end - start) + payload
                    + HexUtil.getXor(HexUtil.hex2byte(payload.toString()));
            packets.add(HexUtil.hex2byte(frame));
            num++;
        }
        packets.add(HexUtil.hex2byte(endHex));
        return packets;
    }

    /**
     * The file's bytes as Base64 without line breaks, or null when the path is empty or the file
     * cannot be read.
     */
    public static String imageToBase64(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        File file = new File(path);
        byte[] data = new byte[(int) file.length()];
        try (FileInputStream in = new FileInputStream(file)) {
            int read = 0;
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            return Base64.encodeToString(data, 0, read, Base64.NO_WRAP);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Pixel class (BLACK, WHITE, RED, or YELLOW when withYellow) by the rule in the class comment.
     */
    static int classify(int pixel, boolean withYellow) {
        int a = Color.alpha(pixel);
        // Laid over white: a transparent pixel shows the paper.
        int r = (Color.red(pixel) * a + 255 * (255 - a)) / 255;
        int g = (Color.green(pixel) * a + 255 * (255 - a)) / 255;
        int b = (Color.blue(pixel) * a + 255 * (255 - a)) / 255;
        if (r > 127 && b <= 127) {
            if (g <= 127) {
                return RED;
            }
            if (withYellow) {
                return YELLOW;
            }
        }
        return 299 * r + 587 * g + 114 * b > 127 * 1000 ? WHITE : BLACK;
    }
}
