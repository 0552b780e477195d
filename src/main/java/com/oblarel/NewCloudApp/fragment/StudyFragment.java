/*
 * Builds a two-page pager with tabs from child fragments and keeps the chosen page when the view
 * is rebuilt: onDestroyView saves the current page into vpPosition and onCreateView applies it
 * again. vp is non-null only while a view exists, and selectPage uses that to decide whether to
 * move the pager now or store the page for later.
 */
package com.oblarel.NewCloudApp.fragment;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meng.d.ka.lo.R;
import com.oblarel.NewCloudApp.tools.Methods;

/**
 * The study tab of MainActivity: courses (page 0) and books (page 1). selectPage may come before
 * the view exists; the position is then kept until onCreateView.
 */
public class StudyFragment extends Fragment {
    private ViewPager vp;
    private int vpPosition = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_study, container, false);
        Methods.setStatusBarHeight(getActivity(), view.findViewById(R.id.status_bar));
        vp = (ViewPager) view.findViewById(R.id.vp_study);
        // The adapter uses the child fragment manager, so the pages belong to this fragment and
        // not to the activity.
        final Fragment[] pages = {new StudyCourseFragment(), new StudyBookFragment()};
        final String[] titles = {"课程", "书籍"};
        vp.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return pages[position];
            }

            @Override
            public int getCount() {
                return pages.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        ((TabLayout) view.findViewById(R.id.tab_study)).setupWithViewPager(vp);
        // Applied after the adapter and tabs are set up, so the stored page (0 by default) is
        // shown; for example, selectPage(1) before the view exists makes books open first.
        vp.setCurrentItem(vpPosition);
        return view;
    }

    @Override
    public void onDestroyView() {
        if (vp != null) {
            vpPosition = vp.getCurrentItem();
        }
        // Cleared so that selectPage stores the position instead of touching a pager whose view is
        // gone.
        vp = null;
        super.onDestroyView();
    }

    public void selectPage(int position) {
        if (vp != null) {
            vp.setCurrentItem(position);
        } else {
            vpPosition = position;
        }
    }
}
