/*
 * Live search over the user's collection: every edit of the search field triggers selectData,
 * which sends the trimmed text as the keyWords parameter and shows the parsed results through an
 * adapter that also receives that text. onCreate binds the views, builds the Authorization token
 * and only then calls initView to attach the watcher, so no query can run before the token exists.
 * The cancel label closes the screen, and the keyboard's search action only hides the soft
 * keyboard, since results already follow typing.
 */
package com.oblarel.NewCloudApp.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.meng.d.ka.lo.R;
import com.oblarel.NewCloudApp.adapter.CollectLvAdapter;
import com.oblarel.NewCloudApp.beans.Collects;
import com.oblarel.NewCloudApp.jiuwei117478.BaseActivity;
import com.oblarel.NewCloudApp.tools.CallServer;
import com.oblarel.NewCloudApp.tools.Config;
import com.oblarel.NewCloudApp.tools.JsonUtils;
import com.oblarel.NewCloudApp.tools.Methods;
import com.yanzhenjie.nohttp.rest.Response;
import com.yanzhenjie.nohttp.rest.SimpleResponseListener;
import com.yanzhenjie.nohttp.rest.StringRequest;

import java.util.List;

public class MyCollectSearchActivity extends BaseActivity {

    @Bind(R.id.cancle)
    TextView cancle;
    @Bind(R.id.et_collect_search)
    EditText et_search;
    @Bind(R.id.lv_mycollect)
    ListView lv_mycollect;
    /**
     * Page 1 with up to 4000 items, so each search returns all matches in one response.
     */
    private String pageCount = "page=1&count=4000";

    private CollectLvAdapter adapter;
    private List<Collects> list;
    private String token;
    /**
     * Only afterTextChanged acts, so every edit, deletions included, sends a request; clearing the
     * field sends an empty keyWords value.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            selectData();

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_collect_search);
        ButterKnife.bind(this);
        SharedPreferences shared = getSharedPreferences("lemonacc", Activity.MODE_PRIVATE);
        // If token_type is missing from preferences, the concatenation yields a "null " prefix.
        token = shared.getString("token_type", null) + " " + Methods.refreshToken(this);
        initView();
    }

    private void initView() {
        et_search.addTextChangedListener(textWatcher);

        // The search action starts no query here, because the text watcher has already sent one
        // for the current text.
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean result = false; // 默认系统自己处理
                // 判断搜索动作发生时搞事情
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // 获取输入法管理器
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    // 隐藏输入法
                    imm.hideSoftInputFromWindow(getWindow().getDecorView()
                            .getWindowToken(), 0);
                    result = true; // 将事件传递进来，自己处理
                }
                return result;
            }
        });

        // A view holds one click listener, so this replaces the debouncing one set by
        // ButterKnife.bind; tapping cancle finishes the screen instead of calling onViewClicked.
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public void selectData() {

        // For example, typing "ab" produces keyWords=ab&page=1&count=4000 after the configured
        // URL, with the text URL-encoded.
        StringRequest request = new StringRequest(Config.MyCollectionUrl + "keyWords=" + Uri.encode(et_search.getText().toString().trim()) + "&" + pageCount);
        request.addHeader("Authorization", token);
        CallServer.getInstance().request(0, request, new SimpleResponseListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                super.onSucceed(what, response);

                Log.e("zc", "-------------------------" + response.get());

                list = JsonUtils.parseCollects(response.get());

                // The adapter gets the field text as it is when the response arrives, which can
                // differ from the text the request was sent with if typing continued.
                adapter = new CollectLvAdapter(MyCollectSearchActivity.this, list, et_search.getText().toString().trim());
                lv_mycollect.setAdapter(adapter);

                if (list != null && list.size() != 0) {
                    adapter = new CollectLvAdapter(MyCollectSearchActivity.this, list, et_search.getText().toString().trim());
                    lv_mycollect.setAdapter(adapter);
                }

            }

            // A failed search leaves the current list and adapter unchanged.
            @Override
            public void onFailed(int what, Response<String> response) {
                super.onFailed(what, response);
            }
        });
    }

    /**
     * Its bound listener is replaced in initView, so this method is not reached by cancel taps.
     */
    @OnClick(R.id.cancle)
    public void onViewClicked() {

    }
}
