/*
 * Lists chapters as cards and sends a tap either into the chapter's sections or to a payment
 * prompt, based on the order status held by UserModel. Each card shows the second word of the
 * chapter's cName as its number, plus its title, and shows a premium tag from the seventh row on.
 * On a tap, a "paid" status opens SectionActivity with the chapter's name, id and title and closes
 * the host activity. Any other non-empty status opens it only for chapters whose numeric id is 6
 * or lower, and otherwise shows a dialog that leads to PlaceOrderActivity. The Context passed in
 * must be an Activity, because it is cast to one to finish it and to build the dialog.
 */
package com.ixnoria.realenglish.c418.Adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnoria.realenglish.c418.Model_class.Chapter;
import com.ixnoria.realenglish.c418.Model_class.UserModel;
import com.ixnoria.realenglish.c418.PaymentGateway.PlaceOrderActivity;
import com.ixnoria.realenglish.c418.R;
import com.ixnoria.realenglish.c418.activity.SectionActivity;

import java.util.ArrayList;
import java.util.List;

public class ChapterAdapter extends RecyclerView.Adapter<ChapterAdapter.ViewHolder> {
    /**
     * Holds the cName of the row bound most recently; each bind overwrites it.
     */
    String cName;
    UserModel userModel;
    String type = "unpaid";
    private Context mContext;
    private List<Chapter> chapterList = new ArrayList<>();

    public ChapterAdapter(Context mContext, List<Chapter> chapterList) {
        this.mContext = mContext;
        this.chapterList = chapterList;
        // UserModel is built once per adapter from the context; the tap handler reads its order
        // status when the card is clicked, not when it is bound.
        this.userModel = new UserModel(mContext);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.new_chapter_view, parent, false);
        int imageWidth = mContext.getResources().getDimensionPixelSize(R.dimen.chapter_width);
        int scrollWidth = mContext.getResources().getDimensionPixelSize(R.dimen.chapter_card_width);
        return new ViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Chapter chapter = chapterList.get(position);
        holder.cardView.setBackgroundResource(R.drawable.tag);
        cName = chapter.getcName();
        // Splits on runs of whitespace and shows the second word, so a cName of "Chapter 3"
        // displays "3"; the name needs at least two words.
        String[] words = cName.split("\\s+");
        holder.chapternumber.setText( words[1]);
        holder.chapternumber.setTextColor(Color.parseColor("#001DFA"));
        holder.chapterTitle.setText(chapter.getChapteName());
        holder.chapterTitle.setTextColor(Color.parseColor("#000000"));

        // Positions count from zero, so the premium tag appears from the seventh card (position 6)
        // onward. Both branches set visibility because holders are recycled.
        if (position > 5){
            holder.txtPremium.setVisibility(View.VISIBLE);
        } else {
            holder.txtPremium.setVisibility(View.GONE);
        }

        holder.cardView.setOnClickListener(view -> {
            // An empty order status makes the tap do nothing.
            if(!userModel.getOrder_status().isEmpty() ) {

                if (userModel.getOrder_status().equalsIgnoreCase("paid")) {
                    Intent in1 = new Intent(view.getContext(), SectionActivity.class);
                    in1.putExtra("ChapterName", chapter.getcName());
                    in1.putExtra("ChapterId", chapter.getcId());
                    in1.putExtra("ChapterTitle", chapter.getChapteName());
                    // The host activity is finished right after the launch, so going Back from the
                    // sections does not return to this list.
                    view.getContext().startActivity(in1);
                    ((Activity) mContext).finish();
                } else { // Free user:
                    // Access depends on the parsed chapter id, not on the row position, so cId
                    // must be a decimal integer; for example, id "7" shows the payment dialog and
                    // id "6" opens the chapter.
                    if (Integer.parseInt(chapter.getcId()) > 6) {
                        final Dialog dialog = new Dialog((Activity) mContext);
                        dialog.setContentView(R.layout.dialogpayment);
                        Button btn = (Button) dialog.findViewById(R.id.btn_click_here);
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        dialog.show();
                        // The dialog is dismissed before the order screen opens; unlike the
                        // section path, this path leaves the host activity open.
                        btn.setOnClickListener(view1 -> {
                            dialog.dismiss();
                            Intent in = new Intent(mContext, PlaceOrderActivity.class);
                            mContext.startActivity(in);
                        });
                    } else {
                        Intent in1 = new Intent(view.getContext(), SectionActivity.class);
                        in1.putExtra("ChapterName", chapter.getcName());
                        in1.putExtra("ChapterId", chapter.getcId());
                        in1.putExtra("ChapterTitle", chapter.getChapteName());
                        view.getContext().startActivity(in1);
                        ((Activity) mContext).finish();
                    }
                }
        }
    });
    }

    private AlertDialog AskOption(Activity activity)
    {
        AlertDialog myQuittingDialogBox =new AlertDialog.Builder(activity)
                .setTitle("PAY NOW")
                .setMessage("Are you sure you want to pay?")
                .setPositiveButton("Pay", (dialog, which) -> {
                    dialog.dismiss();
                })
                .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create();
        return myQuittingDialogBox;
    }

    @Override
    public int getItemCount() {
        return chapterList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        CardView cardView;
        TextView chapternumber, chapterTitle, chapterName, txtPremium;

        ViewHolder(View itemView) {
            super(itemView);
            cardView = itemView.findViewById(R.id.chapter_layout);
            chapternumber = itemView.findViewById(R.id.txt_chapter_num);
            chapterTitle = itemView.findViewById(R.id.txt_chapter_title);
            chapterName = itemView.findViewById(R.id.txt_chapter);
            txtPremium = itemView.findViewById(R.id.tvdicount);
        }
    }
}
