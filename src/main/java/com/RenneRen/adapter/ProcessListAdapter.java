/*
 * Shows ProcessInfo entries as rows with an icon, a name, a formatted memory size and a checkbox
 * that mirrors the entry's checked flag. Rows are recycled via a ProcessListViewHolder in the tag.
 * The checkbox is hidden on the row whose package matches this app's own package.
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

/*
 * プログラムの一覧のアダプターを開発する（タスクマネージャーの複製）
 */
public class ProcessListAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Elements must be ProcessInfo, since getView casts them.
	 */
	private List items;

	public ProcessListAdapter(Context context, List items) {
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

		ProcessListViewHolder viewHolder = new ProcessListViewHolder();
		// A newly inflated row gets a holder filled with its four views. A recycled row supplies
		// its holder from the tag.
		if (convertView == null) {

			convertView = View.inflate(context.getApplicationContext(),
					R.layout.item_process, null);

			viewHolder = new ProcessListViewHolder();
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
			viewHolder = (ProcessListViewHolder) convertView.getTag();
		}

		ProcessInfo entity = (ProcessInfo) items.get(position);

		// 自分自身のプロセスはチェックボックスを隠す
		if (entity.getPackageName().equals(this.context.getPackageName())) {
			// INVISIBLE keeps the checkbox's space, so the row layout stays aligned. Both branches
			// set visibility because recycled rows keep the previous state.
			viewHolder.checkBox.setVisibility(View.INVISIBLE);
		} else {
			viewHolder.checkBox.setVisibility(View.VISIBLE);
		}
		viewHolder.icon.setImageDrawable(entity.getIcon());
		viewHolder.name.setText(entity.getName());

		// The memory size is taken as a byte count and formatted with units for the locale. For
		// example, about 2.5 million bytes shows in MB rather than in bytes.
		String totalMemory = Formatter.formatFileSize(
				context.getApplicationContext(), entity.getMemorySize());
		viewHolder.memory.setText(totalMemory);
		// Set on every bind so recycled rows don't keep another entry's check. This adapter
		// attaches no listener, so toggling the box does not update the entry here.
		viewHolder.checkBox.setChecked(entity.isChecked());
		return convertView;
	}
}
