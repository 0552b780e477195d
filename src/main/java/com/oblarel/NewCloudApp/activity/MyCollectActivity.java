/*
 * Shows the user's collected items in a list, fetched from the collection endpoint with an
 * Authorization header built from stored preferences. onResume drives loading: the first resume
 * runs loadData, and later resumes run selectData when the search field holds non-blank text and
 * loadData otherwise. loadData computes the token field that selectData reuses, so a keyword query
 * relies on a full load having run first. Both requests parse the response into list, set a new
 * adapter, and switch between the list body, an empty-state panel and a progress/error panel,
 * while tapping the search area opens a separate search screen.
 */
package com.oblarel.NewCloudApp.activity;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meng.d.ka.lo.R;
import com.oblarel.NewCloudApp.adapter.CollectLvAdapter;
import com.oblarel.NewCloudApp.beans.Collects;
import com.oblarel.NewCloudApp.jiuwei117478.BaseActivity;
import com.oblarel.NewCloudApp.jiuwei117478.BaseApplication;
import com.oblarel.NewCloudApp.tools.CallServer;
import com.oblarel.NewCloudApp.tools.Config;
import com.oblarel.NewCloudApp.tools.JsonUtils;
import com.oblarel.NewCloudApp.tools.Methods;
import com.yanzhenjie.nohttp.rest.Response;
import com.yanzhenjie.nohttp.rest.SimpleResponseListener;
import com.yanzhenjie.nohttp.rest.StringRequest;

import java.util.List;

public class MyCollectActivity extends BaseActivity {


    private String TAG = "MyCollectActivity";
    private ListView lv_mycollect;

    private List<Collects> list;
    private CollectLvAdapter adapter;
    private ImageButton ibtn_back;
    /**
     * Query suffix for page 1 with up to 4000 items, so one request returns the whole collection
     * and no further pages are ever fetched; both the full load and the keyword query append it.
     */
    private String pageCount = "page=1&count=4000";
    /**
     * Lets the first onResume always do a full load; later resumes (for example after returning
     * from the search screen) choose between a full load and a keyword query.
     */
    private boolean isFirst = true;
    /**
     * Status text inside the progress panel; a failed request replaces it with the network-error
     * message.
     */
    private TextView loadCurrent;
    private RelativeLayout noMessage;
    private RelativeLayout proBarLine;
    /**
     * Authorization value written by loadData and read by selectData; it stays null until loadData
     * has run once.
     */
    private String token;
    private LinearLayout ll_search;
    private RelativeLayout search;
    private TextView tv_cancle;
    private LinearLayout body;
    private Button et_search;
    private LinearLayout top;
    private RelativeLayout ll_mycollect;


    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            tv_cancle.setVisibility(View.VISIBLE);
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

        setContentView(R.layout.activity_my_collect);
        lv_mycollect = (ListView) findViewById(R.id.lv_mycollect);
        ibtn_back = (ImageButton) findViewById(R.id.ibtn_back);
        ll_search = (LinearLayout) findViewById(R.id.ll_collect_search);
        top = (LinearLayout) findViewById(R.id.top);
        et_search = (Button) findViewById(R.id.et_collect_search);
        ll_mycollect = (RelativeLayout) findViewById(R.id.ll_mycollect);
        proBarLine = (RelativeLayout) findViewById(R.id.proBarLine);
        search = (RelativeLayout) findViewById(R.id.search);
        body = (LinearLayout) findViewById(R.id.body);
        noMessage = (RelativeLayout) findViewById(R.id.noMessage);

        tv_cancle = (TextView) findViewById(R.id.tv_collect_search_cancle);

