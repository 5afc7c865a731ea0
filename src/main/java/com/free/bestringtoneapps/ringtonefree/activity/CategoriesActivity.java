/*
 * Builds the category list screen. onCreate sets up the toolbar with an up button and a title,
 * pairs the name and id resource arrays into CategoriesModel entries, and shows them in a
 * RecyclerView that it adds at runtime to the root view of the shared songs layout. A tap opens
 * SongActivity with the category's name as the title, action id 1006 and the category id, which
 * are the extras a song list uses to pick its category request.
 */
package com.free.bestringtoneapps.ringtonefree.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;

import com.free.bestringtoneapps.ringtonefree.R;
import com.free.bestringtoneapps.ringtonefree.model.CategoriesModel;

import java.util.ArrayList;

import unnamed.AdapterBase;
import unnamed.CategoryAdapter;

/**
 * Lists the categories of res/values/arrays.xml; a tap opens SongActivity on that category.
 */
public class CategoriesActivity extends SuperActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The songs layout is reused here and has no list of its own, so one is added to root_view
        // below.
        setContentView(R.layout.activity_songs);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(R.string.label_ringtone_cate);
        }

        // Names and ids are parallel arrays: the name at an index belongs to the id there.
        final String[] names = getResources().getStringArray(R.array.categories_name);
        final int[] ids = getResources().getIntArray(R.array.categories_id);
        final ArrayList<CategoriesModel> categories = new ArrayList<>();
        // The loop stops at the shorter array, so a name without an id, or an id without a name,
        // is dropped rather than read past the end; the view count is 0 because the resources
        // carry none.
        for (int i = 0; i < names.length && i < ids.length; i++) {
            categories.add(new CategoriesModel(ids[i], names[i], 0));
        }

        final CategoryAdapter adapter = new CategoryAdapter(this, categories);
        adapter.setOnItemClickListener(new AdapterBase.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                final CategoriesModel category = adapter.getItem(position);
                // getItem gives null for a position outside the list, so a tap on a row that is no
                // longer there starts nothing.
                if (category != null) {
                    startActivity(new Intent(CategoriesActivity.this, SongActivity.class)
                            .putExtra("extra_title", category.getName())
                            .putExtra("extra_action_id", 1006)
                            .putExtra("extra_cate_id", category.getId()));
                }
            }
        });

        RecyclerView recyclerView = new RecyclerView(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        ViewGroup rootView = findViewById(R.id.root_view);
        rootView.addView(recyclerView);
    }
}
