package com.teldabex.silingnongpin.http;

/**
 * 服务器返回的数据: {"code":..,"datas":..,"hasmore":..,"page_total":..}
 * json 是 datas 的文本(对象、数组或 1/succ/next 这样的单词)。
 */
public class ResponseData {
    private int code;
    private String json;
    private boolean hasMore;
    private int page_total;

    public ResponseData(int code, String json, boolean hasMore, int page_total) {
        this.code = code;
        this.json = json;
        this.hasMore = hasMore;
        this.page_total = page_total;
    }

    public int getCode() {
        return code;
    }

    public String getJson() {
        return json;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public int getPage_total() {
        return page_total;
    }
}
