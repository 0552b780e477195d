/*
 * Shows a grid of information columns and lets the user pick one, returning the pick as the
 * activity result. The grid is first filled from a JSON list cached in the "lemonacc" preferences
 * under "columns". When the caller sets the "isUpdate" extra, it also posts the last update time
 * to the server. On a good reply it replaces the list, refreshes a per-column integer stored under
 * "columns" plus the column's subKey, saves the new JSON and time, and redraws the grid. Tapping a
 * cell writes 1040 to that column's key before finishing.
 */
package com.oblarel.NewCloudApp.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.meng.d.ka.lo.R;
import com.oblarel.NewCloudApp.adapter.InfoColumnEditGvAdapter;
import com.oblarel.NewCloudApp.beans.Column;
import com.oblarel.NewCloudApp.jiuwei117478.BaseActivity;
import com.oblarel.NewCloudApp.tools.CallServer;
import com.oblarel.NewCloudApp.tools.Config;
import com.oblarel.NewCloudApp.tools.JsonUtils;
import com.oblarel.NewCloudApp.tools.Logger;
import com.oblarel.NewCloudApp.tools.MyGridView;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Response;
import com.yanzhenjie.nohttp.rest.SimpleResponseListener;
import com.yanzhenjie.nohttp.rest.StringRequest;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class InfoColumnEditActivity extends BaseActivity {

    private static final String TAG = "InfoColumnEditActivity";
    @Bind(R.id.iv_close)
    ImageView ivClose;
    @Bind(R.id.gv_column)
    MyGridView gvColumn;
    /**
     * The list the grid shows; showGv reads it, and it is replaced as a whole by the cached parse
     * or the server reply.
     */
    private List<Column> columns;
    private InfoColumnEditGvAdapter adapter;
    private String columnsStr;
    private SharedPreferences shared;//存放偏好设置的变量
    /**
     * Columns the server reports as changed; only their stored integers are reset during an
     * update.
     */
    private List<Column> columnchanges;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info_column_edit);
        ButterKnife.bind(this);
        // Fade-in on entry; finish plays the matching fade-out.
        overridePendingTransition(R.anim.alpha_tran_out, R.anim.alpha);//窗体切换透明度

        shared = getSharedPreferences("lemonacc", 0);
        columns = new ArrayList<>();
        columnchanges = new ArrayList<>();

        //首先取本地数据，缓存
        columnsStr = shared.getString("columns", null);

        // With no cache the grid gets no adapter here, so it stays empty until an update reply
        // arrives, or for good if "isUpdate" is false.
        if (columnsStr != null) {
            columns = JsonUtils.parseColumn(columnsStr);
            showGv();
        }
        if (getIntent().getBooleanExtra("isUpdate", false))
            initData();//跟新数据

    }


    private void initData() {
        StringRequest request = new StringRequest(Config.ColumnManageUrl, RequestMethod.POST);

        ColumnPost costomerPost = new ColumnPost();
        // This local preferences handle shadows the field but opens the same "lemonacc" file in
        // private mode.
        SharedPreferences shared = getSharedPreferences("lemonacc", 0);

        // The time is taken before the request is sent and is saved as the new last update date
        // only on success, at second precision with no zone.
        SimpleDateFormat dft = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        Calendar calendar = Calendar.getInstance();
        String data = dft.format(calendar.getTime());


        // On the first run this is null, and Gson skips null fields by default, so the body is
        // then an empty JSON object.
        costomerPost.setLastDate(shared.getString("columnLastUpdateDate", null));

        Gson gson = new Gson();
        String json = gson.toJson(costomerPost);
        Log.e(TAG, "onSucceed: json------"+json );
        request.setDefineRequestBodyForJson(json);

        CallServer.getInstance().request(0, request, new SimpleResponseListener<String>() {
            @Override
            public void onStart(int what) {
                super.onStart(what);
            }

            @Override
            public void onFinish(int what) {
                super.onFinish(what);
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                super.onSucceed(what, response);
                Log.e(TAG, "请求资讯列表成功时，回调：" + response.get());
                // Only HTTP 200 with code 1000 changes anything; any other reply leaves the cache
                // and grid as they were.
                if (response.responseCode() == 200) {
                    try {
                        JSONObject object = new JSONObject(response.get());
                        if (object.optInt("code") == 1000) {
                            JSONObject jsonObject = object.getJSONObject("data");
                            String columnToFilJson = jsonObject.optString("columnLists");
                            String changesJson = jsonObject.optString("changeLists");

                            List<Column> result = JsonUtils.parseColumn(columnToFilJson);
                            columns = result;
                            columnchanges = JsonUtils.parseColumn(changesJson);
                            Logger.e("columnchanges", columnchanges.toString());

                            SharedPreferences.Editor editor = shared.edit();
                            // Each changed column is reset to 0 and committed at once, so the read
                            // in the next loop sees 0 and seeds it again from the server.
                            for (int i = 0; i < columnchanges.size(); i++) {
                                String colums = "columns" + columnchanges.get(i).getSubKey();
                                editor.putInt(colums, 0);
                                editor.commit();
                            }

                            // Example: a column in the change list stored as 1040 is reset to 0
                            // and then given its getNum2 value, while a column outside that list
                            // that holds 1040 keeps it.
                            for (int i = 0; i < result.size(); i++) {
                                String colums = "columns" + result.get(i).getSubKey();
                                Logger.e("columnchanges", colums + ":" + shared.getInt(colums, 0));
                                if (shared.getInt(colums, 0) == 0) {
                                    editor.putInt(colums, result.get(i).getNum2());
                                }
                            }
                            // This final commit writes the seeded values together with the new
                            // JSON and timestamp.
                            editor.putString("columns", columnToFilJson);
                            editor.putString("columnLastUpdateDate", data);

                            editor.commit();
                            // Builds a new adapter over the replaced list, so grid positions match
                            // the new data.
                            showGv();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            }

            @Override
            public void onFailed(int what, Response<String> response) {
                super.onFailed(what, response);
                Log.e(TAG, "请求资讯列表失败时，回调：" + response.get());
            }
        });
    }

    /**
     * Creates a fresh adapter on each call, passing the caller's "currentPos" extra (0 when
     * absent), and sets the grid's tap handler.
     */
    private void showGv() {
        Logger.e(TAG, columns.toString());
        adapter = new InfoColumnEditGvAdapter(this, columns, getIntent().getIntExtra("currentPos", 0));
        gvColumn.setAdapter(adapter);
        gvColumn.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SharedPreferences.Editor editor = shared.edit();
                // The position indexes the same list that was given to this adapter.
                String colums = "columns" + columns.get(position).getSubKey();
                editor.putInt(colums, 1040);
                editor.commit();
                // The result code is position + 1, so the first cell returns 1. This keeps a pick
                // apart from the close path, which sets no result and so returns RESULT_CANCELED
                // (0).
                setResult(position + 1);
                finish();
            }
        });

    }

    @OnClick(R.id.iv_close)
    public void onViewClicked() {
        finish();
    }

    /**
     * Close and grid taps both end here, so each of them plays the fade-out.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.alpha, R.anim.alpha_tran_in);
    }




     /**
      * The request body; Gson writes its single field under the key lastDate.
      */
     class ColumnPost {

        private String lastDate;

        public void setLastDate(String lastDate) {
            this.lastDate = lastDate;
        }

        public String getLastDate() {
            return lastDate;
        }
    }
}
