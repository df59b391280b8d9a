/*
 * Lists server countries in a RecyclerView, one row per CountryCluster in the list passed in. Each
 * row shows the country name and icon, plus a chosen mark when the entry's onUse is set. Tapping a
 * row runs the entry's runnable. The list is kept by reference, so the adapter counts and binds
 * whatever it holds at the time.
 */
package com.talleren.fastlemon.android_free.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talleren.fastlemon.android_free.Model.CountryCluster;
import com.talleren.fastlemon.android_free.R;

import java.util.List;

public class ServerListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context mContext;
    private final LayoutInflater layoutInflater;
    private List<CountryCluster> adapterData;

    public ServerListAdapter(Context context, List<CountryCluster> data) {
        this.mContext = context;
        this.adapterData = data;
        this.layoutInflater = LayoutInflater.from(mContext);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // There is one view type, so every position gets the same row layout.
        return (new ServerListViewHolder(layoutInflater.inflate(R.layout.item_choose_server, viewGroup, false)));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        if (holder instanceof ServerListViewHolder) {
            ((ServerListViewHolder) holder).name.setText(adapterData.get(position).CountryName);
            ((ServerListViewHolder) holder).icon.setImageDrawable(adapterData.get(position).Icon);
            // The mark is set both ways, so a recycled holder does not keep it from an earlier
            // country.
            if( adapterData.get(position).onUse  ){
                ((ServerListViewHolder) holder).choosedIcon.setVisibility(View.VISIBLE);
            }else{
                ((ServerListViewHolder) holder).choosedIcon.setVisibility(View.GONE);
            }
            ((ServerListViewHolder) holder).rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    adapterData.get(position).runnable.run();
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return adapterData.size();
    }


    public static class ServerListViewHolder extends RecyclerView.ViewHolder {
        View rootView;
        ImageView icon;
        ImageView choosedIcon;
        TextView name;

        ServerListViewHolder(View view) {
            super(view);
            rootView = view;
            icon = rootView.findViewById(R.id.icon);
            name = rootView.findViewById(R.id.name);
            choosedIcon = rootView.findViewById(R.id.icon_choose);
            // rootView is this view, so the listener set during binding replaces this empty one.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });
        }
    }
}
