/*
 * Supplies a view pager with fragments kept in insertion order, so position n returns the n-th
 * fragment added. addFragment appends and notifies the pager, so pages can be added after the
 * adapter is attached.
 */
package ir.calsatix.ringtone.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import ir.calsatix.ringtone.signup.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class FragmentListPagerAdapter extends FragmentPagerAdapter {
	/**
	 * Positions index straight into this list, so a position outside 0 to size minus one throws
	 * from get.
	 */
	private List fragments = new ArrayList();

	public FragmentListPagerAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int position) {
		return (Fragment) fragments.get(position);
	}

	public void addFragment(BaseFragment fragment) {
		fragments.add(fragment);
		// refresh the pager after adding a page
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

}
