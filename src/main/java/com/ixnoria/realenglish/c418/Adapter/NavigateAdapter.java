/*
 * Shows the activity types of a section as rows, each with an icon and a name chosen from the
 * item's type string. A tapped row's type and label are forwarded to the NavigateInterface given
 * at construction. onBindViewHolder tests the type against a fixed set of codes, ignoring case. A
 * match sets that type's icon, then shows the item's label, or the type's default string resource
 * when the label is the text "null". The adapter does no navigation itself; the interface decides
 * what each type opens.
 */
package com.ixnoria.realenglish.c418.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnoria.realenglish.c418.Interfaces.NavigateInterface;
import com.ixnoria.realenglish.c418.Model_class.NavigationModel;
import com.ixnoria.realenglish.c418.R;

import java.util.ArrayList;
import java.util.List;

public class NavigateAdapter extends RecyclerView.Adapter<NavigateAdapter.ViewHolder> {
    private Context mContext;
    /**
     * The constructor replaces this with the list passed in; the adapter keeps that reference
     * rather than copying the list.
     */
    private List<NavigationModel> navList = new ArrayList<>();
    private NavigateInterface navigateInterface;

    public NavigateAdapter(Context mContext, List<NavigationModel> navList, NavigateInterface navigateInterface) {
        this.mContext = mContext;
        this.navList = navList;
        this.navigateInterface = navigateInterface;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_section_view, parent, false);

        int itemHeight = mContext.getResources().getDimensionPixelSize(R.dimen.section_height);
        int imageLayout = mContext.getResources().getDimensionPixelSize(R.dimen.section_layout);
        int cardView = mContext.getResources().getDimensionPixelSize(R.dimen.section_cardview);
        int imageView = mContext.getResources().getDimensionPixelSize(R.dimen.section_image);
        int textView = mContext.getResources().getDimensionPixelSize(R.dimen.section_text);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Declared final so the anonymous click listener below can capture it.
        final NavigationModel navigateModel = navList.get(position);

        // Colour and size are reset on each bind so every row gets the same text style, whatever
        // it showed before it was recycled; setTextSize with one argument uses scaled pixels.
        holder.chapterName.setTextColor(Color.parseColor("#000000"));
        holder.chapterName.setTextSize(16);

        // Each check below is independent, and at most one can match because the codes all differ;
        // a type that matches none changes neither the icon nor the name here.
        if (navigateModel.getType().equalsIgnoreCase("tnf")){
            // The icon is set before the label check, so it depends only on the type, while the
            // label check only decides the text.
            holder.imageView.setBackgroundResource(R.drawable.true_or_false);
            // The check compares with the four-letter text "null", not a null reference. For
            // example, type "tnf" with label "null" shows R.string.txt_tnf, while label "Quiz 1"
            // shows "Quiz 1".
            if (navigateModel.getLabel().equalsIgnoreCase("null")){
                holder.imageView.setBackgroundResource(R.drawable.true_or_false);
                holder.chapterName.setText(R.string.txt_tnf);
            } else {
                holder.chapterName.setText(navigateModel.getLabel());
            }
        }

        if (navigateModel.getType().equalsIgnoreCase("notes")){
            holder.imageView.setBackgroundResource(R.drawable.instant_notes);
            if (navigateModel.getLabel().equalsIgnoreCase("null")){
                holder.imageView.setBackgroundResource(R.drawable.instant_notes);
                holder.chapterName.setText(R.string.txt_notes);
            } else {
                holder.chapterName.setText(navigateModel.getLabel());
            }
        }

        if (navigateModel.getType().equalsIgnoreCase("fib")){
            holder.imageView.setBackgroundResource(R.drawable.fill_in_the_blanks);
            if (navigateModel.getLabel().equalsIgnoreCase("null")){
                holder.imageView.setBackgroundResource(R.drawable.fill_in_the_blanks);
                holder.chapterName.setText(R.string.txt_fill);
            } else {
                holder.chapterName.setText(navigateModel.getLabel());
            }
        }

        if (navigateModel.getType().equalsIgnoreCase("mcq")){
            holder.imageView.setBackgroundResource(R.drawable.mcq);
            if (navigateModel.getLabel().equalsIgnoreCase("null")){
                holder.imageView.setBackgroundResource(R.drawable.mcq);
                holder.chapterName.setText(R.string.txt_mcqs);
            } else {
                holder.chapterName.setText(navigateModel.getLabel());
            }
        }

        if (navigateModel.getType().equalsIgnoreCase("mch")){
            holder.imageView.setBackgroundResource(R.drawable.match_the_coloumns);
            if (navigateModel.getLabel().equalsIgnoreCase("null")){
                holder.imageView.setBackgroundResource(R.drawable.match_the_coloumns);
                holder.chapterName.setText(R.string.txt_matching);
            } else {
                holder.chapterName.setText(navigateModel.getLabel());
            }
        }

