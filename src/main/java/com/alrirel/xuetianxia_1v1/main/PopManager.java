package com.alrirel.xuetianxia_1v1.main;

import android.content.Context;
import android.content.SharedPreferences;

import com.alrirel.xuetianxia_1v1.bean.PopBean;
import com.alrirel.xuetianxia_1v1.utils.Session;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Picks the pop-up ad to show: the first one, in server order, that can be opened, was not shown
 * yet today, and is not a free-trial ad for a user who has had the trial. Its day is recorded.
 */
public class PopManager {
    private final SharedPreferences shown;

    public PopManager(Context context) {
        shown = context.getSharedPreferences("pop_advertise", Context.MODE_PRIVATE);
    }

    /**
     * @return the ad to show, or null when none is due
     */
    public PopBean filterList(ArrayList<PopBean> list) {
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
        for (PopBean bean : list) {
            PopBean.AppParams parameter = bean.getParameter();
            String key = "pop_" + bean.getName();
            if (parameter == null || parameter.getParmars() == null || today.equals(shown.getString(key, ""))) {
                continue;
            }
            if ("BuyTestCourse".equals(parameter.getParmars().getTarget()) && Session.getInt("is_experienced") == 1) {
                continue;
            }
            shown.edit().putString(key, today).apply();
            return bean;
        }
        return null;
    }
}
