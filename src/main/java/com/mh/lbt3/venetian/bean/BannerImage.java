/*
 * Holds the banner response: a status code and a data object with an active flag and a list of
 * entries, each with a banner image URL and a download URL. There are no setters; the snake_case
 * field names must match the JSON keys for a field-based mapper to fill them.
 */
package com.mh.lbt3.venetian.bean;

import java.util.List;

/**
 * 首页广告接口的返回：{"code":200,"data":{"active":true,"images":[{"banner_url":..,"down_url":..}]}}
 */
public class BannerImage {

    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private boolean active;
        private List<ImagesBean> images;

        public boolean isActive() {
            return active;
        }

        public List<ImagesBean> getImages() {
            return images;
        }

        public static class ImagesBean {
            private String banner_url;
            private String down_url;

            public String getBanner_url() {
                return banner_url;
            }

            public String getDown_url() {
                return down_url;
            }
        }
    }
}
