package org.eldatia.mintlib;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;
import android.util.Base64;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

public class jigsawPuzzle extends RelativeLayout{
    private static final String[] strings;
    private boolean initialized;
    private ArrayList<TaggedImageView> pieces;
    private boolean ready;
    private boolean helpPending;
    private int btnType;
    private String token;
    private TaggedImageView selectedPiece;
    private ImageView boardView;
    private String gameId;
    private String name;
    private jpListener listener;
    private ImageView secondaryView;
    private boolean stretchImage;
    private int pieceHeight,pieceWidth;
    private int rows;
    private int columns;
    private ArrayList<Bitmap> bitmaps;
    private Bitmap sourceBitmap;

    // Decodes the obfuscated string table
    static {
        String[] decoded = new String[2];
        int offset = -1;
        int index = 0;
        char length = '\u0006';
        outer:
        while (true) {
            int start = offset + 1;
            char[] chars = "xh\u001b<F@\u0004ol\u000c/".substring(start, start + length).toCharArray();
            int count = chars.length;
            int pos = 0;
            int flag;
            if (count <= 1) {
                flag = 1;
            } else {
                flag = 0;
            }
            while (true) {
                if (flag != 0) {
                    int key = pos;
                    while (true) {
                        char ch = chars[pos];
                        int mod = key % 7;
                        chars[pos] = (char) (ch ^ (mod != 0
                                ? mod != 1 ? mod != 2 ? mod != 3 ? mod != 4 ? mod != 5 ? 88 : 52 : 35 : 78 : 120 : 13 : 11));
                        key++;
                        if (count != 0) {
                            break;
                        }
                        pos = count;
                    }
                    pos = key;
                    flag = 0;
                    continue;
                }
                if (count <= pos) {
                    String value = new String(chars).intern();
                    int next = index + 1;
                    decoded[index] = value;
                    offset = start + length;
                    if (offset < 11) {
                        length = "xh\u001b<F@\u0004ol\u000c/".charAt(offset);
                        index = next;
                        break;
                    }
                    strings = decoded;
                    break outer;
                }
                flag = 1;
            }
        }
    }

    public jigsawPuzzle(Context context) {
        super(context);
    }

    static int setRows(jigsawPuzzle puzzle, int rows) {
        puzzle.rows = rows;
        return rows;
    }

    static String setName(jigsawPuzzle puzzle, String name) {
        puzzle.name = name;
        return name;
    }

    static TaggedImageView setSelectedPiece(jigsawPuzzle puzzle, TaggedImageView selectedPiece) {
        puzzle.selectedPiece = selectedPiece;
        return selectedPiece;
    }

    static void runSubmitScore(jigsawPuzzle puzzle) {
        puzzle.submitScore();
    }

    static void runSplitIntoPieces(jigsawPuzzle puzzle, int rows, int columns) {
        puzzle.splitIntoPieces(rows, columns);
    }

    static boolean setHelpPending(jigsawPuzzle puzzle, boolean helpPending) {
        puzzle.helpPending = helpPending;
        return helpPending;
    }

    static int getRows(jigsawPuzzle puzzle) {
        return puzzle.rows;
    }

    static int setColumns(jigsawPuzzle puzzle, int columns) {
        puzzle.columns = columns;
        return columns;
    }

    static String setToken(jigsawPuzzle puzzle, String token) {
        puzzle.token = token;
        return token;
    }

    static int getPieceHeight(jigsawPuzzle puzzle) {
        return puzzle.pieceHeight;
    }

    static boolean isInitialized(jigsawPuzzle puzzle) {
        return puzzle.initialized;
    }

    static ImageView getBoardView(jigsawPuzzle puzzle) {
        return puzzle.boardView;
    }

    static int getPieceWidth(jigsawPuzzle puzzle) {
        return puzzle.pieceWidth;
    }

    static int getColumns(jigsawPuzzle puzzle) {
        return puzzle.columns;
    }

    static String getGameId(jigsawPuzzle puzzle) {
        return puzzle.gameId;
    }

    static jpListener getListener(jigsawPuzzle puzzle) {
        return puzzle.listener;
    }

    static void runLoadData(jigsawPuzzle puzzle) {
        puzzle.loadData();
    }

    static ArrayList<TaggedImageView> getPieces(jigsawPuzzle puzzle) {
        return puzzle.pieces;
    }

    static boolean isReady(jigsawPuzzle puzzle) {
        return puzzle.ready;
    }

    static void runPlaceRandomPiece(jigsawPuzzle puzzle) {
        puzzle.placeRandomPiece();
    }

