/*
 * Builds the sports tab from the stored choice. shownSports turns the saved comma list into sport
 * numbers. showSports maps those numbers to names and installs a fresh pager adapter and tab
 * strip. The add dialog saves a new choice to SPUtil and calls showSports again. ButterKnife binds
 * the views in onCreateView, which must happen before showSports touches viewPager and tabCode;
 * onDestroyView releases them.
 */
package com.yc.pedometer.sports.fragment;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.yc.gloryfit.R;
import com.yc.pedometer.sports.widget.HomeEnTabLayout;
import com.yc.pedometer.utils.SPUtil;

import java.util.ArrayList;
import java.util.List;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * The sports tab: one PageFragment per shown sport in a pager, under a strip of their names.
 * Bound by the given HomepageFragment_ViewBinding.
 */
public class HomepageFragment extends BaseFragment {
    /**
     * These stay null until ButterKnife.bind fills them in onCreateView.
     */
    HomeEnTabLayout tabCode;
    ViewPager viewPager;
    ImageView txtAdd;
    private Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_homepage, container, false);
        // Must come before showSports, which dereferences viewPager and tabCode.
        unbinder = ButterKnife.bind(this, view);
        showSports();
        return view;
    }

    /** The sports shown, by page number; SPUtil keeps them as "0,2,8", and "" means all. */
    private List<Integer> shownSports() {
        List<Integer> sports = new ArrayList<>();
        String selected = SPUtil.getInstance().getSelectedSport();
        if (TextUtils.isEmpty(selected)) {
            // With nothing saved, every index of sport_names is shown in order, so adding a name
            // to that array adds a page.
            for (int i = 0; i < getResources().getStringArray(R.array.sport_names).length; i++) {
                sports.add(i);
            }
        } else {
            for (String sport : selected.split(",")) {
                // Each entry must parse as an int and be a valid index into sport_names, or
                // parseInt or the name lookup in showSports throws. "0,2,8" gives sports 0, 2 and
                // 8.
                sports.add(Integer.parseInt(sport));
            }
        }
        return sports;
    }

    private void showSports() {
        String[] names = getResources().getStringArray(R.array.sport_names);
        List<Integer> sports = shownSports();
        String[] titles = new String[sports.size()];
        for (int i = 0; i < sports.size(); i++) {
            // Titles follow the page order, so with the choice "0,2,8" the second tab shows the
            // name of sport 2.
            titles[i] = names[sports.get(i)];
        }
        // This adapter behaviour calls setUserVisibleHint, which PageFragment relies on.
        viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager(),
                FragmentPagerAdapter.BEHAVIOR_SET_USER_VISIBLE_HINT) {
            @Override
            public Fragment getItem(int position) {
                // The page gets the sport number, not its position in the pager.
                return PageFragment.newInstance(sports.get(position));
            }

            @Override
            public int getCount() {
                return sports.size();
            }

            /** By sport, so a sport keeps its page when the choice changes. */
            @Override
            public long getItemId(int position) {
                return sports.get(position);
            }

            /** The page showing gets the band's live heart rate. */
            @Override
            public void setPrimaryItem(ViewGroup container, int position, Object page) {
                super.setPrimaryItem(container, position, page);
                ((PageFragment) page).setListenerRate24();
            }
        });
        // Rebuilds the strip with the same titles in the same order as the pages, so a tab's index
        // matches its page.
        tabCode.setup(viewPager, titles);
    }

    /** txtAdd: choose the sports to show. At least one stays. */
    void onViewClicked() {
        String[] names = getResources().getStringArray(R.array.sport_names);
        // Seeds the checkboxes from the current choice. The click lambda below edits this array in
        // place, so it holds the dialog's state when the user confirms.
        final boolean[] checked = new boolean[names.length];
        for (int sport : shownSports()) {
            checked[sport] = true;
        }
        new AlertDialog.Builder(getActivity())
                .setTitle(R.string.choose_sports)
                .setMultiChoiceItems(names, checked, (dialog, which, isChecked) -> checked[which] = isChecked)
                .setPositiveButton(R.string.confirm, (dialog, which) -> {
                    StringBuilder selected = new StringBuilder();
                    boolean all = true;
                    for (int i = 0; i < checked.length; i++) {
                        if (checked[i]) {
                            // Appends in ascending sport order with commas only between entries;
                            // boxes 0, 2 and 8 give "0,2,8".
                            selected.append(selected.length() > 0 ? "," : "").append(i);
                        }
                        // all stays true only if every box is checked. In that case "" is saved,
                        // which shownSports reads as all sports.
                        all &= checked[i];
                    }
                    // With no box checked nothing is saved and the old choice stays, so at least
                    // one sport is always shown.
                    if (selected.length() > 0) {
                        SPUtil.getInstance().setSelectedSport(all ? "" : selected.toString());
                        showSports();
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the views bound in onCreateView.
        unbinder.unbind();
    }
}
