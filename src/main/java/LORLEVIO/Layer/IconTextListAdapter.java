/*
 * Feeds a list view from a mutable list of IconTextItem. Items can be appended or inserted at a
 * position, such as an answer placed right under its question. getView reuses a recycled row only
 * when it already shows the same item; otherwise it builds a new IconTextView.
 */
package LORLEVIO.Layer;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public class IconTextListAdapter extends BaseAdapter {
	private Context mContext;
	private List<IconTextItem> mItems = new ArrayList<IconTextItem>();

	public IconTextListAdapter(Context context) {
		mContext = context;
	}

	public void addItem(IconTextItem it) {
		mItems.add(it);
	}

	// 답변 항목을 질문 바로 아래(index)에 넣는다
	public void addItem(IconTextItem it, int index) {
		mItems.add(index, it);
	}

	public List<IconTextItem> getmItems() {
		return mItems;
	}

	@Override
	public int getCount() {
		return mItems.size();
	}

	@Override
	public Object getItem(int position) {
		return mItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, so ids of later items shift when one is inserted.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		IconTextItem item = mItems.get(position);
		// An IconTextView gets its item in the constructor, so a recycled row showing another item
		// is not rebound but replaced.
		if (convertView instanceof IconTextView && ((IconTextView) convertView).getIconTextItem() == item)
			return convertView;
		return new IconTextView(mContext, item);
	}
}
