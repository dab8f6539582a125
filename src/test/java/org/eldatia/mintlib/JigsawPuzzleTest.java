package org.eldatia.mintlib;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.selsatec.stub.Backend;
import com.selsatec.stub.GameViewsExample;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

import support.Idle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp-xxhdpi")
public class JigsawPuzzleTest extends GameSession {
    private Backend.User user;

    @Before
    public void setUp() throws Exception {
        user = signIn(10);
        backend.jigsaws.put("j1", new JSONObject().put("image", backend.url("img/j1.png")).put("rows", "2").put("cols", "2")
                .put("time", "3").put("cost", 0).put("reward", 25));
    }

    private static void drag(TaggedImageView piece, int x, int y) {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) piece.getLayoutParams();
        long t = SystemClock.uptimeMillis();
        piece.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, lp.leftMargin, lp.topMargin, 0));
        piece.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y, 0));
        piece.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void loadsCutsSnapsHelpsAndScores() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameViewsExample.class).putExtra("view", "jigsaw").putExtra("id", "j1");
        GameViewsExample host = Robolectric.buildActivity(GameViewsExample.class, intent).setup().get();
        Idle.until(() -> host.events.contains("button 1"));
        List<TaggedImageView> pieces = jigsawPuzzle.getPieces(host.jigsaw);
        assertEquals(4, pieces.size());

        TaggedImageView first = pieces.get(0);
        drag(first, first.targetX + 200, first.targetY);
        assertEquals(-1, first.solvedIndex);
        drag(first, first.targetX + 5, first.targetY + 5);
        assertEquals(first.targetX, ((RelativeLayout.LayoutParams) first.getLayoutParams()).leftMargin);
        assertEquals(0, first.solvedIndex);

        host.jigsaw.getHelp();
        Idle.until(() -> host.events.contains("diag 2"));
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        int placed = 0;
        for (TaggedImageView p : pieces) if (p.solvedIndex == p.pieceIndex) placed++;
        assertEquals(2, placed);

        for (TaggedImageView p : pieces) if (p.solvedIndex != p.pieceIndex) drag(p, p.targetX, p.targetY);
        Idle.until(() -> host.events.contains("score 25"));
        assertEquals(10 - 5 + 25, user.balance);
    }
}
