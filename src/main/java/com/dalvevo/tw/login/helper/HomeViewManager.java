/*
 * Decides which login buttons the UI shows, as two ordered lists of type names: text-style
 * ("character") and icon-style. handleLoginSwitch turns a Login configuration into two
 * comma-separated strings and saves them through SpUtil. The getters split those strings back into
 * arrays. A fixed configured platform value and the case where neither list was saved each return
 * built-in arrays instead.
 */
package com.dalvevo.tw.login.helper;

import android.content.Context;
import android.text.TextUtils;

import com.dalvevo.common.manage.bean.Login;

import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class HomeViewManager {

    public static final String STYLE_TYPE_CHARACTER = "character";
    public static final String STYLE_TYPE_ICON = "icon";

    /**
     * Login type names. They appear in the saved button lists and are also stored as the
     * auto-login type that DataHelper compares against.
     */
    public static final String TYPE_GOOGLE = "google";
    public static final String TYPE_FACEBOOK = "fb";
    public static final String TYPE_EFUN = "efun";
    public static final String TYPE_HUAWEI = "hms";
    public static final String TYPE_BAHA = "baha";
    public static final String TYPE_MAC = "mac";
    public static final String TYPE_REGISTER = "efun_register";

    private final static String SP_KEY_TYPE_CHARACTER = "db_key_type_character";
    private final static String SP_KEY_TYPE_ICON = "db_key_type_icon";

    public static void handleLoginSwitch(Context context, Login login) {
        // TreeMaps keyed by the item's order, so iterating gives ascending order. An item whose
        // order repeats an earlier one replaces it.
        TreeMap<Integer, String> characterMap = new TreeMap<>();
        TreeMap<Integer, String> iconMap = new TreeMap<>();
        if (login != null && login.getLogintype() != null && login.getLogintype().size() > 0) {
            for (Login.LogintypeBean item : login.getLogintype()) {
                if (item != null) {
                    // Baha entries are never saved from the configuration; Baha can appear only
                    // through the default icon list.
                    if (TYPE_BAHA.equals(item.getLogintype())) continue;
                    String type = item.getType();
                    if (STYLE_TYPE_CHARACTER.equals(type)) {
                        characterMap.put(item.getOrder(), item.getLogintype());
                    } else if (STYLE_TYPE_ICON.equals(type)) {
                        iconMap.put(item.getOrder(), item.getLogintype());
                    }
                }
            }
        }
        // Joins the values with commas and then drops the trailing comma. For example, orders
        // 2→"mac" and 1→"efun_register" give "efun_register,mac".
        StringBuilder characterBuilder = new StringBuilder();
        Set<Map.Entry<Integer, String>> characterSet = characterMap.entrySet();
        for (Map.Entry<Integer, String> entry : characterSet) {
            if (!TextUtils.isEmpty(entry.getValue())) {
                characterBuilder.append(entry.getValue());
                characterBuilder.append(",");
            }
        }
        if (!TextUtils.isEmpty(characterBuilder) && characterBuilder.length() > 1) {
            characterBuilder.deleteCharAt(characterBuilder.length() - 1);
        }
        LogUtils.i("HomeViewManager characterBuilder : " + characterBuilder.toString());

        StringBuilder iconBuilder = new StringBuilder();
        Set<Map.Entry<Integer, String>> iconSet = iconMap.entrySet();
        for (Map.Entry<Integer, String> entry : iconSet) {
            if (!TextUtils.isEmpty(entry.getValue())) {
                iconBuilder.append(entry.getValue());
                iconBuilder.append(",");
            }
        }
        if (!TextUtils.isEmpty(iconBuilder) && iconBuilder.length() > 1) {
            iconBuilder.deleteCharAt(iconBuilder.length() - 1);
        }
        LogUtils.i("HomeViewManager iconBuilder : " + iconBuilder.toString());
        // When both lists are empty nothing is saved, so the previously saved lists stay in
        // effect. If only one list is empty, it is saved as "" next to the other.
        if (TextUtils.isEmpty(characterBuilder.toString()) && TextUtils.isEmpty(iconBuilder.toString())) {
            return;
        }
        SpUtil.save(context, SP_KEY_TYPE_CHARACTER, characterBuilder.toString());
        SpUtil.save(context, SP_KEY_TYPE_ICON, iconBuilder.toString());
    }

    /**
     * True only when neither list has been saved, which selects the built-in defaults in both
     * getters.
     */
    private static boolean initButtonsByDefult(Context context) {
        String characterArray = SpUtil.get(context, SP_KEY_TYPE_CHARACTER);
        String iconArray = SpUtil.get(context, SP_KEY_TYPE_ICON);
        return TextUtils.isEmpty(characterArray) && TextUtils.isEmpty(iconArray);
    }

    /**
     * The platform check comes before any stored list. When at least one list is saved but this
     * one is empty, the method returns null, so callers must handle null.
     */
    public static String[] getCharacterButtons(Context context) {
        final String platform = ResUtil.getString(context,"e_config_app_platform");
        // e00016 平台单独处理
        if ("e00016".equals(platform)) {
            return new String[]{TYPE_HUAWEI, TYPE_EFUN, TYPE_FACEBOOK};
        }

        if (initButtonsByDefult(context)) {
            return new String[]{TYPE_EFUN, TYPE_FACEBOOK, TYPE_GOOGLE};
        } else {
            String characterArray = SpUtil.get(context, SP_KEY_TYPE_CHARACTER);
            if (TextUtils.isEmpty(characterArray)) {
                LogUtils.w("HomeViewManager : Character Button list is empty");
                return null;
            }
           return characterArray.split(",");
        }
    }

    /**
     * Same order of checks as getCharacterButtons. In the default case Baha is added only when
     * BahaUtil reports it visible.
     */
    public static String[] getIconButtons(Context context) {
        final String platform = ResUtil.getString(context,"e_config_app_platform");
        // e00016 平台单独处理
        if ("e00016".equals(platform)) {
            return new String[]{TYPE_GOOGLE, TYPE_REGISTER};
        }

        if (initButtonsByDefult(context)) {
            if (BahaUtil.isBahaVisibility(context)) {
                return new String[]{TYPE_MAC, TYPE_REGISTER, TYPE_BAHA};
            } else {
                return new String[]{TYPE_MAC, TYPE_REGISTER};
            }
        } else {
            String iconArray = SpUtil.get(context, SP_KEY_TYPE_ICON);
            if (TextUtils.isEmpty(iconArray)) {
                LogUtils.w("HomeViewManager : icon Button list is empty");
                return null;
            }
            return iconArray.split(",");
        }
    }

}
