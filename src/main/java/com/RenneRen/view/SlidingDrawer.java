/*
 * Sliding drawer that sizes itself to its handle and content instead of the whole space offered.
 * The constructors read android:orientation, where 1, the default, means vertical, and a topOffset
 * from the android namespace. onMeasure measures the handle first and gives the content what
 * remains after the handle and topOffset along the drawer's axis. It reports their sum along that
 * axis and the larger of handle and content across it.
 */
package com.RenneRen.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * 抽屉
 *
 */
public class SlidingDrawer extends android.widget.SlidingDrawer {

    //Vars
    private boolean vertical;
    /**
     * Pixels reserved beside the handle along the drawer's axis; read as a plain integer attribute
     * with default 0.
     */
    private int topOffset;
    
    public SlidingDrawer(Context context, AttributeSet attrs) {
        super(context, attrs);

        //Grab the orientation (only vertical and horizontal is supported)
        int orientation = attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "orientation", 1);
        
        //Grab the topOffset
        topOffset = attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "topOffset", 0);
        
        //Got vertical?
        vertical = (orientation == 1);
    }

    /**
     * Reads the same two attributes as the two-argument constructor, for inflation with a default
     * style.
     */
    public SlidingDrawer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        
        //Grab the orientation (only vertical and horizontal is supported)
        int orientation = attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "orientation", 1);
        
        //Grab the topOffset
        topOffset = attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "topOffset", 0);
        
        //Got vertical?
        vertical = (orientation == 1);
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        //Get the width measurements
        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);

        //Get the height measurements
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);

        //Get the sizes of the handle and content
        View handle = getHandle();
        // The handle is measured before the content because the content's space is reduced by the
        // handle's measured size.
        View content = getContent();

        //Measure the handle
        measureChild(handle, widthMeasureSpec, heightMeasureSpec);
        
        //Determine the orientation
        if (vertical) {
        	// The content keeps the width spec and the height mode with a reduced size; 800
        	// offered, a 60-pixel handle and topOffset 40 leave it 700.
        	content.measure(widthMeasureSpec, 
        			MeasureSpec.makeMeasureSpec(
        					heightSpecSize - handle.getMeasuredHeight() - topOffset,
        					heightSpecMode));
            //Determine the size
            heightSpecSize = handle.getMeasuredHeight() + topOffset +content.getMeasuredHeight();
            // The reported width is the wider of content and handle, so a wider handle still fits.
            widthSpecSize = content.getMeasuredWidth();
            
            if (handle.getMeasuredWidth() > widthSpecSize) {
                widthSpecSize = handle.getMeasuredWidth();
            }     
        } else {
        	// Horizontal drawers mirror this: the width shrinks by the handle width and topOffset,
        	// and the height becomes the taller of content and handle.
        	content.measure(
        			MeasureSpec.makeMeasureSpec(
        					widthSpecSize - handle.getMeasuredWidth() - topOffset,
        					widthSpecMode),
        			heightMeasureSpec);
            //Determine the size
            widthSpecSize = handle.getMeasuredWidth() + topOffset + content.getMeasuredWidth();
            heightSpecSize = content.getMeasuredHeight();
            
            if (handle.getMeasuredHeight() > heightSpecSize) {
                heightSpecSize = handle.getMeasuredHeight();
            }
        }

        // The reported size may be smaller than the offered spec when the content measures
        // smaller.
        setMeasuredDimension(widthSpecSize, heightSpecSize);
    }
}
