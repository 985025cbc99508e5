package com.dorteto.module.upgrade;

import lombok.Data;

/**
 * A member grade with its price, read with fastjson.
 */
@Data
public class GradeBean {
    private String id;
    private String grade;
    private String money;
    private String name;
}
