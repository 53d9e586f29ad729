/*
 * Describes an information category by id, name and optional request address. Equality and hashing
 * use the id alone, so categories with the same id collapse into one in sets and maps.
 */
package com.garneno.transport.model;

import com.util.common.StringUtils;

import java.io.Serializable;

public class InfoType implements Serializable {
    private static final long serialVersionUID = 5940011769612156876L;
    public String infoTypeId;  //信息分类id
    public String infoTypeName;//信息分类名称
    public String requestUrl;//请求地址

    /**
     * infoTypeId 信息分类id
     * infoTypeName 信息分类名称
     *
     */
    public InfoType(String infoTypeId, String infoTypeName) {
        this.infoTypeId = infoTypeId;
        this.infoTypeName = infoTypeName;
    }

    /**
     *
     * infoTypeId 信息分类id
     * infoTypeName 信息分类名称
     * requestUrl 请求地址
     */
    public InfoType(String infoTypeId, String infoTypeName, String requestUrl) {
        this.infoTypeId = infoTypeId;
        this.infoTypeName = infoTypeName;
        this.requestUrl = requestUrl;
    }

    @Override
    public boolean equals(Object obj) {
        // Anything that is not an InfoType, including null, is unequal; subclasses of InfoType
        // pass this test.
        if(obj==null || !(obj instanceof InfoType)){
            return false;
        }
        // Names and addresses are ignored, so two categories with the same id are equal even when
        // their titles differ.
        return StringUtils.equals(((InfoType)obj).infoTypeId,infoTypeId);
    }

    @Override
    public int hashCode() {
        // Hashes only the id so that it agrees with equals; a null id hashes to 0.
        return infoTypeId == null ? 0 : infoTypeId.hashCode();
    }
}
