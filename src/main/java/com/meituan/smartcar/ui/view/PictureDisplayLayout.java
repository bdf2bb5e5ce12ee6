/*
 * A RelativeLayout that builds and holds a single RecyclerView laid out as a grid. The number of
 * columns comes from an XML attribute or a constructor argument, and setAdapter passes a
 * PictureDisplayAdapter through to the grid.
 */
package com.meituan.smartcar.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.quavero.mtchx.R;

public class PictureDisplayLayout extends RelativeLayout {

    private RecyclerView recyclerView;
    /**
     * Must be set before initRecyclerView, because the GridLayoutManager reads it only once, when
     * it is created.
     */
    private int spanCount = 2;

    public PictureDisplayLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Runs before initRecyclerView so that the attribute value reaches the layout manager.
        loadAttributes(context, attrs);

        initRecyclerView();

    }

    public PictureDisplayLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        loadAttributes(context, attrs);

        initRecyclerView();


    }

    public PictureDisplayLayout(Context context, int spanCount) {
        super(context);

        // Assigned before initRecyclerView for the same reason; this constructor reads no XML
        // attributes.
        this.spanCount = spanCount;

        initRecyclerView();

    }

    private void loadAttributes(Context context, AttributeSet attrs) {

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.picture_display_style);

        // The span count attribute falls back to 2 columns.
        spanCount = typedArray.getInteger(R.styleable.picture_display_style_picture_span_count, 2);

        typedArray.recycle();
    }

    public void initRecyclerView() {
        recyclerView = new RecyclerView(getContext());
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        recyclerView.setLayoutParams(layoutParams);
        // Lets the RecyclerView skip a full relayout of itself when only the adapter's contents
        // change.
        recyclerView.setHasFixedSize(true);
        // The grid does not scroll on its own; an enclosing scrolling parent handles scrolling and
        // the grid keeps its full wrap_content height.
        recyclerView.setNestedScrollingEnabled(false);
        addView(recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), spanCount));

    }

    public void setAdapter(PictureDisplayAdapter adapter) {
        // The constructors always create the RecyclerView before this can be called.
        if (null != recyclerView) {
            recyclerView.setAdapter(adapter);
        }
    }

}
