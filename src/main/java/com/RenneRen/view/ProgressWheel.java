/*
 * Draws a circular progress indicator: a full rim, an arc bar, a filled inner circle and centered
 * multi-line text. The constructor reads sizes, colors and text from the ProgressWheel styled
 * attributes. Bounds and paints are built on attach, and bounds are rebuilt on each size change.
 * The bar shows either a fixed sweep from setProgress or, after startSpinning, a fixed-length arc
 * that WheelHandler turns by spinStep degrees every frameDelay ms. That is why progress, spinning,
 * spinStep and frameDelay are package-private.
 */
package com.RenneRen.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import com.RenneRen.R;

/**
 * 转动的自定义进动条
 *
 */
public class ProgressWheel extends View {
    //Sizes (with defaults)
    private int wheelRadius = 100;
    /**
     * Radius of the filled center circle; setupBounds recomputes it and wheelRadius from the view
     * size.
     */
    private int innerRadius = 80;
    /**
     * Length in degrees of the arc drawn while spinning.
     */
    private int spinSweep = 60;
    private int barWidth = 20;
    private int rimWidth = 20;
    private int textSize = 20;
    private int paddingTop = 5;
    private int paddingBottom = 5;
    private int paddingLeft = 5;
    private int paddingRight = 5;

    //Colors
    private int barColor = 0xAA000000;
    /**
     * Alpha 0 by default, so the inner circle stays invisible unless a color is set.
     */
    private int circleColor = 0x00000000;
    private int rimColor = 0xAADDDDDD;
    private int textColor = 0xFF000000;

    //Paints
    private Paint barPaint = new Paint();
    private Paint circlePaint = new Paint();
    private Paint rimPaint = new Paint();
    private Paint textPaint = new Paint();

    //Rectangles
    private RectF outerBounds = new RectF();
    private RectF innerBounds = new RectF();

    //Animation
    //The number of degrees to spin the wheel at every loop
    int spinStep = 2;
    //The number of milliseconds to wait in between each draw
    int frameDelay = 0;
    
    //Handler
    Handler handler = new WheelHandler(this);
    

    //Other
    int progress = 0;
    /**
     * Picks the spinning arc or the fixed sweep in onDraw and keeps WheelHandler reposting itself.
     */
    boolean spinning = false;
    private String text = "";
    /**
     * One entry per line of text; onDraw draws each entry as its own line.
     */
    private String[] textLines = {};

    //----------------------------------
    //Setting up stuff
    //----------------------------------

