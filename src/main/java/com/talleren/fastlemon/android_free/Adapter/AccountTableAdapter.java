/*
 * Shows account settings as one list built from groups of AccountOperate entries. The constructor
 * flattens the groups into adapterData, marks each group's last entry, and appends an
 * AccountOperate built with true after every group. getItemViewType sends those appended entries
 * to a header layout and all others to a setting row. onBindViewHolder fills a row from its entry,
 * draws lines by position and by place in the group, and wires clicks to the entry's command.
 * getItemCount is worked out from mData rather than adapterData, and stops one short of the final
 * appended entry.
 */
package com.talleren.fastlemon.android_free.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.kmgAndroid.kmgString;
import com.talleren.fastlemon.android_free.Model.AccountOperate;
import com.talleren.fastlemon.android_free.R;

import java.util.ArrayList;
import java.util.List;

public class AccountTableAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context mContext;
    private final LayoutInflater layoutInflater;
    /**
     * The groups as passed in; getItemCount counts them on every call, so they must stay in step
     * with adapterData.
     */
    private List<List<AccountOperate>> mData;
    /**
     * The flattened entries that positions index into.
     */
    private List<AccountOperate> adapterData;
    /**
     * The green dot view of the row titled Feedback, set again whenever that row is bound.
     */
    public static View dot;


    /**
     * The ordinals 0, 1 and 2 are stored in AccountOperate.itemType and used as view types.
     */
    public enum ItemType {
        ItemTypeNormal,
        ItemTypeDivider,
        ItemTypeLast;
    }

    public AccountTableAdapter(Context context, List<List<AccountOperate>> data) {
        this.mContext = context;
        this.mData = data;
        this.layoutInflater = LayoutInflater.from(mContext);
        notifyDataSetChanged();
        adapterData = new ArrayList<>();
        for (List<AccountOperate> l: mData){
            // Only the group's last entry is marked; the others keep the itemType they came with.
            for( int i=0;i<l.size();i++){
                if( i == l.size()-1){
                    l.get(i).itemType = ItemType.ItemTypeLast.ordinal();
                }
            }
            adapterData.addAll(l);
            adapterData.add(new AccountOperate(true));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // i is the value from getItemViewType, which returns only the Normal or Divider ordinal.
        if (i == ItemType.ItemTypeDivider.ordinal()) {
            return (new DividerViewHolder(layoutInflater.inflate(R.layout.item_account_page_setting_header, viewGroup, false)));
        }
        return (new AccountViewHolder(layoutInflater.inflate(R.layout.item_account_page_setting, viewGroup, false)));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {


        if (holder instanceof AccountViewHolder) {
            if( adapterData.get(position).itemType == ItemType.ItemTypeDivider.ordinal() ){
                return;
            }
            // A group's last row hides its own divider line, because the next position is the
            // group's appended entry.
            if(adapterData.get(position).itemType == ItemType.ItemTypeLast.ordinal()){
                ((AccountViewHolder) holder).dividerLine.setVisibility(View.GONE);
            }else{
                ((AccountViewHolder) holder).dividerLine.setVisibility(View.VISIBLE);
            }
            // Each line is set both ways, so a recycled holder keeps none from a previous binding.
            if( position == 0){
                ((AccountViewHolder) holder).topLine.setVisibility(View.VISIBLE);
            }else{
                ((AccountViewHolder) holder).topLine.setVisibility(View.GONE);
            }
            // The trailing divider is left out of getItemCount(), so the last shown row is the
            // last position it counts.
            if( position == getItemCount()-1){
                ((AccountViewHolder) holder).bottomLine.setVisibility(View.VISIBLE);
            }else{
                ((AccountViewHolder) holder).bottomLine.setVisibility(View.GONE);
            }
            ((AccountViewHolder) holder).titleView.setText(adapterData.get(position).title);
            ((AccountViewHolder) holder).icon.setImageDrawable(mContext.getResources().getDrawable(adapterData.get(position).iconId));
            ((AccountViewHolder) holder).rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    adapterData.get(position).command.run();
                }
            });
            if( adapterData.get(position).title == "Feedback"){
                dot = ((AccountViewHolder) holder).greenDot;
            }
            if( adapterData.get(position).hasNew ){
                ((AccountViewHolder) holder).greenDot.setVisibility(View.VISIBLE);
            }else{
                ((AccountViewHolder) holder).greenDot.setVisibility(View.GONE);
            }
            // Clearing the text for rows with no version keeps a recycled holder from showing an
            // old one.
            if (!kmgString.isNullOrEmpty(adapterData.get(position).version)) {
                ((AccountViewHolder) holder).version.setText(adapterData.get(position).version);
            }else{
                ((AccountViewHolder) holder).version.setText("");
            }
            // The gift button is hidden on every other row, so a recycled holder from this row
            // does not show it there.
            if( adapterData.get(position).title == "Daily Gift"){
                ((AccountViewHolder) holder).giftButton.setVisibility(View.VISIBLE);
                ((AccountViewHolder) holder).giftButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        adapterData.get(position).command.run();
                    }
                });
                // A checked-in entry gets a disabled button labelled Preparing.
                if( adapterData.get(position).hasCheckIn ){
                    ((AccountViewHolder) holder).giftButton.setEnabled(false);
                    ((AccountViewHolder) holder).giftButton.setText("Preparing");
                }
            }else{
                ((AccountViewHolder) holder).giftButton.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        int number=0;
        for (List<AccountOperate> l: mData){
            number += l.size();
        }
        // The count is one slot per group plus all entries, minus the final appended one. For
        // example, groups of 2 and 1 entries give 2 + 3 - 1 = 4, showing A, B, the appended entry,
        // then C.
        return mData.size() + number - 1;
    }

    @Override
    public int getItemViewType(int position) {
        // ItemTypeLast entries fold into the normal view type, so they share the setting row
        // layout.
        return adapterData.get(position).itemType == ItemType.ItemTypeDivider.ordinal() ? ItemType.ItemTypeDivider.ordinal() : ItemType.ItemTypeNormal.ordinal();
    }

    /**
     * Scans dividerIndex for position and stops at the first match; an empty array gives false.
     */
    private boolean isInArray(int position, int[] dividerIndex) {
        boolean result = false;
        for (int i : dividerIndex) {
            if (position == i) {
                result = true;
                break;
            }
        }
        return result;
    }

    public static class DividerViewHolder extends RecyclerView.ViewHolder {

        DividerViewHolder(View view) {
            super(view);
        }
    }

    public static class AccountViewHolder extends RecyclerView.ViewHolder {
        View rootView;
        TextView titleView;
        ImageView icon;
        Button giftButton;
        View dividerLine;
        View topLine;
        View bottomLine;
        View greenDot;
        TextView version;

        AccountViewHolder(View view) {
            super(view);
            rootView = view;
            giftButton = rootView.findViewById(R.id.button_gift);
            titleView = rootView.findViewById(R.id.cell_title);
            icon = rootView.findViewById(R.id.cell_icon);
            dividerLine = rootView.findViewById(R.id.dividerLine);
            topLine = rootView.findViewById(R.id.topLine);
            bottomLine = rootView.findViewById(R.id.bottomLine);
            greenDot = rootView.findViewById(R.id.cell_new);
            version = rootView.findViewById(R.id.cell_version);
            // rootView is this same view, so the listener that onBindViewHolder sets replaces this
            // empty one.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });
        }
    }
}
