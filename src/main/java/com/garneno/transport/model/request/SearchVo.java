package com.garneno.transport.model.request;

/**
 * 用于混合搜索的输入对象
 */
public class SearchVo  {
    /**
     * 输入的关键词
     */
    public String searchKey;
}
