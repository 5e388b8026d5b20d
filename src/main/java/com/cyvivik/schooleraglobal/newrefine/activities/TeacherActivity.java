/*
 * Screen for picking authors from a refine response handed over as a JSON string in the "data"
 * extra. The same string is parsed twice: Gson builds the typed author list for RefineAdapter, and
 * org.json keeps the raw authors array in the RefineSelectionStore singleton so author_id values
 * can be read later. Row taps go to TeacherItemClickListener, which flips flags in this activity's
 * adapter. Done writes the selected positions, their count and a comma-joined author_id string to
 * the store and closes, Clear only resets the adapter's flags, and Back closes without writing
 * anything.
 */
package com.cyvivik.schooleraglobal.newrefine.activities;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.cyvivik.base.ui.BaseActivity;
import com.cyvivik.schooleraglobal.newrefine.adapters.RefineAdapter;
import com.cyvivik.schooleraglobal.newrefine.models.RefineResponseModel;
import com.cyvivik.schooleraglobal.newrefine.selection.RefineSelectionStore;
import com.ralbedor.iprofapp.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TeacherActivity extends BaseActivity implements View.OnClickListener {
	private Activity actvity;
	private ArrayList<String> selected_ids = new ArrayList<String>();
	private String data;
	private TextView clear;
	private Button done;
	private ListView list;
	RefineAdapter adapter;
	private TextView back_arrow;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		actvity = this;
		// The launching intent must carry extras with a "data" string; without extras this line
		// throws before the layout is set.
		data = getIntent().getExtras().getString("data");

		setContentView(R.layout.activity_teacher);
		done = (Button) findViewById(R.id.done);
		final Gson gson = new Gson();

		RefineResponseModel refineResponseModel = gson.fromJson(data, RefineResponseModel.class);
		back_arrow = (TextView) findViewById(R.id.back_arrow);
		clear = (TextView) findViewById(R.id.clear);
		list = (ListView) findViewById(R.id.teacher_list);
		clear.setOnClickListener(this);
		back_arrow.setOnClickListener(this);
		done.setOnClickListener(this);
		try {
			// If the JSON cannot be parsed, the exception is only printed and the store keeps
			// whatever authors array it held before.
			RefineSelectionStore.getInstance().setAuthorsJson(new JSONObject(data).getJSONObject("result_data").getJSONArray("authors"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		adapter = new RefineAdapter(actvity);
		// setAuthors also reads the store's saved positions, so choices confirmed by an earlier
		// Done show up checked again.
		adapter.setAuthors(refineResponseModel.getResult_data().getAuthors());
				
    	list.setAdapter(adapter);
    	list.setDividerHeight(1);

		list.setOnItemClickListener(new TeacherItemClickListener(this));
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.back_arrow:
			this.finish();
			break;

		case R.id.clear:
			adapter.clearSelection();
			adapter.notifyDataSetChanged();
			break;

		case R.id.done:
			
			String id="";
			// These are list positions as strings, not author ids.
			selected_ids = adapter.getSelectedIds();

			if (selected_ids !=null){
				RefineSelectionStore.getInstance().setSelectedIds(selected_ids);
				RefineSelectionStore.getInstance().setSelectedCount(selected_ids.size());
				for(int i=0; i<selected_ids.size(); i++){
							
							JSONArray js = RefineSelectionStore.getInstance().getAuthorsJson();
							try {
								// Each position indexes the raw authors array; for example,
								// positions "0" and "2" whose entries have author_id x and z build
								// "x,z," here. A failing entry is logged and skipped while the
								// rest continue.
								id += js.getJSONObject(Integer.parseInt(selected_ids.get(i))).getString("author_id")+",";
							} catch (NumberFormatException e) {
								e.printStackTrace();
							} catch (JSONException e) {
								e.printStackTrace();
							}catch(Exception e){
								Log.e("Error", e.getMessage());
							}

				}	
			}
			// drop the trailing comma
			if(id.length()>0){
				id = id.substring(0,id.length()-1);
			}
			// With nothing selected, the store gets an empty list, a count of 0 and an empty
			// string.
			RefineSelectionStore.getInstance().setSelectedIdsCsv(id);
			this.finish();
			break;
		default:
			break;
		}
	}
}
