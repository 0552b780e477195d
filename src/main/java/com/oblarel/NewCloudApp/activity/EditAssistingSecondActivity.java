/*
 * Adds or edits one assisting-accounting item (a numeric code, a name and a note) under a type,
 * talking to the server through CallServer's queue. initView reads the intent. No "type" extra
 * means edit mode, filled from extras. Otherwise add mode asks the server for the current code and
 * suggests the next one. Save goes in two steps: getAssistingExit checks the code and name, then,
 * depending on the reply and the mode, submitAssisting sends the item. Delete goes straight to
 * deleteAssisting. Every request carries an Authorization header built from the stored token type
 * and Methods.refreshToken. The shared text watcher enables save only while both the code and the
 * name are non-empty.
 */
package com.oblarel.NewCloudApp.activity;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.meng.d.ka.lo.R;
import com.oblarel.NewCloudApp.jiuwei117478.BaseActivity;
import com.oblarel.NewCloudApp.tools.CallServer;
import com.oblarel.NewCloudApp.tools.Config;
import com.oblarel.NewCloudApp.tools.Methods;
import com.oblarel.NewCloudApp.tools.ZCButton;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Response;
import com.yanzhenjie.nohttp.rest.SimpleResponseListener;
import com.yanzhenjie.nohttp.rest.StringRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class EditAssistingSecondActivity extends BaseActivity {
    private static final String TAG = "AssistingSecond";
    @Bind(R.id.close)
    ImageView close;
    @Bind(com.wang.avi.R.id.title)
    TextView title;
    @Bind(R.id.coda)
    EditText codaET;
    @Bind(R.id.name)
    EditText nameET;
    @Bind(R.id.bate)
    EditText bateET;
    @Bind(R.id.save)
    ZCButton save;
    @Bind(R.id.delete)
    TextView delete;
    /**
     * Type id of the item being edited, read from the "typeId" extra in edit mode. Save and delete
     * use it then instead of type.
     */
    private int typeIdE;
    /**
     * Server id of the item being edited. It is 0 unless the "AAEId" extra is present.
     */
    private int aaeIdE;
    /**
     * Holds -1 in edit mode. In add mode it is the type id the new item goes under, and every
     * Add/Edit branch below keys off it.
     */
    private int type;
    private SharedPreferences shared = null;
    /**
     * Next suggested code in add mode: the server's current value plus one, stored when
     * getNowNum's reply arrives.
     */
    private int num;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_assisting_second);
        ButterKnife.bind(this);
        // Must be assigned before initView, because in add mode initView calls getNowNum, which
        // reads token_type from these preferences.
        shared = this.getSharedPreferences("lemonacc", MODE_PRIVATE);
        initView();
    }

    public void initView() {
        Intent it = getIntent();
        type = it.getIntExtra("type", -1);
        Log.e(TAG, "type: " + type);
        String name = it.getStringExtra("name");
        // Edit mode. The extras carry the item's current code, name, note and ids.
        if (type == -1) {
            // This local shadows the field num and only feeds the code box. An absent "AANum"
            // shows as "0".
            int num = it.getIntExtra("AANum", 0);
            typeIdE = it.getIntExtra("typeId", 0);
            aaeIdE = it.getIntExtra("AAEId", 0);
            String note = it.getStringExtra("Note");
            String AAName = it.getStringExtra("AAName");
            title.setText("编辑" + name);
            delete.setVisibility(View.VISIBLE);
            codaET.setText(num + "");
            bateET.setText(note);
            nameET.setText(AAName);
            // Puts the cursor after the last digit so typing continues the code.
            codaET.setSelection(codaET.getText().toString().length());
            Log.e(TAG, "typeIdE: " + typeIdE);
            Log.e(TAG, "aaeIdE: " + aaeIdE);
        } else {
            // The reply arrives asynchronously, so the code box stays empty until getNowNum's
            // listener fills it.
            getNowNum(type);
            title.setText("新增" + name);
            delete.setVisibility(View.GONE);
        }
        // The watchers are attached after the initial text is set. Only later changes, including
        // the code written by getNowNum's reply, re-check the save button.
        codaET.addTextChangedListener(textWatcher);
        nameET.addTextChangedListener(textWatcher);
        bateET.addTextChangedListener(textWatcher);

    }

    private void getNowNum(int typeId) {
        StringRequest mRequest = new StringRequest(Config.getNowNum(typeId), RequestMethod.POST);
        // The header value is the stored token type, a space, then the token returned by
        // Methods.refreshToken.
        String tokens = shared.getString("token_type", null) + " " + Methods.refreshToken(this);
        mRequest.addHeader("Authorization", tokens);
        Log.e(TAG, "getNowNum: " + Config.getNowNum(typeId));
        // 添加到请求队列
        CallServer.getInstance().request(0, mRequest, new SimpleResponseListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                super.onSucceed(what, response);
                Log.e(TAG, "onSucceed: " + response.get());
                try {
                    JSONObject jsonObject = new JSONObject(response.get());
                    // The server returns the current code and the screen offers the next one. For
                    // example, result 7 shows "8" in the code box.
                    num = jsonObject.getInt("result");
                    num++;
                    codaET.setText(num + "");
                    codaET.setSelection(codaET.getText().toString().length());
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.e(TAG, "onSucceed: " + e.toString());
                }


            }

            @Override
            public void onFailed(int what, Response<String> response) {
                super.onFailed(what, response);
            }
        });
    }

    /**
     * Only typeId, the code and the name go into the existence check. The note is carried
     * unchanged for the submitAssisting call that may follow.
     */
    public void getAssistingExit(final int typeId, final int num, final String AAName, final String note) {
        StringRequest mRequest;
        if (type != -1) {
            // The request is built from the num parameter, the code the user typed.
            mRequest = new StringRequest(Config.getAssistingExit(typeId, num, AAName, "Add"), RequestMethod.POST);
        } else {
            // Edit mode checks with the "Edit" action, so the server knows an existing item is
            // being changed.
            mRequest = new StringRequest(Config.getAssistingExit(typeId, num, AAName, "Edit"), RequestMethod.POST);
        }
        String tokens = shared.getString("token_type", null) + " " + Methods.refreshToken(this);
        mRequest.addHeader("Authorization", tokens);
        // 添加到请求队列
        CallServer.getInstance().request(0, mRequest, new SimpleResponseListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                super.onSucceed(what, response);
                Log.e(TAG, "getAssistingExit: " + response.get());
                try {
                    JSONObject jsonObject = new JSONObject(response.get());
                    String result = jsonObject.getString("result");
                    // getString already throws on a missing key, so that case ends in the
                    // JSONException catch, not here.
                    if (result != null) {
                        // "y" means the code is taken. Add mode stops with a toast, while edit
                        // mode goes on to submit with the edited item's ids.
                        if (result.equals("y")) {
                            //编号已存在
                            if (type != -1) {
                                Toast.makeText(EditAssistingSecondActivity.this, "编号重复，请重新编号！", Toast.LENGTH_SHORT).show();
                            } else {
                                submitAssisting(typeIdE, aaeIdE, num, AAName, note);
                            }
                        } else if (result.equals("n") || result.equals("name")) {
                            if (result.equals("n")) {
                                if (type != -1) {
                                    // A new item has no id yet, so 0 is passed as the item id and
                                    // type serves as the type id.
                                    submitAssisting(type, 0, num, AAName, note);
                                } else {
                                    submitAssisting(typeIdE, aaeIdE, num, AAName, note);
                                }
                            }
                            if (result.equals("name")) {
                                // "name" means the name is already used. The dialog lets the user
                                // cancel, or confirm and submit with the same ids as the "n" path.
                                AlertDialog builder = new AlertDialog.Builder(EditAssistingSecondActivity.this).setMessage("亲，此名称已存在，是否继续保存？")
                                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                if (type != -1) {
                                                    submitAssisting(type, 0, num, AAName, note);
                                                } else {
                                                    submitAssisting(typeIdE, aaeIdE, num, AAName, note);
                                                }
                                            }
                                        }).create();
                                builder.show();
                            }
                        }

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
     * Sends the full item with the "Add" or "Edit" action. Reply "true" shows a success toast and
     * closes the screen, "y" reports a duplicate code, and any other reply changes nothing.
     */
    public void submitAssisting(int typeId, int AAEId, final int num, String AAName, String note) {
        StringRequest mRequest;
        if (type != -1) {
            mRequest = new StringRequest(Config.submitAssisting(typeId, AAEId, num, AAName, note, "Add"), RequestMethod.POST);
        } else {
            mRequest = new StringRequest(Config.submitAssisting(typeId, AAEId, num, AAName, note, "Edit"), RequestMethod.POST);
        }
        Log.e(TAG, "submitAssisting: " + Config.submitAssisting(typeId, AAEId, num, AAName, note, "Edit"));
        String tokens = shared.getString("token_type", null) + " " + Methods.refreshToken(this);
        mRequest.addHeader("Authorization", tokens);
        // 添加到请求队列
        CallServer.getInstance().request(0, mRequest, new SimpleResponseListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                super.onSucceed(what, response);
                try {
                    Log.e(TAG, "onSucceed: " + response.get());
                    JSONObject jsonObject = new JSONObject(response.get());
                    String result = jsonObject.getString("result");
                    if (result.equals("true")) {
                        //添加成功
                        Toast.makeText(EditAssistingSecondActivity.this, "添加成功", Toast.LENGTH_SHORT).show();
                        // Finishing only on "true" keeps the form open with the user's input
                        // whenever the server rejects it.
                        finish();
                    }
                    if (result.equals("y")) {
                        //编码重复
                        Toast.makeText(EditAssistingSecondActivity.this, "编码重复", Toast.LENGTH_SHORT).show();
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
     * Sent as a PUT built from the type id and item id. The delete button is visible only in edit
     * mode, so callers pass typeIdE and aaeIdE.
     */
    public void deleteAssisting(int typeId, int AAEId) {
        StringRequest mRequest;

        mRequest = new StringRequest(Config.deleteAssistingData(typeId, AAEId), RequestMethod.PUT);


        String tokens = shared.getString("token_type", null) + " " + Methods.refreshToken(this);
        mRequest.addHeader("Authorization", tokens);
        Log.e(TAG, "deleteAssisting: " + Config.deleteAssistingData(typeId, AAEId));
        // 添加到请求队列
        CallServer.getInstance().request(0, mRequest, new SimpleResponseListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                super.onSucceed(what, response);
                Log.e(TAG, "onSucceed: " + response.get());
                try {
                    JSONObject jsonObject = new JSONObject(response.get());
                    String result = jsonObject.getString("result");
                    if (result != null) {
                        if (result.equals("true")) {
                            //删除成功
                            Toast.makeText(EditAssistingSecondActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
                            finish();
                        }
                        // "used" means the item is referenced elsewhere. The screen stays open and
                        // shows a toast.
                        if (result.equals("used")) {
                            //已被使用
                            Toast.makeText(EditAssistingSecondActivity.this, "该辅助核算项目已被使用，无法删除", Toast.LENGTH_SHORT).show();
                        }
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

    @OnClick({R.id.close, R.id.save, R.id.delete})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.close:
                finish();
                break;
            case R.id.save:
                int code;
                try {
                    // The code box is trimmed and then parsed. " 12 " gives 12, while "", "1a" or
                    // a value beyond int range shows a toast and sends nothing.
                    code = Integer.parseInt(codaET.getText().toString().trim());
                } catch (NumberFormatException e) {
                    Toast.makeText(EditAssistingSecondActivity.this, "请输入正确的编号", Toast.LENGTH_SHORT).show();
                    break;
                }
                // Edit mode checks under the edited item's type id. Add mode uses the type taken
                // from the intent.
                if (type == -1) {
                    getAssistingExit(typeIdE, code, nameET.getText().toString(), bateET.getText().toString());
                } else {
                    getAssistingExit(type, code, nameET.getText().toString(), bateET.getText().toString());
                }
                break;
            case R.id.delete:
                deleteAssisting(typeIdE, aaeIdE);
                break;
        }
    }

    /**
     * One watcher serves all three fields. Any edit, including to the note, re-checks the save
     * button, although only the code and name decide its state.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        // setElevation exists only from API 21, hence the Lollipop target annotation.
        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        public void afterTextChanged(Editable editable) {
            // Length is tested before trimming, so a name made only of spaces still enables save.
            if (codaET.getText().length() > 0 && nameET.getText().length() > 0) {
                save.setBackground(ContextCompat.getDrawable(EditAssistingSecondActivity.this, R.drawable.btn_bg_310));
                save.setTextColor(ContextCompat.getColor(EditAssistingSecondActivity.this, R.color.white));
                save.setEnabled(true);
                save.setIsAnim(1);
                // The enabled button is raised to elevation 5. The disabled branch drops it to 0
                // along with the gray background and text.
                save.setElevation(5);
            } else {
                save.setBackground(ContextCompat.getDrawable(EditAssistingSecondActivity.this, R.drawable.btn_bg_310_gray));
                save.setTextColor(ContextCompat.getColor(EditAssistingSecondActivity.this, R.color.colorSignBtnGray));
                save.setEnabled(false);
                save.setIsAnim(0);
                save.setElevation(0);
            }
        }
    };
}
