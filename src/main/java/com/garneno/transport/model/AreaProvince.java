/*
 * Holds one province from the area dictionary with its nested child entries, and shows its name as
 * the picker row text.
 */
package com.garneno.transport.model;

import com.contrarywind.interfaces.IPickerViewData;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Description : 省地址
 */
public class AreaProvince implements Serializable, IPickerViewData {
    public int seq;
    public String code;
    public String name;
    public ArrayList<DictArrayContentBean> child;

    @Override
    public String getPickerViewText() {
        return name;
    }
}
