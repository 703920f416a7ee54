/*
 * Serializable country entry that pairs a display name with a code prefix, which getCode and
 * setCode expose under that other name. It supports filtering through contain and grouping through
 * getIndex, whose one-letter result depends on the language setting read from AppConfig.
 */
package com.ralvivik.elfinbook.ui.user.Model;

import com.ralvivik.elfinbook.prefs.AppConfig;

import lib.utils.app.common.ListUtils;
import lib.pinyin.core.convert.HanziToPinyin;

import java.io.Serializable;

public  class CountryBean implements Serializable {

    private String name;
    private String prefix;
    private String index;

    public CountryBean() {
    }

    public CountryBean(String name, String prefix) {
        this.name = name;
        this.prefix = prefix;
    }

    /**
     * Matches when pattern is a substring of either the name or the prefix; the check is
     * case-sensitive, so "Ch" and "ch" differ.
     */
    public boolean contain(String pattern) {
        return name.contains(pattern) || prefix.contains(pattern);
    }

    /**
     * Returns an empty string when ListUtils.isEmpty reports the name empty. Otherwise it returns
     * one character: the first letter of the name, or, for the languages below, the first letter
     * of the pinyin of the name's first character.
     */
    public String getIndex(){
        if (ListUtils.isEmpty(name)){
            return "";
        }
        // Language types 5 and 8 index by the pinyin of the first character
        if (AppConfig.getLanguageType() == 5 || AppConfig.getLanguageType() == 8){
            // The pinyin is computed once and cached in index, so later calls skip the conversion;
            // setName does not reset it.
            if (index==null){
                index = HanziToPinyin.toPinyin(name.charAt(0));
            }
            return index.substring(0,1);
        }else {
            return name.substring(0, 1);
        }
    }

    public String getCode() {
        return prefix;
    }

    public String getName() {
        return name;
    }

    public void setCode(String code) {
        prefix = code;
    }

    public void setName(String name) {
        this.name = name;
    }
}
