/*
 * Lists statistic rows, each showing a name, a count and a rate taken from
 * StepStatistcsInfo.RateVOSBean entries. setData copies the entries into the adapter's own list,
 * stores one background shared by every row and notifies, so all rows rebind. onBindViewHolder
 * reads the entry at its position and formats the rate as a percentage.
 */
package com.solmerel.future.teacher.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.solmerel.future.teacher.R;
import com.solmerel.future.teacher.ui.model.StepStatistcsInfo;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class PrincipalRecyclerviewAdapter extends RecyclerView.Adapter<PrincipalRecyclerviewAdapter.PrincipalViewHolder> {

    private LayoutInflater inflater;
    private List<StepStatistcsInfo.RateVOSBean> rateList;
    private Context mContext;
    /**
     * Background used for every name cell until setData passes another one.
     */
    private int itemBackgroundRes=R.color.bg_color_excellent_item;

    DecimalFormat rateFormat;

    public PrincipalRecyclerviewAdapter(Context context){
        this.mContext=context;
        inflater=LayoutInflater.from(mContext);
        rateList = new ArrayList<>();
        // The pattern multiplies by 100 and keeps two decimals, so a rate of 0.1234 shows as
        // "12.34%".
        rateFormat=new DecimalFormat("0.00%");
    }


    @NonNull
    @Override
    public PrincipalViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view=inflater.inflate(R.layout.adapter_principal_recyclerview, viewGroup,false);
        return new PrincipalViewHolder(view);
    }
    public void setData(List<StepStatistcsInfo.RateVOSBean> rateVOS,int itemBackgroundRes){
        this.itemBackgroundRes = itemBackgroundRes;
        // Clearing and then adding copies the entries, so later changes to the caller's list do
        // not reach the adapter.
        rateList.clear();
        rateList.addAll(rateVOS);
        notifyDataSetChanged();
    }
    @Override
    public void onBindViewHolder(@NonNull PrincipalViewHolder principalViewHolder, int i) {
        principalViewHolder.nameView.setText(rateList.get(i).getName());
        // Only the name cell gets the shared background.
        principalViewHolder.nameView.setBackgroundResource(itemBackgroundRes);
        // Concatenating with "" turns the count into text for setText.
        principalViewHolder.countView.setText(""+rateList.get(i).getCnt());
        principalViewHolder.rateView.setText(""+rateFormat.format(rateList.get(i).getRate()));
    }

    @Override
    public int getItemCount() {
        return rateList.size();
    }

   /**
    * Looks up the three text views of the item layout once per created holder.
    */
   class PrincipalViewHolder extends RecyclerView.ViewHolder{
        TextView nameView;
        TextView countView;
        TextView rateView;
        public PrincipalViewHolder(@NonNull View itemView) {
            super(itemView);
            nameView = (TextView)itemView.findViewById(R.id.tv_class_principal);
            countView = (TextView)itemView.findViewById(R.id.tv_num_principal);
            rateView = (TextView)itemView.findViewById(R.id.tv_rate_principal);
        }

    }
}
