package com.dorteto.module.textcourse;

import lombok.Data;

/**
 * A help document of /user/helpDocument/list.
 */
@Data
public class HelpDocumentBean {
    private String id;
    private String title;
}
