/*
 * Lets greenDAO keep a table-card bean in one text column. Gson turns the bean into JSON on write
 * and parses it back on read, and null maps to null in both directions.
 */
package com.ralvatro.tableoffice.db;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.ralvatro.tableoffice.bean.DevTemplateBean;

import org.greenrobot.greendao.converter.PropertyConverter;

public class TableCardConverter implements PropertyConverter<DevTemplateBean.TableCardBean, String> {
    @Override
    public DevTemplateBean.TableCardBean convertToEntityProperty(String databaseValue) {
        // Null or empty column text gives a null bean, and no parse is attempted.
        DevTemplateBean.TableCardBean tableCardBean = null;
        if (!TextUtils.isEmpty(databaseValue)) {
            tableCardBean = new Gson().fromJson(databaseValue, DevTemplateBean.TableCardBean.class);
        }
        return tableCardBean;
    }

    @Override
    public String convertToDatabaseValue(DevTemplateBean.TableCardBean entityProperty) {
        // A null bean is stored as a null column value.
        String json = null;
        if (entityProperty != null) {
            json = new Gson().toJson(entityProperty);
        }
        return json;
    }
}
