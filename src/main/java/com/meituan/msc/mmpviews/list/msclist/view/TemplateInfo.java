/*
 * Groups list-template state: one ListConfig plus two string-keyed maps, one of JSON objects and
 * one of Template objects, all created empty with each instance and left public for direct use.
 */
package com.meituan.msc.mmpviews.list.msclist.view;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.msc.mmpviews.list.msclist.ListConfig;
import com.meituan.msc.mmpviews.list.msclist.Template;

import java.util.HashMap;

import org.json.JSONObject;

public class TemplateInfo {

    static {
        PaladinFacade.recordId(-4694605915637811181L);
    }

    public ListConfig listConfig = new ListConfig();
    public HashMap<String, JSONObject> jsonInfoMap = new HashMap<>();
    public HashMap<String, Template> templateMap = new HashMap<>();
}
