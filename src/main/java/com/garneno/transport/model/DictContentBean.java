/*
 * One dictionary entry with an order number, a code and a name; the name also serves as the picker
 * row text.
 */
package com.garneno.transport.model;

import com.contrarywind.interfaces.IPickerViewData;

import java.io.Serializable;

/**
 * Description : 字典数据
 */
public class DictContentBean implements Serializable, IPickerViewData {
    public int seq;
    public String code;
    public String name;

    @Override
    public String getPickerViewText() {
        return name;
    }
}
