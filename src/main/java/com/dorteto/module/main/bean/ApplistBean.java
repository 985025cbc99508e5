package com.dorteto.module.main.bean;

import lombok.Data;

/**
 * An app category of /apparatus/software/cagegory/list/app.
 */
@Data
public class ApplistBean {
    private String name;
    private String icon;
}
