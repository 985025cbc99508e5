package com.dorteto.module.main.bean;

import lombok.Data;

/**
 * Software of a category, from /apparatus/software/list/query/cagegory.
 */
public class GoodProjectBean {

    @Data
    public static class SoftwareVos {
        private String appName;
        private String appIntroduce;
        private String iconUrl;
    }
}
