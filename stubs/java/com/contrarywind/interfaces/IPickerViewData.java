// Stand-in for the PickerView library (com.contrarywind), written for this project.
package com.contrarywind.interfaces;

public interface IPickerViewData {

    /** The text a picker column shows for this item. */
    String getPickerViewText();
}
