package ir.calsatix.ringtone.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.o;
import android.support.v4.app.v;

import ir.calsatix.ringtone.signup.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager backed by an in-memory list of fragments, kept in the order they were added.
 */
public class FragmentListPagerAdapter extends v {
	private List fragments = new ArrayList();

	public FragmentListPagerAdapter(o fm) {
		super(fm);
	}

	@Override
	public Fragment a(int position) {
		// A position not yet added throws IndexOutOfBoundsException.
		return (Fragment) fragments.get(position);
	}

	public void addFragment(BaseFragment fragment) {
		fragments.add(fragment);
		// refresh the pager after adding a page
		c();
	}

	@Override
	public int b() {
		// The page count always equals the number of added fragments.
		return fragments.size();
	}

}
