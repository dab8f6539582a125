/*
 * Example host of the mini-game views of org.eldatia.mintlib (imagePuzzle, jigsawPuzzle, circleViews, slotViews,
 * scratchIt), built the way an app screen uses them; the extra "view" picks one ("puzzle", "jigsaw", "wheel", "slot",
 * "scratch"), "id" names the board. Where a screen would load the board's picture from its URL, this host hands the
 * view a plain bitmap. What the views report is kept in events.
 */
package com.selsatec.stub;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selsatec.cash.R;

import org.eldatia.mintlib.circleListener;
import org.eldatia.mintlib.circleViews;
import org.eldatia.mintlib.imagePuzzle;
import org.eldatia.mintlib.ipListener;
import org.eldatia.mintlib.jigsawPuzzle;
import org.eldatia.mintlib.jpListener;
import org.eldatia.mintlib.scratchIt;
import org.eldatia.mintlib.scratchListener;
import org.eldatia.mintlib.slotListener;
import org.eldatia.mintlib.slotViews;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class GameViewsExample extends Activity implements ipListener, jpListener, circleListener, slotListener {
    /** The slot's items (drawables), index = the server's item number. */
    public static final List<Integer> ITEMS = Arrays.asList(android.R.drawable.star_on, android.R.drawable.star_off,
            android.R.drawable.ic_delete, android.R.drawable.ic_input_add);
    public final List<String> events = new CopyOnWriteArrayList<>();
    public imagePuzzle puzzle;
    public jigsawPuzzle jigsaw;
    public circleViews wheel;
    public slotViews slot;
    public scratchIt scratch;
    public Button submit;
    public ImageView board;
    public HashMap<String, String> landed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String id = getIntent().getStringExtra("id");
        RelativeLayout root = new RelativeLayout(this);
        switch (getIntent().getStringExtra("view")) {
            case "puzzle": {
                LinearLayout column = new LinearLayout(this);
                column.setOrientation(LinearLayout.VERTICAL);
                TextView message = new TextView(this), status = new TextView(this), score = new TextView(this);
                ImageView photo = new ImageView(this);
                ProgressBar progress = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
                submit = new Button(this);
                puzzle = new imagePuzzle(this);
                for (View v : new View[]{message, photo, status, progress, submit, score}) column.addView(v, new LinearLayout.LayoutParams(300, 60));
                column.addView(puzzle, new LinearLayout.LayoutParams(300, 300));
                root.addView(column);
                puzzle.init(id, 3, 3, message, photo, status, progress, submit, score, R.layout.game_puzzle_tile, R.id.game_puzzle_tile, this);
                break;
            }
            case "jigsaw": {
                ImageView frame = new ImageView(this);
                board = new ImageView(this);
                root.addView(frame, new RelativeLayout.LayoutParams(620, 620));
                root.addView(board, new RelativeLayout.LayoutParams(600, 600));
                jigsaw = new jigsawPuzzle(this);
                root.addView(jigsaw, new RelativeLayout.LayoutParams(-1, -1));
                jigsaw.init(id, 2, 2, board, frame, this);
                jigsaw.setBtnType(1);
                break;
            }
            case "wheel": {
                wheel = new circleViews(this);
                root.addView(wheel, new RelativeLayout.LayoutParams(600, 600));
                ArrayList<HashMap<String, String>> slices = new ArrayList<>();
                for (String[] s : new String[][]{{"5", "#F44336"}, {"10", "#4CAF50"}, {"20", "#2196F3"}, {"50", "#FFC107"}}) {
                    HashMap<String, String> slice = new HashMap<>();
                    slice.put("text", s[0]);
                    slice.put("color", s[1]);
                    slices.add(slice);
                }
                wheel.setData(slices);
                wheel.setListener(this);
                break;
            }
            case "slot": {
                LinearLayout rolls = new LinearLayout(this);
                root.addView(rolls, new RelativeLayout.LayoutParams(600, 600));
                slot = new slotViews(this);
                Interpolator linear = new LinearInterpolator();
                slot.setup(this, 3, rolls, new Interpolator[]{linear, linear, new DecelerateInterpolator()}, this);
                break;
            }
            default: {
                TextView prize = new TextView(this);
                prize.setText("50 coins");
                root.addView(prize, new RelativeLayout.LayoutParams(400, 400));
                scratch = new scratchIt(this);
                scratch.setListener(new scratchListener() {
                    @Override public void onScratch(scratchIt view, float visiblePercent) { events.add("scratched " + visiblePercent); }
                    @Override public void onStart() { events.add("start"); }
                });
                root.addView(scratch, new RelativeLayout.LayoutParams(400, 400));
            }
        }
        setContentView(root);
    }

    private static Bitmap picture() {
        Bitmap b = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.BLUE);
        return b;
    }

    // imagePuzzle
    @Override public void setupViews(List<Integer> order, List<View> tiles, ArrayList<Bitmap> parts) {
        for (int i = 0; i < tiles.size(); i++) tiles.get(i).setBackground(new BitmapDrawable(getResources(), parts.get(i)));
        events.add("tiles " + tiles.size());
    }
    @Override public void onDiag(int status, String message) { events.add("diag " + status + " " + message); }
    @Override public void layoutHeight(int canvasHeight) { }
    @Override public void onResult(int score) { events.add("score " + score); }
    @Override public void onLocked(boolean lock) { }
    @Override public void onFoundImage(String url) { puzzle.scaleCenterCrop(picture()); }
    @Override public void connectionError(int code) { events.add("offline " + code); }

    // jigsawPuzzle
    @Override public void onBtnChange(int i) { events.add("button " + i); }
    @Override public void onDiag(int i) { events.add("diag " + i); }
    @Override public void onScore(int score) { events.add("score " + score); }
    @Override public void onConnectionFail(int messageCode) { events.add("offline " + messageCode); }
    @Override public void onImageRecieve(String url) { jigsaw.initGame(picture()); }
    @Override public void isLocked(boolean locked) { }
    @Override public void onReceiveTime(int minutesAgo) { }

    // circleViews
    @Override public void onAnimate(ViewPropertyAnimator animator, int duration, float degrees) {
        animator.setInterpolator(new DecelerateInterpolator()).setDuration(duration).rotation(degrees).start();
    }
    @Override public void onError(int code, String message) { events.add("error " + code + " " + message); }
    @Override public void onLowCredit() { events.add("low credit"); }
    @Override public void rotateDone(HashMap<String, String> result) { landed = result; events.add("landed " + result.get("index")); }

    // slotViews
    @Override public void onSetItems() { slot.setItems(3, new ArrayList<>(ITEMS)); }
    @Override public void onResult(String message, String result, int winMult, String balance) {
        events.add("slot " + result + " x" + winMult + " " + balance);
    }
}
