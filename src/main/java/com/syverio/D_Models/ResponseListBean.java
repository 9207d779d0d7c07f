/*
 * Pairs a school name with its details list; getDetails returns the stored list itself, not a
 * copy.
 */
package com.syverio.D_Models;

import java.util.List;

/**
 * 学校配置中的一所学校（Gson）：校名和地址信息。
 */
public class ResponseListBean {
    private String schoolName;
    private List<DetailsBean> details;

    public String getSchoolName() {
        return schoolName;
    }

    public List<DetailsBean> getDetails() {
        return details;
    }
}
