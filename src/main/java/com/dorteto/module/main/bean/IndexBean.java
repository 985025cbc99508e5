package com.dorteto.module.main.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * One row of the index feed; its item type picks the row's layout in IndexAdapter.
 */
@Data
public class IndexBean implements MultiItemEntity {
    private final int itemType;
    private String title;
    private String broadcast;
    private List<String> bannerList;
    private List<ArticleBean> articleList;
    private String videoUrl;
    private List<UpdateBean> updateList;

    public IndexBean(int itemType) {
        this.itemType = itemType;
    }

    public IndexBean(int itemType, String title) {
        this.itemType = itemType;
        this.title = title;
    }

    /** An article of /user/document/list. */
    @Data
    public static class ArticleBean implements Serializable {
        private String title;
        private String createTime;
        private String picUrl;
    }

    /** An entry of the update log, /user/app/update/record/list. */
    @Data
    public static class UpdateBean {
        private String androidUpdateContent;
        private String createTime;
    }
}
