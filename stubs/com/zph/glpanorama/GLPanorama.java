// Stand-in for GLPanorama (com.zph.glpanorama; an OpenGL panorama renderer): a plain view that draws nothing.
package com.zph.glpanorama;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class GLPanorama extends RelativeLayout {

    public GLPanorama(Context context) {
        super(context);
    }

    public GLPanorama(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
