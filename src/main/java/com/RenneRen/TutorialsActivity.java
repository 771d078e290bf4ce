/*
 * Tutorial screen with four swipeable pages and four position dots. initPages inflates every page
 * from one shared layout, fills each with its own image and text, and stores the pages in
 * pageViews in display order. The pager adapter and page-change listener both receive the
 * activity, which holds pageViews and dotViews as package-visible fields. initDots collects the
 * dot images into dotViews in the same order, so index i in each list belongs to page i, and it
 * wires the next-page button.
 */
package com.RenneRen;

import android.app.Activity;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.RenneRen.view.ViewPager;

import java.util.ArrayList;
import java.util.List;

public class TutorialsActivity extends Activity {
    static boolean tutorialShown = false;
    ViewPager pager;
    /**
     * Package-visible so the adapter and listeners built with this activity can reach them; the
     * page order and dot order must stay aligned.
     */
    List pageViews = new ArrayList();
    List dotViews = new ArrayList();
    private ImageView nextPageButton;
    
    private void initPages() {
        LayoutInflater inflater = getLayoutInflater();
        pager = (ViewPager) findViewById(R.id.pager);
        
        // The same layout is inflated anew for each page with a null parent. Each page therefore
        // gets its own views, and findViewById on that page finds only its own image and text.
        View page1 = inflater.inflate(R.layout.layout_tips_one, null);
        ImageView img1 = (ImageView) page1.findViewById(R.id.tips_image);
        img1.setImageResource(R.drawable.t1);
        TextView text1 = (TextView) page1.findViewById(R.id.tips_text);
        text1.setText(R.string.t1);
        // Lets text longer than the view scroll inside it.
        text1.setMovementMethod(ScrollingMovementMethod.getInstance());
        pageViews.add(page1);

        View page2 = inflater.inflate(R.layout.layout_tips_one, null);
        ImageView img2 = (ImageView) page2.findViewById(R.id.tips_image);
        img2.setImageResource(R.drawable.t2);
        TextView text2 = (TextView) page2.findViewById(R.id.tips_text);
        text2.setText(R.string.t2);
        text2.setMovementMethod(ScrollingMovementMethod.getInstance());
        pageViews.add(page2);

        View page3 = inflater.inflate(R.layout.layout_tips_one, null);
        ImageView img3 = (ImageView) page3.findViewById(R.id.tips_image);
        img3.setImageResource(R.drawable.t3);
        TextView text3 = (TextView) page3.findViewById(R.id.tips_text);
        text3.setText(R.string.t3);
        text3.setMovementMethod(ScrollingMovementMethod.getInstance());
        pageViews.add(page3);

        View page4 = inflater.inflate(R.layout.layout_tips_one, null);
        ImageView img4 = (ImageView) page4.findViewById(R.id.tips_image);
        img4.setImageResource(R.drawable.t4);
        TextView text4 = (TextView) page4.findViewById(R.id.tips_text);
        text4.setText(R.string.t4);
        text4.setMovementMethod(ScrollingMovementMethod.getInstance());
        pageViews.add(page4);
 
        // The adapter is created only after all four pages are in pageViews.
        TutorialPagerAdapter adapter = new TutorialPagerAdapter(this);
        pager.setAdapter(adapter);
        TutorialPageChangeListener pageChangeListener = new TutorialPageChangeListener(this);
        pager.setOnPageChangeListener(pageChangeListener);
    }
    
    private void initDots() {
        ImageView dot1 = (ImageView) findViewById(R.id.scroll_dot1);
        dotViews.add(dot1);
        ImageView dot2 = (ImageView) findViewById(R.id.scroll_dot2);
        dotViews.add(dot2);
        ImageView dot3 = (ImageView) findViewById(R.id.scroll_dot3);
        dotViews.add(dot3);
        ImageView dot4 = (ImageView) findViewById(R.id.scroll_dot4);
        dotViews.add(dot4);
        nextPageButton = (ImageView) findViewById(R.id.next_page);
        TutorialNextListener nextPageListener = new TutorialNextListener(this);
        nextPageButton.setOnClickListener(nextPageListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_tips_container);
        // Pages are set up before the dots, and both run after setContentView because they look up
        // views in that layout.
        initPages();
        initDots();
    } 
}
