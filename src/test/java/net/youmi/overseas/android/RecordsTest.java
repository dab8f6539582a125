package net.youmi.overseas.android;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import net.youmi.overseas.android.ui.activity.YoumiOffersWallActivity;
import net.youmi.overseas.android.ui.activity.YoumiTaskDetailActivity;
import net.youmi.overseas.android.ui.activity.YoumiTaskRecordActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import support.Idle;

@RunWith(RobolectricTestRunner.class)
public class RecordsTest extends WallCase {
    private static String text(RecyclerView list, int position, int id) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void theRecordScreenListsRewardsAndUnfinishedTasksThatOpenTheirDetail() {
        server.reward(1);
        server.offers.get(2L).getAsJsonArray("taskStepList").get(0).getAsJsonObject().addProperty("recordStatus", 1);
        YoumiOffersWallActivity wall = Wall.open();
        wall.findViewById(R.id.tv_record).performClick();
        YoumiTaskRecordActivity records = Wall.next(wall, YoumiTaskRecordActivity.class);
        Idle.until(() -> records.recordList.getAdapter() != null);
        Wall.layout(records.recordList);
        Wall.layout(records.unfinishedList);

        assertEquals(1, records.recordList.getAdapter().getItemCount());
        assertEquals("Game One", text(records.recordList, 0, R.id.tv_record_name));
        assertEquals("+50", text(records.recordList, 0, R.id.tv_record_point));
        assertEquals("Game One step 1", text(records.recordList, 0, R.id.tv_record_step_title));
        assertEquals(1, records.unfinishedList.getAdapter().getItemCount());
        assertEquals("Survey Two", text(records.unfinishedList, 0, R.id.tv_unfinished_task_title));

        records.unfinishedList.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent detail = shadowOf(records).getNextStartedActivityForResult().intent;
        assertEquals(YoumiTaskDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(2, detail.getLongExtra("oid", 0));
        assertEquals(3, detail.getIntExtra("fromType", 0));
    }
}
