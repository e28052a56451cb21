/*
 * Shows a list of strings in a RecyclerView, each row being the tv_name TextView of
 * item_flag_selector. The adapter stores one selected position and one disabled position and maps
 * them onto the TextView's selected and enabled states at bind time. Clicks are only reported to
 * the OnItemClickLitener, and the adapter never changes the selection itself, so the listener must
 * call setSelection.
 */
package com.alrirel.xuetianxia_1v1.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alrirel.xuetianxia_1v1.R;

import java.util.List;

public class StringSelectorAdapter extends RecyclerView.Adapter {

	private List<String> datas;
	private OnItemClickLitener mOnItemClickLitener;
	/**
	 * -1 means nothing is selected or disabled, because no row position equals -1.
	 */
	private int selected = -1;
	private int positionDisable = -1;
	private int type = -1;

	public StringSelectorAdapter(List datas) {
		this.datas = datas;
	}

	public StringSelectorAdapter(List datas,int type) {
		this.datas = datas;
		this.type = type;
	}

	/**
	 * Redraws every row so the previously selected row loses its state too.
	 */
	public void setSelection(int position) {
		selected = position;
		notifyDataSetChanged();
	}

	public void setNoSelected() {
		selected = -1;
		notifyDataSetChanged();
	}

	public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
		this.mOnItemClickLitener = mOnItemClickLitener;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_flag_selector, parent, false);
		return new SingleViewHolder(view);

	}

	@Override
	public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

		if (!(holder instanceof SingleViewHolder)) {
			return;
		}
		final SingleViewHolder viewHolder = (SingleViewHolder) holder;
		String item = datas.get(position);
		viewHolder.mTvName.setText(item);
		// Both states are set in each branch so a recycled row does not keep its earlier selected
		// or disabled look.
		if (selected == position) {
			viewHolder.mTvName.setSelected(true);
		} else {
			viewHolder.mTvName.setSelected(false);
		}
		if (positionDisable == position) {
			viewHolder.mTvName.setEnabled(false);
		} else {
			viewHolder.mTvName.setEnabled(true);
		}

		// A listener set after rows are bound only reaches those rows on their next bind.
		if (mOnItemClickLitener != null) {
			viewHolder.mTvName.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// getAdapterPosition is read at click time rather than the bound position, so
					// the index stays correct after items move.
					mOnItemClickLitener.onItemClick(viewHolder.itemView, viewHolder.getAdapterPosition());
				}
			});

		}
	}


	@Override
	public int getItemCount() {
		return datas.size();
	}

	class SingleViewHolder extends RecyclerView.ViewHolder {

		TextView mTvName;

		public SingleViewHolder(View itemView) {
			super(itemView);
			mTvName = (TextView) itemView.findViewById(R.id.tv_name);
		}

	}
}