        ibtn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // When no main screen exists, one is started before finishing, so leaving this
                // screen still lands on the main screen.
                if (!BaseApplication.hasMainActivity) {
                    Intent intent = new Intent(MyCollectActivity.this, MainActivity.class);
                    startActivity(intent);
                }
                finish();

            }
        });

        loadCurrent = (TextView) findViewById(R.id.loadCurrent);
        lv_mycollect.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case SCROLL_STATE_IDLE:
                        break;
                    case SCROLL_STATE_TOUCH_SCROLL:
                        // Tells the adapter each time the user starts dragging the list; idle and
                        // fling states do nothing here.
                        adapter.onScroll();

                        break;
                    case SCROLL_STATE_FLING:

                        break;

                    default:
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Searching happens on its own screen; when the user comes back, onResume reloads
                // this list.
                Intent it = new Intent(MyCollectActivity.this, MyCollectSearchActivity.class);
                startActivity(it);

            }
        });
    }

    /**
     * 属性动画
     */
    private void performAnim2(final View ll_view, int h, boolean b) {
        ValueAnimator va = null;
        if (b) {
            va = ValueAnimator.ofInt(0, h);

        } else {
            va = ValueAnimator.ofInt(h, 0);
        }
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int h = (int) valueAnimator.getAnimatedValue();
                ll_view.getLayoutParams().height = h;


                ll_view.requestLayout();
            }
        });
        va.setDuration(5);
        va.start();
    }

    @Override
    protected void onResume() {
        super.onResume();


        if (isFirst) {
            loadData();
            isFirst = false;
        } else {
            // A non-blank field runs the keyword query; blank or whitespace-only text falls back
            // to the full load.
            if (et_search.getText().toString().trim() != null && !et_search.getText().toString().trim().equals("")) {
                selectData();
            }else{
                loadData();
            }
        }
    }

    private void loadData() {

        SharedPreferences shared = getSharedPreferences("lemonacc", Activity.MODE_PRIVATE);
        // Token is the stored token_type, a space, then the refreshed token; if token_type is
        // missing, Java string concatenation gives the prefix "null ".
        token = shared.getString("token_type", null) + " " + Methods.refreshToken(MyCollectActivity.this);
        // The query suffix is appended directly to the configured URL, with no separator added
        // here.
        StringRequest request = new StringRequest(Config.MyCollectionUrl + pageCount);
        request.addHeader("Authorization", token);
        CallServer.getInstance().request(0, request, new SimpleResponseListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                super.onSucceed(what, response);
                list = JsonUtils.parseCollects(response.get());
                Log.e(TAG, "onSucceed: " + response.get());
                // A null or empty parse result shows the empty-state panel on a white background
                // and returns before any adapter is set.
                if (list == null || list.size() == 0) {
                    body.setVisibility(View.GONE);

                    noMessage.setVisibility(View.VISIBLE);

                    proBarLine.setVisibility(View.GONE);
                    ll_mycollect.setBackgroundColor(getResources().getColor(R.color.white));

                    return;
                } else {
                    body.setVisibility(View.VISIBLE);

                    noMessage.setVisibility(View.GONE);
                    proBarLine.setVisibility(View.GONE);
                    // A non-empty result shows the list body on the regular background colour.
                    ll_mycollect.setBackgroundColor(getResources().getColor(R.color.colorBackground));
                }

                // Each success builds a new adapter over the new list, replacing the previous one.
                adapter = new CollectLvAdapter(MyCollectActivity.this, list);
                lv_mycollect.setAdapter(adapter);

            }

            /**
             * 请求失败
             *
             * @param what     标记。
             * @param response 失败的结果。
             */
            @Override
            public void onFailed(int what, Response<String> response) {
                super.onFailed(what, response);
                // Panel visibility is left as it was; the progress panel becomes a retry button,
                // and each retry rebuilds the token before sending again.
                loadCurrent.setText("网络错误，点击重新加载");
                proBarLine.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadData();
                    }
                });
            }
        });
    }

    public void selectData() {

        Log.e(TAG, "selectData: -------------------" + et_search.getText().toString().trim());

        // The trimmed field text is URL-encoded before joining the query, so for example "a b" is
        // sent as keyWords=a%20b followed by &page=1&count=4000.
        StringRequest request = new StringRequest(Config.MyCollectionUrl + "keyWords=" + Uri.encode(et_search.getText().toString().trim()) + "&" + pageCount);
        request.addHeader("Authorization", token);
        CallServer.getInstance().request(0, request, new SimpleResponseListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                super.onSucceed(what, response);

                Log.e("zc", "-------------------------" + response.get());

                list = JsonUtils.parseCollects(response.get());

                adapter = new CollectLvAdapter(MyCollectActivity.this, list);
                lv_mycollect.setAdapter(adapter);

                // Only a non-empty result changes the panels; an empty keyword result keeps
                // whatever body, empty-state and progress visibility was showing before.
                if (list != null && list.size() != 0) {
                    body.setVisibility(View.VISIBLE);

                    noMessage.setVisibility(View.GONE);
                    proBarLine.setVisibility(View.GONE);
                    ll_mycollect.setBackgroundColor(getResources().getColor(R.color.colorBackground));
                    adapter = new CollectLvAdapter(MyCollectActivity.this, list);
                    lv_mycollect.setAdapter(adapter);
                }

            }

            @Override
            public void onFailed(int what, Response<String> response) {
                super.onFailed(what, response);
                // A failed keyword query hides both the body and the empty-state panel and shows
                // the progress panel, whose retry reads the field text again at tap time.
                body.setVisibility(View.GONE);
                noMessage.setVisibility(View.GONE);
                proBarLine.setVisibility(View.VISIBLE);
                loadCurrent.setText("网络错误，点击重新加载");
                proBarLine.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectData();
                    }
                });
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super.onBackPressed finishes this screen first; MainActivity is then started only when
        // the application flag says none exists.
        if (!BaseApplication.hasMainActivity) {
            Intent intent = new Intent(MyCollectActivity.this, MainActivity.class);
            startActivity(intent);
        }
    }
}
