/*
 * Shows a chapter's sections as tappable rows with a name and an icon, and opens NaviagteActivity
 * for the tapped section. onBindViewHolder sets black 16 sp text, chooses the icon from the
 * section name or id, and attaches a click handler. The click passes the section's name, id and
 * chapter data as extras and then finishes the host screen, so the list screen is left behind.
 */
package com.ixnoria.realenglish.c418.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnoria.realenglish.c418.Model_class.Section;
import com.ixnoria.realenglish.c418.R;
import com.ixnoria.realenglish.c418.activity.NaviagteActivity;

import java.util.List;

public class SectionAdapter extends RecyclerView.Adapter<SectionAdapter.ViewHolder> {

    private List<Section> sectionList;
    private Context mContext;

    /**
     * ctx must be an Activity, since the click handler casts it to finish the screen.
     */
    public SectionAdapter(Context ctx, List<Section> list) {

        this.mContext=ctx;
        this.sectionList = list;

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        LayoutInflater inflater = LayoutInflater.from(mContext);
        View v = inflater.inflate(R.layout.item_section_view, parent, false);

        return new ViewHolder(v);
    }
    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        final Section section = sectionList.get(position);

        holder.chapterName.setText(section.getSectionName());

        holder.chapterName.setTextColor(Color.parseColor("#000000"));
        // setTextSize with a plain number uses scaled pixels, the TextView default unit.
        holder.chapterName.setTextSize(16);

        // The name "Activities" is checked before any id, so that section always gets the activity
        // icon.
        if(section.getSectionName().equalsIgnoreCase("Activities")) {
            holder.imageView.setBackgroundResource(R.drawable.activity_dark);
        }
        else {

            // Ids are compared as strings, so "02" matches none of these. The id tests come before
            // the "At a Glance" name test: a section named "At a Glance" with id "3" gets the
            // grammar icon.
            if(section.getSectionId().equalsIgnoreCase("2"))     {
                holder.imageView.setBackgroundResource(R.drawable.vocabulary);
            }
            else if(section.getSectionId().equalsIgnoreCase("1"))
            {
                holder.imageView.setBackgroundResource(R.drawable.comprehension);
            }
            else if(section.getSectionId().equalsIgnoreCase("4"))
            {
                holder.imageView.setBackgroundResource(R.drawable.sounds_and_pronunciation);
            }
            else if(section.getSectionId().equalsIgnoreCase("22"))
            {
                holder.imageView.setBackgroundResource(R.drawable.instant_notes);
            }
            else if(section.getSectionId().equalsIgnoreCase("3"))
            {
                holder.imageView.setBackgroundResource(R.drawable.grammar);
            }
            else if(section.getSectionId().equalsIgnoreCase("7"))
            {
                holder.imageView.setBackgroundResource(R.drawable.video);
                // Id "7" also replaces the section name with the videos string resource.
                holder.chapterName.setText(R.string.txt_videos);
            }
            else if(section.getSectionId().equalsIgnoreCase("21"))
            {
                holder.imageView.setBackgroundResource(R.drawable.sounds_and_pronunciation);
            }

            else if(section.getSectionName().equalsIgnoreCase("At a Glance"))
            {
                holder.imageView.setBackgroundResource(R.drawable.at_a_glance);
            }

            else {

                // Any other id and name falls back to the activity icon.
                holder.imageView.setBackgroundResource(R.drawable.activity_dark);
            }
        }


        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {



                Intent sIntent = new Intent(view.getContext(), NaviagteActivity.class);
                sIntent.putExtra("SectionName",section.getSectionName());
                sIntent.putExtra("SectionId",section.getSectionId());
                sIntent.putExtra("Chap_no",section.getChap_no());
                sIntent.putExtra("ChapterTitle",section.getChapterTitle());
                // The ChapterName extra carries getChapterNumber(), while ChapterTitle carries the
                // chapter title.
                sIntent.putExtra("ChapterName",section.getChapterNumber());
                sIntent.putExtra("flagb","section");
                view.getContext().startActivity(sIntent);
                ((Activity)mContext).finish();

            }
        });
    }

    @Override
    public int getItemCount() {
        // The row count follows the list passed in, which is held by reference, so later changes
        // to it appear after a notify call.
        return sectionList.size();
    }



    /**
     * Holds the row's container, name text and icon, looked up once per inflated row.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout cardView;
        TextView chapterName;
        ImageView imageView;

        ViewHolder(View itemView) {
            super(itemView);

            cardView=itemView.findViewById(R.id.chapter_layout);
            chapterName=itemView.findViewById(R.id.txt_chapter);
            imageView=itemView.findViewById(R.id.img_chapter);
        }
    }
}
