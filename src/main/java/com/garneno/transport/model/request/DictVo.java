package com.garneno.transport.model.request;

import java.io.Serializable;

/**
 * 字典项，TreeDictVo 的父类。
 */
public class DictVo implements Serializable {
}
