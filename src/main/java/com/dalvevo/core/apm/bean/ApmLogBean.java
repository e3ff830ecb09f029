/*
 * Gathers one log's table name and its tag and field maps; ApmLogModel.apmLogModelFromMap turns
 * them into the stored JSON meta and returns null when tb is empty.
 */
package com.dalvevo.core.apm.bean;

import com.dalvevo.core.apm.ApmHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * One APM log before it is stored: its table (tb), tags, fields and type.
 */
public class ApmLogBean {
    private String tb;
    /**
     * Both maps are handed out live by their getters; adding a key that is already there replaces
     * its value.
     */
    private final Map<String, Object> tags = new HashMap<>();
    private final Map<String, Object> fields = new HashMap<>();
    private ApmHelper.ApmLogType type;

    public String getTb() {
        return tb;
    }

    public void setTb(String tb) {
        this.tb = tb;
    }

    public void addTag(String key, String value) {
        tags.put(key, value);
    }

    public Map<String, Object> getTags() {
        return tags;
    }

    public void addField(String key, Object value) {
        fields.put(key, value);
    }

    public Map<String, Object> getFields() {
        return fields;
    }

    public void setType(ApmHelper.ApmLogType type) {
        this.type = type;
    }
}
