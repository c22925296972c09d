/*
 * Turns bitmaps into packed one-bit-per-pixel byte arrays and back. Each row is cut into groups of
 * 8 pixels, with the leftmost pixel in the highest bit of its byte. In the BW variants a bit is 1
 * only for opaque white 0xFFFFFFFF; in the RW variants a bit is 1 for any pixel whose RGB is
 * neither pure white nor pure black. The rotating variants turn the image 90 degrees, then read it
 * as h wide and w tall, and all of them can reverse each row with mirror. getBitmap rebuilds a
 * black-and-white bitmap from a BW array, and the last two methods do PNG encoding and decoding.
 */
package com.ralvatro.tableoffice.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;

import java.io.ByteArrayOutputStream;

public class BitmapPixelUtil {


    /**
     * Always rotates and mirrors; there is no mirror flag here. The caller's w and h must be the
     * source bitmap's width and height.
     */
    public static byte[] get2_9_BWByte(Bitmap bitmap,int w, int h){
        Matrix matrix = new Matrix();
        matrix.setRotate(90, w, h);
        // createBitmap sizes the result to the rotated bounds, so it is h pixels wide and w tall.
        // The getPixels call below reads it with a stride of h.
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true);
        // 获取图片像素
        int pixels[] = new int[w * h];
        bitmap.getPixels(pixels, 0, h, 0, 0, h, w);
        pixels = mirror(h,w,pixels);
        // 计算要显示的图片byte数组
        int actualW = h;
        int actualH = w;
        // The division is on ints, so rowNum counts whole groups of 8. For example, a width of 128
        // gives 16 bytes per row and a data length of 16 × height.
        int rowNum = (int) Math.ceil(actualW / 8); // 每行字节数
        byte data[] = new byte[actualH * rowNum];
        for (int y = 0; y < actualH; y++) {
            for (int x = 0; x < rowNum; x++) {
                byte v = 0x00;
                for (int i = 0; i < 8; ++i) {
                    // Shifting before adding pushes earlier pixels toward the high bit. For
                    // example, white followed by seven non-white pixels gives 0x80.
                    v <<= 1;
                    // Only an exact opaque-white ARGB value counts, so off-white or partly
                    // transparent pixels give 0.
                    if (pixels[y * actualW + x * 8 + i] == 0xFFFFFFFF) { // 白色
                        v += 1;
                    }
                }
                data[y * rowNum + x] = v;
            }
        }
        return data;
    }

    /**
     * 解析彩色并且旋转90度
     *
     * @param bitmap  图片源
     * @param w       原图宽
     * @param h       原图高
     * @return byte[] 数组指令
     */
    public static byte[] get2_9_RWByte(Bitmap bitmap,int w, int h){
        Matrix matrix = new Matrix();
        matrix.setRotate(90, w, h);
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true);
        int pixels[] = new int[w * h];
        bitmap.getPixels(pixels, 0, h, 0, 0, h, w);
        pixels = mirror(h,w,pixels);
        int actualW = h;
        int actualH = w;
        int rowNum = (int) Math.ceil(actualW / 8); // 每行字节数
        byte data[] = new byte[actualH * rowNum];
        for (int y = 0; y < actualH; y++) {
            for (int x = 0; x < rowNum; x++) {
                byte v = 0x00;
                for (int i = 0; i < 8; ++i) {
                    // Alpha is ignored here: only the red, green and blue channels are compared.
                    int pixelColor = pixels[y * actualW + x * 8 + i];
                    v <<= 1;
                    int cLeft = Color.red(pixelColor);
                    int cRight = Color.green(pixelColor);
                    int jaRight = Color.blue(pixelColor);
                    // 白和黑--0
                    if ((cLeft == 255 & cRight == 255 & jaRight == 255)
                            || (cLeft == 0 & cRight == 0 & jaRight == 0)) {
                        v += 0x00; // 0
                    } else { // 其余颜色--1
                        v += 1;
                    }
                }
                data[y * rowNum + x] = v;
            }
        }
        return data;
    }

    /**
     * 获取二值化数组并且旋转90度
     *
     * @param bitmap  图片源
     * @param w       原图宽
     * @param h       原图高
     * @param isMirror  是否镜像
     * @return byte[] 数组指令
     */
    public static byte[] getBWByteRotate(Bitmap bitmap,int w, int h,boolean isMirror){
        Matrix matrix = new Matrix();
        matrix.setRotate(90, w / 2, h / 2);
        Bitmap rotageBitmap = Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true);
        int[] pixels = new int[w * h];
        // After rotation the pixels are laid out as h columns by w rows, so mirroring and packing
        // use h as the row length.
        rotageBitmap.getPixels(pixels, 0, h, 0, 0, h, w);
        if (isMirror) {
            pixels = mirror(h,w,pixels);
        }
        int nw = h;
        int nh = w;
        int rowNum = (int) Math.ceil(nw / 8);
        byte[] data = new byte[nh * rowNum];
        for (int i = 0; i < nh; i++) {
            for (int j = 0; j < rowNum; j++) {
                byte v = 0x00;
                for (int k = 0; k < 8; k++) {
                    v <<= 1;
                    if (pixels[i * nw + j * 8 + k] == 0xFFFFFFFF) { // 白色
                        v += 1;
                    }
                }
                data[i * rowNum + j] = v;
            }
        }
        return data;
    }

    /**
     * 获取二值化数组
     *
     * @param bitmap  图片源
     * @param w       原图宽
     * @param h       原图高
     * @param isMirror  是否镜像
     * @return byte[] 数组指令
     */
    public static byte[] getBWByte(Bitmap bitmap,int w, int h,boolean isMirror){
        int[] pixels = new int[w * h];
        // No rotation is done: the pixels are read row by row with stride w, so w and h must not
        // exceed the bitmap's size or getPixels throws.
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        if (isMirror) {
            pixels = mirror(w,h,pixels);
        }
        int nw = w;
        int nh = h;
        int rowNum = (int) Math.ceil(nw / 8);
        byte[] data = new byte[nh * rowNum];
        for (int i = 0; i < nh; i++) {
            for (int j = 0; j < rowNum; j++) {
                byte v = 0x00;
                for (int k = 0; k < 8; k++) {
                    v <<= 1;
                    if (pixels[i * nw + j * 8 + k] == 0xFFFFFFFF) { // 白色
                        v += 1;
                    } else {  // 非白色
                        v += 0;
                    }
                }
                data[i * rowNum + j] = v;
            }
        }
        return data;
    }

    /**
     * 解析彩色并且旋转90度
     *
     * @param bitmap  图片源
     * @param w       原图宽
     * @param h       原图高
     * @param isMirror  是否镜像
     * @return
     */
    public static byte[] getRWByteRotate(Bitmap bitmap,int w, int h,boolean isMirror){
        Matrix matrix = new Matrix();
        matrix.setRotate(90, w / 2, h / 2);
        Bitmap rotageBitmap = Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true);
        int[] pixels = new int[w * h];
        rotageBitmap.getPixels(pixels, 0, h, 0, 0, h, w);
        if (isMirror) {
            pixels = mirror(h,w,pixels);
        }
        int nw = h;
        int nh = w;
        int rowNum = (int) Math.ceil(nw / 8);
        byte[] data = new byte[nh * rowNum];
        for (int i = 0; i < nh; i++) {
            for (int j = 0; j < rowNum; j++) {
                byte v = 0x00;
                for (int k = 0; k < 8; k++) {
                    int color = pixels[i * nw + j * 8 + k];
                    v <<= 1;
                    int cLeft = Color.red(color);
                    int cRight = Color.green(color);
                    int jaRight = Color.blue(color);
                    // 白和黑--0
                    if ((cLeft == 255 & cRight == 255 & jaRight == 255)
                            || (cLeft == 0 & cRight == 0 & jaRight == 0)) {
                        v += 0x00; // 0
                    } else { // 其余颜色--1
                        v += 1;
                    }
                }
                data[i * rowNum + j] = v;
            }
        }
        return data;
    }

    public static byte[]    getRWByte(Bitmap bitmap,int w, int h,boolean isMirror){
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        if (isMirror) {
            pixels = mirror(w,h,pixels);
        }
        int nw = w;
        int nh = h;
        int rowNum = (int) Math.ceil(nw / 8);
        byte[] data = new byte[nh * rowNum];
        for (int i = 0; i < nh; i++) {
            for (int j = 0; j < rowNum; j++) {
                byte v = 0x00;
                for (int k = 0; k < 8; k++) {
                    int color = pixels[i * nw + j * 8 + k];
                    v <<= 1;
                    int cLeft = Color.red(color);
                    int cRight = Color.green(color);
                    int jaRight = Color.blue(color);
                    // 白和黑--0
                    if ((cLeft == 255 & cRight == 255 & jaRight == 255)
                            || (cLeft == 0 & cRight == 0 & jaRight == 0)) {
                        v += 0x00; // 0
                    } else { // 其余颜色--1
                        v += 1;
                    }
                }
                data[i * rowNum + j] = v;
            }
        }
        return data;
    }

    /**
     * Reverses each row of a row-major w×h array into a new array. For example, with w=4 the row
     * [a,b,c,d] becomes [d,c,b,a].
     */
    private static int[] mirror(int w, int h, int[] in) {
        int len = w * h;
        int[] out = new int[len];
        for (int i = 0; i < h; i++) {
            for (int j = 0; j < w; j++) {
                int swapIn = (i + 1) * w - j - 1;
                int inIn = i * w + j;
                out[inIn] = in[swapIn];
            }
        }
        return out;
    }

    /**
     * The inverse of the BW packing: a 1 bit becomes opaque white and a 0 bit becomes opaque
     * black. data must hold at least h × rowNum bytes.
     */
    public static Bitmap getBitmap(byte[] data,int w, int h){
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        int rowNum = (int) Math.ceil(w/8);
        for (int i = 0; i < h; i++) {
            for (int j = 0; j < rowNum; j++) {
                byte v = data[i * rowNum + j];
                // Adding 0x100 forces a 9-digit binary string so that leading zeros survive. For
                // example, 0x05 becomes 0x105, which is "100000101", and dropping the first digit
                // leaves "00000101".
                int number = (v & 0XFF) + 0X100;  //二进制转字节
                String strData = Integer.toBinaryString(number).substring(1);//截取二进制字符串1位 从第二位开始
                for (int k = 0; k < strData.length(); k++) {
                    String num = String.valueOf(strData.charAt(k));
                    int color = 0xFF000000;
                    if (num.equals("1")) {
                        color = 0xFFFFFFFF;
                    }
                    // strData always has 8 characters, so pixel x is k + 8j.
                    bitmap.setPixel(k + j * strData.length(), i, color); //设置黑白像素
                }
            }
        }
        return bitmap;
    }

    /**
     * 图片转Byte
     *
     * @param bm
     * @return
     */
    public static byte[] bitmap2Bytes(Bitmap bm) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value of 100 has no effect on the output.
        bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
        return baos.toByteArray();
    }

    /**
     * 将字节数组转换为Bitmap
     *
     * @param b
     * @return
     */
    public static Bitmap getPicFromBytes(byte[] b) {
        // BitmapFactory returns null when the bytes cannot be decoded as an image.
        return BitmapFactory.decodeByteArray(b, 0, b.length);
    }
}
