package com.dorteto.module.team.bean;

import lombok.Data;

/**
 * One team member of /user/user/user/teamDetail, with the member's own counts.
 */
@Data
public class MemberDetailsBean {
    private UserInfo userInfo;
    private String downUserCount;
    private String personCount;
    private String groupCount;

    @Data
    public static class UserInfo {
        private String realName;
        /** "1" when the member has passed the real-name check. */
        private String realStatus;
        private String phone;
        private String createTime;
        private String grade;
    }
}
