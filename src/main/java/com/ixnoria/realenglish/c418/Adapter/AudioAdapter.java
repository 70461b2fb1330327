/*
 * Shows a list of AudioModel items as rows inflated from item_view, each showing the item's
 * question text. Tapping a row hands that row's AudioModel to the ExpertsClickListener passed in
 * at construction, and its showDetails call decides what happens next. The adapter keeps the list
 * reference it was given and reads from it on every bind.
 */
package com.ixnoria.realenglish.c418.Adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnoria.realenglish.c418.Interfaces.ExpertsClickListener;
import com.ixnoria.realenglish.c418.Model_class.AudioModel;
import com.ixnoria.realenglish.c418.R;

import java.util.List;

public class AudioAdapter extends RecyclerView.Adapter<AudioAdapter.AudioHolder>{
    private ExpertsClickListener mExpertClickListener;
    private List<AudioModel> audioList;

    public AudioAdapter(ExpertsClickListener listener, List<AudioModel> audioList) {
        this.mExpertClickListener = listener;
        this.audioList = audioList;
    }

    @NonNull
    @Override
    public AudioHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view, parent, false);
        return new AudioHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull AudioHolder holder, int position) {
        final AudioModel audioModel = audioList.get(position);
        holder.bind(mExpertClickListener, audioModel);
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty, so the RecyclerView shows no rows instead of failing.
        return (audioList != null) ? audioList.size() : 0;
    }

    class AudioHolder extends RecyclerView.ViewHolder{
        private ImageView imageView;
        private TextView textView;
        private LinearLayout linearLayout;

        AudioHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.img_video);
            textView = itemView.findViewById(R.id.title_video);
            linearLayout = itemView.findViewById(R.id.liner);

        }
        /**
         * Runs on every bind and replaces the row's click listener, so a recycled holder reports
         * the item it shows now, not the one it showed before.
         */
        private void bind(final ExpertsClickListener listener, final AudioModel audioModel) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.showDetails(audioModel);
                }
            });


            textView.setText(audioModel.getQuestion());
        }
    }
}
