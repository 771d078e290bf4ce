/*
 * Binds ProcessInfo entries to item_process rows showing an icon, a name, a formatted memory size
 * and a checkbox that mirrors the entry's checked flag. Recycled rows reuse the ProcessViewHolder
 * stored in their tag. Unlike ProcessListAdapter, it never hides the checkbox, even for this app's
 * own process.
 */
package com.RenneRen.adapter;

import android.content.Context;
import android.text.format.Formatter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.RenneRen.R;
import com.RenneRen.model.ProcessInfo;

import java.util.List;

//タスクマネージャーのアダプター
public class TaskAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Elements must be ProcessInfo, since getView casts them without checking.
	 */
	private List items;

	public TaskAdapter(Context context, List items) {
		super();
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ProcessViewHolder viewHolder = new ProcessViewHolder();
		// For a null convertView, a row is inflated and its four child views are cached in a new
		// holder set as the tag. Otherwise the tagged holder is reused.
		if (convertView == null) {

			convertView = View.inflate(context.getApplicationContext(),
					R.layout.item_process, null);

			viewHolder = new ProcessViewHolder();
			viewHolder.icon = (ImageView) convertView
					.findViewById(R.id.iv_taskmanger_icon);
			viewHolder.name = (TextView) convertView
					.findViewById(R.id.tv_taskmanager_appname);
			viewHolder.memory = (TextView) convertView
					.findViewById(R.id.tv_taskmanager_mem);
			viewHolder.checkBox = (CheckBox) convertView
					.findViewById(R.id.cb_taskmanager);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ProcessViewHolder) convertView.getTag();
		}

		ProcessInfo entity = (ProcessInfo) items.get(position);

		viewHolder.icon.setImageDrawable(entity.getIcon());
		viewHolder.name.setText(entity.getName());

		// The memory size is taken as a byte count and formatted with units that suit the current
		// locale.
		String totalMemory = Formatter.formatFileSize(
				context.getApplicationContext(), entity.getMemorySize());
		viewHolder.memory.setText(totalMemory);
		
		// Set on every bind so a recycled row does not show the previous entry's check state.
		viewHolder.checkBox.setChecked(entity.isChecked());		
		return convertView;
	}

}
