/*
 * Lists a finished quiz's questions with the user's answer and a right or wrong icon per row, and
 * reopens the MCQ screen at a tapped question. onBindViewHolder picks text or a remote image for
 * both question and answer and numbers the row from its adapter position. It also wires a click
 * that, for type "mcq", sends the whole list, the row index and timing extras to McqActivity and
 * then finishes the host. Index and correctAnswer are fields shared by all rows and overwritten on
 * each bind.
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

import com.squareup.picasso.Picasso;
import com.ixnoria.realenglish.c418.Model_class.QuestionModeldata;
import com.ixnoria.realenglish.c418.R;
import com.ixnoria.realenglish.c418.activity.McqActivity;
import com.ixnoria.realenglish.c418.activity.Review;

import java.io.Serializable;
import java.util.List;

public class ReviewAdapter extends RecyclerView.Adapter<ReviewAdapter.ViewHolder> {
    private int Index;
    private String correctAnswer;
    private List<QuestionModeldata> reviewList;
    private Context context;
    private String type,chapterNumber,chapterName;
    private int sec, min;

    /**
     * seconds is kept in sec, but sec is replaced by Review.sec when a row is tapped. ctx must be
     * an Activity, because the click handler casts it to finish the screen.
     */
    public ReviewAdapter(Context ctx, List<QuestionModeldata> revList, String type, int seconds, String cpNumber, String chName, int minutes) {
        this.context = ctx;
        this.reviewList = revList;
        this.type = type;
        this.sec = seconds;
        this.chapterNumber = cpNumber;
        this.chapterName = chName;
        this.min = minutes;
    }

    @NonNull
    @Override
    public ReviewAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.review_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ReviewAdapter.ViewHolder holder, int position) {
         final QuestionModeldata model = reviewList.get(position);
             correctAnswer = model.getQ_ans();

        // An answer string containing "assets" is an image path: Picasso loads it from a fixed
        // content host prefix instead of showing it as text.
        if (model.getUser_Answer().contains("assets")) {

            holder.Quest.setVisibility(View.GONE);
            holder.Answer.setVisibility(View.GONE);
            holder.imgReviewAns.setVisibility(View.VISIBLE);

            Picasso.with(holder.imgReviewAns.getContext())
                    .load("https://www.content.example/" + model.getUser_Answer())
                    .into(holder.imgReviewAns);

        } else {
            holder.imgReviewAns.setVisibility(View.GONE);
            // A recycled row may have shown an image answer, which hid the text.
            holder.Answer.setVisibility(View.VISIBLE);

            holder.Answer.setText(model.getUser_Answer());
        }

        // An empty image URL or "no", in any case, means a text question; otherwise the question
        // text is hidden and its image is loaded. This check runs after the answer branch, so it
        // decides the question's final visibility.
        if (model.getImg_url().equalsIgnoreCase("") || model.getImg_url().equalsIgnoreCase("no")) {

            holder.imgUrl.setVisibility(View.GONE);
            holder.Quest.setVisibility(View.VISIBLE);
            holder.Quest.setText(model.getQuestion());

        } else {
            holder.Quest.setVisibility(View.GONE);
            holder.imgUrl.setVisibility(View.VISIBLE);

            Picasso.with(holder.imgUrl.getContext())
                    .load("https://www.content.example/" + model.getImg_url())
                    .into(holder.imgUrl);

        }
           // The match is exact and case-sensitive, so an answer that differs only in case gets
           // the dislike icon.
           if(correctAnswer.equals(model.getUser_Answer())) {
                 holder.imgThumb.setImageResource(R.drawable.like_icon);
           }
        else {
               holder.imgThumb.setImageResource(R.drawable.dislike_icon);
             }

         Index = holder.getAdapterPosition();
        // Rows are numbered from 1: adapter position 0 shows "1.".
        int r_index = Index + 1;
        holder.Qtitle.setText(String.valueOf(r_index) + ".");

        // These Html.fromHtml calls replace the plain text set above, so both fields end up
        // showing rendered HTML.
        holder.Quest.setText(Html.fromHtml(model.getQuestion()));
        holder.Atitle.setText("Ans.");
        holder.Answer.setText(Html.fromHtml(model.getUser_Answer()));

        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(type.equalsIgnoreCase("mcq")) {

                    // Index is read again at click time because the shared field holds whichever
                    // row was bound last.
                    Index = holder.getAdapterPosition();
                    Intent intent = new Intent(view.getContext(), McqActivity.class);
                    intent.putExtra("mode", "review");
                    intent.putExtra("Index", Index);
                    sec = Review.sec;
                    intent.putExtra("minutes", min);
                    intent.putExtra("ChapterName", chapterName);
                    intent.putExtra("chapterId", chapterNumber);
                    intent.putExtra("updatedTime", sec);
                    // The cast needs the list given to the constructor to be Serializable at run
                    // time, or it throws ClassCastException here.
                    intent.putExtra("mcqDataList", (Serializable) reviewList);
                    view.getContext().startActivity(intent);
                    ((Activity)context).finish();
                }
            }
        });

    }

    @Override
    public long getItemId(int position) {
        // Ids follow the position, not the question's identity.
        return position;
    }

    @Override
    public int getItemCount() {
        return reviewList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView Qtitle, Quest, Atitle, Answer;
        LinearLayout container;
        ImageView imgUrl, imgReviewAns, imgThumb;

        ViewHolder(View itemView) {
            super(itemView);

            Qtitle = itemView.findViewById(R.id.qu_title);
            Quest = itemView.findViewById(R.id.quest_review);
            Atitle = itemView.findViewById(R.id.ans_title);
            Answer = itemView.findViewById(R.id.ans_review);
            imgUrl = itemView.findViewById(R.id.quest_review_image);
            container = itemView.findViewById(R.id.review_container);
            imgReviewAns = itemView.findViewById(R.id.ans_review_image);
            imgThumb = itemView.findViewById(R.id.thumb_img);
        }
    }
}
