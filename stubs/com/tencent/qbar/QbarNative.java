/*
 * Stand-in for Tencent's QbarNative (com.tencent.qbar), whose native decoder no reachable registry
 * serves: the same calls, decoding QR codes with zxing. gray_rotate_crop_sub cuts the crop out of
 * the frame's luminance plane (rotated clockwise by 90 when asked), scanImage decodes it, and
 * GetOneResult hands back the last decoded type and text.
 */
package com.tencent.qbar;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.util.EnumMap;
import java.util.Map;

public class QbarNative {

    private final QRCodeReader reader = new QRCodeReader();
    private final Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
    private Result result;

    public int init(int searchMode, int decodeMode, int scanMode, String charsetMode, String outputCharset) {
        hints.put(DecodeHintType.CHARACTER_SET, outputCharset);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        return 0;
    }

    public int setReaders(int[] readers, int count) {
        return 0;
    }

    public int release() {
        result = null;
        return 0;
    }

    /**
     * Copies the luminance (Y) plane of the crop [left, top, width, height] of an NV21 frame into
     * out, rotated clockwise by 90 degrees when rotate is 90, and puts the result's width and
     * height into outSize. Returns 1 on success, 0 when the crop lies outside the frame.
     */
    public static int gray_rotate_crop_sub(byte[] out, int[] outSize, byte[] data, int frameWidth, int frameHeight,
                                           int left, int top, int width, int height, int rotate, int mode) {
        if (left < 0 || top < 0 || width <= 0 || height <= 0
                || left + width > frameWidth || top + height > frameHeight) {
            return 0;
        }
        boolean turn = rotate == 90;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                byte luminance = data[(top + y) * frameWidth + left + x];
                if (turn) {
                    out[x * height + (height - 1 - y)] = luminance;
                } else {
                    out[y * width + x] = luminance;
                }
            }
        }
        outSize[0] = turn ? height : width;
        outSize[1] = turn ? width : height;
        return 1;
    }

    /** Returns 1 when a QR code was found in the width x height gray image, else 0. */
    public int scanImage(byte[] gray, int width, int height, int mode) {
        try {
            PlanarYUVLuminanceSource source =
                    new PlanarYUVLuminanceSource(gray, width, height, 0, 0, width, height, false);
            result = reader.decode(new BinaryBitmap(new HybridBinarizer(source)), hints);
            return 1;
        } catch (Exception notFound) {
            result = null;
            return 0;
        }
    }

    /** Appends the last result's type and text; returns 1 when there is one, else 0. */
    public int GetOneResult(StringBuilder type, StringBuilder data) {
        if (result == null) {
            return 0;
        }
        type.append(result.getBarcodeFormat().name());
        data.append(result.getText());
        result = null;
        return 1;
    }
}
