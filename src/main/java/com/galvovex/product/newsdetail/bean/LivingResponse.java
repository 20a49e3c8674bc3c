/*
 * Parsed shape of a live broadcast's detail: a main entity with its text, start time, status and
 * type. Its config holds a banner and the list of stream lines, each with live and playback URLs.
 */
package com.galvovex.product.newsdetail.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * A live broadcast's detail.
 */
public class LivingResponse {
    /**
     * There are no setters; this is filled only by parsing, as DetailLivingFragment does with
     * JsonUtil.parseObject. getMain returns null when no main object was parsed.
     */
    private MainEntity main;

    public MainEntity getMain() {
        return main;
    }

    public static class MainEntity {
        private String title;
        private String content;
        /** "yyyy-MM-dd HH:mm:ss". */
        private String startTime;
        /** 0 not started, 1 live, 2 playback. */
        private int status;
        /** 0 picture-text live, 1 video live. */
        private int type;
        private ConfigEntity config;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getStartTime() {
            return startTime;
        }

        public int getStatus() {
            return status;
        }

        public int getType() {
            return type;
        }

        public ConfigEntity getConfig() {
            return config;
        }
    }

    public static class ConfigEntity {
        private String appBanner;
        private List<VideoEntity> videos;

        public String getAppBanner() {
            return appBanner;
        }

        /** The stream lines; never null. */
        public List<VideoEntity> getVideos() {
            // Creates an empty list the first time so callers can iterate without a null check.
            // The same list is kept and returned afterwards, so adding to it changes this config.
            if (videos == null) {
                videos = new ArrayList<>();
            }
            return videos;
        }
    }

    public static class VideoEntity {
        private String appLiveUrl;
        private String appPlaybackUrl;
        /** "1" while streaming. */
        private String currentStatus;

        public String getAppLiveUrl() {
            return appLiveUrl;
        }

        public String getAppPlaybackUrl() {
            return appPlaybackUrl;
        }

        public String getCurrentStatus() {
            return currentStatus;
        }
    }
}
