package org.eldatia.mintlib;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.CountDownTimer;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class imagePuzzle extends RelativeLayout {

    private static final String[] strings;

    private Handler uiHandler;
    private CountDownTimer timer;
    private boolean busy;
    private Runnable startTask;
    private Runnable bitmapTask;
    private Runnable refreshTask;
    private Thread worker;
    private LayoutInflater inflater;

    private boolean scaled;
    private String headerText;
    private String loadingText;
    private String idleText;
    private String scorePrefix;
    private String successText;
    private String completeText;
    private String shareMessage;
    private ipListener listener;

    private int gridSize;
    private int cols;
    private int score=0;
    private int tileWidth;
    private int tileHeight;
    private int availableWidth;
    private int timeLimit;
    private int tileLayoutRes;
    private int tileLayoutId;
    private int bgColor;
    private int canvasHeight;

    private boolean finished;
    private boolean paused;
    private int blankIndex;
    private String puzzleId;
    private String foundImageUrl;
    private String userId;
    private String userName;

    private Bitmap scaledBitmap;

    private List<View> tiles;
    private List<Integer> order;
    private ArrayList<Bitmap> bitmaps;

    private TextView messageView;
    private ImageView columns;
    private TextView statusText;
    private TextView scoreText;
    private ProgressBar progressBar;
    private View submitButton;

    static {
        // decodes the packed string table
        String[] decoded = new String[8];
        String packed = "-x i\u0006a/\u0009>k$\u0009M u:]8q^ \u0005=s*x\u0008\u0009:q5*\u001e| \u001cd\u0006\u001du&x\u0008|\u0009M u:]8q^ ";
        int packedLength = 54;
        char partLength = '\u000b';
        int offset = -1;
        int count = 0;
        outer: while (true) {
            int start = offset + 1;
            String part = packed.substring(start, start + partLength);
            int stage = -1;
            while (true) {
                char[] chars = part.toCharArray();
                int length = chars.length;
                int index = 0;
                int decodeNow;
                if (length <= 1) {
                    decodeNow = 1;
                } else {
                    decodeNow = 0;
                }
                while (true) {
                    if (decodeNow != 0) {
                        int pos = index;
                        while (true) {
                            char ch = chars[index];
                            int keyIndex = pos % 7;
                            chars[index] = (char) (ch ^ (keyIndex != 0
                                    ? keyIndex != 1 ? keyIndex != 2 ? keyIndex != 3 ? keyIndex != 4 ? keyIndex != 5 ? 65 : 8 : 109 : 10 : 69 : 16
                                    : 110));
                            pos++;
                            if (length != 0) {
                                break;
                            }
                            index = length;
                        }
                        index = pos;
                        decodeNow = 0;
                        continue;
                    }
                    if (length <= index) {
                        String value = new String(chars).intern();
                        int end;
                        if (stage != 0) {
                            int nextCount = count + 1;
                            decoded[count] = value;
                            offset = start + partLength;
                            if (offset < packedLength) {
                                partLength = packed.charAt(offset);
                                count = nextCount;
                                continue outer;
                            }
                            packed = "\nq1k\n\"\u007f$n\u0004f&@>k";
                            packedLength = 15;
                            end = -1;
                            count = nextCount;
                            partLength = '\u0004';
                        } else {
                            int nextCount = count + 1;
                            decoded[count] = value;
                            end = start + partLength;
                            if (end >= packedLength) {
                                strings = decoded;
                                break outer;
                            }
                            partLength = packed.charAt(end);
                            count = nextCount;
                        }
                        start = end + 1;
                        part = packed.substring(start, start + partLength);
                        stage = 0;
                        break;
                    }
                    decodeNow = 1;
                }
            }
        }
    }


    public imagePuzzle(Context context) {
        super(context);
    }
    public void init(String puzzleId, int gridSize, int cols, TextView messageView, ImageView photoView, TextView statusText,
                     ProgressBar progressBar, View submitButton, TextView scoreText, int tileLayoutRes,
                     int tileLayoutId, ipListener listener) {
        this.puzzleId = puzzleId;
        this.gridSize = gridSize;
        this.cols = cols;
        this.messageView = messageView;
        this.columns = photoView;
        this.statusText = statusText;
        this.progressBar = progressBar;
        this.submitButton = submitButton;
        this.scoreText = scoreText;
        this.listener=listener;
        this.tileLayoutRes = tileLayoutRes;
        this.tileLayoutId = tileLayoutId;

        addScore(0);
        initViews();
    }

    public void localize(String header, String loading, String idle, String scorePrefix,
                         String success, String complete, String shareText) {
        this.headerText = header;
        this.loadingText = loading;
        this.idleText = idle;
        this.scorePrefix = scorePrefix;
        this.successText = success;
        this.completeText = complete;
        this.shareMessage = shareText;
    }

    public void onDestroy() {
        if (bitmaps != null) {
            for (Bitmap b : bitmaps) b.recycle();
        }
        if (worker != null && worker.isAlive()) {
            worker.interrupt();
        }
        finished=true;
        if (timer != null) {
            timer.cancel();
        }
    }

    public void setBgcolor(int color) {
        bgColor = color;
    }

    private void initViews() {
        inflater = LayoutInflater.from(getContext());
        uiHandler = new Handler();

        startTask=new ImagePuzzleRunnable(imagePuzzle.this);
        bitmapTask=new BitmapTaskRunnable(imagePuzzle.this);
        refreshTask=new RefreshTaskRunnable(imagePuzzle.this);

        getViewTreeObserver().addOnGlobalLayoutListener(new LayoutListener(imagePuzzle.this));
        submitButton.setOnClickListener(new PuzzleClickListener(imagePuzzle.this));
    }

    private void setLoading(boolean loading) {
        if (loading) {
            progressBar.setVisibility(View.VISIBLE);
            statusText.setText(loadingText != null ? loadingText : strings[7]);
        } else {
            progressBar.setVisibility(View.GONE);
            statusText.setText(idleText != null ? idleText : strings[3]);
        }
    }

    public void scaleCenterCrop(Bitmap original) {
        if (scaled) {
            scaledBitmap = Bitmap.createScaledBitmap(original, availableWidth, canvasHeight, true);
            Canvas c=new Canvas(scaledBitmap);
            Bitmap tmp = Bitmap.createBitmap(tileWidth, tileHeight, Bitmap.Config.ARGB_8888);
            int transparentColor = bgColor!=0?bgColor:Color.parseColor(strings[1]);
            tmp.eraseColor(transparentColor);
            c.drawBitmap(tmp, 0, 0, null);
            tmp.recycle();
        } else {
            float fitWidth = availableWidth;
            float fitHeight = canvasHeight;
            float posInW = original.getWidth();
            float posInH = original.getHeight();

            float scale = Math.max(fitWidth / posInW, fitHeight / posInH);
            float newFitWidth = posInW * scale;
            float newFitHeight = posInH * scale;

            float left = (availableWidth - newFitWidth) / 2f;
            float top = (canvasHeight - newFitHeight) / 2f;

            RectF destination = new RectF(left, top, left + newFitWidth, top + newFitHeight);

            scaledBitmap = Bitmap.createBitmap(availableWidth, canvasHeight, original.getConfig());
            Canvas canvas = new Canvas(scaledBitmap);
            canvas.drawBitmap(original, null, destination, null);
            Bitmap tmp = Bitmap.createBitmap(tileWidth, tileHeight, Bitmap.Config.ARGB_8888);
            int transparentColor = bgColor!=0?bgColor:Color.parseColor(strings[5]);
            tmp.eraseColor(transparentColor);
            canvas.drawBitmap(tmp, 0, 0, null);
            tmp.recycle();
        }

        worker=new Thread(bitmapTask);
        worker.start();
    }

    private void computeLayout() {
        int totalHeight = getMeasuredHeight();
        tileWidth = availableWidth / cols;

        if (tileWidth * gridSize < totalHeight) {
            canvasHeight = tileWidth * gridSize;
            tileHeight = tileWidth;
            this.setLayoutParams(new RelativeLayout.LayoutParams(-1, canvasHeight));
            scaled = true;
            this.listener.layoutHeight(canvasHeight);
        } else {
            canvasHeight = getMeasuredHeight();
            tileHeight = canvasHeight / gridSize;
            scaled = false;
        }
    }

    private void buildBoard() {
        //disable the view and notify listener
        busy=true;
        this.listener.onLocked(true);

        paused=false;
        finished=true;
        setLoading(true);

        blankIndex=0;
        tiles=new ArrayList<>();
        order=new ArrayList<>();

        for(int gridI=0;gridI<gridSize*cols;gridI++) order.add(gridI);

        this.removeAllViews();

        if(bitmaps!=null){
            for(Bitmap b:bitmaps){
                b.recycle();
            }
        }

        LinearLayout.LayoutParams sliceLp = new LinearLayout.LayoutParams(tileWidth, tileHeight);

        for (int row = 0; row < gridSize; row++) {
            sliceLp.topMargin = tileHeight * row;
            for (int col = 0; col < cols; col++) {
                int index = row*cols+col;
                final View shard = inflater.inflate(tileLayoutRes, null);
                android.widget.RelativeLayout slice = (android.widget.RelativeLayout) shard.findViewById(tileLayoutId);

                sliceLp.leftMargin = tileWidth * col;
                slice.setLayoutParams(new LinearLayout.LayoutParams(sliceLp));

                tiles.add(shard);
                addView(shard);

                if(index==blankIndex) shard.setVisibility(View.GONE);

                shard.setOnClickListener(createTileClickListener(index));
            }
        }

        //notify listener about the found image
        this.listener.onFoundImage(foundImageUrl);
    }

    private View.OnClickListener createTileClickListener(final int tileIndex){
        return new PuzzleTileClickListener(imagePuzzle.this,tileIndex);
    }

    private void shuffleTiles() {
        Collections.shuffle(order);
        ArrayList<Float> liftCoordX=new ArrayList<>();
        ArrayList<Float> liftCoordY=new ArrayList<>();

        for (int aux = 0; aux < tiles.size(); aux++) {
            int j=order.indexOf(aux);
            View shard = tiles.get(j);
            liftCoordX.add(shard.getX());
            liftCoordY.add(shard.getY());
        }

        for (int aux = 0; aux < tiles.size(); aux++) {
            View shard = tiles.get(aux);
            shard.setX(liftCoordX.get(aux));
            shard.setY(liftCoordY.get(aux));
        }
        blankIndex = order.indexOf(0);

        this.setVisibility(View.VISIBLE);
        messageView.setVisibility(View.GONE);
        finished=false;

        startTimer();
    }

    private void startTimer() {
        progressBar.setMax(timeLimit);
        progressBar.setProgress(timeLimit);
        timer = new PuzzleCountdownTimer(imagePuzzle.this, timeLimit, 1000L);
        timer.start();
    }

    private void addScore(int delta) {
        score += delta;
        scoreText.setText(scorePrefix == null ? strings[2] : scorePrefix + " " + score);
        if (score != 0) {
            this.listener.onResult(score);
        }
    }

    public void callNet ( int id){
        if(id==1)fetchImage();
        else if(id==2)submitResult();
    }

    private void fetchImage() {
        GetURL.ensureSession(getContext(), new PuzzleErrorHandler(imagePuzzle.this));
    }

    private void submitResult() {
        statusText.setText(headerText != null ? headerText : strings[0]);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getContext().getApplicationContext());
        String clientSecret = prefs.getString(strings[4], null);

        String randars = userId+":"+userName;

        String data = Crypto.encodeWithChecksum(clientSecret, randars, false);

        String encoded = Base64.encodeToString(data.getBytes(StandardCharsets.UTF_8), Base64.DEFAULT).replace("\n", "");
        HashMap<String, String> extra = new HashMap<>();
        extra.put(strings[6], encoded);

        GetURL.ensureSession(getContext(), new ReloadOnErrorListener(imagePuzzle.this, extra));
    }

    // accessors used by the puzzle's helper classes

    static int getCols(imagePuzzle puzzle) {
        return puzzle.cols;
    }

    static Handler getUiHandler(imagePuzzle puzzle) {
        return puzzle.uiHandler;
    }

    static void invokeBuildBoard(imagePuzzle puzzle) {
        puzzle.buildBoard();
    }

    static String getCompleteText(imagePuzzle puzzle) {
        return puzzle.completeText;
    }

    static void invokeShuffleTiles(imagePuzzle puzzle) {
        puzzle.shuffleTiles();
    }

    static int getTileWidth(imagePuzzle puzzle) {
        return puzzle.tileWidth;
    }

    static int setTimeLimit(imagePuzzle puzzle, int timeLimit) {
        puzzle.timeLimit = timeLimit;
        return timeLimit;
    }

    static String setUserName(imagePuzzle puzzle, String userName) {
        puzzle.userName = userName;
        return userName;
    }

    static ArrayList setBitmaps(imagePuzzle puzzle, ArrayList bitmaps) {
        puzzle.bitmaps = bitmaps;
        return bitmaps;
    }

    static void invokeSetLoading(imagePuzzle puzzle, boolean loading) {
        puzzle.setLoading(loading);
    }

    static Runnable getRefreshTask(imagePuzzle puzzle) {
        return puzzle.refreshTask;
    }

    static String setFoundImageUrl(imagePuzzle puzzle, String url) {
        puzzle.foundImageUrl = url;
        return url;
    }

    static void invokeAddScore(imagePuzzle puzzle, int delta) {
        puzzle.addScore(delta);
    }

    static boolean setBusy(imagePuzzle puzzle, boolean busy) {
        puzzle.busy = busy;
        return busy;
    }

    static int setBlankIndex(imagePuzzle puzzle, int blankIndex) {
        puzzle.blankIndex = blankIndex;
        return blankIndex;
    }

    static ImageView getColumns(imagePuzzle puzzle) {
        return puzzle.columns;
    }

    static String setUserId(imagePuzzle puzzle, String userId) {
        puzzle.userId = userId;
        return userId;
    }

    static boolean setPaused(imagePuzzle puzzle, boolean paused) {
        puzzle.paused = paused;
        return paused;
    }

    static int setAvailableWidth(imagePuzzle puzzle, int availableWidth) {
        puzzle.availableWidth = availableWidth;
        return availableWidth;
    }

    static void invokeSubmitResult(imagePuzzle puzzle) {
        puzzle.submitResult();
    }

    static boolean setFinished(imagePuzzle puzzle, boolean finished) {
        puzzle.finished = finished;
        return finished;
    }

    static int getGridSize(imagePuzzle puzzle) {
        return puzzle.gridSize;
    }

    static int setCols(imagePuzzle puzzle, int cols) {
        puzzle.cols = cols;
        return cols;
    }

    static int getTileHeight(imagePuzzle puzzle) {
        return puzzle.tileHeight;
    }

    static int setGridSize(imagePuzzle puzzle, int gridSize) {
        puzzle.gridSize = gridSize;
        return gridSize;
    }

    static int getBlankIndex(imagePuzzle puzzle) {
        return puzzle.blankIndex;
    }

    static Runnable getStartTask(imagePuzzle puzzle) {
        return puzzle.startTask;
    }

    static String getHeaderText(imagePuzzle puzzle) {
        return puzzle.headerText;
    }

    static void invokeComputeLayout(imagePuzzle puzzle) {
        puzzle.computeLayout();
    }

    static boolean isBusy(imagePuzzle puzzle) {
        return puzzle.busy;
    }

    static TextView getMessageView(imagePuzzle puzzle) {
        return puzzle.messageView;
    }

    static String getShareMessage(imagePuzzle puzzle) {
        return puzzle.shareMessage;
    }

    static String getPuzzleId(imagePuzzle puzzle) {
        return puzzle.puzzleId;
    }

    static ipListener getListener(imagePuzzle puzzle) {
        return puzzle.listener;
    }

    static void invokeFetchImage(imagePuzzle puzzle) {
        puzzle.fetchImage();
    }

    static List<Integer> getOrder(imagePuzzle puzzle) {
        return puzzle.order;
    }

    static Bitmap getScaledBitmap(imagePuzzle puzzle) {
        return puzzle.scaledBitmap;
    }

    static CountDownTimer getTimer(imagePuzzle puzzle) {
        return puzzle.timer;
    }

    static ArrayList<Bitmap> getBitmaps(imagePuzzle puzzle) {
        return puzzle.bitmaps;
    }

    static ProgressBar getProgressBar(imagePuzzle puzzle) {
        return puzzle.progressBar;
    }

    static boolean isFinished(imagePuzzle puzzle) {
        return puzzle.finished;
    }

    static String getSuccessText(imagePuzzle puzzle) {
        return puzzle.successText;
    }

    static TextView getStatusText(imagePuzzle puzzle) {
        return puzzle.statusText;
    }

    static boolean isPaused(imagePuzzle puzzle) {
        return puzzle.paused;
    }

    static List<View> getTiles(imagePuzzle puzzle) {
        return puzzle.tiles;
    }
}