    private Bitmap scaleBitmap(Bitmap bitmap, int newWidth, int newHeight) {
        if(stretchImage){
            return Bitmap.createScaledBitmap(
                    bitmap, newWidth, newHeight, true);
        } else {
            int srcWidth=bitmap.getWidth();
            int srcHeight=bitmap.getHeight();
            float scaleWidth=((float) newWidth)/srcWidth;
            float scaleHeight=((float) newHeight)/srcHeight;
            float scaleFactor=Math.max(scaleWidth, scaleHeight);

            float scaledWidth=srcWidth*scaleFactor;
            float scaledHeight=srcHeight*scaleFactor;

            float left=(newWidth-scaledWidth)/2;
            float top=(newHeight-scaledHeight)/2;
            RectF targetRect=new RectF(left, top, left+scaledWidth, top+scaledHeight);
            Bitmap dest=Bitmap.createBitmap(newWidth, newHeight, bitmap.getConfig());
            Canvas canvas=new Canvas(dest);
            canvas.drawBitmap(bitmap, null, targetRect, null);
            return dest;
        }
    }

    private void submitScore(){
        listener.onBtnChange(0);
        HashMap<String,String> hashMap=new HashMap<>();
        SharedPreferences settings=PreferenceManager.getDefaultSharedPreferences(getContext().getApplicationContext());
        String encoded=Base64.encodeToString(Crypto.encodeWithChecksum(settings.getString(strings[0], null),token+":"+name,false).getBytes(StandardCharsets.UTF_8),0).replace("\n", "");
        hashMap.put(strings[1],encoded);
        GetURL.ensureSession(getContext(),new RetryRequestListener(this,hashMap));
    }

    private void splitIntoPieces(int rows, int columns) {
        pieces=new ArrayList<>();
        // A non-zero value limits every loop below to a single pass
        int retries=GetAuth.retryCount;
        if (bitmaps!=null) {
            for (Bitmap bitmap : bitmaps) {
                bitmap.recycle();
                if (retries != 0) {
                    break;
                }
            }
        }
        bitmaps=new ArrayList<>();
        boardView.setVisibility(INVISIBLE);
        boardView.setImageBitmap(scaleBitmap(sourceBitmap,boardView.getWidth(),boardView.getHeight()));
        int[] imageBounds=getImageBounds(boardView);

        Bitmap resizedBitmap=Bitmap.createScaledBitmap(sourceBitmap, imageBounds[2], imageBounds[3], true);
        Bitmap cleanedSourceBitmap=Bitmap.createBitmap(resizedBitmap,Math.abs(imageBounds[0]),Math.abs(imageBounds[1]),imageBounds[2]-Math.abs(imageBounds[0])*2,imageBounds[3]-Math.abs(imageBounds[1])*2);
        Bitmap output=Bitmap.createBitmap(cleanedSourceBitmap.getWidth(),cleanedSourceBitmap.getHeight(),Bitmap.Config.ARGB_8888);
        output.eraseColor(0);

        bitmaps.add(output);
        pieceWidth=cleanedSourceBitmap.getWidth()/columns;
        pieceHeight=cleanedSourceBitmap.getHeight()/rows;
        int currentY=(int)(pieceHeight/2.5);

        Paint paint=new Paint();
        paint.setColor(0x30ffffff);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3);

        Paint finalTouchPaint=new Paint();
        finalTouchPaint.setColor(0xff000000);
        finalTouchPaint.setStyle(Paint.Style.FILL);
        finalTouchPaint.setMaskFilter(new BlurMaskFilter(2,BlurMaskFilter.Blur.NORMAL));

