package com.mh.lbt3.venetian.model;

import java.util.List;

/**
 * 垃圾分类查询的返回：{"code":200,"data":[{"Name":"电池","Kind":2,"msg":""}]}。
 * Kind 1 可回收物、2 有害垃圾、3 易腐垃圾、4 其他垃圾，1008 未收录（msg 为提示语）。
 */
public class TrashResultEntity {

    public List<DataBean> data;

    public static class DataBean {
        public String Name;
        public int Kind;
        public String msg;
    }
}