        // Two type codes, "audioUpload" and "Listening", share the pronunciation icon and the
        // R.string.audio default name.
        if (navigateModel.getType().equalsIgnoreCase("audioUpload")||
                navigateModel.getType().equalsIgnoreCase("Listening")){
            holder.imageView.setBackgroundResource(R.drawable.sounds_and_pronunciation);
            if (navigateModel.getLabel().equalsIgnoreCase("null")){
                holder.imageView.setBackgroundResource(R.drawable.sounds_and_pronunciation);
                holder.chapterName.setText(R.string.audio);
            } else {
                holder.chapterName.setText(navigateModel.getLabel());
            }
        }

        if (navigateModel.getType().equalsIgnoreCase("vid")){
            holder.imageView.setBackgroundResource(R.drawable.video);
            if (navigateModel.getLabel().equalsIgnoreCase("null")){
                holder.imageView.setBackgroundResource(R.drawable.video);
                holder.chapterName.setText(R.string.video);
            } else {
                holder.chapterName.setText(navigateModel.getLabel());
            }
        }

        if (navigateModel.getType().equalsIgnoreCase("typing")){
            holder.imageView.setBackgroundResource(R.drawable.typing);
            if (navigateModel.getLabel().equalsIgnoreCase("null")){
                holder.imageView.setBackgroundResource(R.drawable.typing);
                holder.chapterName.setText(R.string.typing);
            } else {
                holder.chapterName.setText(navigateModel.getLabel());
            }
        }

        // The "canvas" type uses the colouring icon. As in every branch, the label test ignores
        // case, so "NULL" also selects the default name, and any other label is shown as given.
        if (navigateModel.getType().equalsIgnoreCase("canvas")){
            holder.imageView.setBackgroundResource(R.drawable.colouring);
            if (navigateModel.getLabel().equalsIgnoreCase("null")){
                holder.imageView.setBackgroundResource(R.drawable.colouring);
                holder.chapterName.setText(R.string.txt_can);
            } else {
                holder.chapterName.setText(navigateModel.getLabel());
            }
        }

        if (navigateModel.getType().equalsIgnoreCase("srt")){
            holder.imageView.setBackgroundResource(R.drawable.interesting_facts);
            if (navigateModel.getLabel().equalsIgnoreCase("null")){
                holder.imageView.setBackgroundResource(R.drawable.interesting_facts);
                holder.chapterName.setText(R.string.txt_srt);
            } else {
                holder.chapterName.setText(navigateModel.getLabel());
            }
        }

        if (navigateModel.getType().equalsIgnoreCase("parichay")){
            holder.imageView.setBackgroundResource(R.drawable.famous_it_personalities);
            if (navigateModel.getLabel().equalsIgnoreCase("null")){
                holder.imageView.setBackgroundResource(R.drawable.famous_it_personalities);
                holder.chapterName.setText(R.string.txt_parichay);
            } else {
                holder.chapterName.setText(navigateModel.getLabel());
            }
        }


        // "ImgAns" is matched ignoring case like the other codes, so "imgans" from the data also
        // selects the observe_and_answer icon.
        if (navigateModel.getType().equalsIgnoreCase("ImgAns")){
            holder.imageView.setBackgroundResource(R.drawable.observe_and_answer);
            if (navigateModel.getLabel().equalsIgnoreCase("null")){
                holder.imageView.setBackgroundResource(R.drawable.observe_and_answer);
                holder.chapterName.setText(R.string.txt_ttk);
            } else {
                holder.chapterName.setText(navigateModel.getLabel());
            }
        }

        // When its label is "null", the "writing" type falls back to the string resource txt_drag.
        if (navigateModel.getType().equalsIgnoreCase("writing")){
            holder.imageView.setBackgroundResource(R.drawable.practise_for_olymiad);
            if (navigateModel.getLabel().equalsIgnoreCase("null")){
                holder.imageView.setBackgroundResource(R.drawable.practise_for_olymiad);
                holder.chapterName.setText(R.string.txt_drag);
            } else {
                holder.chapterName.setText(navigateModel.getLabel());
            }
        }

        if (navigateModel.getType().equalsIgnoreCase("rearwo")){
            holder.imageView.setBackgroundResource(R.drawable.rearrange);
            if (navigateModel.getLabel().equalsIgnoreCase("null")){
                holder.imageView.setBackgroundResource(R.drawable.rearrange);
                holder.chapterName.setText(R.string.txt_rearrange);
            } else {
                holder.chapterName.setText(navigateModel.getLabel());
            }
        }

        // The listener is replaced on every bind and captures this row's model, so a tap sends the
        // type and label of the item shown now. The label is passed on unchanged, including the
        // literal "null".
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                navigateInterface.navType(navigateModel.getType(),navigateModel.getLabel());
            }
        });
    }

    @Override
    public int getItemCount() {
        // The list must not be null here; its size is the row count.
        return navList.size();
    }

    /**
     * Holds the row's clickable container, its name text and its icon; the container is a
     * RelativeLayout found under the chapter_layout id.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout cardView;
        TextView chapterName;
        ImageView imageView;

        /**
         * These ids must exist in item_section_view, because onBindViewHolder uses all three views
         * without checking them.
         */
        ViewHolder(View itemView) {
            super(itemView);
            cardView = itemView.findViewById(R.id.chapter_layout);
            chapterName = itemView.findViewById(R.id.txt_chapter);
            imageView = itemView.findViewById(R.id.img_chapter);
        }
    }
}
