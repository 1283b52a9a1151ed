package com.common.network;

import com.alibaba.fastjson.JSON;

import java.util.Map;

/**
 * Stand-in for the maker's common library (not served anywhere): turns the JSON of a request's
 * parameters into the map that is posted as its body.
 */
public class HttpUtils {

    public static Map encry(String json) {
        return JSON.parseObject(json);
    }
}
