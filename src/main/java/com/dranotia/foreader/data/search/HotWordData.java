/*
 * Wraps a list of strings in the inherited data field; getData rebuilds it as a fresh List<String>
 * by serializing to JSON and parsing it back.
 */
package com.dranotia.foreader.data.search;

import com.google.gson.reflect.TypeToken;
import com.dranotia.foreader.data.PNetworkResult;

import utils.JsonUtils;

import java.util.List;

public class HotWordData extends PNetworkResult {

    public void setData(List<String> data) {
        this.data = data;
    }

    @Override
    public List<String> getData() {
        String json = JsonUtils.toJson(data);
        return JsonUtils.gson.fromJson(json, new TypeToken<List<String>>() {
        }.getType());
    }
}
