/*
 * Shows ProgItem rows: each row inflates prog_item, shows the title and loads the cover URL into
 * the image with Glide. Clicks go to the listener with the row's adapter position, and focus
 * changes set the title's selected state. The list is null until setProgramData is called, and
 * getItemCount reports 0 until then.
 */
package com.ixbeza.sparkstore;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;

import java.util.List;

public class ProgAdapter extends RecyclerView.Adapter<ProgAdapter.ProgViewHolder> {
    private List<ProgItem> progList;
    private Context context;
    private ProgItemClickListener mClickListener;

    public ProgAdapter(Context gridContext, ProgItemClickListener itemClickListener) {
        context = gridContext;
        mClickListener = itemClickListener;
    }

    @Override
    public ProgViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.prog_item, parent, false);
        return new ProgViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ProgViewHolder holder, int position) {
        // progList is non-null here, because with a null list getItemCount is 0 and no row is
        // bound.
        final ProgItem progItem = progList.get(position);
        holder.progTitle.setText(progItem.getProgTitle());
        final String itemImgPath = progItem.getProgCover();
        // Uses the context given to the constructor, so image loads are tied to that context.
        Glide.with(context)
                .load(itemImgPath)
                .into(holder.progImageView);
    }

    /**
     * Throws if no list has been set yet or if the index is out of range.
     */
    public ProgItem getItem(int index) {

        return progList.get(index);
    }

    @Override
    public int getItemCount() {
        if (progList == null)
            return 0;
        return progList.size();
    }

    /**
     * A null list keeps the previous data, but the change notification is still sent. A non-null
     * list is stored as the caller's own list object.
     */
    public void setProgramData(List<ProgItem> programList) {
        if (programList != null) {
            progList = programList;
        }
        notifyDataSetChanged();

    }

    class ProgViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.iv_poster)
        ImageView progImageView;
        @BindView(R.id.prog_name)
        TextView progTitle;

        public ProgViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this);
            itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {

                    if (hasFocus) {
                        // The title is selected only while its row has focus.
                        progTitle.setSelected(true);
                    } else {
                        progTitle.setSelected(false);
                    }
                }
            });
        }

        @Override
        public void onClick(View v) {
            // Without a listener, clicks are ignored.
            if (mClickListener != null) mClickListener.onProgramItemClick(v, getAdapterPosition());
        }
    }

    public interface ProgItemClickListener {
        void onProgramItemClick(View view, int position);
    }

}
