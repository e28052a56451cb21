/*
 * Converts JSON text into maps, lists and beans with Gson, reads whole JSON files from the app's
 * assets, and splits a map into parallel key and value lists. The parsing methods stand alone,
 * each building its own Gson, and each catches every exception. The map and list helpers fall back
 * to an empty collection, the bean helpers return null after logging, and parseJsonToList returns
 * whatever it parsed before the error.
 */
package com.alrirel.xuetianxia_1v1.utils;

import android.content.Context;
import android.content.res.AssetManager;

import com.alrirel.xuetianxia_1v1.bean.AreaCityBean;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class JSONUtil {
    public static HashMap<String, String> toHashMap(String string) {
        Gson gson = new Gson();
        HashMap hashMap;
        try {
            // Parsing into raw HashMap.class lets Gson choose the value types, so numbers arrive
            // as Double and nested objects as maps despite the String,String signature.
            hashMap = gson.fromJson(string, HashMap.class);
        } catch (Exception e) {
            hashMap = new HashMap<String, String>();
        }

        return hashMap;
    }

    public static ArrayList<HashMap> toArrayList(String string) {
        Gson gson = new Gson();
        ArrayList arrayList;
        try {
            // Gson builds an ArrayList for a List type token, which is what lets the result be
            // held as an ArrayList.
            arrayList = gson.fromJson(string,
                    new TypeToken<List<HashMap>>() {
                    }.getType());
        } catch (Exception e) {
            arrayList = new ArrayList<HashMap>();
        }

        return arrayList;
    }

    public static <T> T jsonStrToObject(String str, Type type) {
        try {
            return new GsonBuilder().create().fromJson(str, type);
        } catch (Exception e) {
            AppLog.i("转换错误 msg = " + e.getMessage());
            return null;
        }

    }

    public static LinkedList<HashMap<String, String>> toLinkedList(String string) {
        Gson gson = new Gson();
        LinkedList linkedList;
        try {
            linkedList = gson.fromJson(string,
                    new TypeToken<LinkedList<HashMap<String, String>>>() {
                    }.getType());
        } catch (Exception e) {
            linkedList = new LinkedList();
        }

        return linkedList;
    }

    public static void makeKeyValueList(List keyList, List valueList, Map map) {

        Iterator it = map.keySet().iterator();
        // Loops map.size() times over one key iterator, adding each key and its value's toString()
        // at the same index, so keyList.get(i) pairs with valueList.get(i); both lists are
        // appended to, not cleared.
        for (int i = 0; i < map.size(); i++) {
            String key = (String) it.next();
            String value = map.get(key).toString();


            keyList.add(key);
            valueList.add(value);
        }

    }

    //将json字符串转换为对象
    public static <T> T parseJsonToBean(String json, Class<T> cls) {
        Gson gson = new Gson();
        T info = null;
        try {
            // On a parse failure info stays null, so callers get null after the message is logged.
            info = gson.fromJson(json, cls);
        } catch (Exception e) {
            AppLog.i("转换对象异常:" + e.getMessage().toString());
            e.printStackTrace();
        }
        return info;
    }

    //将json字符串转换为列表
    public static ArrayList<AreaCityBean> parseJsonToList(String json) {
        ArrayList<AreaCityBean> mCityList = new ArrayList<AreaCityBean>();
        try {
            // org.json splits the array, then each element is turned back into text and parsed by
            // Gson into AreaCityBean; an element that is not an object makes optJSONObject return
            // null, and the resulting exception ends the loop, leaving only the beans parsed
            // before it.
            JSONArray jsonArray = new JSONArray(json);
            Gson gson = new Gson();
            for (int i = 0; i < jsonArray.length(); i++) {
                mCityList.add(gson.fromJson(jsonArray.optJSONObject(i).toString(), AreaCityBean.class));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mCityList;
    }

    /**
     * 读取资源文件内容工具类
     */
    public static String getJson(Context context, String fileName) {
        StringBuilder stringBuilder = new StringBuilder();
        AssetManager assetManager = context.getAssets();
        // The reader is closed by try-with-resources; if opening or reading fails, the text
        // gathered so far is returned, which is empty when the file cannot be opened.
        try (BufferedReader reader = new BufferedReader(
                new InputStreamReader(assetManager.open(fileName)))) {
            String line = "";
            while ((line = reader.readLine()) != null) {
                // readLine strips line endings and none are added back, so the whole file comes
                // out as one line, which JSON parsing tolerates because newlines are only
                // whitespace there.
                stringBuilder.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return stringBuilder.toString();
    }
}
