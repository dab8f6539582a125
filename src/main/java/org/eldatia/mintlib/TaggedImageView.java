/*
 * An ImageView that carries a puzzle piece's grid position, size, indices and target coordinates
 * as public fields. It also holds a private tag string, which the static getter and setter read
 * and write.
 */
package org.eldatia.mintlib;

import android.content.Context;
import android.widget.ImageView;

class TaggedImageView extends ImageView {
    public int column;
    public int pieceHeight;
    public int pieceIndex;
    public int pieceWidth;
    private String tag;
    public int row;
    public int solvedIndex = -1;
    public int targetX;
    public int targetY;

    public TaggedImageView(Context context) {
        super(context);
    }

    static String getTagText(TaggedImageView view) {
        return view.tag;
    }

    static String setTagText(TaggedImageView view, String tag) {
        view.tag = tag;
        return tag;
    }
}
