/*
 * Holds a province's code, name and cities; the picker displays its name through
 * getPickerViewText.
 */
package com.melbevik.jxtt.bean;

import com.contrarywind.interfaces.IPickerViewData;

import java.util.List;

public class ShengBean implements IPickerViewData {
    public String province_code;
    public String province_name;
    public List<ShiBean> city;

    @Override
    public String getPickerViewText() {
        return province_name;
    }
}
