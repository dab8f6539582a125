package com.alrebex.ow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alrebex.Sdk;
import com.alrebex.SdkContextHolder;
import com.alrebex.cache.database.entity.OWSetting;
import com.alrebex.open.R;
import com.alrebex.ow.api.RXWallApi;
import com.alrebex.ow.api.RXWallState;
import com.alrebex.ow.entity.OWConfig;
import com.alrebex.ow.mvp.RXWallActivity;
import com.alrebex.rcommonlib.utils.SharedPrefUtils;
import com.alrebex.stub.OwServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import support.Idle;

@RunWith(RobolectricTestRunner.class)
public class FaqTest {

    private OwServer server;
    private RXWallActivity wall;

    @Before
    public void setUp() throws Exception {
        server = new OwServer();
        server.addApp("10001");
        Sdk.startApp();
        SharedPrefUtils.putLong(SdkContextHolder.getInstance().getContext(), "rx_setting", "cache_time", 0L);
        Sdk.init("10001");
        RXWallApi.INSTANCE.setUserId("u1");
        OWSetting setting = new OWSetting();
        setting.setRiskControl(2);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        RXWallState.getInstance().startOfferWall(host, new OWConfig("10001", "3001", 14, "r1", "", "", setting));
        wall = Robolectric.buildActivity(RXWallActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private View openFaq() {
        Idle.until(() -> wall.findViewById(R.id.roulax_discovery_support) != null);
        wall.findViewById(R.id.roulax_discovery_support).performClick();
        View faq = wall.findViewById(R.id.roulax_question_content);
        assertNotNull(faq);
        return faq;
    }

    @Test
    public void supportOpensTheFaqWhoseQuestionsUnfoldTheirAnswers() {
        View faq = openFaq();
        RecyclerView general = faq.findViewById(R.id.roulax_question_rv_1);
        assertEquals(1, general.getAdapter().getItemCount());
        assertEquals(4, ((RecyclerView) faq.findViewById(R.id.roulax_question_rv_2)).getAdapter().getItemCount());
        assertEquals(4, ((RecyclerView) faq.findViewById(R.id.roulax_question_rv_3)).getAdapter().getItemCount());
        Idle.until(() -> {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            return general.findViewHolderForAdapterPosition(0) != null;
        });
        View item = general.findViewHolderForAdapterPosition(0).itemView;
        TextView answer = item.findViewById(R.id.tv_item_ans);
        assertEquals("How does Vextra ow work？", ((TextView) item.findViewById(R.id.tv_item_ques)).getText().toString());
        assertTrue(answer.getText().toString().startsWith("Vextra ow rewards you"));
        assertEquals(View.GONE, answer.getVisibility());
        item.performClick();
        assertEquals(View.VISIBLE, answer.getVisibility());
        item.performClick();
        assertEquals(View.GONE, answer.getVisibility());
    }

    @Test
    public void backClosesTheFaqFirstAndTheWallOnceTheFaqIsClosed() {
        openFaq();
        wall.getOnBackPressedDispatcher().onBackPressed();
        assertNull(wall.findViewById(R.id.roulax_question_content));
        assertFalse(wall.isFinishing());

        openFaq();
        wall.findViewById(R.id.btn_question_back).performClick();
        assertNull(wall.findViewById(R.id.roulax_question_content));
        wall.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(wall.isFinishing());
    }
}
