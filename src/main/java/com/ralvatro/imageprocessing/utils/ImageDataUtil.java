/*
 * Turns an image into two lists of byte packets for one device slot. Each getData overload decodes
 * the bitmap, scales it to width by height with BitmapUtil.zoomImg, and splits it with
 * BitmapUtil.bitmapList into two hex lists. It then run-length encodes each list with
 * ImageCompressUtil.compressRLE and packs it through BitmapUtil.listToByte with its own header and
 * end marker. The result holds the black-header packets at index 0 and the red-header packets at
 * index 1.
 */
package com.ralvatro.imageprocessing.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.ralvatro.tableoffice.utils.BitmapUtil;
import com.ralvatro.tableoffice.utils.HexUtil;

import java.util.ArrayList;
import java.util.List;

public class ImageDataUtil {

    /**
     * 一包数据的长度
     */
    private static final int DATA_LENGTH =  238;

    public static List<List<byte[]>> getData(String imgPath, int width, int height, int seat, boolean isRefresh, String model){

        List<List<byte[]>> result = new ArrayList<>();

        // The two headers differ only in their last byte, 00 for the first list and 01 for the
        // second; seat is inserted as hex.
        String blackHeader =  "FFAB20" + HexUtil.integerToHexString(seat) + "00";
        String redHeader =  "FFAB20" + HexUtil.integerToHexString(seat) + "01";

        Bitmap bm = BitmapFactory.decodeFile(imgPath);

        Bitmap bitmap = BitmapUtil.zoomImg(bm, width, height);

        List<List<String>> data = BitmapUtil.bitmapList(bitmap, width, height);
        List<String> blackDatas = ImageCompressUtil.compressRLE(data.get(0));
        String blackEnd = "FFAB2200" + model;
        List<byte[]> blackBytes = BitmapUtil.listToByte(blackDatas, blackHeader, DATA_LENGTH, blackEnd);//将数据重新分包
        List<String> readDatas = ImageCompressUtil.compressRLE(data.get(1));
        String redEnd = "FFAB2201" + model;
        // When isRefresh is false, the second list closes with the same 00 end marker as the first
        // instead of 01.
        if (!isRefresh) {
            redEnd = "FFAB2200" + model;
        }
        List<byte[]> redBytes = BitmapUtil.listToByte(readDatas, redHeader, DATA_LENGTH, redEnd);

        result.add(blackBytes);
        result.add(redBytes);

        return result;
    }


    /**
     * Same steps as the file-path overload, but imgPath here is a resource id decoded from the
     * context's resources.
     */
    public static List<List<byte[]>> getData(Context context, int imgPath, int width, int height, int seat, boolean isRefresh, String model){

        List<List<byte[]>> result = new ArrayList<>();

        String blackHeader =  "FFAB20" + HexUtil.integerToHexString(seat) + "00";
        String redHeader =  "FFAB20" + HexUtil.integerToHexString(seat) + "01";
        Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), imgPath);
        Bitmap bitmap = BitmapUtil.zoomImg(bmp, width, height);

        List<List<String>> data = BitmapUtil.bitmapList(bitmap, width, height);

        List<String> blackDatas = ImageCompressUtil.compressRLE(data.get(0));
        String blackEnd = "FFAB2200" + model;
        List<byte[]> blackBytes = BitmapUtil.listToByte(blackDatas, blackHeader, DATA_LENGTH, blackEnd);//将数据重新分包
        List<String> readDatas = ImageCompressUtil.compressRLE(data.get(1));
        String redEnd = "FFAB2201" + model;
        if (!isRefresh) {
            redEnd = "FFAB2200" + model;
        }
        List<byte[]> redBytes = BitmapUtil.listToByte(readDatas, redHeader, DATA_LENGTH, redEnd);

        result.add(blackBytes);
        result.add(redBytes);

        return result;
    }
}
