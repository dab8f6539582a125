package net.youmi.overseas.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import offers.sdk.core.storage.db.dao.AppRunningTimeSession;
import offers.sdk.core.storage.db.dao.InstallTaskStore;
import offers.sdk.core.storage.db.dao.PackageIntentSession;
import offerwall.sdk.core.internal.database.DatabaseManager;
import offerwall.sdk.core.internal.database.dao.TranslateDao;
import offerwall.sdk.core.internal.database.model.TranslateRecord;
import offerwall.sdk.internal.core.util.report.ReportCache;
import offerwall.sdk.internal.core.util.report.TaskReporter;
import offerwall.sdk.internal.core.util.sender.ReportSender;
import support.Idle;

@RunWith(RobolectricTestRunner.class)
public class DatabaseTest extends WallCase {
    private static List<String> rows(String sql) {
        SQLiteDatabase db = DatabaseManager.getInstance().openReadableDatabase();
        List<String> out = new ArrayList<>();
        try (Cursor c = db.rawQuery(sql, null)) {
            while (c.moveToNext()) out.add(c.getString(0));
        } finally {
            DatabaseManager.getInstance().closeDatabase();
        }
        return out;
    }

    /** The stored English "earn" text, or null if none is stored. */
    private static String earn() {
        TranslateRecord t = new TranslateDao().findByLocale("en");
        return t == null ? null : t.earn;
    }

    @Test
    public void initCreatesEveryTableAndStoresTheTexts() {
        assertEquals("[youmi_app_running_time, youmi_event_data_record, youmi_install_task_info, youmi_installed_packages, "
                        + "youmi_package_intent, youmi_popup_ads, youmi_sdk_info, youmi_translate_str]",
                rows("select name from sqlite_master where type='table' and name like 'youmi%' order by name").toString());
        assertEquals("Get", new TranslateDao().findByLocale("en").earn);
        assertNull(new TranslateDao().findByLocale("fr"));
    }

    @Test
    public void storedTextsChangeOnlyWithTheirMd5() {
        server.texts.get("en").addProperty("earn", "Win");
        int asked = server.received("v1").size();
        Wall.init();
        Idle.until(() -> server.received("v1").size() >= asked + 2);
        assertEquals("Get", earn());

        server.texts.get("en").addProperty("md5", "v2");
        Wall.init();
        Idle.until(() -> "Win".equals(earn()));
        assertEquals("[en]", rows("select locale from youmi_translate_str").toString());
    }

    @Test
    public void theTaskWritersKeepOneRowPerUserAndPackage() {
        ReportCache.instance.cache("7", "com.a", "11", 1, 0, 11, 1);
        ReportCache.instance.cache("7", "com.a", "12", 1, 0, 12, 2);
        assertEquals(1, new InstallTaskStore().countTasks("7"));
        assertEquals(12, new InstallTaskStore().queryRecord("7", "com.a").stepId);

        TaskReporter.instance.schedule("7", "com.a", 0, 60000, "11", 1, 0, 11, 1);
        assertEquals(0, new AppRunningTimeSession().countByUserId("7"));
        TaskReporter.instance.flush();
        TaskReporter.instance.record("7", "com.a", 0, 30000, "11", 1, 0, 11, 1);
        TaskReporter.instance.flush();
        assertEquals(1, new AppRunningTimeSession().countByUserId("7"));
        assertEquals(30000, new AppRunningTimeSession().findByUserAndPackage("7", "com.a").targetTime);

        ReportSender.instance.send("7", "com.a", "open", "11", 1, 0, 11, 1);
        ReportSender.instance.send("7", "com.a", "open2", "11", 1, 0, 11, 1);
        assertEquals("open2", new PackageIntentSession().findByUserAndPackage("7", "com.a").intent);
        assertEquals("[1]", rows("select count(*) from youmi_package_intent").toString());
    }
}
