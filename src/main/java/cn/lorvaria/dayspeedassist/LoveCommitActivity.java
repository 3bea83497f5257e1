/*
 * Collects a contact-number post from a form and sends it to the server as one GET request through
 * the shared Volley queue. onCreate binds the views and listeners, and the complete button calls
 * setmessage. setmessage checks the number, turns the two checkbox pairs into numeric type and sex
 * codes, and URL-encodes the text fields with getUTF8XMLString. It then passes the parameter table
 * to NetAddress.getLoveCommit to build the URL. The JSON reply goes to showResult, which opens
 * LoveActivity and closes this screen only when the reported state is 1.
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
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import cn.lorvaria.dayspeedassist.util.LogUtil;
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

public class LoveCommitActivity extends Activity {
    private ImageView btn_back;

    private RequestQueue queue;
    private CheckBox man, nv, qq, weixin;
    private EditText numedText;

    /**
     * Sent unencoded as the "did" parameter of every post from this screen.
     */
    public static final int DID_GAME = 200641;

    private EditText nametext;
    private EditText desctext;
    private Button complete;
    private Handler messageHandler;
    /**
     * Only its "uid" int is read here, and it falls back to -1 when nothing was stored.
     */
    private SharedPreferences preferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lovecommit);

        messageHandler = new MessageHandler(Looper.getMainLooper());
        // The queue comes from MainApplication rather than being created here, so requests from
        // this screen share its worker threads.
        queue = MainApplication.queue;
        preferences = this.getSharedPreferences("dayspeedassist",
                Context.MODE_PRIVATE);
        // loadview must run before loadlisten, because the listeners are attached to the views it
        // assigns.
        loadview();
        loadlisten();

    }

    private void loadview() {

        btn_back = findViewById(R.id.btn_back);
        qq = findViewById(R.id.qq);
        weixin = findViewById(R.id.weixin);
        numedText = findViewById(R.id.editnub);
        // Hides the hint while the field has focus: on focus gain the current hint is parked in
        // the view's tag and cleared, and on focus loss it is restored from that tag. The loss
        // branch therefore depends on an earlier gain having filled the tag.
        numedText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    numedText.setHint(numedText.getTag().toString());
                } else {
                    String name = numedText.getHint().toString();
                    numedText.setTag(name);
                    numedText.setHint("");
                }
            }

        });
        man = findViewById(R.id.sexman);
        nv = findViewById(R.id.sexwomen);
        nametext = findViewById(R.id.editname);
        desctext = findViewById(R.id.editdesc);

        complete = findViewById(R.id.complete);

        // Same hint-parking scheme as the number field, with the same need for a gain before a
        // loss.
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
        // Makes the qq and weixin boxes a pair in which toggling one sets the other to the
        // opposite state. The echo back into this listener does not loop, because CompoundButton
        // calls the listener only when the state really changes. For example, unchecking qq sets
        // weixin true; weixin's listener then sets qq false, which it already is, so nothing more
        // fires.
        qq.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                    boolean isChecked) {
                if (isChecked)
                    weixin.setChecked(false);
                else {
                    weixin.setChecked(true);
                }
            }
        });
        weixin.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                    boolean isChecked) {
                if (isChecked)
                    qq.setChecked(false);
                else {
                    qq.setChecked(true);
                }
            }
        });

        // Same opposite-state rule for the man and nv boxes.
        man.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                    boolean isChecked) {
                if (isChecked)
                    nv.setChecked(false);
                else {
                    nv.setChecked(true);
                }
            }
        });
        nv.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                    boolean isChecked) {
                if (isChecked)
                    man.setChecked(false);
                else {
                    man.setChecked(true);
                }
            }
        });
        btn_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                LoveCommitActivity.this.finish();
            }
        });
        complete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                setmessage();
            }
        });

    }

    private void setmessage() {
        // Without a connection nothing is checked or sent; only a long toast is shown.
        if (NetTool.isConnecting(LoveCommitActivity.this)) {
            // Only the number is required; the name and description may be empty and are then sent
            // as empty encoded strings.
            if (numedText.getText().toString() == null
                    || numedText.getText().toString().equals("")) {
                ToastUtils.show(getApplicationContext(), "联系号码不能为空哦~");
                return;
            }
            int type;
            // type is 0 when qq is checked and 1 otherwise, so if neither box is checked the post
            // counts as weixin.
            if (qq.isChecked())
                type = 0;
            else
                type = 1;
            int sex;
            // sex is 1 only when man is checked; anything else, including neither box checked, is
            // sent as 0.
            if (man.isChecked())
                sex = 1;
            else
                sex = 0;
            String desContent;
            if (desctext.getText().toString() == null) {
                desContent = "";
            } else {
                desContent = desctext.getText().toString();
            }
            String nickname;
            if (nametext.getText().toString() == null) {
                nickname = "";
            } else {
                nickname = nametext.getText().toString();
            }
            // Free-text values go through getUTF8XMLString so they can sit in a query string. uid,
            // type, sex and did are plain digits and are sent as they are, with uid "-1" if no uid
            // was stored.
            String[][] params = {
                    { "uid", String.valueOf(preferences.getInt("uid", -1)) },
                    { "type", String.valueOf(type) },
                    { "number",
                            getUTF8XMLString(numedText.getText().toString()) },
                    { "sex", String.valueOf(sex) },
                    { "did", String.valueOf(DID_GAME) },
                    { "nick", getUTF8XMLString(nickname) },
                    { "game", getUTF8XMLString("天天飞车") },
                    { "introduce", getUTF8XMLString(desContent) }, };
            String url = NetAddress.getLoveCommit(params);
            JsonObjectRequest jsrequest = new JsonObjectRequest(Request.Method.GET, url,
                    (JSONObject) null, new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            showResult(response);
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            ToastUtils.show(getApplicationContext(), "提交留言失败");
                            LogUtil.error(error.getMessage());
                            showError(error);
                        }
                    });
            // The reply is neither read from nor written to Volley's cache, so each tap reaches
            // the server.
            jsrequest.setShouldCache(false);
            // Sent once, as a retry would post it again; the answer is awaited for up to 10 s.
            jsrequest.setRetryPolicy(new DefaultRetryPolicy(10 * 1000, 0, 1f));
            queue.add(jsrequest);
        } else {
            Toast.makeText(LoveCommitActivity.this, "当前无网络连接", Toast.LENGTH_LONG)
                    .show();
        }
    }

    private void showError(VolleyError error) {
        LogUtil.error(error.getMessage());
    }

    /**
     * URL-encodes text as UTF-8 for use as a query value; for example, "a b&c" becomes "a+b%26c".
     * The step from bytes back to a String decodes with the platform default charset, so with a
     * UTF-8 default the text is unchanged before encoding. A null argument is appended by
     * StringBuffer as "null" and encoded as that word. If the charset is rejected, the result
     * stays the empty string.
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
     * The casts require NetAddress.getLoveData to return an Integer state at index 0 and a String
     * message at index 1. State 1 opens LoveActivity and finishes this screen, so the form cannot
     * be sent twice. State 0 reports that a similar post already exists, and any other state shows
     * the returned message.
     */
    private void showResult(final JSONObject jo) {

        Object[] objects = NetAddress.getLoveData(jo);
        int state = (Integer) objects[0];
        String errorstring = (String) objects[1];
        if (state == 1) {
            ToastUtils.show(getApplicationContext(), "数据提交成功");
            startActivity(new Intent(getApplicationContext(),
                    LoveActivity.class));
            finish();
        } else if (state == 0) {
            ToastUtils.show(getApplicationContext(), "已存在相似贴，请不要重复提交");
        } else {
            ToastUtils.show(getApplicationContext(), errorstring);
        }

    }
}
