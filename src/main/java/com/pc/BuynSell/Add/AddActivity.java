/*
 * Hosts a five-tab bar with the add button marked selected, but mostly passes control back: a
 * click on any tab, or the back key, stores that tab's index in global.lastselecttab and finishes
 * the activity with no transition animation. It also keeps one fragment stack per tab name in
 * mStacks. pushFragments and popFragments swap the fragment shown in realtabcontent and keep that
 * stack in step, and onActivityResult forwards results to the fragment on top of the current
 * stack. mCurrentTab is set to HOME in onCreate and not reassigned in this class, so pop and
 * result forwarding always use the HOME stack.
 */
package com.pc.BuynSell.Add;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TabHost;

import com.talnefen.pelrimex.R;
import com.pc.BuynSell.constant.global;

import java.util.HashMap;
import java.util.Stack;

public class AddActivity extends FragmentActivity {
    private TabHost mTabHost;
    /**
     * One fragment stack per tab name, keyed by the seven names put in onCreate; a tag outside
     * them makes get return null.
     */
    private HashMap<String, Stack<Fragment>> mStacks;
    private String mCurrentTab;
    ImageButton addtab;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Zero resources turn off the enter animation, matching the exit in openIgnoreDailog, so
        // leaving for another screen looks like a tab switch.
        overridePendingTransition(0,0);
        setContentView(R.layout.app_main_tab_fragment_layout);
        addtab = (ImageButton) findViewById(R.id.addtab);
        addtab.setBackgroundResource(R.drawable.tab_add_selected);
        mStacks = new HashMap<String, Stack<Fragment>>();
        mStacks.put("HOME", new Stack<Fragment>());
        mStacks.put("CATEGORIES", new Stack<Fragment>());
        mStacks.put("PELRIMEX", new Stack<Fragment>());
        mStacks.put("ADD", new Stack<Fragment>());
        mStacks.put("COMPANY", new Stack<Fragment>());
        mStacks.put("PROFILE", new Stack<Fragment>());
        mStacks.put("VIPADS", new Stack<Fragment>());
        mTabHost = (TabHost) findViewById(android.R.id.tabhost);
        mTabHost.setup();
        mTabHost.setVisibility(View.VISIBLE);
        initializeTabs();
        setHideTab();
        mCurrentTab ="HOME";
        // Child indices follow the addTab order in initializeTabs: 0 PROFILE, 1 COMPANY, 2
        // CATEGORIES, 3 HOME, 4 VIPADS. Replacing each child's click listener keeps TabHost from
        // switching tabs; the index goes to openIgnoreDailog instead.
        mTabHost.getTabWidget().getChildAt(0)
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        openIgnoreDailog(AddActivity.this, 0);
                    }
                });

        mTabHost.getTabWidget().getChildAt(1)
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        openIgnoreDailog(AddActivity.this, 1);
                    }
                });

        mTabHost.getTabWidget().getChildAt(2)
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        openIgnoreDailog(AddActivity.this, 2);
                    }
                });

        mTabHost.getTabWidget().getChildAt(3)
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        openIgnoreDailog(AddActivity.this, 3);
                    }
                });

        mTabHost.getTabWidget().getChildAt(4)
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        openIgnoreDailog(AddActivity.this, 4);
                    }
                });
    }

    private View createTabView(final int id, final String text) {
        View view = LayoutInflater.from(this).inflate(R.layout.tabs_icon, null);
        ImageView imageView = (ImageView) view.findViewById(R.id.tab_icon);
        imageView.setImageDrawable(getResources().getDrawable(id));
        return view;
    }

    /**
     * Adds five tabs, and their order fixes the indices used by the click listeners in onCreate.
     * Four tabs return the shared realtabcontent view as content and VIPADS returns relposters, so
     * no per-tab content is built here.
     */
    public void initializeTabs() {
        TabHost.TabSpec spec;
        spec = mTabHost.newTabSpec("PROFILE");
        spec.setContent(new TabHost.TabContentFactory() {
            public View createTabContent(String tag) {
                return findViewById(R.id.realtabcontent);
            }
        });
        spec.setIndicator(createTabView(R.drawable.tab_profile_normal, "a"));
        mTabHost.addTab(spec);

        spec = mTabHost.newTabSpec("COMPANY");
        spec.setContent(new TabHost.TabContentFactory() {
            public View createTabContent(String tag) {
                return findViewById(R.id.realtabcontent);
            }
        });
        spec.setIndicator(createTabView(R.drawable.tab_company_normal, "b"));
        mTabHost.addTab(spec);

        spec = mTabHost.newTabSpec("CATEGORIES");
        spec.setContent(new TabHost.TabContentFactory() {
            public View createTabContent(String tag) {
                return findViewById(R.id.realtabcontent);
            }
        });
        spec.setIndicator(createTabView(R.drawable.tab_search_normal, "d"));
        mTabHost.addTab(spec);

        // Home Tab
        spec = mTabHost.newTabSpec("HOME");
        spec.setContent(new TabHost.TabContentFactory() {
            public View createTabContent(String tag) {
                return findViewById(R.id.realtabcontent);
            }
        });
        spec.setIndicator(createTabView(R.drawable.tab_home_normal, "e"));
        mTabHost.addTab(spec);


        spec = mTabHost.newTabSpec("VIPADS");
        spec.setContent(new TabHost.TabContentFactory() {
            public View createTabContent(String tag) {
                return findViewById(R.id.relposters);
            }
        });
        spec.setIndicator(createTabView(R.drawable.tab_home, "f"));
        mTabHost.addTab(spec);
    }
    public void setCurrentTab(int index)
    {
        mTabHost.setCurrentTab(index);
    }

    public void setHideTab()
    {
        mTabHost.getTabWidget().setVisibility(View.VISIBLE);
    }

    /**
     * When shouldAdd is true, tag must be a key of mStacks. With shouldAdd false the fragment is
     * shown but not recorded, so a later popFragments steps back past it. commit throws if it runs
     * after the activity has saved its state.
     */
    public void pushFragments(String tag, Fragment fragment, boolean shouldAnimate, boolean shouldAdd) {
        if (shouldAdd)
            mStacks.get(tag).push(fragment);

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (shouldAnimate)
            ft.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left);
        ft.replace(R.id.realtabcontent, fragment);
        ft.commit();
    }

    public void popFragments() {
        // Needs at least two entries in the current stack. With [A, B] it shows A and leaves [A];
        // with one entry, elementAt(-1) throws.
        Fragment fragment = mStacks.get(mCurrentTab).elementAt(mStacks.get(mCurrentTab).size() - 2);
        mStacks.get(mCurrentTab).pop();
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.realtabcontent, fragment);
        ft.commit();
    }

    @Override
    public void onBackPressed() {

        // Back acts like tapping the last recorded tab: it rewrites the same index and finishes.
        openIgnoreDailog(AddActivity.this, global.lastselecttab);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // With an empty stack no fragment can take the result, so it is dropped.
        if (mStacks.get(mCurrentTab).size() == 0) {
            return;
        }
        Fragment fragment = mStacks.get(mCurrentTab).lastElement();
        fragment.onActivityResult(requestCode, resultCode, data);
    }

    public void openIgnoreDailog(final Activity activity,
                                 int value) {

        // Stores the index in shared static state before finishing; this class does not read it
        // back.
        global.lastselecttab = value;
        finish();
        overridePendingTransition(0,0);

    }


}
