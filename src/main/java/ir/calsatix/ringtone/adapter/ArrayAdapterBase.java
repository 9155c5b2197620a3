/*
 * Base ArrayAdapter for the app's list adapters. It keeps the context, its resources and a layout
 * inflater in protected fields so that subclasses can use them in their getView code.
 */
package ir.calsatix.ringtone.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.widget.ArrayAdapter;

import java.util.List;

public class ArrayAdapterBase extends ArrayAdapter {

	protected Context context;
	protected LayoutInflater layoutInflater;
	protected Resources resources;

	@SuppressWarnings("unchecked")
	public ArrayAdapterBase(Context context, int resId, @SuppressWarnings("rawtypes") List objects) {
		super(context, resId, objects);
		this.context = context;
		this.resources = context.getResources();
		this.layoutInflater = LayoutInflater.from(this.context);
	}
}
