package com.oblarel.NewCloudApp.adapter;

import android.content.Context;

import com.oblarel.NewCloudApp.beans.SliderMenu;
import com.oblarel.NewCloudApp.tools.SpUtils;

import java.util.List;

/**
 * 基本资料 list: the base-data menu entries ("slidermenu2"), drawn like the side menu, with the
 * icon cache time the home page stored.
 */
public class BaseDataLvAdapter extends MenuLvAdapter {

    public BaseDataLvAdapter(Context context, List<SliderMenu> list) {
        super(context, list, SpUtils.getLong("iconChangeTime", 0));
    }
}
