/*
 * Lists the records of a SearchModel passed in the 'DATA' extra and returns the one the user picks
 * to the calling activity.
 */
package com.privera.orientsurvey.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.privera.orientsurvey.R;
import com.privera.orientsurvey.adapter.SearchAdapter;
import com.privera.orientsurvey.modal.Data;
import com.privera.orientsurvey.modal.SearchModel;

public class SearchListActivity extends Activity {

    ListView listView;
    Context context = null;
    SearchModel searchModel;

    public void onBackButton(View view) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_list);
        context = this;
        SearchAdapter searchAdapter = new SearchAdapter(this);
        searchModel = (SearchModel) getIntent().getSerializableExtra("DATA");
        listView = (ListView) findViewById(R.id.recycleview_case_list);
        listView.setAdapter(searchAdapter);
        // The 'DATA' extra must be present; the adapter is filled from the model's array.
        searchAdapter.updateListData(searchModel.getArray());
    }

    /**
     * Sends the item at position back as a Data in the 'DATA' extra with RESULT_OK, then closes;
     * position must index the model's array.
     */
    public void updateData(int position) {
        Data obeDataModels = searchModel.getArray().get(position);
        Intent intent = new Intent();
        intent.putExtra("DATA", obeDataModels);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
