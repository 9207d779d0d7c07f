/*
 * Wraps the school list. responseList has no setter and stays null unless something fills it.
 */
package com.syverio.D_Models;

import java.util.List;

/**
 * 学校配置接口的返回（Gson）。
 */
public class CurrentSchoolModel {
    private List<ResponseListBean> responseList;

    public List<ResponseListBean> getResponseList() {
        return responseList;
    }
}
