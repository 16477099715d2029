/*
 * Shows insurance history records as rows of labelled text, each value prefixed with a colon.
 * getView inflates the row layout once and stores its text views in a ViewHolder tag. On every
 * call it fills them from the InsuranceHistory at that position, so a recycled row is overwritten
 * for each field it sets.
 */
package com.velrofen.ambaldroid.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velrofen.ambaldroid.R;
import com.velrofen.ambaldroid.bean.InsuranceHistory;
import com.velrofen.ambaldroid.database.DatabaseAdapter;

import java.util.ArrayList;

public class InsuranceHistoryAdapter extends BaseAdapter {

	Context context;
	ArrayList<InsuranceHistory> list_item;
	private DatabaseAdapter myDb;

	public InsuranceHistoryAdapter(Context con, ArrayList<InsuranceHistory> list_item) {
		context = con;
		this.list_item = list_item;

	}

	/* private view holder class */
	private class ViewHolder {
		TextView txt_jobno, txt_model, txt_proposalId, txt_insuranceId, txt_amount, txt_status, txt_regno;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.snippet_insurance_history, null);
			holder = new ViewHolder();

			holder.txt_jobno = (TextView) convertView.findViewById(R.id.txt_insurance_jobno);
			holder.txt_model = (TextView) convertView.findViewById(R.id.txt_insurance_model);
			holder.txt_proposalId = (TextView) convertView.findViewById(R.id.txt_insurance_proposalid);
			holder.txt_insuranceId = (TextView) convertView.findViewById(R.id.txt_insurance_insuranceid);
			holder.txt_amount = (TextView) convertView.findViewById(R.id.txt_insurance_amount);
			holder.txt_status = (TextView) convertView.findViewById(R.id.txt_insurance_status);
			holder.txt_regno = (TextView) convertView.findViewById(R.id.txt_insurance_regno);

			convertView.setTag(holder);
		} else
			holder = (ViewHolder) convertView.getTag();
		// Each value is concatenated after the prefix, so model ABC shows as ': ABC'. A null
		// getter result shows as ': null', because string concatenation renders null that way.
		holder.txt_model.setText(": " + list_item.get(position).getModel());
		// The amount gets a currency prefix, so 2500 renders as ': Rs:2500'.
		holder.txt_amount.setText(": Rs:" + list_item.get(position).getAmount());

		holder.txt_regno.setText(": " + list_item.get(position).getRegno());
		holder.txt_status.setText(": " + list_item.get(position).getStatus());
		holder.txt_insuranceId.setText(": " + list_item.get(position).getInsuranceid());
		holder.txt_proposalId.setText(": " + list_item.get(position).getProposalid());

		return convertView;
	}

	@Override
	public int getCount() {
		return list_item.size();
	}

	@Override
	public Object getItem(int position) {
		return list_item.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Returns the index of the first element equal to this one. That is the position itself
		// unless an equal record appears earlier in the list.
		return list_item.indexOf(list_item.get(position));
	}

}
