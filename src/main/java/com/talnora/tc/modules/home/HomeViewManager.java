/*
 * Decides which login buttons the home screen shows in its two styles, text ("character") and
 * icon. handleLoginSwitch turns a server LoginSwitchEntity into two ordered, comma-separated lists
 * and stores them with SPUtil. getIconButtons and getCharacterButtons read them back and split
 * them. While both stored lists are empty, the getters return built-in defaults instead.
 */
package com.talnora.tc.modules.home;

import android.content.Context;
import android.text.TextUtils;

import com.talnora.tc.network.been.LoginSwitchEntity;
import com.talnora.tc.util.BahaUtil;
import com.talnora.tc.util.LogUtil;
import com.talnora.tc.util.SPUtil;

import java.util.Map;
import java.util.TreeMap;

public class HomeViewManager {
    /**
     * These login type codes form the default button lists and are matched against server entries;
     * the "baha" code is filtered by visibility.
     */
    public static final String TYPE_MAC = "mac";
    public static final String TYPE_REGISTER = "efun_register";
    public static final String TYPE_BAHA = "baha";
    public static final String TYPE_GOOGLE = "google";
    public static final String TYPE_FACEBOOK = "fb";
    public static final String TYPE_EFUN = "efun";
    public static final String STYLE_TYPE_CHARACTER = "character";
    public static final String STYLE_TYPE_ICON = "icon";
    /**
     * SPUtil keys for the two stored comma-separated lists.
     */
    private static final String SP_KEY_TYPE_CHARACTER = "db_key_type_character";
    private static final String SP_KEY_TYPE_ICON = "db_key_type_icon";
    
    /**
     * Returns the default icon list while nothing is stored, adding baha only when BahaUtil
     * reports it visible. Otherwise it splits the stored icon list. The result is null when the
     * icon list is empty but a character list exists.
     */
    public static String[] getIconButtons(Context context) {
        if (initButtonsByDefult(context)) {
            if (BahaUtil.isBahaVisibility(context)) {
                return new String[]{TYPE_MAC, TYPE_REGISTER, TYPE_BAHA};
            }
            return new String[]{TYPE_MAC, TYPE_REGISTER};
        }
        String iconStr = SPUtil.get(context, SP_KEY_TYPE_ICON);
        String[] iconArray = null;
        if (!TextUtils.isEmpty(iconStr)) {
            iconArray = iconStr.split(",");
        } else {
            LogUtil.w("HomeViewManager : icon Button list is empty");
        }
        return iconArray;
    
    }
    
    /**
     * Defaults to efun, Facebook and Google text buttons while nothing is stored. Otherwise it
     * splits the stored list, returning null when this list is empty but the icon list is not.
     */
    public static String[] getCharacterButtons(Context context) {
        if (initButtonsByDefult(context)) {
            return new String[]{TYPE_EFUN, TYPE_FACEBOOK, TYPE_GOOGLE};
        }
        String characterStr = SPUtil.get(context, SP_KEY_TYPE_CHARACTER);
        String[] characterArray = null;
        if (!TextUtils.isEmpty(characterStr)) {
            characterArray = characterStr.split(",");
        } else {
            LogUtil.w("HomeViewManager : Character Button list is empty");
        }
        return characterArray;
    
    }
    
    /**
     * Rebuilds both stored button lists from the server's login switch. Each entry goes to the map
     * for its style, keyed by its numeric order, and each map is then joined into a
     * comma-separated string in ascending order.
     */
    public static void handleLoginSwitch(final Context context, LoginSwitchEntity entity) {
        // Login types keyed by their display order, split by button style
        TreeMap<Integer, String> tmpCharacterTreeMap = new TreeMap<>();
        TreeMap<Integer, String> tmpIconTreeMap = new TreeMap<>();
        // A null entity or an empty type list leaves both maps empty, so nothing is saved below
        // and the previously stored lists stay in effect.
        if (entity != null && entity.getLogintype() != null && entity.getLogintype().size() > 0) {
    
            for (LoginSwitchEntity.LogintypeBean b : entity.getLogintype()) {
                if (b != null) {
                    // Baha entries are dropped when baha is not visible on this device, so they
                    // never reach storage.
                    if (TYPE_BAHA.equals(b.getLogintype())) {
                        if (!BahaUtil.isBahaVisibility(context)) {
                            continue;
                        }
                    }
                    if (STYLE_TYPE_CHARACTER.equals(b.getType())) {
                        // Integer.parseInt throws NumberFormatException on a missing or
                        // non-numeric order. Two entries with the same order in one style keep
                        // only the later one.
                        tmpCharacterTreeMap.put(Integer.parseInt(b.getOrder()), b.getLogintype());
                    } else if (STYLE_TYPE_ICON.equals(b.getType())) {
                        tmpIconTreeMap.put(Integer.parseInt(b.getOrder()), b.getLogintype());
                    }
                }
            }
        }
    
        // TreeMap iterates keys in ascending order. For example, fb at order 2 and efun at order 1
        // produce "efun,fb," before the trim below.
        StringBuilder characterBuilder = new StringBuilder();
        for (Map.Entry<Integer, String> integerStringEntry : tmpCharacterTreeMap.entrySet()) {
            if (!TextUtils.isEmpty(integerStringEntry.getValue())) {
                characterBuilder.append(integerStringEntry.getValue()).append(",");
            }
        }
        // Removes the trailing comma; the length check means only a builder holding at least one
        // value plus its comma is trimmed.
        if (!TextUtils.isEmpty(characterBuilder) && characterBuilder.length() > 1) {
            characterBuilder.deleteCharAt(characterBuilder.length() - 1);
        }
        LogUtil.i("HomeViewManager characterBuilder : " + characterBuilder.toString());
    
    
        StringBuilder iconBuilder = new StringBuilder();
        for (Map.Entry<Integer, String> integerStringEntry : tmpIconTreeMap.entrySet()) {
            if (!TextUtils.isEmpty(integerStringEntry.getValue())) {
                iconBuilder.append(integerStringEntry.getValue()).append(",");
            }
        }
        if (!TextUtils.isEmpty(iconBuilder) && iconBuilder.length() > 1) {
            iconBuilder.deleteCharAt(iconBuilder.length() - 1);
        }
        LogUtil.i("HomeViewManager iconBuilder : " + iconBuilder.toString());
        
        // Both keys are written if either list is non-empty. An empty style is stored as an empty
        // string, which makes its getter return null rather than the defaults.
        if (!TextUtils.isEmpty(characterBuilder.toString()) || (!TextUtils.isEmpty(iconBuilder.toString()))) {
            SPUtil.save(context, SP_KEY_TYPE_CHARACTER, characterBuilder.toString());
            SPUtil.save(context, SP_KEY_TYPE_ICON, iconBuilder.toString());
        }
    }
    
    /**
     * Returns true only when both stored lists are empty, as on first run or when no switch data
     * has ever been saved.
     */
    private static boolean initButtonsByDefult(Context context) {
        String characterStr = SPUtil.get(context, SP_KEY_TYPE_CHARACTER);
        String iconStr = SPUtil.get(context, SP_KEY_TYPE_ICON);
        if (TextUtils.isEmpty(characterStr) && TextUtils.isEmpty(iconStr)) {
            return true;
        }
        return false;
    }
    
}