    public ProgressWheel(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ProgressWheel);
        readAttributes(typedArray);
        // Recycled once every value has been read, as the TypedArray contract requires.
        typedArray.recycle();
	}


	//Read sizes, colors and text from the styled attributes
	private void readAttributes(TypedArray typedArray) {
		barWidth = (int) typedArray.getDimension(R.styleable.ProgressWheel_barWidth, barWidth);
        rimWidth = (int) typedArray.getDimension(R.styleable.ProgressWheel_rimWidth, rimWidth);
        // Read with getDimension, so the attribute's unit conversion applies before the value is
        // used as degrees per frame.
        spinStep = (int) typedArray.getDimension(R.styleable.ProgressWheel_spinSpeed, spinStep);
        frameDelay = typedArray.getInteger(R.styleable.ProgressWheel_delayMillis, frameDelay);
        // A negative delay is clamped to 0, which reposts the next spin frame at once.
        if(frameDelay<0){
        	frameDelay=0;
        }
        barColor = typedArray.getColor(R.styleable.ProgressWheel_barColor, barColor);
        spinSweep = (int) typedArray.getDimension(R.styleable.ProgressWheel_barLength, spinSweep);        
        textSize = (int) typedArray.getDimension(R.styleable.ProgressWheel_textSize, textSize);
        textColor = typedArray.getColor(R.styleable.ProgressWheel_textColor, textColor);
        
        //Keep the empty default text when the layout sets none
        String attrText = typedArray.getString(R.styleable.ProgressWheel_text);
        // Going through setText splits the lines as well as storing the text.
        if (attrText != null) {
            setText(attrText);
        }
        rimColor = typedArray.getColor(R.styleable.ProgressWheel_rimColor, rimColor);
        circleColor = typedArray.getColor(R.styleable.ProgressWheel_circleColor, circleColor);
	}

    //Set up the paints for the Wheel
    private void setupPaints() {
        barPaint.setColor(barColor);
        barPaint.setAntiAlias(true);
        barPaint.setStyle(Paint.Style.STROKE);
        barPaint.setStrokeWidth(barWidth);

        rimPaint.setColor(rimColor);
        rimPaint.setAntiAlias(true);
        rimPaint.setStyle(Paint.Style.STROKE);
        rimPaint.setStrokeWidth(rimWidth);

        circlePaint.setColor(circleColor);
        circlePaint.setAntiAlias(true);
        circlePaint.setStyle(Paint.Style.FILL);

        textPaint.setColor(textColor);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(textSize);
    }
    
    private void setupBounds() {
        paddingTop = super.getPaddingTop();
        paddingBottom = super.getPaddingBottom();
        paddingLeft = super.getPaddingLeft();
        paddingRight = super.getPaddingRight();

        outerBounds = new RectF(
                paddingLeft, 
                paddingTop,
                getWidth() - paddingRight, 
                getHeight() - paddingBottom);

        // The box is inset by barWidth on each side because the stroke is centered on the arc,
        // which keeps the bar inside the padding. For a 200-pixel-wide view with padding 5 and
        // barWidth 20, it spans 25 to 175.
        innerBounds = new RectF(
                paddingLeft + (barWidth),
                paddingTop + (barWidth), 
                getWidth() - paddingRight - (barWidth), 
                getHeight() - paddingBottom - (barWidth));
        
        // With those numbers, wheelRadius is (200 − 5 − 20) / 2 = 87 and innerRadius is 87 − 20 +
        // 1 = 68.
        wheelRadius = (getWidth() - paddingRight- (barWidth))/2;
        innerRadius = wheelRadius - (barWidth) + 1;
    }

    //----------------------------------
    //Animation
    //The following code is used to run the animation on the wheel
    //----------------------------------

    public void resetProgress() {
        progress = 0;
        setText("0%");
        invalidate();
    }

    //Spin the bar until the next setProgress
    public void startSpinning() {
        spinning = true;
        // The first message starts WheelHandler's cycle of redrawing and reposting after
        // frameDelay while spinning stays true.
        handler.sendEmptyMessage(0);
    }

    /**
     * @param progress 进度条扫过的角度
     */
    public void setProgress(int progress) {
        // With spinning cleared, WheelHandler does not repost, so this message only redraws;
        // progress 180 shows a half circle.
        this.spinning = false;
        this.progress = progress;
        //通过handler重绘
        handler.sendEmptyMessage(0);
    }

    //Set the text in the center, split into lines
    public void setText(String text) {
        this.text = text;
        // "50%\nDone" becomes two lines; an empty string gives one empty line.
        textLines = this.text.split("\n");
    }

    //Set the color for the center text
    public void setTextColor(int color) {
        this.textColor = color;
        // The paint is set directly because setupPaints runs only on attach; the field keeps the
        // color for a later setupPaints.
        textPaint.setColor(color);
    }
    
    //----------------------------------
    //Getters + setters
    //----------------------------------

    @Override
    public int getPaddingBottom() {
        // Returns the padding cached by setupBounds; before the first setup these return the
        // defaults of 5.
        return paddingBottom;
    }

    @Override
    public int getPaddingLeft() {
        return paddingLeft;
    }

    @Override
    public int getPaddingRight() {
        return paddingRight;
    }

    @Override
    public int getPaddingTop() {
        return paddingTop;
    }

    //----------------------------------
    //Overrides
    //----------------------------------

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Paints are built here so that colors and widths read in the constructor take effect.
        setupBounds();
        setupPaints();
        invalidate();
    }

    //The laid-out size is known only now, also for match_parent and wrap_content
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only bounds follow the size; paints stay as built on attach.
        setupBounds();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The rim that follows is a full circle: start 360, sweep 360.
        super.onDraw(canvas);
        //Draw the rim
        canvas.drawArc(innerBounds, 360, 360, false, rimPaint);

        //Draw the bar
        if (spinning) {
            // While spinning, progress acts as a rotation offset: the spinSweep-degree arc starts
            // at progress − 90, and −90 is the top of the circle.
            canvas.drawArc(innerBounds, progress - 90, spinSweep, false, barPaint);
        } else {
            // Otherwise the bar runs clockwise from the top for progress degrees; 90 fills 12 to 3
            // o'clock.
            canvas.drawArc(innerBounds, -90, progress, false, barPaint);
        }
        //Draw the inner circle
        canvas.drawCircle((innerBounds.width()) / 2 + rimWidth + paddingLeft,
                (innerBounds.height())/2 + rimWidth + paddingTop,
                innerRadius,
                circlePaint);

        //Draw the text (attempts to center it horizontally and vertically)
        int offset = 0;
        // The inner circle before this loop is centered at innerBounds.width()/2 + rimWidth +
        // paddingLeft, which is 75 + 20 + 5 = 100 for the 200-pixel example. Each text baseline is
        // height/2 + textSize × index + (lines − 1) × textSize/2 + 12. With height 200, textSize
        // 20 and two lines, the baselines fall at 122 and 142.
        for (String line : textLines) {
            // Half the measured width is subtracted from the center x so each line is centered
            // horizontally.
            float width = textPaint.measureText(line)/2;
            canvas.drawText(
                    line,
                    (this.getWidth()/2) - width,
                    (this.getHeight() / 2) + (this.textSize * offset) +
                    ((textLines.length-1)*(this.textSize/2))+12, 
                    textPaint);
            offset++;
        }
    }
}
