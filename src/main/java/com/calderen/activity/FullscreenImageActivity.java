package com.calderen.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.calderen.R;
import com.calderen.adapter.FullscreenImageAdapter;
import com.calderen.core.api.main.model.Image;
import com.calderen.core.api.main.model.Item;

/**
 * Pages through a post's images, or shows one image, at full screen. A tap hides or shows the
 * toolbar.
 */
public class FullscreenImageActivity extends BaseBackActivity {

    public static void start(Context context, Image image) {
        Intent intent = new Intent(context, FullscreenImageActivity.class);
        intent.putExtra("image", (Parcelable) image);
        context.startActivity(intent);
    }

    public static void startWithImage(Context context, Image image) {
        start(context, image);
    }

    public static void start(Context context, Item item, int position) {
        Intent intent = new Intent(context, FullscreenImageActivity.class);
        intent.putExtra("item", (Parcelable) item);
        intent.putExtra("position", position);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fullscreen_image);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("");

        Item item = getIntent().getParcelableExtra("item");
        FullscreenImageAdapter adapter = item != null
                ? new FullscreenImageAdapter(this, item)
                : new FullscreenImageAdapter(this, (Image) getIntent().getParcelableExtra("image"));
        adapter.setRequestManager(Glide.with(this));
        adapter.setTapListener(() -> toolbar.setVisibility(
                toolbar.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE));

        RecyclerView pager = findViewById(R.id.viewpager);
        pager.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        new PagerSnapHelper().attachToRecyclerView(pager);
        pager.setAdapter(adapter);
        if (savedInstanceState == null) {
            pager.scrollToPosition(getIntent().getIntExtra("position", 0));
        }
    }
}
