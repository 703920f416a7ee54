package com.ralvivik.elfinbook.ui.user;

import static org.junit.Assert.assertEquals;

import com.ralvivik.elfinbook.prefs.AppConfig;
import com.ralvivik.elfinbook.ui.user.Model.CountryBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** U5: the country code list groups names by first letter; in Chinese by the pinyin initial. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CountryIndexTest {

    @Test
    public void chineseNamesGroupByPinyinInitial() {
        AppConfig.init(RuntimeEnvironment.getApplication());
        AppConfig.setLanguageType(5);
        assertEquals("Z", new CountryBean("中国", "86").getIndex());
        assertEquals("R", new CountryBean("日本", "81").getIndex());

        AppConfig.setLanguageType(1);
        assertEquals("J", new CountryBean("Japan", "81").getIndex());
    }
}