        int yCoord=0;
        for(int y=0;y<rows;y++){
            int currentX=0;
            for(int x=0;x<columns;x++){
                TaggedImageView piece=new TaggedImageView(getContext());
                int offsetX=0;
                if(x>0){
                    offsetX=pieceWidth/3;
                }
                int offsetY=0;
                if(y>0){
                    offsetY=pieceHeight/3;
                }

                Bitmap pieceBitmap=Bitmap.createBitmap(cleanedSourceBitmap, currentX-offsetX, yCoord-offsetY, pieceWidth+offsetX, pieceHeight+offsetY);

                piece.targetX=boardView.getLeft()+currentX-offsetX;
                piece.targetY=boardView.getTop()+yCoord-offsetY;
                piece.pieceWidth=pieceWidth+offsetX;
                piece.pieceHeight=pieceHeight+offsetY;

                Bitmap jointBitmap=Bitmap.createBitmap(pieceWidth+offsetX, pieceHeight+offsetY, Bitmap.Config.ARGB_8888);
                bitmaps.add(jointBitmap);
                Canvas jointCanvas=new Canvas(jointBitmap);
                Path jointPath=new Path();
                jointPath.moveTo(offsetX, offsetY);
                StringBuilder connectionType=new StringBuilder();
                // Each inner edge gets a tab; outer edges stay straight
                if(y==0){
                    connectionType.append("T");
                }
                if(y!=0||retries!=0){
                    jointPath.lineTo(offsetX + (pieceBitmap.getWidth() - offsetX) / 3f * 1.1f, offsetY);
                    jointPath.cubicTo(offsetX + (pieceBitmap.getWidth() - offsetX) / 6f, offsetY - currentY, offsetX + (pieceBitmap.getWidth() - offsetX) / 6f * 5, offsetY - currentY, offsetX + (pieceBitmap.getWidth() - offsetX) / 3f * 2 / 1.1f, offsetY);
                }
                jointPath.lineTo(pieceBitmap.getWidth(), offsetY);
                if(x==columns-1){
                    connectionType.append("R");
                }
                if(x!=columns-1||retries!=0){
                    jointPath.lineTo(pieceBitmap.getWidth(), offsetY + (pieceBitmap.getHeight() - offsetY) / 3f * 1.1f);
                    jointPath.cubicTo(pieceBitmap.getWidth() - currentY, offsetY + (pieceBitmap.getHeight() - offsetY) / 6f, pieceBitmap.getWidth() - currentY, offsetY + (pieceBitmap.getHeight() - offsetY) / 6f * 5, pieceBitmap.getWidth(), offsetY + (pieceBitmap.getHeight() - offsetY) / 3f * 2 / 1.1f);
                }
                jointPath.lineTo(pieceBitmap.getWidth(), pieceBitmap.getHeight());
                if(y==rows-1){
                    connectionType.append("B");
                }
                if(y!=rows-1||retries!=0){
                    jointPath.lineTo(offsetX + (pieceBitmap.getWidth() - offsetX) / 3f * 2 / 1.1f, pieceBitmap.getHeight());
                    jointPath.cubicTo(offsetX + (pieceBitmap.getWidth() - offsetX) / 6f * 5, pieceBitmap.getHeight() - currentY, offsetX + (pieceBitmap.getWidth() - offsetX) / 6f, pieceBitmap.getHeight() - currentY, offsetX + (pieceBitmap.getWidth() - offsetX) / 3f * 1.1f, pieceBitmap.getHeight());
                }
                jointPath.lineTo(offsetX, pieceBitmap.getHeight());
                if(x==0){
                    connectionType.append("L");
                }
                if(x!=0||retries!=0){
                    jointPath.lineTo(offsetX, offsetY + (pieceBitmap.getHeight() - offsetY) / 3f * 2 / 1.1f);
                    jointPath.cubicTo(offsetX - currentY, offsetY + (pieceBitmap.getHeight() - offsetY) / 6f * 5, offsetX - currentY, offsetY + (pieceBitmap.getHeight() - offsetY) / 6f, offsetX, offsetY + (pieceBitmap.getHeight() - offsetY) / 3f * 1.1f);
                }
                jointPath.close();
                piece.pieceIndex =(y * columns) + x;
                TaggedImageView.setTagText(piece, connectionType.toString());
                jointCanvas.drawPath(jointPath, paint);
                Canvas additionCanvas=new Canvas(output);
                additionCanvas.drawBitmap(jointBitmap,currentX-offsetX,yCoord-offsetY, null);
                finalTouchPaint.setXfermode(null);
                jointCanvas.drawPath(jointPath,finalTouchPaint);
                finalTouchPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                jointCanvas.drawBitmap(pieceBitmap, 0f, 0f, finalTouchPaint);

                piece.setImageBitmap(jointBitmap);

                pieces.add(piece);
                pieceBitmap.recycle();
                currentX+=pieceWidth;
                if (retries!=0) {
                    break;
                }
            }
            yCoord+=pieceHeight;
            if(retries!=0){
                break;
            }
        }
        resizedBitmap.recycle();
        cleanedSourceBitmap.recycle();
        boardView.setVisibility(VISIBLE);
        boardView.setImageBitmap(output);
    }

    private void animatePiece(TaggedImageView v){
        Animation pieceMoveAnimation=new PieceMoveAnimation(this,v);
        pieceMoveAnimation.setAnimationListener(new PieceAnimationListener(this, v));
        pieceMoveAnimation.setDuration(1000);
        v.startAnimation(pieceMoveAnimation);
    }

    private int[] getImageBounds(ImageView imageView) {
        int[] bounds=new int[4];
        if(imageView!=null && imageView.getDrawable()!=null){
            float[] values=new float[9];
            imageView.getImageMatrix().getValues(values);

            float scaleX=values[Matrix.MSCALE_X];
            float scaleY=values[Matrix.MSCALE_Y];

            Drawable drawable=imageView.getDrawable();
            int origW = drawable.getIntrinsicWidth();
            int origH = drawable.getIntrinsicHeight();

            int actW = Math.round(origW * scaleX);
            int actH = Math.round(origH * scaleY);

            bounds[2]=actW;
            bounds[3]=actH;

            int imgViewW = imageView.getWidth();
            int imgViewH = imageView.getHeight();

            int top = (int) (imgViewH - actH)/2;
            int left = (int) (imgViewW - actW)/2;

            bounds[0]=left;
            bounds[1]=top;
        }
        return bounds;
    }

    private void placeRandomPiece(){
        if (selectedPiece==null||selectedPiece.pieceIndex == selectedPiece.solvedIndex){
            List<TaggedImageView> availablePieces=new ArrayList<>();
            for (TaggedImageView tImage:pieces) {
                if (tImage.pieceIndex != tImage.solvedIndex) {
                    availablePieces.add(tImage);
                }
            }
            if (availablePieces.size()==0){
                return;
            }
            selectedPiece=availablePieces.get(0);
        }
        animatePiece(selectedPiece);
        for(int i=1;i<pieces.size();i++){
            TaggedImageView tagGet= (TaggedImageView) pieces.get(i);
            if(pieces.get(i).solvedIndex ==selectedPiece.pieceIndex){
                RelativeLayout.LayoutParams layoutParams=(RelativeLayout.LayoutParams) tagGet.getLayoutParams();
                layoutParams.leftMargin=new Random().nextInt(getWidth()-tagGet.pieceWidth);
                layoutParams.topMargin=getHeight()-tagGet.pieceHeight-270;
                tagGet.setLayoutParams(layoutParams);
                for(TaggedImageView taggedImageView: pieces){
                    if(taggedImageView.pieceIndex==tagGet.pieceIndex){
                        taggedImageView.solvedIndex =-1;
                    }
                }
                break;
            }
        }
        selectedPiece=null;
    }

    private void loadData(){
        GetURL.ensureSession(getContext(),new JigsawLoadRequest(this));
    }

    public void getHelp(){
        if(btnType==1){
            if(!ready){
                return;
            }
            if(helpPending){
                return;
            }
            helpPending=true;
            listener.onDiag(1);
            GetURL.ensureSession(getContext(), new AuthRequester(this));
        } else if(btnType==2){
            loadData();
        }
    }

    public void setBtnType(int btnType) {
        this.btnType = btnType;
    }

    public void methodCall(int i) {
        switch (i){
            case 1:
                loadData();
                break;
            case 2:
                getHelp();
                break;
            case 3:
                submitScore();
                break;
        }
    }

    public void init(String gameId, int rows, int columns, ImageView boardView, ImageView imageView, jpListener listener) {
        this.listener=listener;
        this.gameId=gameId;
        this.rows=rows;
        this.columns=columns;
        this.boardView=boardView;
        this.secondaryView =imageView;
        getViewTreeObserver().addOnGlobalLayoutListener(new JigsawLayoutListener(this));
    }

    public void initGame(Bitmap bitmap){
        ready=true;
        listener.isLocked(true);
        sourceBitmap=bitmap;
        if(!initialized){
            initialized=true;
            int pieceSize=boardView.getWidth()/columns;
            int viewHeight=getBottom();
            if(pieceSize>viewHeight-(boardView.getTop()+(pieceSize*rows)+350)){
                int difference=(pieceSize-(viewHeight-(boardView.getTop()+(pieceSize*rows))))+350;
                RelativeLayout.LayoutParams layoutParams=new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,pieceSize*rows-difference);
                RelativeLayout.LayoutParams layoutParams1=new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,pieceSize*rows-difference+20);
                stretchImage=false;
                layoutParams.topMargin=250;
                layoutParams.leftMargin=50;
                layoutParams.rightMargin=50;
                boardView.setLayoutParams(layoutParams);
                layoutParams1.topMargin=240;
                layoutParams1.leftMargin=40;
                layoutParams1.rightMargin=40;
                secondaryView.setLayoutParams(layoutParams1);
            } else {
                RelativeLayout.LayoutParams layoutParams=new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,pieceSize*rows);
                RelativeLayout.LayoutParams layoutParams1=new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,pieceSize*rows+20);
                stretchImage=true;
                layoutParams.topMargin=250;
                layoutParams.leftMargin=50;
                layoutParams.rightMargin=50;
                boardView.setLayoutParams(layoutParams);
                layoutParams1.topMargin=240;
                layoutParams1.leftMargin=40;
                layoutParams1.rightMargin=40;
                secondaryView.setLayoutParams(layoutParams1);
            }
        }
        if(initialized){
            removeAllViews();
        }
        int width=getWidth();
        boardView.post(new LayoutRunnable(this, width));
    }

    public void onDestroy() {
        if(bitmaps!=null){
            for(Bitmap bitmap:bitmaps){
                bitmap.recycle();
            }
        }
    }
}
