/*
 * Lists the entries of one auxiliary category, identified by the AATypeId extra. The user can
 * filter them by name, open one for editing, or create a new one in EditAssistingSecondActivity.
 * onCreate binds views, builds an empty adapter, then reads the launch extras and calls getData,
 * whose callback replaces list and toggles between the list and the empty-state layout. The search
 * box filters list in memory and pushes the matches to the adapter. Every return from the editor,
 * whatever the request or result code, reloads the category from the server.
 */
package com.oblarel.NewCloudApp.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.meng.d.ka.lo.R;
import com.oblarel.NewCloudApp.adapter.AssistingSecondAdapter;
import com.oblarel.NewCloudApp.beans.AssistingSecondModel;
import com.oblarel.NewCloudApp.jiuwei117478.BaseActivity;
import com.oblarel.NewCloudApp.tools.CallServer;
import com.oblarel.NewCloudApp.tools.Config;
import com.oblarel.NewCloudApp.tools.Methods;
import com.oblarel.NewCloudApp.tools.ZCButton;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Response;
import com.yanzhenjie.nohttp.rest.SimpleResponseListener;
import com.yanzhenjie.nohttp.rest.StringRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class AssistingSecondActivity extends BaseActivity {
    private static final String TAG = "AssistingSecondActivity";
    @Bind(R.id.back)
    ImageButton back;
    @Bind(R.id.title)
    TextView title;
    @Bind(R.id.add)
    ImageView add;
    @Bind(R.id.listView)
    ListView listView;
    @Bind(R.id.top)
    RelativeLayout top;
    @Bind(R.id.img)
    ImageView img;
    @Bind(R.id.text)
    TextView text;
    @Bind(R.id.addButton)
    ZCButton addButton;
    @Bind(R.id.noMessage)
    RelativeLayout noMessage;
    @Bind(R.id.search)
    EditText search;
    @Bind(R.id.second)
    RelativeLayout second;
    /**
     * Category id from AATypeId, -1 when absent. It is reused for every reload and passed as type
     * when adding.
     */
    private int typeId;
    /**
     * Holds the last full server result. The search filter reads from it and never removes rows
     * from it, so clearing the search restores every row.
     */
    private List<AssistingSecondModel> list;
    private AssistingSecondAdapter adapter;
    private String name;
    /**
     * 是否可以编辑
     */
    private String isCash;
    private SharedPreferences shared = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assisting_second);
        ButterKnife.bind(this);
        shared = getSharedPreferences("lemonacc", MODE_PRIVATE);
        initView();
        // getIntentData runs after initView so getData's callback always finds an adapter. It also
        // runs after the shared assignment, since getData reads token_type from it.
        getIntentData();
    }

    private void getIntentData() {
        Intent it = getIntent();
        typeId = it.getIntExtra("AATypeId", -1);
        name = it.getStringExtra("name");
        Boolean isOK = it.getBooleanExtra("isCash", false);
        // The assistingBoolean text is read only when the caller marked this as the cash category;
        // otherwise isCash stays null.
        if (isOK) {
            isCash = it.getStringExtra("assistingBoolean");
            if (isCash.equals("false")) {
                add.setVisibility(View.GONE);
            }
        }
        title.setText(name);
        // The button label is the fixed prefix followed by the category name.
        addButton.setText("新增" + name);
        getData(typeId);
    }


    private void initView() {
        list = new ArrayList<>();
        adapter = new AssistingSecondAdapter(this, list, R.layout.item_assisting_account_layout);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent it = new Intent(AssistingSecondActivity.this, EditAssistingSecondActivity.class);
                // Rows come from adapter.getItem rather than list because, after a search, the
                // adapter's positions refer to the filtered rows. AANum is text on the model and
                // is parsed here, so non-numeric text throws before the editor opens.
                it.putExtra("AANum", Integer.parseInt(adapter.getItem(position).getEntry().getAANum()));
                // The edit paths pass -1 as type, while the add paths pass typeId.
                it.putExtra("type", -1);
                it.putExtra("name", name);
                it.putExtra("AAEId", adapter.getItem(position).getEntry().getAAEID());
                it.putExtra("Note", adapter.getItem(position).getEntry().getNote());
                it.putExtra("AAName", adapter.getItem(position).getEntry().getAAName());
                it.putExtra("typeId", adapter.getItem(position).getEntry().getAAType());
                Log.e(TAG, "onItemClick: " + isCash);
                // The editor opens when isCash is null, which is the case when this screen
                // was not reached through the cash-type branch, or when "assistingBoolean" is
                // "true". With "false" a tap opens nothing.
                try {
                    if (isCash == null || isCash.equals("true")) {
                        startActivityForResult(it, 1010);
                    }
                    // With isCash null, this equals call throws after the editor has already been
                    // started, and the empty catch absorbs it.
                    if (isCash.equals("false")) {
                    }
                } catch (Exception e) {
                }
            }
        });
        // Emits once the text has been unchanged for 300 ms, so fast typing filters only once.
        // Observing on the main thread lets the callback touch the adapter.
        RxTextView.textChanges(search).debounce(300, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())              //在UI线程中响应
                .subscribe(new Action1<CharSequence>() {                   //响应的内容
                    @Override
                    public void call(CharSequence charSequence) {
                        // Text that is empty after trimming clears the key on every row and shows
                        // the full list again.
                        if (charSequence.toString().trim() == null || charSequence.toString().trim().equals("")) {
                            for (int i = 0; i < list.size(); i++) {
                                list.get(i).setKey("");
                            }
                            adapter.updateRes(list);
                        } else {
                            List<AssistingSecondModel> addList = new ArrayList<>();
                            for (int i = 0; i < list.size(); i++) {
                                // Matching is a case-sensitive substring test on AAName using the
                                // untrimmed text. For example, with names abc and xyz, typing ab
                                // keys and keeps only abc.
                                if (list.get(i).getAAName().contains(charSequence.toString())) {
                                    list.get(i).setKey(charSequence.toString());
                                    addList.add(list.get(i));
                                }
                                // Called inside the loop, so the adapter is refreshed once per
                                // scanned row with the matches found so far. When list has rows,
                                // the last pass leaves exactly the full match list.
                                adapter.updateRes(addList);
                            }
                        }

                    }
                });
    }

    /**
     * Posts for one entry chosen by type and entry id. When the returned ASID is non-zero, it
     * opens the editor with the returned fields under request code 1010. Any missing key throws
     * JSONException, which is logged and opens nothing.
     */
    private void getItemData(int typeId, int aeId) {

        StringRequest request = new StringRequest(Config.getItemAssistingData(typeId, aeId), RequestMethod.POST);
        Log.e(TAG, "getItemData: " + Config.getItemAssistingData(typeId, aeId));
        String key = shared.getString("token_type", null);
        String refreshToken = Methods.refreshToken(this);
        String temp = key+" "+refreshToken;
        request.addHeader("Authorization",temp);
        CallServer.getInstance().request(0, request, new SimpleResponseListener<String>() {

            @Override
            public void onSucceed(int what, Response<String> response) {
                super.onSucceed(what, response);
                Log.e(TAG, "c: " + response.get());
                try {
                    JSONObject json = new JSONObject(response.get());
                    int ASID = json.getInt("ASID");
                    int AAType = json.getInt("AAType");
                    int AAEID = json.getInt("AAEID");
                    int AANum = json.getInt("AANum");
                    String AAName = json.getString("AAName");
                    String Note = json.getString("Note");
                    if (ASID != 0) {
                        Intent it = new Intent(AssistingSecondActivity.this, EditAssistingSecondActivity.class);
                        it.putExtra("AANum", AANum);
                        it.putExtra("type", -1);
                        it.putExtra("AAEId", AAEID);
                        it.putExtra("Note", Note);
                        it.putExtra("AAName", AAName);
                        it.putExtra("typeId", AAType);
                        startActivityForResult(it, 1010);
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                super.onFailed(what, response);
            }
        });

    }

    /**
     * Fetches all entries of the category. An empty result hides the list and shows noMessage
     * without calling updateRes, so the adapter keeps its previous rows out of view. A body that
     * is not a JSON array is logged and changes nothing.
     */
    private void getData(int typeId) {

        StringRequest request = new StringRequest(Config.selectAssistingSecond(typeId));
        String key = shared.getString("token_type", null);
        String refreshToken = Methods.refreshToken(this);
        String temp = key+" "+refreshToken;
        request.addHeader("Authorization",temp);
        CallServer.getInstance().request(0, request, new SimpleResponseListener<String>() {

            @Override
            public void onSucceed(int what, Response<String> response) {
                super.onSucceed(what, response);
                Log.e(TAG, "getData: " + response.get());
                try {
                    JSONArray array = new JSONArray(response.get());
                    // Assigning a new list means the search filter works on this result from now
                    // on, but an active search is not reapplied until the text changes.
                    list = new Gson().fromJson(array.toString(), new TypeToken<List<AssistingSecondModel>>() {
                    }.getType());
                    if (list == null || list.size() == 0) {
                        listView.setVisibility(View.GONE);
                        noMessage.setVisibility(View.VISIBLE);
                    } else {
                        adapter.updateRes(list);
                        listView.setVisibility(View.VISIBLE);
                        noMessage.setVisibility(View.GONE);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                super.onFailed(what, response);
            }
        });

    }

    @OnClick({R.id.back, R.id.add, R.id.addButton})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.add:
                Intent it = new Intent(AssistingSecondActivity.this, EditAssistingSecondActivity.class);
                it.putExtra("type", typeId);
                it.putExtra("name", name);
                // The add paths use request code 1100 and the edit paths 1010, but
                // onActivityResult treats both alike.
                startActivityForResult(it, 1100);
                break;
            case R.id.addButton:
                Intent addButton = new Intent(AssistingSecondActivity.this, EditAssistingSecondActivity.class);
                addButton.putExtra("type", typeId);
                addButton.putExtra("name", name);
                startActivityForResult(addButton, 1100);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        getData(typeId);
    }
}
