/*
 * Reads the values under max_play_times, video_add_play_times and share_add_play_times as strings;
 * they are reachable only through toString.
 */
package com.syritra.zoo.widget.lib.data;

import com.syritra.zoo.widget.core.data.IDataBase;

import org.json.JSONObject;

/**
 * @Description: 测试接口
 */
public class TestData implements IDataBase {
    private String mMaxPlayTimes;
    private String mVideoAddPlayTimes;
    private String mShareAddPlayTimes;

    @Override
    public boolean readFromJson(JSONObject data) {
        if (data != null) {
            mMaxPlayTimes = data.optString("max_play_times");
            mVideoAddPlayTimes = data.optString("video_add_play_times");
            mShareAddPlayTimes = data.optString("share_add_play_times");
        }
        return true;
    }

    @Override
    public String toString() {
        return "TestData{" +
                "mMaxPlayTimes='" + mMaxPlayTimes + '\'' +
                ", mVideoAddPlayTimes='" + mVideoAddPlayTimes + '\'' +
                ", mShareAddPlayTimes='" + mShareAddPlayTimes + '\'' +
                '}';
    }
}
