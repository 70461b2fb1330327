/*
 * Builds the review list for a fill-in-the-blank quiz. Each row numbers the question, shows it and
 * the user's answer as HTML, and marks it with a like or dislike icon by comparing the user's
 * answer with the correct one. When the adapter type is "fill", tapping a row reopens
 * Filltheblanks in review mode at that question. It passes along the whole list, the chapter data,
 * the minutes and the seconds currently held in Review.sec, and then finishes the host activity.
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

import com.ixnoria.realenglish.c418.Model_class.Fill_blankModel;
import com.ixnoria.realenglish.c418.R;
import com.ixnoria.realenglish.c418.activity.Filltheblanks;
import com.ixnoria.realenglish.c418.activity.Review;

import java.io.Serializable;
import java.util.List;

public class FillReviewAdapter extends RecyclerView.Adapter<FillReviewAdapter.ViewHolder> {
    Context context;
    List<Fill_blankModel> fillList;
    /**
     * Index, extra, question and correctAnswer are scratch values shared by all rows; every bind
     * or click overwrites them.
     */
    int Index;
    int extra;
    String question;
    String correctAnswer;
    String type;
    int sec;
    String chapterNumber;
    String chapterName;
    private int min;

    public FillReviewAdapter(Context context, List<Fill_blankModel> fillList,String type,int sec, String chapterNumber, String chapterName, int min) {
        this.context = context;
        this.fillList = fillList;
        this.type = type;
        this.sec = sec;
        this.chapterNumber = chapterNumber;
        this.chapterName = chapterName;
        this.min = min;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.review_item, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Fill_blankModel fillModel = fillList.get(position);
        correctAnswer = fillModel.getAnswer();
        // The comparison ignores case, so a correct answer "Paris" and a user answer "paris" count
        // as a match and get the like icon.
        if (correctAnswer.equalsIgnoreCase(fillModel.getUserAns())){
            holder.imgThumb.setImageResource(R.drawable.like_icon);
        }else {
            holder.imgThumb.setImageResource(R.drawable.dislike_icon);
        }

        Index = holder.getAdapterPosition();
        // The display number is the position plus one, so the first row reads "1.".
        extra = Index + 1;

        holder.Qtitle.setText(String.valueOf(extra) + ".");
        question = fillModel.getQuetion();
        holder.Quest.setText(Html.fromHtml(question));
        holder.Atitle.setText("Ans.");
        holder.Answer.setText(Html.fromHtml(fillModel.getUserAns()));

        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (type.equalsIgnoreCase("fill")) {
                    // The position is read again at click time, so the index matches the row's
                    // current place even if the list has shifted since binding.
                    Index = holder.getAdapterPosition();

                    Intent intent = new Intent(view.getContext(), Filltheblanks.class);
                    intent.putExtra("mode", "review");
                    intent.putExtra("Index", Index);
                    // The seconds are taken from Review.sec when the row is tapped, and this
                    // replaces the value given to the constructor.
                    sec = Review.sec;
                    intent.putExtra("minutes", min);
                    intent.putExtra("ChapterName",chapterName);
                    intent.putExtra("chapterId",chapterNumber);
                    intent.putExtra("updatedTime", sec);

                    // The list is cast to Serializable for the extra, so the list given to the
                    // constructor and its items must be serializable for the intent to carry them.
                    intent.putExtra("fill_list", (Serializable) fillList);
                    view.getContext().startActivity(intent);
                    ((Activity) context).finish();
                }
            }
        });

    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so they do not stay with an item when the list changes.
        return position;
    }

    @Override
    public int getItemCount() {
        return fillList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView Qtitle;
        TextView Quest;
        TextView Atitle;
        TextView Answer;
        LinearLayout container;
        ImageView imgThumb;

        ViewHolder(@NonNull View itemView) {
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
