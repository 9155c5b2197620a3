/*
 * Feeds a pull-to-refresh list of tone categories, fetching them a page at a time through
 * ToneCategory.fetchCategories. Loading starts from refresh() or a pull gesture. After that,
 * getView asks for the next page when the last row is drawn. A CategoryLoadCallback then appends
 * the items, hides the progress view and clears the loading flag. The loading and loadFailed flags
 * are shared with that callback and keep getView from starting a second request while one runs or
 * after an error.
 */
package ir.calsatix.ringtone.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import ir.calsatix.ringtone.R;
import ir.calsatix.ringtone.api.request.ToneCategory;
import ir.calsatix.ringtone.ui.adapter.EmptyView;
import ir.calsatix.ringtone.ui.adapter.ProgressView;
import ir.calsatix.ringtone.util.ImageLoader;

import java.util.ArrayList;

public class CategoryAdapter extends ArrayAdapterBase implements PullToRefreshBase.OnRefreshListener {
    PullToRefreshListView listView;
    ProgressView progressView;
    EmptyView emptyView;

    /**
     * Set by the callback on error and cleared on success; while it is true, reaching the last row
     * requests nothing.
     */
    boolean loadFailed = false;
    boolean loading = false;

    public CategoryAdapter(Context context, ProgressView progressView, PullToRefreshListView listView) {
        super(context, R.layout.fragment_category_row, new ArrayList<Object>());

        this.listView = listView;
        this.progressView = progressView;
        // The list must already carry an EmptyView, because refresh and the error callback write
        // their messages into it.
        emptyView = (EmptyView) listView.getRefreshableView().getEmptyView();
        listView.setOnRefreshListener(this);

    }

    /**
     * Clears both the drawable and the resource first, so a recycled row does not show the
     * previous category's icon while the new image loads.
     */
    private void bindRow(final CategoryRowHolder holder, int pos) {
        holder.iconView.setImageDrawable(null);
        holder.iconView.setImageResource(0);
        ImageLoader.loadImage(context, ((ToneCategory) getItem(pos)).getImageUrl(), holder.iconView);
    }

    /**
     * Empties the list, shows the download-in-progress text and reloads from offset 0. This is
     * also the way out of a failed state, since loadPage itself does not check loadFailed.
     */
    public void refresh() {
        clear();
        emptyView.setText(resources.getString(R.string.download_in_progress));
        loadPage(0);
    }

    public void loadPage(final int offset) {

        progressView.setVisibility(View.VISIBLE);
        loading = true;

        ToneCategory.fetchCategories(context, offset, new CategoryLoadCallback(this));

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Only the last row matches, so the offset passed is the current item count: with 20
        // categories, drawing row 19 fetches from offset 20.
        if (!loading && position == getCount() - 1 && !loadFailed)
            loadPage(position + 1);

        CategoryRowHolder holder;
        // A new row gets its holder stored in the tag, so later reuse of that view skips the id
        // lookups.
        if (convertView == null) {
            holder = new CategoryRowHolder(this);
            convertView = layoutInflater.inflate(R.layout.fragment_category_row, null);
            holder.bindViews(convertView);
            convertView.setTag(holder);
        } else {
            holder = (CategoryRowHolder) convertView.getTag();
        }

        holder.countView.setText("( " + ((ToneCategory) getItem(position)).getToneCount() + " )");
        holder.titleView.setText(((ToneCategory) getItem(position)).getTitle());

        bindRow(holder, position);

        return convertView;
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        refresh();
    }
}
