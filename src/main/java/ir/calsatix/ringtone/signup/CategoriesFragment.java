/*
 * Shows tone categories in a pull-to-refresh list backed by CategoryAdapter. The adapter is given
 * the loading footer and the list so it can drive them. Loading starts right after the view is
 * built. While the list is empty it shows a "download in progress" message. Tapping a category
 * opens RingtoneListActivity with that category's id and title as extras.
 */
package ir.calsatix.ringtone.signup;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import ir.calsatix.ringtone.R;
import ir.calsatix.ringtone.activity.RingtoneListActivity;
import ir.calsatix.ringtone.adapter.CategoryAdapter;
import ir.calsatix.ringtone.api.request.ToneCategory;
import ir.calsatix.ringtone.ui.adapter.EmptyView;
import ir.calsatix.ringtone.ui.adapter.ProgressView;
import ir.calsatix.ringtone.ui.custom.CustomPullToRefresh;
import ir.calsatix.ringtone.util.ActivityLauncher;

public class CategoriesFragment extends BaseFragment implements AdapterView.OnItemClickListener {
	private CustomPullToRefresh categoryList;
	private ProgressView footerView;
	private CategoryAdapter categoryAdapter;
	private EmptyView emptyView;

	private void setupViews() {
		categoryList = (CustomPullToRefresh) rootView.findViewById(R.id.fragment_category_list);
		footerView = new ProgressView(context);
		emptyView = new EmptyView(context);
		emptyView.setText(resources.getString(R.string.download_in_progress));
		ListView list = categoryList.getRefreshableView();
		// Shown instead of the list while the adapter has no items, for example before the first
		// load returns.
		list.setEmptyView(emptyView);
		// Not selectable, so a tap on the loading footer opens no category.
		list.addFooterView(footerView, null, false);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_category, null);
		setupViews();
		categoryAdapter = new CategoryAdapter(context, footerView, categoryList);
		categoryList.setAdapter(categoryAdapter);
		categoryList.setOnItemClickListener(this);
		// Runs after the adapter is attached, so loaded items show up in the list.
		categoryAdapter.refresh();
		return rootView;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// Positions are shifted by one by the pull-to-refresh header.
		Bundle bundle = new Bundle();
		// Example: tapping the first category gives position 1, which reads adapter item 0.
		bundle.putInt("category_id", ((ToneCategory) categoryAdapter.getItem(position - 1)).getId());
		bundle.putString("title", ((ToneCategory) categoryAdapter.getItem(position - 1)).getTitle());
		// The same "category_id" key is one that RingtoneListFragment reads from its arguments.
		ActivityLauncher.launchWithExtras(context, bundle, RingtoneListActivity.class);
	}
}
