/*
 * Edits an existing contact post whose fields arrive as string extras on the launching Intent.
 * onCreate copies the extras into fields, and loadview shows the number and sex without editing
 * while pre-filling the nickname and description. The complete button calls updateMessage, which
 * builds the same parameter table as the create screen plus the post id. It sends that table once
 * through the shared Volley queue, using a URL from NetAddress.getLoveUpdate. showResult reports
 * RESULT_OK to the caller when the server's state is 1.
 */
package cn.lorvaria.dayspeedassist;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.lorvaria.dayspeedassist.util.MessageHandler;
import cn.lorvaria.dayspeedassist.util.NetAddress;
import cn.lorvaria.dayspeedassist.util.NetTool;
import cn.lorvaria.dayspeedassist.util.ToastUtils;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONObject;

public class LoveMotifyActivity extends Activity {
    private ImageView btn_back;
    private LinearLayout lin_boy;
    private LinearLayout lin_girl;
    private TextView tv_number;

    private RequestQueue queue;

    public static final int DID_GAME = 200641;

    private EditText nametext;
    private EditText desctext;
    private Button complete;
    private Handler messageHandler;
    private SharedPreferences preferences;
    /**
     * type, number, sex and id are sent back exactly as received. nickname and desContent start
     * from the Intent and are overwritten with the edited text on submit.
     */
    private String type;
    private String number;
    private String sex;
    private String nickname;
    private String desContent;
    private String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lovemotify);

        messageHandler = new MessageHandler(Looper.getMainLooper());
        queue = MainApplication.queue;
        preferences = this.getSharedPreferences("dayspeedassist",
                Context.MODE_PRIVATE);
        // Each extra is read as a String, and a missing one leaves its field null. loadview calls
        // sex.equals, so the caller must supply "sex".
        type = getIntent().getStringExtra("type");
        number = getIntent().getStringExtra("number");
        sex = getIntent().getStringExtra("sex");
        nickname = getIntent().getStringExtra("nickname");
        desContent = getIntent().getStringExtra("desContent");
        id = getIntent().getStringExtra("id");
        loadview();
        loadlisten();

    }

    private void loadview() {

        btn_back = findViewById(R.id.btn_back);
        lin_boy = findViewById(R.id.lin_boy);
        lin_girl = findViewById(R.id.lin_girl);
        tv_number = findViewById(R.id.tv_number);
        nametext = findViewById(R.id.editname);
        desctext = findViewById(R.id.editdesc);

        complete = findViewById(R.id.complete);
        tv_number.setText(number);
        // "0" reveals the lin_girl row and "1" the lin_boy row; any other value leaves both rows
        // as the layout set them.
        if (sex.equals("0")) {
            lin_girl.setVisibility(View.VISIBLE);
        } else if (sex.equals("1")) {
            lin_boy.setVisibility(View.VISIBLE);
        }
        nametext.setText(nickname);
        desctext.setText(desContent);
        // The hint is parked in the tag on focus gain and put back on focus loss, so the loss
        // branch relies on an earlier gain.
        nametext.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    nametext.setHint(nametext.getTag().toString());
                } else {
                    String name = nametext.getHint().toString();
                    nametext.setTag(name);
                    nametext.setHint("");
                }

            }
        });
        desctext.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    desctext.setHint(desctext.getTag().toString());
                } else {
                    String name = desctext.getHint().toString();
                    desctext.setTag(name);
                    desctext.setHint("");
                }

            }
        });

    }

    private void loadlisten() {
        btn_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                LoveMotifyActivity.this.finish();
            }
        });
        complete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                updateMessage();
            }
        });

    }

    private void updateMessage() {
        // With no connection, the edited text is not read and nothing is sent; only a long toast
        // appears.
        if (NetTool.isConnecting(LoveMotifyActivity.this)) {
            if (desctext.getText().toString() == null) {
                desContent = "";
            } else {
                desContent = desctext.getText().toString();
            }
            if (nametext.getText().toString() == null) {
                nickname = "";
            } else {
                nickname = nametext.getText().toString();
            }
            // Unlike the create screen, type and sex pass through as the received strings, and
            // String.valueOf turns a null into "null". The number is re-encoded from the extra,
            // and id is added unencoded to name the post being updated.
            String[][] params = {
                    { "uid", String.valueOf(preferences.getInt("uid", -1)) },
                    { "type", String.valueOf(type) },
                    { "number", getUTF8XMLString(number) },
                    { "sex", String.valueOf(sex) },
                    { "did", String.valueOf(DID_GAME) },
                    { "nick", getUTF8XMLString(nickname) },
                    { "game", getUTF8XMLString("天天飞车") },
                    { "introduce", getUTF8XMLString(desContent) },
                    { "id", id }, };
            String url = NetAddress.getLoveUpdate(params);
            JsonObjectRequest jsrequest = new JsonObjectRequest(Request.Method.GET, url,
                    (JSONObject) null, new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            showResult(response);
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            ToastUtils.show(getApplicationContext(), "留言更新失败");
                        }
                    });
            jsrequest.setShouldCache(false);
            // Sent once, as the server refuses a second edit on the same day; the answer is
            // awaited for up to 10 s.
            jsrequest.setRetryPolicy(new DefaultRetryPolicy(10 * 1000, 0, 1f));
            queue.add(jsrequest);
        } else {
            Toast.makeText(LoveMotifyActivity.this, "当前无网络连接",
                    Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Same helper as in LoveCommitActivity: it URL-encodes with UTF-8, turns null into the text
     * "null", and returns "" if the charset is rejected.
     */
    public static String getUTF8XMLString(String xml) {
        // 转换UTF8编码
        StringBuffer sb = new StringBuffer();
        sb.append(xml);
        String xmlUTF8 = "";
        try {
            xmlUTF8 = URLEncoder.encode(
                    new String(sb.toString().getBytes("UTF-8")), "UTF-8");
            System.out.println("utf-8 编码：" + xmlUTF8);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return xmlUTF8;
    }

    /**
     * State 1 sets RESULT_OK with an Intent, so an activity that started this one for a result
     * learns the post changed, and then this screen finishes. State 0 and other states keep the
     * screen open with a toast; for other states the toast shows the server's message.
     */
    private void showResult(final JSONObject jo) {

        Object[] objects = NetAddress.getLoveData(jo);
        int state = (Integer) objects[0];
        String errorstring = (String) objects[1];
        if (state == 1) {
            ToastUtils.show(getApplicationContext(), "修改成功");
            setResult(RESULT_OK, new Intent(getApplicationContext(),
                    MyLoveNoticeActivity.class));
            finish();
        } else if (state == 0) {
            ToastUtils.show(getApplicationContext(), "修改失败，每天只能修改一次！");
        } else {
            ToastUtils.show(getApplicationContext(), errorstring);
        }

    }
}
