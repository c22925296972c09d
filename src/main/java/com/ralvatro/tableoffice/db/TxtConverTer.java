/*
 * Maps a text bean to and from a JSON string column for greenDAO, using a new Gson instance for
 * each conversion.
 */
package com.ralvatro.tableoffice.db;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.ralvatro.tableoffice.bean.TxtBean;

import org.greenrobot.greendao.converter.PropertyConverter;

public class TxtConverTer implements PropertyConverter<TxtBean, String> {
    @Override
    public TxtBean convertToEntityProperty(String databaseValue) {
        // Null or empty stored text gives back null.
        TxtBean txtBean = null;
        if (!TextUtils.isEmpty(databaseValue)) {
            txtBean = new Gson().fromJson(databaseValue, TxtBean.class);
        }
        return txtBean;
    }

    @Override
    public String convertToDatabaseValue(TxtBean entityProperty) {
        // A null bean is written as a null column, not as the JSON literal text.
        String json = null;
        if (entityProperty!=null){
            json = new Gson().toJson(entityProperty);
        }
        return json;
    }
}
