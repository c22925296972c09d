package com.ralvatro.tableoffice.utils;

/**
 * Byte-wise XOR with one fixed key byte. XOR is its own inverse, so the same call encodes and
 * decodes. The devices' real key is not known; KEY is this project's own choice and must be
 * changed to the devices' key before talking to real hardware.
 */
public class XorUtils {

    private static final byte KEY = 0x5A;

    /**
     * A new array holding every byte of data XORed with KEY; data is left unchanged.
     */
    public static byte[] encrypt(byte[] data) {
        byte[] result = new byte[data.length];
        for (int i = 0; i < data.length; i++) {
            result[i] = (byte) (data[i] ^ KEY);
        }
        return result;
    }
}
