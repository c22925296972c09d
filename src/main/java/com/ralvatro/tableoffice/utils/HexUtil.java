/*
 * Static conversions between hex text, bytes, strings, floats and binary digits, plus an XOR
 * checksum, decimal division and dp-to-px. Several methods build on one another: lowToUp feeds
 * hex2byte output into byte2int_Float, and getXor formats its result with byte2hex. Hex output is
 * uppercase, and most methods pad to whole bytes.
 */
package com.ralvatro.tableoffice.utils;

import android.content.Context;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class HexUtil {

    /**
     * 16进制表示的字符串转换为字节数组
     *
     * @param hexString 16进制表示的字符串
     * @return byte[] 字节数组
     */
    public static final byte[] hex2byte(String hexString) {
        // hexString的长度为奇数时在前面补0
        if (hexString.length() % 2 != 0) {
            // Example: "ABC" becomes "0ABC", giving the bytes 0x0A and 0xBC.
            hexString = "0" + hexString;
        }
        char[] hex2char = hexString.toCharArray();
        byte[] bytes = new byte[hexString.length() / 2];
        int n;
        int l = hexString.length();
        for (int i = 0, j = 0; i < l; i++) {
            // The ++i here plus the loop's i++ move two characters per pass, so each pass builds
            // one byte.
            String swap = "" + hex2char[i] + hex2char[++i];
            // Throws NumberFormatException on a non-hex character; 0xBC is stored as the signed
            // byte -68.
            n = Integer.parseInt(swap, 16) & 0xff;
            bytes[j] = new Integer(n).byteValue();
            j++;
        }
        return bytes;
    }

    /**
     * Reads each 8-digit group as a little-endian float: the byte order is reversed, then decoded.
     * Example: "0000803F" becomes "3F800000", which is 1.0; the length must be a multiple of 8, or
     * substring throws out of the method.
     */
    public static List<Float> lowToUp(String oldStr) {
        List<Float> list = new ArrayList<>();
        for (int i = 0; i < oldStr.length(); i += 8) {
            String str = oldStr.substring(i, i + 8);
            String strr = "";
            for (int j = 0; j < str.length(); j+=2){
                strr = str.substring(j,j+2) + strr;
            }
            try {
                float value = byte2int_Float(hex2byte(strr));
                // Negative infinity is stored as 0; positive infinity is kept.
                if(("" + value).equals("-Infinity")){
                    value = 0;
                }
                list.add(value);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return list;
    }

    //把4个字节按 IEEE 754 单精度浮点数解析
    public static float byte2int_Float(byte[] res) {
        // 一个浮点数如：0.0625 = 2^(-4) ，那么他的小数位就是 0 ,指数位 = -4 +127,根据ieee标准
        int intBits = res[3] & 0xff | (res[2] & 0xff) << 8 | (res[1] & 0xff) << 16
                | (res[0] & 0xff) << 24;
        // res[0] is the most significant byte and at least four bytes are required; the sign comes
        // from bit 31.
        int symbol = 1; //符号
        if ((intBits & 0x80000000) != 0) {
            symbol = -1;
        }
        float v = 0;
        //指数部分占8个二进制位
        int te = (intBits & 0x7F800000) >> 23;
        // Normal numbers get the hidden leading 1 bit; when the exponent is 0, shifting left by
        // one gives the same 2^-149 scale as a subnormal float.
        int tf = te == 0 ? (intBits & 0x007FFFFF) << 1 : (intBits & 0x007FFFFF) | 0x00800000;
        // Value = sign × mantissa × 2^(exponent − 150). Example: 0xC0000000 gives exponent 128 and
        // mantissa 0x800000, so −2^23 × 2^−22 = −2.0.
        v = (float) (symbol * tf * Math.pow(2, (te - 23 - 127)));
        return v;
    }

    /**
     * 把字节数组转化为16进制字符串
     */
    public static String parseByte2HexStr(byte buf[]) {
        // Two uppercase digits per byte with no separators; {0x0A, (byte) 0xBC} gives "0ABC".
        StringBuffer sb = new StringBuffer();

        for (int i = 0; i < buf.length; i++) {
            String hex = Integer.toHexString(buf[i] & 0xFF);
            if (hex.length() == 1) {
                hex = '0' + hex;
            }
            sb.append(hex.toUpperCase());
        }
        return sb.toString();
    }

    /**
     * 字节数组转16进制
     */
    public static final String byte2hex(byte[] b) {
        StringBuilder sb = new StringBuilder(b.length);
        for (byte c : b) {
            // Formatting a byte with %02X gives its unsigned value, so -68 prints as "BC"; trim
            // removes the space, and the output matches parseByte2HexStr.
            sb.append(String.format("%02X ", c).trim());
        }

        return sb.toString();
    }

    /**
     * XORs all bytes and returns two hex digits; {0x01, 0x02, 0x04} gives "07". The array must
     * hold at least one byte.
     */
    public static String getXor(byte[] message) {
        byte init = message[0];
        for (int i = 1; i < message.length; i++) {
            init = (byte) (message[i] ^ init);
        }
        byte[] b = new byte[1];
        b[0] = init;
        return byte2hex(b);
    }

    /**
     * 把16进制字符串转换成字符串
     */
    public static String hexString2String(String src) {
        String temp = "";
        for (int i = 0; i < src.length() / 2; i++) {
            // Each digit pair becomes one character, so "4142" gives "AB"; an odd trailing digit
            // is ignored.
            temp = temp
                    + (char) Integer.valueOf(src.substring(i * 2, i * 2 + 2), 16).byteValue();
        }
        return temp;
    }

    public static String hex2Binary(String hex) {
        // hex，十六进制的字符串表示，如"0f"
        int ten = Integer.parseInt(hex, 16);
        // Pads to at least eight bits without cutting longer values: "0f" gives "00001111" and
        // "1ff" gives "111111111".
        String bin = Integer.toBinaryString(ten);
        while (bin.length() < 8) {
            bin = "0" + bin;
        }
        return bin;
    }

    /**
     * Writes each character's code as even-length hex, so "AB" gives "4142".
     */
    public static String hexStringToASCII(String hex) {
        String hexString = "";
        String hexdate = "";

        for (int i = 0; i < hex.length(); i++) {// 注意i每次只要加1
            char src = hex.charAt(i);
            int srcAscii = src;
            hexString = integerToHexString(srcAscii);
            hexdate = hexdate + hexString;
        }

        return hexdate;
    }

    public static String integerToHexString(int tmp) {
        String resultSource = Integer.toHexString(tmp);

        // 10 becomes "0A" and 256 becomes "0100"; a negative value gives eight digits of its two's
        // complement.
        while (resultSource.length() % 2 != 0) {
            resultSource = "0" + resultSource;
        }
        return resultSource.toUpperCase();
    }

    public static String integerToHexStringWifi(int tmp) {
        String resultSource = Integer.toHexString(tmp);
        // No padding: 10 gives "A".
        return resultSource.toUpperCase();
    }

    public static String integerToHexString(int tmp, int w) {
        String resultSource = Integer.toHexString(tmp);

        // Pads to a multiple of w, so (255, 4) gives "00FF"; w must be positive, since % 0 throws.
        while (resultSource.length() % w != 0) {
            resultSource = "0" + resultSource;
        }
        return resultSource.toUpperCase();
    }

    /**
     * Encodes each character in GBK, two hex digits per byte: "A1" gives "4131", and a Chinese
     * character takes two bytes. Returns "" if encoding fails.
     */
    public static String strToHexString(String str) {
        try {
            StringBuilder strBuffer = new StringBuilder();
            for (int i = 0; i < str.length(); i++) {
                String dString = str.charAt(i) + "";
                StringBuilder aBuilder = new StringBuilder();
                // 十六进制形式
                for (byte gbkStr : dString.getBytes("GBK")) {
                    aBuilder.append(String.format("%02X", gbkStr));
                }
                while (aBuilder.toString().length() < 2) {
                    aBuilder.insert(0, "0");
                }
                strBuffer.append(aBuilder.toString());
            }
            return strBuffer.toString().toUpperCase();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Gives the same output as strToHexString.
     */
    public static String strToHexStringWifi(String str) {
        try {
            StringBuilder strBuffer = new StringBuilder();
            for (int i = 0; i < str.length(); i++) {
                String dString = str.charAt(i) + "";
                StringBuilder aBuilder = new StringBuilder();
                // 十六进制形式
                for (byte gbkStr : dString.getBytes("GBK")) {
                    aBuilder.append(String.format("%02X", gbkStr));
                }
                while (aBuilder.toString().length() < 2) {
                    aBuilder.insert(0, "0");
                }
                strBuffer.append(aBuilder.toString());
            }
            return strBuffer.toString().toUpperCase();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    //使用 UTF-8 编码
    public static String strToHexStringWifiToUTF(String str) {
        // Same as the GBK form but uses UTF-8 bytes, so "é" gives "C3A9".
        try {
            StringBuilder strBuffer = new StringBuilder();
            for (int i = 0; i < str.length(); i++) {
                String dString = str.charAt(i) + "";
                StringBuilder aBuilder = new StringBuilder();
                // 十六进制形式
                for (byte gbkStr : dString.getBytes("UTF-8")) {
                    aBuilder.append(String.format("%02X", gbkStr));
                }
                while (aBuilder.toString().length() < 2) {
                    aBuilder.insert(0, "0");
                }
                strBuffer.append(aBuilder.toString());
            }
            return strBuffer.toString().toUpperCase();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 16进制字符串按 UTF-8 转回字符串
     */
    public static String hexStringToStr(String hexStr) {
        // A trailing odd digit is dropped; a pair that fails to parse is logged and left as byte 0
        // before the UTF-8 decode, so "C3A9" gives "é".
        byte[] baKeyword = new byte[hexStr.length() / 2];
        for (int i = 0; i < baKeyword.length; i++) {
            try {
                baKeyword[i] = (byte) (0xff & Integer.parseInt(
                        hexStr.substring(i * 2, i * 2 + 2), 16));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        try {
            hexStr = new String(baKeyword, "utf-8");// 使用utf-8拼接
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return hexStr;
    }

    public static String getNum(String str) {
        String dest = "";
        if (str != null) {
            // Keeps only the ASCII digits: "a1b2" gives "12"; null gives "".
            dest = str.replaceAll("[^0-9]", "");
        }
        return dest;
    }


    // 提供（相对）精确的除法运算。当发生除不尽的情况时，由scale参数指
    // 定精度，以后的数字四舍五入。

    public static double div(double v1, double v2, int scale) {

        if (scale < 0) {
            throw new IllegalArgumentException(
                    "The scale must be a positive integer or zero");
        }

        // Going through Double.toString keeps the short decimal form of each value, so div(10, 3,
        // 2) gives 3.33 and div(2, 3, 2) gives 0.67; a v2 of 0 makes divide throw
        // ArithmeticException.
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        //BigDecimal.ROUND_HALF_EVEN 四舍五入，如果后面接着是舍弃部分等于0.5就向前1位取偶数。
        //BigDecimal.ROUND_HALF_UP 四舍五入模式
        return b1.divide(b2, scale, BigDecimal.ROUND_HALF_UP).doubleValue();

    }

    /**
     * 十六进制转换为整数
     *
     * @param hexString 16进制表示的字符串
     * @return 最后一个字节的值
     */
    public static int hex2Int(String hexString) {
        // hexString的长度为奇数时在前面补0
        if (hexString.length() % 2 != 0) {
            hexString = "0" + hexString;
        }
        char[] hex2char = hexString.toCharArray();
        byte[] bytes = new byte[hexString.length() / 2];
        int n = 0;
        int l = hexString.length();
        // Walks the pairs like hex2byte but keeps only the last one, so "1234" returns 0x34 = 52
        // and "" returns 0.
        for (int i = 0, j = 0; i < l; i++) {
            String swap = "" + hex2char[i] + hex2char[++i];
            n = Integer.parseInt(swap, 16) & 0xff;
            j++;
        }
        return n;
    }

    public static int dp2px(Context mContext, float dpValue) {
        final float scale = mContext.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds positive results: 10 dp at density 2.75 is 27.5 + 0.5, which gives 28
        // px.
        return (int) (dpValue * scale + 0.5f);
    }


}
