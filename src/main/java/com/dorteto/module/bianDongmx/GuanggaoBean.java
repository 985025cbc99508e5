package com.dorteto.module.bianDongmx;

import lombok.Data;

/**
 * One award of data.userAwardVoList, read with fastjson.
 */
@Data
public class GuanggaoBean {
    private String createTime;
}
