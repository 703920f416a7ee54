/*
 * Looks up a drawable resource id from a portal icon number and a status. It uses three parallel
 * maps keyed 0 to 6 that hold the valid, empty and invalid image variants, and key 0 maps to the
 * same none image in all three.
 */
package com.ralvivik.elfinbook.tools;

import com.ralvivik.elfinbook.R;

import java.util.HashMap;
import java.util.Map;

public class PortalUtils {

    /**
     * The status chooses which of the three icon maps getIcon reads.
     */
    public enum Status{ VALID, EMPTY, INVALID }

    private static final Map<Integer, Integer> ICONS_VALID = new HashMap<Integer, Integer>(){{
        put(0, R.mipmap.portal_icon_none);
        put(1, R.mipmap.portal_icon_moon);
        put(2, R.mipmap.portal_icon_heart);
        put(3, R.mipmap.portal_icon_whale);
        put(4, R.mipmap.portal_icon_cat);
        put(5, R.mipmap.portal_icon_leg);
        put(6, R.mipmap.portal_icon_icecream);
    }};

    private static final Map<Integer, Integer> ICONS_EMPTY = new HashMap<Integer, Integer>(){{
        put(0, R.mipmap.portal_icon_none);
        put(1, R.mipmap.portal_icon_moon_l);
        put(2, R.mipmap.portal_icon_heart_l);
        put(3, R.mipmap.portal_icon_whale_l);
        put(4, R.mipmap.portal_icon_cat_l);
        put(5, R.mipmap.portal_icon_leg_l);
        put(6, R.mipmap.portal_icon_icecream_l);
    }};

    private static final Map<Integer, Integer> ICONS_INVALID = new HashMap<Integer, Integer>(){{
        put(0, R.mipmap.portal_icon_none);
        put(1, R.mipmap.portal_icon_moon_g);
        put(2, R.mipmap.portal_icon_heart_g);
        put(3, R.mipmap.portal_icon_whale_g);
        put(4, R.mipmap.portal_icon_cat_g);
        put(5, R.mipmap.portal_icon_leg_g);
        put(6, R.mipmap.portal_icon_icecream_g);
    }};

    private static final int[] COLORS = {0, -16108, -47803, -15169054, -5218575, -430293, -5059072};

    public static int getIcon(int iconId, Status status) {
        // Ids of 7 or more, the map size, return 0. That is never a valid Android resource id, so
        // callers get no icon.
        if (iconId >= ICONS_VALID.size())
            return 0;

        switch (status) {
            case VALID: return ICONS_VALID.get(iconId);
            case EMPTY: return ICONS_EMPTY.get(iconId);
            case INVALID: return ICONS_INVALID.get(iconId);
            default: return 0;
        }
    }
}
