/*
 * Wraps a dictionary payload with its numeric type and version text.
 */
package com.garneno.transport.model;

import java.io.Serializable;

/**
 * Description : 字典实体
 */
public class DictBean implements Serializable {
    public int dict_type;
    public String version;
    public DictContent dict;
}
