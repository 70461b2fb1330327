/*
 * Lists a true/false quiz's questions with the user's answer and a right or wrong icon, and
 * reopens the True_false screen at a tapped question. Each bind compares the stored answer with
 * the user's, ignoring case, and spells "T" and "F" out as True and False. It also wires a click
 * that, for type "tnf", sends the list, the row index, minutes, chapter data and Review.sec to
 * True_false before finishing the host. Index is one field shared by all rows and is also read
 * through getIndex.
 */
package com.ixnoria.realenglish.c418.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnoria.realenglish.c418.Model_class.True_False_Model;
import com.ixnoria.realenglish.c418.R;
import com.ixnoria.realenglish.c418.activity.Review;
import com.ixnoria.realenglish.c418.activity.True_false;

import java.io.Serializable;
import java.util.List;

public class TnfReviewAdapter extends RecyclerView.Adapter<TnfReviewAdapter.ViewHolder> {
    List<True_False_Model> tnfList;
    Context context;
    int Index;
    String correctAnswer;
    String tf;
    int sec;
    String type,chapterName,chapterNumber;
    private int min;

    /**
     * There is no seconds argument: sec stays 0 until a row is tapped, when it is copied from
     * Review.sec. ctx must be an Activity for the click handler's finish cast.
     */
    public TnfReviewAdapter(Context ctx, List<True_False_Model> mlist, String type, String cpNumber, String chName, int minutes) {
        this.context = ctx;
        this.tnfList = mlist;
        this.type = type;
        this.chapterNumber = cpNumber;
        this.chapterName = chName;
        this.min = minutes;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.review_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        Index = holder.getAdapterPosition();
        // r_index numbers rows from 1: adapter position 4 shows "5.".
        int r_index = Index;
        r_index++;
        final True_False_Model model = tnfList.get(position);
         correctAnswer = model.getAnswer();

        // Case is ignored, so a user answer "t" counts as correct against "T".
        if(correctAnswer.equalsIgnoreCase(model.getUser_Answer())) {
            holder.imgThumb.setImageResource(R.drawable.like_icon);
        }

        else {
            holder.imgThumb.setImageResource(R.drawable.dislike_icon);
        }

           holder.Qtitle.setText(String.valueOf(r_index) + ".");
           holder.Quest.setText(Html.fromHtml(model.getQuestion()));
        holder.Atitle.setText("Ans.");
        holder.Answer.setText(Html.fromHtml(model.getUser_Answer()));
        tf = model.getUser_Answer();
        // "T" and "F", in any case, replace the HTML text with True or False; any other value
        // keeps the HTML-rendered answer.
        if(tf.equalsIgnoreCase("T"))
        {
            holder.Answer.setText("True");
        }
        else if(tf.equalsIgnoreCase("F"))
        {
            holder.Answer.setText("False");
        }

        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(type.equalsIgnoreCase("tnf")) {

                    // Index is read again at click time, since later binds overwrite the shared
                    // field.
                    Index = holder.getAdapterPosition();
                    Intent intent = new Intent(view.getContext(), True_false.class);
                    intent.putExtra("mode", "review");
                    sec = Review.sec;
                    intent.putExtra("minutes", min);
                    intent.putExtra("ChapterName", chapterName);
                    intent.putExtra("chapterId", chapterNumber);
                    intent.putExtra("updatedTime", sec);
                    intent.putExtra("Index", Index);
                    // The list must be Serializable at run time for this cast, or a
                    // ClassCastException is thrown.
                    intent.putExtra("TFmodel_list",(Serializable) tnfList);
                    view.getContext().startActivity(intent);
                    ((Activity)context).finish();
                }
            }
        });
    }

    /**
     * Returns the position of the row bound or clicked most recently, not a chosen one.
     */
    public int getIndex()
    {
        return Index;
    }

    @Override
    public int getItemCount() {
        return tnfList.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions.
        return position;
    }

    /**
     * The shared review_item layout also has image views, which this holder does not look up.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView Qtitle, Quest,Atitle, Answer;
        private LinearLayout container;
        private ImageView imgThumb;

        ViewHolder(View itemView) {
            super(itemView);

            Qtitle = itemView.findViewById(R.id.qu_title);
            Quest = itemView.findViewById(R.id.quest_review);
            Atitle = itemView.findViewById(R.id.ans_title);
            Answer = itemView.findViewById(R.id.ans_review);
            container = itemView.findViewById(R.id.review_container);
            imgThumb = itemView.findViewById(R.id.thumb_img);
        }
    }
}
