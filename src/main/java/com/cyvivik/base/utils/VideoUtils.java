package com.cyvivik.base.utils;

import com.cyvivik.base.constants.ApiConstants;

public class VideoUtils {
    /**
     * The YouTube preview image of a video link, whose video id is everything after the first
     * '=' ("...watch?v=abc123" gives abc123); "" for a blank link.
     */
    public static String getThumbnailUrl(String videoUrl) {
        if (StringUtils.isBlank(videoUrl)) {
            return "";
        }
        String videoId = videoUrl.substring(videoUrl.indexOf('=') + 1);
        return String.format(ApiConstants.URL_YOUTUBE_IMAGE_THUMBNAIL, videoId);
    }
}
