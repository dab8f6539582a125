package com.alrebex.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.alrebex.Sdk;
import com.alrebex.cache.database.CacheDatabase;
import com.alrebex.cache.database.dao.SettingDao;
import com.alrebex.cache.database.entity.Setting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The freeza queries the init rests on: where-clauses taken from the DAO methods' @Parameter columns. */
@RunWith(RobolectricTestRunner.class)
public class SettingDaoTest {

    @Test
    public void settingsAreInsertedOnceUpdatedInPlaceAndFoundByUnit() {
        Sdk.startApp();
        SettingDao dao = CacheDatabase.Companion.getInstance().settingDao();
        int before = dao.getSettingAll().size();

        Setting s = new Setting();
        s.setUnitId("777");
        s.setCloseButtonDelayTime(3);
        dao.updateOrAddSetting(s, "777");
        s.setCloseButtonDelayTime(9);
        dao.updateOrAddSetting(s, "777");

        assertEquals(before + 1, dao.getSettingAll().size());
        assertEquals(9, dao.getSettingByUnitId("777").getCloseButtonDelayTime());
        assertNull(dao.getSettingByUnitId("778"));
        assertEquals("def_none", dao.getSettingByDefault("def_none").getUnitId());
        assertEquals(before + 1, dao.getSettingAll().size());
    }
}
