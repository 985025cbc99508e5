package com.dorteto.module.app;

import java.io.Serializable;

import lombok.Data;

/**
 * A notice of the backend, handed between screens as an extra.
 */
@Data
public class NoticeInfo implements Serializable {
    private String title;
    private String content;
    private String createTime;
}
