/*
 * Converts a DevBean list to and from a JSON string with Gson, so that DevBeanDao can keep the
 * whole list in one TEXT column.
 */
package com.ralvatro.tableoffice.db;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralvatro.tableoffice.bean.DevBean;

import java.util.List;

import org.greenrobot.greendao.converter.PropertyConverter;

public class ListConverTer implements PropertyConverter<List<DevBean.ListBean>, String> {

    @Override
    public List<DevBean.ListBean> convertToEntityProperty(String databaseValue) {
        List<DevBean.ListBean> list = null;
        // A null or empty string gives null, not an empty list.
        if (!TextUtils.isEmpty(databaseValue)) {
            list = new Gson().fromJson(databaseValue, new TypeToken<List<DevBean.ListBean>>() {
            }.getType());
        }
        return list;
    }

    @Override
    public String convertToDatabaseValue(List<DevBean.ListBean> entityProperty) {
        String s = null;
        if (entityProperty != null) {
            // A null list gives null, while an empty list gives the JSON text [].
            s = new Gson().toJson(entityProperty);
        }
        return s;
    }
}
