/*
 * Shows a list of videos as rows with an HTML title and a remote thumbnail, and opens VedioPlayer
 * with a video's URL when its row is tapped. Thumbnails come from a shared Volley ImageLoader
 * taken once in the constructor. Each bind builds the image URL from a fixed host prefix and the
 * model's image name.
 */
package com.ixnoria.realenglish.c418.Adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.toolbox.ImageLoader;
import com.ixnoria.realenglish.c418.Model_class.VideoModel;
import com.ixnoria.realenglish.c418.R;
import com.ixnoria.realenglish.c418.activity.VedioPlayer;
import com.ixnoria.realenglish.c418.helper.VolleyImageLoader;

import java.util.List;

public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.MyViewHolder> {


    private List<VideoModel> videoList;
    Activity activity;

    private ImageLoader mImageLoader;

    public VideoAdapter(Activity activity, List<VideoModel> videoList) {
        this.activity = activity;
        this.videoList = videoList;

        // The loader is obtained with the application context, so the helper is handed no
        // reference to the activity.
        mImageLoader = VolleyImageLoader.getInstance(activity.getApplicationContext()).getImageLoader();

    }


    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {


        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_view, parent, false);


        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {


        final VideoModel videosmodel = videoList.get(position);
        holder.textView.setText(Html.fromHtml(videosmodel.getTitle()));

        String imageUrl = "https://www.content.example/MediaApp/app/" + videosmodel.getImage();
        // The avatar drawable is used both while the image loads and when the request fails.
        mImageLoader.get(imageUrl, ImageLoader.getImageListener(holder.imageView, R.drawable.avatar, R.drawable.avatar));

        // The URL is logged at error level on every bind, as the list size is in getItemCount.
        Log.e("imageUrl","========"+imageUrl);

        holder.linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent sIntent = new Intent(view.getContext(), VedioPlayer.class);
                // position is the one captured when this row was bound, so the URL comes from the
                // item at that index at tap time.
                sIntent.putExtra("url",videoList.get(position).getUrl());
                view.getContext().startActivity(sIntent);

            }
        });
    }

    @Override
    public int getItemCount() {
        Log.e("List size===", "" + videoList.size());
        return videoList.size();
    }

    /**
     * Caches the lookups of the row's title, thumbnail and clickable container.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {


        private TextView textView;
        private ImageView imageView;
        private LinearLayout linearLayout;


        public MyViewHolder(View view) {
            super(view);

            imageView = view.findViewById(R.id.img_video);
            textView = view.findViewById(R.id.title_video);
            linearLayout = view.findViewById(R.id.liner);
        }
    }

}
