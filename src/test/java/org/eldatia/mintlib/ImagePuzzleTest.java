package org.eldatia.mintlib;

import android.content.Intent;
import android.view.View;

import com.selsatec.stub.Backend;
import com.selsatec.stub.GameViewsExample;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import support.Idle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ImagePuzzleTest extends GameSession {
    private Backend.User user;

    @Before
    public void setUp() throws Exception {
        user = signIn(20);
        backend.puzzles.put("p1", new JSONObject().put("image", backend.url("img/p1.png")).put("rows", "3").put("cols", "3")
                .put("time", "60000").put("cost", 5).put("reward", 15));
    }

    private GameViewsExample open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameViewsExample.class).putExtra("view", "puzzle").putExtra("id", "p1");
        GameViewsExample host = Robolectric.buildActivity(GameViewsExample.class, intent).setup().get();
        Idle.until(() -> host.events.contains("tiles 9"));
        return host;
    }

    @Test
    public void loadsSlicesShufflesAndPaysTheSolvedBoard() {
        GameViewsExample host = open();
        imagePuzzle puzzle = host.puzzle;
        assertEquals(15, user.balance);
        assertEquals(9, imagePuzzle.getBitmaps(puzzle).size());
        assertEquals(View.GONE, imagePuzzle.getTiles(puzzle).get(0).getVisibility());
        assertTrue(imagePuzzle.isBusy(puzzle));

        Collections.sort(imagePuzzle.getOrder(puzzle));
        imagePuzzle.setBlankIndex(puzzle, 0);
        host.submit.performClick();
        Idle.until(() -> host.events.contains("score 15"));
        assertTrue(host.events.contains("diag 1 Solved! +15"));
        assertEquals(30, user.balance);
    }

    @Test
    public void movesOnlyTilesBesideTheBlankAndSubmitsOnlyASolvedBoard() {
        GameViewsExample host = open();
        imagePuzzle puzzle = host.puzzle;
        List<Integer> order = imagePuzzle.getOrder(puzzle);
        order.clear();
        order.addAll(Arrays.asList(3, 1, 2, 0, 4, 5, 6, 7, 8));
        imagePuzzle.setBlankIndex(puzzle, 3);

        imagePuzzle.getTiles(puzzle).get(5).performClick();
        imagePuzzle.getTiles(puzzle).get(2).performClick();
        assertEquals(Arrays.asList(3, 1, 2, 0, 4, 5, 6, 7, 8), order);
        host.submit.performClick();
        assertEquals("Not solved yet", ShadowToast.getTextOfLatestToast());
        assertEquals(1, backend.received("puzzle").size());

        imagePuzzle.getTiles(puzzle).get(3).performClick();
        assertEquals(Arrays.asList(0, 1, 2, 3, 4, 5, 6, 7, 8), order);
    }
}
