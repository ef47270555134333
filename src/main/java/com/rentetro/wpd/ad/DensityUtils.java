/*
 * Converts between dp and pixels using the display density, rounding half up, and works out an ad
 * size from JSON. computeSize reads the target width and height and the real_width and real_height
 * from param. It trims the real size to the target aspect ratio or derives a missing real side
 * from it, and can convert the result to dp with pxToDp.
 */
package com.rentetro.wpd.ad;

import android.content.Context;

import org.json.JSONObject;

public class DensityUtils {

    public static int dpToPx(Context context, float dpValue) {
        // Zero returns before the density is read, and a density that is not positive counts as 1.
        // For example, 15 dp at density 1.5 gives 22.5 + 0.5 = 23.0, which is 23 px.
        if (dpValue == 0) return 0;
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * (scale <= 0 ? 1.0f : scale) + 0.5f);
    }

    public static int pxToDp(Context context, float pxValue) {
        // For example, 100 px at density 3 gives 33.33 + 0.5, truncated to 33 dp.
        if (pxValue == 0) return 0;
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / (scale <= 0 ? 1.0f : scale) + 0.5f);
    }


    /**
     * 计算缩放比，为了实际像素时，按照不缩放进行缩放比例的等比换算
     *
     * @param needConvertToDp 是否需要转换成dp值，如果要防止精屏幕过缩放，则需要转换成dp值返回
     */
    public static int[] computeSize(Context context, JSONObject param, boolean needConvertToDp) {
        final int width = param.optInt("width", 0);
        final int height = param.optInt("height", 0);

        int realWidth = param.optInt("real_width", 0);
        int realHeight = param.optInt("real_height", 0);
        // When both real sides are positive, they are trimmed to the target ratio below.
        // Otherwise, with a positive target, a real side of zero is derived from the other with
        // integer math: width 300, height 150 and real_width 200 give real_height 150*200/300 =
        // 100.
        if (realWidth > 0 && realHeight > 0) {
            //尺寸都不为零，且和上面的尺寸不一致，则要对图尺寸进行等比压缩。
            if (width > 0 && height > 0) {
                final float sizeRatio = height / (float) width;
                final float realRatio = realHeight / (float) realWidth;

                // Floats are compared exactly, and only the side that is too long shrinks.
                if (sizeRatio != realRatio) {
                    // For a target of 100x100 (ratio 1) and a real size of 400x300 (ratio 0.75),
                    // the width becomes 300/1 + 0.5, which is 300, giving 300x300. For a target of
                    // 100x50 (ratio 0.5), the height becomes 0.5*400 + 0.5, which is 200, giving
                    // 400x200.
                    if (sizeRatio > realRatio) {
                        realWidth = (int) ((realHeight / sizeRatio) + 0.5f);
                    } else {
                        realHeight = (int) ((sizeRatio * realWidth) + 0.5f);
                    }
                }
            }
        } else if (width > 0 && height > 0) {
            //如果没有原始尺寸的信息，就只根据传进来的尺寸缩放
            if (realHeight == 0)
                realHeight = height * realWidth / width;
            else if (realWidth == 0)
                realWidth = width * realHeight / height;
            else {
                // Reached when neither real side is zero and they are not both positive, which
                // means one is negative. The size becomes 0 by 0.
                realHeight = 0;
                realWidth = 0;
            }
        }

        if (needConvertToDp) {
            realWidth = pxToDp(context, realWidth);
            realHeight = pxToDp(context, realHeight);
        }
        // Returns width first, then height, in pixels or in dp depending on needConvertToDp.
        return new int[]{realWidth, realHeight};
    }
}
